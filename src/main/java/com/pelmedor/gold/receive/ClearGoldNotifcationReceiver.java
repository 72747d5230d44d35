package com.pelmedor.gold.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jh.component.Configuration;
import com.pelmedor.gold.message.DefaultGoldMesHandler;

/** On a sign-in change, removes the gold notifications the registered gold handler posted. */
public class ClearGoldNotifcationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Object handler = Configuration.getInstance(context).getGoldHandler();
		// Any other handler, or none, leaves notifications alone; instanceof is false for null.
		if (handler instanceof DefaultGoldMesHandler) {
			((DefaultGoldMesHandler) handler).cancelNotification();
		}
	}
}
