/*
 * A vertical layout whose first child is a hidden header bar and whose last is a hidden footer
 * bar, with the inflated children between. A vertical drag beyond the touch slop is intercepted
 * only when the adapter view among the children can't scroll further that way. On release the same
 * test picks the header or footer refresh, which shows its bar and calls its listener. The shared
 * refreshing flag blocks new pulls until a complete call clears it and hides the bar.
 */
package com.jh.common.about.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.news.R;

/**
 * Wraps a list: pulling down at its top refreshes (header), pulling up at its end loads more
 * (footer). Each refresh runs until its complete call.
 */
public class PullToRefreshView extends LinearLayout {
	private TextView header;
	private TextView footer;
	/**
	 * Must not be null, because headerRefreshing reads its length; when empty, no second line is
	 * shown.
	 */
	private String lastUpdated = "";
	/**
	 * Shared by both bars; while either refresh runs, pull returns 0, so no drag is intercepted or
	 * acted on.
	 */
	private boolean refreshing;
	private float downY;
	private OnHeaderRefreshListener onHeaderRefreshListener;
	private OnFooterRefreshListener onFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = bar();
		footer = bar();
		// The header is added in the constructor, before inflation adds the XML children, so it
		// sits above them; the footer waits for onFinishInflate so it comes after them.
		addView(header);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addView(footer);
	}

	private TextView bar() {
		TextView bar = new TextView(getContext());
		bar.setGravity(android.view.Gravity.CENTER);
		// Padding is in raw pixels, not density-scaled.
		bar.setPadding(0, 20, 0, 20);
		bar.setVisibility(GONE);
		return bar;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		onHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		onFooterRefreshListener = listener;
	}

	public void setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	/**
	 * Public, so code can start a header refresh without a drag; it calls the listener just as a
	 * pull does.
	 */
	public void headerRefreshing() {
		refreshing = true;
		header.setText(getContext().getString(R.string.pull_to_refresh_refreshing)
				+ (lastUpdated.length() > 0 ? "\n" + lastUpdated : ""));
		header.setVisibility(VISIBLE);
		if (onHeaderRefreshListener != null) {
			onHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		refreshing = true;
		footer.setText(R.string.pull_to_refresh_loading);
		footer.setVisibility(VISIBLE);
		if (onFooterRefreshListener != null) {
			onFooterRefreshListener.onFooterRefresh(this);
		}
	}

	public void onHeaderRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	public void onFooterRefreshComplete() {
		refreshing = false;
		footer.setVisibility(GONE);
	}

	/** 1 for a pull down at the list's top, -1 for a pull up at its end, else 0. */
	private int pull(MotionEvent e) {
		float dy = e.getY() - downY;
		// Example: with a slop of 16 pixels, a 10-pixel drag gives 0, and a 30-pixel downward drag
		// gives 1 only if the list is at its top.
		if (refreshing || Math.abs(dy) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
			return 0;
		}
		return dy > 0 ? (atTop() ? 1 : 0) : (atEnd() ? -1 : 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			// The start point is recorded even while the children still receive the gesture, since
			// the later events compare against it.
			downY = e.getY();
		}
		// Intercepting takes the rest of the gesture from the list, so onTouchEvent then receives
		// the up event that triggers the refresh.
		return e.getAction() == MotionEvent.ACTION_MOVE && pull(e) != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_UP) {
			int pull = pull(e);
			if (pull > 0) {
				headerRefreshing();
			} else if (pull < 0) {
				footerRefreshing();
			}
		}
		// Returning true keeps the gesture coming to this view, so the up event arrives.
		return true;
	}

	private AdapterView<?> list() {
		// The first adapter view child is used; the header and footer are TextViews and are
		// skipped.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof AdapterView) {
				return (AdapterView<?>) child;
			}
		}
		return null;
	}

	private boolean atTop() {
		AdapterView<?> list = list();
		// With no adapter view the layout counts as at top. An empty list is at top; otherwise the
		// first position must be visible and its top not scrolled above the list's top padding.
		return list == null || list.getFirstVisiblePosition() == 0
				&& (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	private boolean atEnd() {
		AdapterView<?> list = list();
		// At least one item is needed, the last item must be visible, and its bottom must lie
		// within the list's height; with no adapter view a pull-up never triggers.
		return list != null && list.getCount() > 0 && list.getLastVisiblePosition() == list.getCount() - 1
				&& list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight();
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
