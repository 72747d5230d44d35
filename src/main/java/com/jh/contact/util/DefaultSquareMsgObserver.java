/*
 * Shows a notification for each square message it is given, using the app name as title and the
 * message content as text. A tap opens ContactActivity.userAppClass.
 */
package com.jh.contact.util;

import android.content.Context;
import android.content.Intent;

import com.jh.common.app.application.AppSystem;
import com.jh.common.messagecenter.JHMessage;
import com.jh.common.messagecenter.notification.NotifyManager;
import com.jh.contact.ContactActivity;
import com.jh.contact.R;

/** Shows each square message as a notification that opens the message screen. */
public class DefaultSquareMsgObserver implements SquareMessageHandler.SquareMsgObserver {
	/**
	 * Increases by one per notification, starting at 0, so each notification gets its own request
	 * code.
	 */
	private int requestCode = 0;

	@Override
	public void onSquareMessage(Context context, JHMessage message) {
		Intent intent = new Intent(context, ContactActivity.userAppClass);
		// Needed to start an activity from a non-Activity context, such as the application context
		// that SquareMessageHandler passes in.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		String title = AppSystem.getInstance().getAPPName();
		NotifyManager.getManager().notifyMessageToActivity(message.getContent(), R.drawable.ic_launcher, title,
				message.getContent(), intent, requestCode++, 3001, Constants.SQUARE_ID);
	}
}
