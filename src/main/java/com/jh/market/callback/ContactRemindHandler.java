/*
 * Holds one shared IContactRemindCallback that other code sets and reads. It also answers the
 * dot's visibility by counting unread rows in the contact_scene table of SceneDBHelper's database.
 */
package com.jh.market.callback;

import android.database.Cursor;
import android.view.View;

import com.jh.common.app.application.AppSystem;
import com.jh.contact.model.db.SceneDBHelper;

/** Keeps the callback that shows whether contact messages wait unread. */
public class ContactRemindHandler {
	private static final ContactRemindHandler instance = new ContactRemindHandler();
	private IContactRemindCallback callback;

	public static ContactRemindHandler getInstance() {
		return instance;
	}

	public IContactRemindCallback getCallback() {
		return callback;
	}

	public void setCallback(IContactRemindCallback callback) {
		this.callback = callback;
	}

	/** View.VISIBLE while any scene is unread, else View.GONE. */
	public int onResumeCallback() {
		Cursor c = SceneDBHelper.getInstance(AppSystem.getInstance().getContext()).getReadableDatabase()
				.rawQuery("select count(*) from contact_scene where isread = 0", null);
		// count(*) always yields exactly one row, so moveToFirst needs no check. For example, 3
		// unread rows give View.VISIBLE and 0 gives View.GONE.
		c.moveToFirst();
		int unread = c.getInt(0);
		c.close();
		return unread > 0 ? View.VISIBLE : View.GONE;
	}
}
