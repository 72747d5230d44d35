package com.jh.style;

import android.content.Context;

public class ThemeSetting {
	/** The application's theme from the manifest. */
	public static int getThemeId(Context context) {
		// 0 when the manifest's application element sets no theme.
		return context.getApplicationInfo().theme;
	}
}
