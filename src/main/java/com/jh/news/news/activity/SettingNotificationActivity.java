package com.jh.news.news.activity;

import android.app.Activity;

/** Notification settings; whether contact messages pop up is kept under these names. */
public class SettingNotificationActivity extends Activity {
	/**
	 * Whoever reads or writes the contact popup flag must use these names.
	 */
	public static String getSP_TABLE_NAME() {
		return "notification_setting";
	}

	public static String getCONTACT_KEY() {
		return "contact_popup";
	}
}
