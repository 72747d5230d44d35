package com.jh.news.com.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jh.news.com.utils.NewsApplication;

/** Drops the cached user when the signed-in user changes, so the next read loads the new one. */
public class LogoutReceiver extends BroadcastReceiver {
	/**
	 * The application is not kept; onReceive uses the static setter.
	 */
	public LogoutReceiver(NewsApplication application) {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		NewsApplication.setUser(null);
	}
}
