/*
 * Copies the screen's width and height in pixels from the resources' display metrics into a small
 * Screen holder.
 */
package com.jh.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class CellphonePropertiesUtils {
	public static class Screen {
		public int widthPixels;
		public int heightPixels;
	}

	public static Screen getScreenPix(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Screen screen = new Screen();
		screen.widthPixels = dm.widthPixels;
		screen.heightPixels = dm.heightPixels;
		return screen;
	}
}
