/*
 * Builds a pair of arrow images in code and lets the caller attach a click handler to each.
 */
package com.jh.news.news.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jh.news.R;

/** Left and right arrows that scroll a tab strip. */
public class ScrollIndicator extends LinearLayout {
	private final ImageView left;
	private final ImageView right;

	public ScrollIndicator(Context context) {
		super(context);
		// Left is added before right, so it appears first; each arrow gets a fixed id so that
		// other code can find it.
		left = arrow(context, R.id.imgview_arrow_left, android.R.drawable.ic_media_rew);
		right = arrow(context, R.id.imgview_arrow_right, android.R.drawable.ic_media_ff);
	}

	private ImageView arrow(Context context, int id, int icon) {
		ImageView view = new ImageView(context);
		view.setId(id);
		view.setImageResource(icon);
		addView(view);
		return view;
	}

	public void setLeftArrowClickListener(View.OnClickListener listener) {
		left.setOnClickListener(listener);
	}

	public void setRightArrowClickListener(View.OnClickListener listener) {
		right.setOnClickListener(listener);
	}
}
