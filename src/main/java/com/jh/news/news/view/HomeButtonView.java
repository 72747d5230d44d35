package com.jh.news.news.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jh.news.R;

/** A home menu button: the item's name and a red dot for news behind it. */
public class HomeButtonView extends FrameLayout {
	private View point;

	public HomeButtonView(Context context, String name) {
		super(context);
		// Inflates into this frame, so the name and dot views are its children.
		View.inflate(context, R.layout.home_button_view, this);
		((TextView) findViewById(R.id.home_button_name)).setText(name);
		point = findViewById(R.id.home_button_point);
	}

	/**
	 * Takes View.VISIBLE, INVISIBLE or GONE, not a boolean.
	 */
	public void setVisiblePoint(int visibility) {
		point.setVisibility(visibility);
	}
}
