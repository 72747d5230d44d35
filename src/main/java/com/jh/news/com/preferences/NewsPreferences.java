/*
 * Writes hasNew = true into the app context's private "news" preferences, synchronously through
 * commit. Nothing here clears it.
 */
package com.jh.news.com.preferences;

import android.content.Context;

import com.jh.common.app.application.AppSystem;

/** Marks that news has arrived by push. */
public class NewsPreferences {
	private static final NewsPreferences INSTANCE = new NewsPreferences();

	public static NewsPreferences getInstance() {
		return INSTANCE;
	}

	public void setNew() {
		AppSystem.getInstance().getContext().getSharedPreferences("news", Context.MODE_PRIVATE).edit()
				.putBoolean("hasNew", true).commit();
	}
}
