package com.jh.news.start.preferences;

import android.content.Context;

/** The start-up stage the user has reached, kept in preferences. */
public class LoadingHelper {
	private static final String NAME = "loading";

	public static int getUserPreferences(Context context) {
		// Stage 0 until a stage is first stored.
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt("stage", 0);
	}

	/**
	 * commit writes before returning.
	 */
	public static void setUserPreferences(Context context, int stage) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt("stage", stage).commit();
	}
}
