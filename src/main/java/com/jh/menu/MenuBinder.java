/*
 * Shares one lazily created binder whose listeners read the handler field at click time.
 * setHandler therefore also changes views that were bound earlier. getInstance does not use its
 * context.
 */
package com.jh.menu;

import android.content.Context;
import android.view.View;

/** Hands clicks on menu views to the current click handler. */
public class MenuBinder {
	private static MenuBinder instance;
	private DefaultMenuClickHandler handler = new DefaultMenuClickHandler();

	public static synchronized MenuBinder getInstance(Context context) {
		if (instance == null) {
			instance = new MenuBinder();
		}
		return instance;
	}

	public void setHandler(DefaultMenuClickHandler handler) {
		this.handler = handler;
	}

	public void bind(View view, final JHMenuItem item) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.click(v.getContext(), item);
			}
		});
	}
}
