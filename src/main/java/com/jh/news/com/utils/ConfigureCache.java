package com.jh.news.com.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ConfigureCache {
	/** Today's date, the prefix of the day's read-flag keys. */
	public static String CreenDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
}
