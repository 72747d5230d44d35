/*
 * Builds a vertical panel whose grid lists the installed activities that accept a plain-text send
 * intent, plus an optional cancel button. Content, title and link are set first. Every share,
 * whether from the grid or the chooser, rebuilds the intent from them and tells the
 * ShareContentEvent listener before starting the activity.
 */
package com.jh.common.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.jh.publicshareinterface.callback.ShareContentEvent;
import com.jh.publicshareinterface.callback.cancleButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** A share panel: a grid of the installed apps that take shared text and its link, and a cancel button. */
public class ShareView extends LinearLayout {
	private String content;
	private String title;
	private String contentUrl;
	private ShareContentEvent contentEvent;

	public ShareView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	private Intent sendIntent() {
		// The link is appended after a space, so content "Hi" with link "U" sends "Hi U"; an empty
		// or null link sends the content alone.
		return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, title)
				.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(contentUrl) ? content : content + " " + contentUrl);
	}

	private List<ResolveInfo> shareApps() {
		return getContext().getPackageManager().queryIntentActivities(sendIntent(), 0);
	}

	/** Lists at most count share apps in that many columns. */
	public void setGridView(int columns, int count) {
		final List<ResolveInfo> apps = shareApps();
		List<String> names = new ArrayList<String>();
		// Stops at whichever is smaller: with 7 apps and a count of 4 the grid shows the first 4,
		// and grid positions match indexes into apps.
		for (int i = 0; i < apps.size() && i < count; i++) {
			names.add(String.valueOf(apps.get(i).loadLabel(getContext().getPackageManager())));
		}
		GridView grid = new GridView(getContext());
		grid.setNumColumns(columns);
		grid.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The intent is rebuilt at click time, so content set after the grid was built is
				// what gets sent; setPackage sends it straight to the tapped app.
				share(sendIntent().setPackage(apps.get(position).activityInfo.packageName));
			}
		});
		// Index 0 keeps the grid above the cancel button even when that button was added first.
		addView(grid, 0);
	}

	public void setCancleButton(final cancleButton cancleCallBack) {
		Button cancel = new Button(getContext());
		cancel.setText("取消");
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cancleCallBack.cancle();
			}
		});
		addView(cancel);
	}

	public void setShareContentMap(String content, String title, HashMap<Integer, String> channelMap,
			String contentUrl, String imgUrl, String shareType) {
		this.content = content;
		this.title = title;
		this.contentUrl = contentUrl;
	}

	public void setShareContentEvent(ShareContentEvent contentEvent) {
		this.contentEvent = contentEvent;
	}

	public boolean checkSupportShare() {
		return !shareApps().isEmpty();
	}

	public void shareContentToOthers() {
		share(Intent.createChooser(sendIntent(), title));
	}

	private void share(Intent intent) {
		if (contentEvent != null) {
			contentEvent.onShareContent(content);
		}
		getContext().startActivity(intent);
	}
}
