/*
 * A single receiver, registered with the local broadcast manager for the login action. On each
 * such broadcast it finishes every payment screen tracked by ActivityManager and clears the stored
 * pay-from status.
 */
package com.jh.paymentcomponent.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.jh.utils.WebSpUtil;

/** On sign-in and sign-out (the login broadcast) closes the payment screens of the user before. */
public class LoginBroadCastHandler extends BroadcastReceiver {
	private static final LoginBroadCastHandler instance = new LoginBroadCastHandler();
	private Context context;

	public static LoginBroadCastHandler getInstance(Context context) {
		// Each call replaces the stored context with the application context, so the shared
		// instance holds no activity.
		instance.context = context.getApplicationContext();
		return instance;
	}

	public void registLoginBroadCast() {
		LocalBroadcastManager.getInstance(context).registerReceiver(this,
				new IntentFilter("com.jh.login.broadcast"));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ActivityManager.getInstance().finishAll();
		WebSpUtil.getInstance().clearPayFromStatus();
	}
}
