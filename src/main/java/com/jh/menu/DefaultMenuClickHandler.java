/*
 * Opens the item's invokeActivity by class name when one is set, and otherwise falls back to
 * gotoBrowers, which views the item's URL. click returns true on both paths, even when the URL is
 * empty and nothing opens.
 */
package com.jh.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** Opens a menu item: its activity when it names one, else its URL in the browser. */
public class DefaultMenuClickHandler {
	public boolean click(Context context, JHMenuItem item) {
		if (TextUtils.isEmpty(item.getInvokeActivity())) {
			gotoBrowers(item, context);
			return true;
		}
		Intent intent = new Intent();
		intent.setClassName(context, item.getInvokeActivity());
		// Starting an activity from a context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return true;
	}

	public void gotoBrowers(JHMenuItem item, Context context) {
		if (!TextUtils.isEmpty(item.getURL())) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getURL()));
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}
}
