package com.jh.market.callback;

/**
 * Shows the contact entry's new-message dot: 0 (View.VISIBLE) shows it, anything else hides it.
 */
public abstract class IContactRemindCallback {
	public abstract void hasNewMessage(int visibleOrGone);

	/** The dot's state when the screen comes back. */
	public int onResumeCallback() {
		// Defaults to the shared unread count, so a subclass need only implement hasNewMessage.
		return ContactRemindHandler.getInstance().onResumeCallback();
	}
}
