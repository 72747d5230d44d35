package com.jh.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	/**
	 * A past time as shown in lists: 刚刚 within a minute, N分钟前 within an hour, N小时前 within a day,
	 * then MM-dd in this year, else yyyy-MM-dd; "" for no time.
	 */
	public static String setCommentReplyTime(Date date) {
		if (date == null) {
			return "";
		}
		// Whole minutes, rounded toward zero, e.g. 125 minutes ago gives 2小时前. A time up to a
		// minute in the future, or further ahead, gives 刚刚.
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		}
		if (minutes < 60) {
			return minutes + "分钟前";
		}
		if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		}
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		// Compares calendar years, not the last 365 days. Read on 1 January, yesterday shows with
		// its year.
		boolean thisYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
		return new SimpleDateFormat(thisYear ? "MM-dd" : "yyyy-MM-dd", Locale.US).format(date);
	}
}
