/*
 * getIntent packs newsId, title and partId as extras. onCreate reads only the title into the
 * title_page layout and finishes when the back view is tapped.
 */
package com.jh.news.imageandtest.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jh.news.R;

/** An atlas (picture news) opened from a push: its title over the page. */
public class AtlasContentActivity extends Activity {
	/**
	 * This static method takes different parameters from Activity's instance getIntent(), so the
	 * call in onCreate still reaches the inherited one.
	 */
	public static Intent getIntent(Context context, String newsId, String title, String partId) {
		Intent intent = new Intent(context, AtlasContentActivity.class);
		intent.putExtra("newsId", newsId);
		intent.putExtra("title", title);
		intent.putExtra("partId", partId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_page);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.iv_retu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
