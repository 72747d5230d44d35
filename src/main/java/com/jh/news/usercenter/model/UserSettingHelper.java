/*
 * Reads and writes picture-loading choices as ints in the usersetting preferences.
 */
package com.jh.news.usercenter.model;

import android.content.Context;
import android.content.SharedPreferences;

/** When news pictures load (always, only on wifi, never): 1 where chosen, 0 where not. */
public class UserSettingHelper {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("usersetting", Context.MODE_PRIVATE);
	}

	public static int getLoadImageType_noAlways(Context context) {
		// Each getter returns 0 when its key was never written.
		return prefs(context).getInt("loadImage_no", 0);
	}

	public static int getLoadImageType_onlywifi(Context context) {
		return prefs(context).getInt("loadImage_wifi", 0);
	}

	public static void setLoadPicWhenReadNews_always(Context context, int value) {
		// commit writes synchronously and returns only once the value is stored.
		prefs(context).edit().putInt("loadImage_always", value).commit();
	}
}
