/*
 * Keeps newly_contacts, where each row stands for one sender in one scene of the signed-in user
 * and holds that sender's latest message. Both insert methods go through save, which updates the
 * existing row or inserts a new one, so each key holds at most one row. queryAdviewsList lists a
 * scene newest first, and updateAdviewsList changes only the read flag.
 */
package com.jh.contact.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.jh.common.bean.ContextDTO;
import com.jh.contact.domain.AdvertiseMessageDto;
import com.jh.contact.domain.MessageBody;
import com.jh.contact.domain.NewlyContactsDto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 最近联系人: one row per signed-in user, sender and scene, holding the sender's latest message.
 */
public class NewlyContactsHelper {
	private static NewlyContactsHelper instance;
	/**
	 * Row key; the arguments go in the order signed-in user, sender, scene.
	 */
	private static final String KEY = "login_userid = ? and userid = ? and scene_type = ?";

	/** contact.db has one opener, the scene helper, so its tables are created once. */
	private final SQLiteOpenHelper db;

	/**
	 * Uses the same opener as ContactDetailHelper, so both work on one database.
	 */
	private NewlyContactsHelper(Context context) {
		db = SceneDBHelper.getInstance(context);
	}

	/**
	 * Synchronized lazy creation; keeps the application context only.
	 */
	public static synchronized NewlyContactsHelper getInstance(Context context) {
		if (instance == null) {
			instance = new NewlyContactsHelper(context.getApplicationContext());
		}
		return instance;
	}

	/** The senders of a scene for the user, newest first. */
	public List<NewlyContactsDto> queryAdviewsList(String userId, String sceneType) {
		List<NewlyContactsDto> list = new ArrayList<NewlyContactsDto>();
		// Sorted by the stored latest-message date, so the sender who wrote last comes first;
		// userId and sceneType are copied from the arguments.
		Cursor c = db.getReadableDatabase().rawQuery(
				"select * from newly_contacts where login_userid = ? and scene_type = ? order by date desc",
				new String[] { userId, sceneType });
		while (c.moveToNext()) {
			NewlyContactsDto dto = new NewlyContactsDto();
			dto.setLoginUserId(userId);
			dto.setUserid(c.getString(c.getColumnIndex("userid")));
			dto.setSceneType(sceneType);
			dto.setName(c.getString(c.getColumnIndex("name")));
			dto.setHeadsculpture(c.getString(c.getColumnIndex("headsculpture")));
			dto.setLastMessage(c.getString(c.getColumnIndex("last_message")));
			dto.setRead(c.getInt(c.getColumnIndex("isread")) == 1);
			dto.setDate(new Date(c.getLong(c.getColumnIndex("date"))));
			list.add(dto);
		}
		c.close();
		return list;
	}

	public void insertAdviewsList(AdvertiseMessageDto dto) {
		String text = dto.getReceiveMsgbody();
		// A null body text falls back to the first content detail's text; with no details it stays
		// null.
		if (text == null && dto.getContent() != null && !dto.getContent().isEmpty()) {
			text = dto.getContent().get(0).getText();
		}
		// dto.getDate() must be set, since its time is read.
		save(dto.getFromid(), dto.getSceneType(), dto.getUserName(), dto.getIconPath(), text,
				dto.getDate().getTime());
	}

	public void insertContact(String contactId, MessageBody body) {
		save(contactId, body.getSceneType(), body.getUserName(), body.getIconPath(), body.getMessage(),
				body.getDate());
	}

	/**
	 * Update-then-insert. Example: the first message for (u, a, s) updates 0 rows, so a row is
	 * inserted; the next one overwrites it. Synchronized so two concurrent saves of a new key
	 * cannot both insert. Each save marks the row unread again.
	 */
	private synchronized void save(String userid, String sceneType, String name, String head,
			String lastMessage, long date) {
		String[] key = { ContextDTO.getCurrentUserId(), userid, sceneType };
		ContentValues values = new ContentValues();
		values.put("login_userid", key[0]);
		values.put("userid", userid);
		values.put("scene_type", sceneType);
		values.put("name", name);
		values.put("headsculpture", head);
		values.put("last_message", lastMessage);
		values.put("isread", 0);
		values.put("date", date);
		if (db.getWritableDatabase().update("newly_contacts", values, KEY, key) == 0) {
			db.getWritableDatabase().insert("newly_contacts", null, values);
		}
	}

	public void updateAdviewsList(NewlyContactsDto dto) {
		ContentValues values = new ContentValues();
		values.put("isread", dto.isRead() ? 1 : 0);
		// Writes only isread; the other columns keep their values.
		db.getWritableDatabase().update("newly_contacts", values, KEY,
				new String[] { dto.getLoginUserId(), dto.getUserid(), dto.getSceneType() });
	}

	public void delete(String userId) {
		// Clears every sender of every scene for that user.
		db.getWritableDatabase().delete("newly_contacts", "login_userid = ?", new String[] { userId });
	}

	public void delete(String userId, String fromId, String sceneType) {
		db.getWritableDatabase().delete("newly_contacts", KEY, new String[] { userId, fromId, sceneType });
	}
}
