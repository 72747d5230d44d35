/*
 * Builds the NewsContentActivity intent for an item LimitReadManager let through. It starts the
 * intent for a result from the fragment when one was given, else from an Activity context. Any
 * other context starts it as a new task, which returns no result.
 */
package com.jh.news.limit.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.jh.news.imageandtest.activity.SlidiTemType_ListFragment;
import com.jh.news.news.activity.NewsContentActivity;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.v4.PartDTO;

/**
 * Opens a news item that LimitReadManager let through: NewsContentActivity for a result (request
 * 5000) with the item's position in its part's list, through the fragment when one is given.
 */
public class NewsLimitReadCallbackImpl {
	public static final int REQUEST_NEWS_CONTENT = SlidiTemType_ListFragment.REQUEST_CODE_GO_TO_NEWS_CONTENT;
	private final Context context;
	private Fragment fragment;

	public NewsLimitReadCallbackImpl(Context context) {
		this.context = context;
	}

	public NewsLimitReadCallbackImpl(Fragment fragment) {
		// The context is the fragment's activity at construction time, and getActivity returns
		// null while the fragment is detached.
		this(fragment.getActivity());
		this.fragment = fragment;
	}

	public void gotoNewsContent(ReturnNewsDTO news, PartDTO part) {
		// indexOf compares with equals, and an item not found gives -1. Math.max turns that, and
		// the -1 for a null part, into 0; the third item of the part gives 2.
		int position = part == null ? -1 : part.getDefaultNews().indexOf(news);
		Intent intent = NewsContentActivity.getIntent(context, news.getNewsId(),
				part == null ? "" : part.getPartName(), "from_home", news.getTitle(),
				part == null ? "" : part.getPartId()).putExtra("newsPosition", Math.max(position, 0));
		if (fragment != null) {
			// Starting through the fragment delivers the result to the fragment's own
			// onActivityResult.
			fragment.startActivityForResult(intent, REQUEST_NEWS_CONTENT);
		} else if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, REQUEST_NEWS_CONTENT);
		} else {
			// A context that is not an Activity cannot start for a result and needs
			// FLAG_ACTIVITY_NEW_TASK, so no result comes back on this path.
			context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
