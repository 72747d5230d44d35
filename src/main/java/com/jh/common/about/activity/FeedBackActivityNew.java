/*
 * Posts a notification whose intent opens this screen with the reply text and send time as extras.
 * On opening, the screen shows both values in two text views, and its back control closes it. The
 * feedback_reply text is passed as the notification title in two argument positions.
 */
package com.jh.common.about.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jh.common.messagecenter.notification.NotifyManager;
import com.jh.news.R;

/** Shows a reply to the user's feedback (its text and send time). */
public class FeedBackActivityNew extends Activity {
	private static final int NOTIFY_ID = 0x7eed;

	/**
	 * The extra keys written here, info and sendtime, are the ones onCreate reads; renaming one
	 * side alone leaves that view empty.
	 */
	public static void sendNotifcation(Context context, String info, String sendtime) {
		Intent intent = new Intent(context, FeedBackActivityNew.class);
		intent.putExtra("info", info);
		intent.putExtra("sendtime", sendtime);
		String title = context.getString(R.string.feedback_reply);
		// NOTIFY_ID fills two arguments of the call, and the last argument is null.
		NotifyManager.getManager().notifyMessageToActivity(title, R.drawable.icon, title, info,
				intent, NOTIFY_ID, NOTIFY_ID, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_new);
		((TextView) findViewById(R.id.feedback_info)).setText(getIntent().getStringExtra("info"));
		((TextView) findViewById(R.id.feedback_time)).setText(getIntent().getStringExtra("sendtime"));
		findViewById(R.id.iv_retu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
