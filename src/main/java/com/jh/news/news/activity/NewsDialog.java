/*
 * Builds a title-less dialog from news_dialog that shows a message and one or two buttons; the
 * caller sets their text and click handling.
 */
package com.jh.news.news.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jh.news.R;

/** A question with a left and, when asked for, a right button. */
public class NewsDialog extends Dialog {
	private Button left;
	private Button right;

	public NewsDialog(Context context, String message, boolean twoButtons) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_dialog);
		((TextView) findViewById(R.id.news_dialog_message)).setText(message);
		left = (Button) findViewById(R.id.news_dialog_left);
		right = (Button) findViewById(R.id.news_dialog_right);
		// With twoButtons false the right button is GONE and takes no space, yet its setters still
		// act on it.
		right.setVisibility(twoButtons ? View.VISIBLE : View.GONE);
	}

	public void setLeftMsg(String text) {
		left.setText(text);
	}

	public void setRightMsg(String text) {
		right.setText(text);
	}

	/**
	 * A later call replaces the earlier listener; nothing here dismisses the dialog.
	 */
	public void setLeftButtonOnClickListener(View.OnClickListener listener) {
		left.setOnClickListener(listener);
	}

	public void setRightButtonOnClickListener(View.OnClickListener listener) {
		right.setOnClickListener(listener);
	}
}
