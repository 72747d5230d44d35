/*
 * Turns the theme id reported by ThemeSetting into a small numeric index.
 */
package com.jh.common.app.util;

import android.content.Context;

import com.jh.news.R;
import com.jh.style.ThemeSetting;

public class CommonUtils {
	/** 2 green, 3 blue, 4 black; any other theme is 1, red. */
	public static int getThemeIndex(Context context) {
		// Compared against style resource ids, so the result follows resource identity.
		int theme = ThemeSetting.getThemeId(context);
		if (theme == R.style.ThemeGreen) {
			return 2;
		} else if (theme == R.style.ThemeBlue) {
			return 3;
		} else if (theme == R.style.ThemeBlack) {
			return 4;
		}
		return 1;
	}
}
