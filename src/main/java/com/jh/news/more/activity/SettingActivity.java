/*
 * Shows a titled settings page whose only wired action is the back icon, which closes the
 * activity.
 */
package com.jh.news.more.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jh.news.R;

public class SettingActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// title_page supplies the tv_title and iv_retu views looked up below, so it must be set
		// first.
		setContentView(R.layout.title_page);
		((TextView) findViewById(R.id.tv_title)).setText("设置");
		findViewById(R.id.iv_retu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
