/*
 * Lets another object follow the scroll of a horizontal strip as it happens, by calling a listener
 * after each computeScroll.
 */
package com.jh.news.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/** A HorizontalScrollView that reports each computeScroll to a listener. */
public class MyHorizontalScrollView extends HorizontalScrollView {
	private OnComputeScrollListener onComputeScrollListener;

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnComputeScrollListener(OnComputeScrollListener listener) {
		onComputeScrollListener = listener;
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// The listener runs after super, so it sees the scroll position already advanced for this
		// frame.
		if (onComputeScrollListener != null) {
			onComputeScrollListener.computeScroll(this);
		}
	}

	public interface OnComputeScrollListener {
		void computeScroll(View view);
	}
}
