package com.jh.common.messagecenter;

import android.content.Context;

/** Told of each reply to the user's feedback that arrives through the message center. */
public interface IFeedbackCallback {
	/**
	 * Runs on the main thread, once for each message of a feedback packet.
	 */
	void hasFeed(Context context, String info, String sendtime);
}
