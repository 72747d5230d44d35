/*
 * Gold home screen and the frame that other gold screens share. setScreen lays out gold_screen,
 * sets the title, makes the back button finish the activity and returns the content group to fill.
 * onCreate adds one line with the refused amount when the cashgold extra is present.
 */
package com.pelmedor.gold;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The gold home; a refused withdrawal's message ("cashgold") opens it with the refused amount. */
public class GoldMainActivity extends Activity {

	public static void startGoldApp(Activity activity) {
		activity.startActivity(new Intent(activity, GoldMainActivity.class));
	}

	/**
	 * Calls setContentView, so it must run before any findViewById on that activity;
	 * BaseWebContentActivity and RechargeActivityNew build their screens on it.
	 */
	static ViewGroup setScreen(final Activity activity, CharSequence title) {
		activity.setContentView(R.layout.gold_screen);
		((TextView) activity.findViewById(R.id.tv_title)).setText(title);
		activity.findViewById(R.id.iv_retu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		return (ViewGroup) activity.findViewById(R.id.gold_content);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup content = setScreen(this, "金币");
		String cashgold = getIntent().getStringExtra("cashgold");
		// isEmpty covers both a missing extra (null) and an empty one, and in either case the home
		// screen shows no message.
		if (!TextUtils.isEmpty(cashgold)) {
			TextView text = new TextView(this);
			text.setText(getString(R.string.your_applcation_fail_please_contact) + " (" + cashgold + "金币)");
			content.addView(text);
		}
	}
}
