package com.jh.common.messagecenter.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/** Posts the message center's notifications. */
public class NotifyManager {
	private static final NotifyManager manager = new NotifyManager();
	private Context context;

	public static NotifyManager getManager() {
		return manager;
	}

	/**
	 * Must run before any notify or cancel, because getService reads this context.
	 */
	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Posts a notification under (tag, notifyId) that opens the intent's activity; the request code
	 * tells its PendingIntent apart from the others.
	 */
	public void notifyMessageToActivity(String ticker, int icon, String title, String content,
			Intent intent, int requestCode, int notifyId, String tag) {
		// With FLAG_UPDATE_CURRENT, a pending intent of the same request code and intent takes
		// this intent's extras. Reusing a code therefore changes what an earlier notification
		// opens.
		PendingIntent pi = PendingIntent.getActivity(context, requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context).setSmallIcon(icon)
				.setTicker(ticker).setContentTitle(title).setContentText(content)
				.setContentIntent(pi).setAutoCancel(true).build();
		// The same tag and id replace a notification already shown. setAutoCancel removes it once
		// tapped.
		getService().notify(tag, notifyId, notification);
	}

	public void cancelAll() {
		getService().cancelAll();
	}

	private NotificationManager getService() {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
