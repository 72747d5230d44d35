/*
 * Logging helpers on android.util.Log. println writes at debug level under the tag "JH", and
 * newInstance returns the one shared instance whatever context it gets.
 */
package com.jh.util;

import android.content.Context;
import android.util.Log;

public class LogUtil {
	private static final LogUtil instance = new LogUtil();

	public static LogUtil newInstance(Context context) {
		return instance;
	}

	public static void println(String message) {
		Log.d("JH", message);
	}

	public void info(String tag, String message) {
		Log.i(tag, message);
	}
}
