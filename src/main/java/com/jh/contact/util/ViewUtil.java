/*
 * Opens links in message text. A touch listener maps a tap on a TextView to the character under
 * the finger and opens the first URLSpan there through an ACTION_VIEW intent.
 */
package com.jh.contact.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class ViewUtil {
	private static final ViewUtil instance = new ViewUtil();

	public static ViewUtil getInstance() {
		return instance;
	}

	/** Opens the link in a web page. */
	public static void openWebView(Activity activity, String url) {
		// Starts whatever activity handles ACTION_VIEW for the parsed URI; with none installed,
		// startActivity throws ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** Makes a tap on a link of a TextView's text open it through openWebView. */
	public View.OnTouchListener getLinkedTextViewListener(final Activity activity) {
		return new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TextView tv = (TextView) v;
				Layout layout = tv.getLayout();
				// Only a finger-up on laid-out span text is handled; returning false for
				// everything else lets the TextView process the event normally.
				if (event.getAction() != MotionEvent.ACTION_UP || layout == null
						|| !(tv.getText() instanceof Spanned)) {
					return false;
				}
				// Converts the touch point to layout coordinates: padding is subtracted and the
				// scroll offset is added, before looking up the line and the character offset.
				int line = layout.getLineForVertical((int) event.getY() - tv.getTotalPaddingTop() + tv.getScrollY());
				int offset = layout.getOffsetForHorizontal(line,
						event.getX() - tv.getTotalPaddingLeft() + tv.getScrollX());
				// A zero-length range finds every link span that covers the tapped character.
				URLSpan[] links = ((Spanned) tv.getText()).getSpans(offset, offset, URLSpan.class);
				if (links.length == 0) {
					return false;
				}
				// When spans overlap, the first one returned wins; consuming the event stops other
				// handling of the tap.
				openWebView(activity, links[0].getURL());
				return true;
			}
		};
	}
}
