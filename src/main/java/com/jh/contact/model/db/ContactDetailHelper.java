/*
 * Reads and writes the chat_msg table through the opener returned by SceneDBHelper. insertChatMsg
 * and insertAdviewsChatMsg add received messages, both built by values() for the current user as
 * unread and not own. queryAdviewsChatMsg pages them back, and updateChatMsgItemStatus and
 * updateAllState move the com_meg send state. hasMessage alone runs on the DBExecutorHelper worker
 * and answers through a QueryCallBack; the other methods run on the caller's thread.
 */
package com.jh.contact.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jh.common.bean.ContextDTO;
import com.jh.contact.domain.AdvertiseMessageDto;
import com.jh.contact.domain.ChatMsgEntity;
import com.jh.contact.domain.ContactDTO;
import com.jh.contact.domain.MessageBody;
import com.jh.persistence.db.DBExecutorHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 聊天记录: the messages of each conversation of the signed-in user, keyed by the other party's id
 * (fromid), own messages included.
 */
public class ContactDetailHelper {
	/**
	 * Created lazily by getInstance and then shared for the process.
	 */
	private static ContactDetailHelper instance;
	/** contact.db has one opener, the scene helper, so its tables are created once. */
	private final SQLiteOpenHelper db;
	/**
	 * Runs hasMessage's transaction task off the caller's thread on the same opener.
	 */
	private final DBExecutorHelper excutor;

	private ContactDetailHelper(Context context) {
		db = SceneDBHelper.getInstance(context);
		excutor = new DBExecutorHelper(db);
	}

	/**
	 * Synchronized so two first callers cannot build two helpers; it keeps the application
	 * context, so the passed Activity is not retained.
	 */
	public static synchronized ContactDetailHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ContactDetailHelper(context.getApplicationContext());
		}
		return instance;
	}

	/** Answers on the worker whether a received message of that id is stored for the user. */
	public void hasMessage(final String userId, final String msgId, final QueryCallBack<Boolean> callBack) {
		excutor.excute(excutor.new TranctionTask(callBack) {
			@Override
			public void excuteTranction(SQLiteDatabase db) throws Exception {
				// ourself = 0 limits the check to received rows, so an own message with the same
				// id does not count as a duplicate.
				Cursor c = db.rawQuery("select 1 from chat_msg where login_userid = ? and msgid = ? and ourself = 0",
						new String[] { userId, msgId });
				// True exactly when at least one row matched; this value reaches the callback
				// through setData before its finish.
				callBack.setData(c.moveToFirst());
				c.close();
			}
		});
	}

	/**
	 * Stores an advertiser message. The first content detail supplies img and url, and supplies
	 * message only when the body text is null. dto.getDate() must be set, because its time is
	 * read.
	 */
	public void insertAdviewsChatMsg(AdvertiseMessageDto dto) {
		ContentValues values = values(dto.getMsgid(), dto.getFromid(), dto.getSceneType(), dto.getUserName(),
				dto.getIconPath(), dto.getReceiveMsgbody(), dto.getType(), dto.getDate().getTime());
		if (dto.getContent() != null && !dto.getContent().isEmpty()) {
			AdvertiseMessageDto.MessageDetal detal = dto.getContent().get(0);
			if (dto.getReceiveMsgbody() == null) {
				values.put("message", detal.getText());
			}
			values.put("img", detal.getPic());
			values.put("url", detal.getUrl());
		}
		// Overrides the send state with the DTO's own status instead of marking the row delivered.
		values.put("com_meg", dto.getStatus());
		db.getWritableDatabase().insert("chat_msg", null, values);
	}

	/** Stores a received contact or system message under its sender, or under its scene when it has none. */
	public void insertChatMsg(String contactId, MessageBody body) {
		// contactId is the sender's id, or the scene type for system messages, so a scene's system
		// messages share one conversation key.
		ContentValues values = values(body.getMsgId(), contactId, body.getSceneType(), body.getUserName(),
				body.getIconPath(), body.getMessage(), body.getType(), body.getDate());
		values.put("sound_time", body.getSoundtime());
		// Received messages are stored as delivered (1), which keeps them out of updateAllState's
		// sending-to-failed sweep.
		values.put("com_meg", 1);
		db.getWritableDatabase().insert("chat_msg", null, values);
	}

	/**
	 * Every row starts received (ourself 0) and unread, tied to whichever user is signed in at
	 * call time.
	 */
	private ContentValues values(String msgId, String fromId, String sceneType, String name, String head,
			String message, int type, long date) {
		ContentValues values = new ContentValues();
		values.put("login_userid", ContextDTO.getCurrentUserId());
		values.put("msgid", msgId);
		values.put("fromid", fromId);
		values.put("scene_type", sceneType);
		values.put("name", name);
		values.put("head_url", head);
		values.put("message", message);
		values.put("type", type);
		values.put("ourself", 0);
		values.put("isread", 0);
		values.put("date", date);
		return values;
	}

	/** The pageSize latest messages with that contact before lastTime (all when null), oldest first. */
	public List<ChatMsgEntity> queryAdviewsChatMsg(String userId, String advertiserId, String adgroupId,
			Date lastTime, int pageSize) {
		List<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
		// Rows are taken newest first, limited to pageSize and strictly older than lastTime; with
		// no lastTime, Long.MAX_VALUE admits all. Example: dates 10, 20, 30, lastTime 30, pageSize
		// 2 give 20 and 10.
		Cursor c = db.getReadableDatabase().rawQuery(
				"select * from chat_msg where login_userid = ? and fromid = ? and date < ? order by date desc limit ?",
				new String[] { userId, advertiserId,
						String.valueOf(lastTime == null ? Long.MAX_VALUE : lastTime.getTime()),
						String.valueOf(pageSize) });
		while (c.moveToNext()) {
			ContactDTO contact = new ContactDTO();
			// The contact id comes from the argument, not a column; name and head come from each
			// row.
			contact.setUserid(advertiserId);
			contact.setName(c.getString(c.getColumnIndex("name")));
			contact.setUrl(c.getString(c.getColumnIndex("head_url")));
			ChatMsgEntity entity = new ChatMsgEntity();
			entity.setContactDTO(contact);
			entity.setUserid(userId);
			entity.setMsgid(c.getString(c.getColumnIndex("msgid")));
			entity.setSceneType(c.getString(c.getColumnIndex("scene_type")));
			entity.setMessage(c.getString(c.getColumnIndex("message")));
			entity.setImg(c.getString(c.getColumnIndex("img")));
			entity.setUrl(c.getString(c.getColumnIndex("url")));
			entity.setType(c.getInt(c.getColumnIndex("type")));
			entity.setSoundTime(c.getInt(c.getColumnIndex("sound_time")));
			entity.setComMeg(c.getInt(c.getColumnIndex("com_meg")));
			// Stored 1 means the signed-in user sent it.
			entity.setOurSelf(c.getInt(c.getColumnIndex("ourself")) == 1);
			entity.setRead(c.getInt(c.getColumnIndex("isread")) == 1);
			entity.setDate(new Date(c.getLong(c.getColumnIndex("date"))));
			list.add(entity);
		}
		c.close();
		// Flips the descending page to oldest first, so the example above returns 10 then 20.
		Collections.reverse(list);
		return list;
	}

	public void updateChatMsgItemStatus(ChatMsgEntity entity) {
		ContentValues values = new ContentValues();
		values.put("com_meg", entity.getComMeg());
		// The row is matched by user, msgid and ourself, so a received message and an own message
		// that share an id are updated separately.
		db.getWritableDatabase().update("chat_msg", values, "login_userid = ? and msgid = ? and ourself = ?",
				new String[] { entity.getUserid(), entity.getMsgid(), entity.isOurSelf() ? "1" : "0" });
	}

	/** Own messages still sending when the app stopped are marked failed. */
	public void updateAllState() {
		// Turns every row still at 0 (sending) into 2 (failed), for all users.
		ContentValues values = new ContentValues();
		values.put("com_meg", 2);
		db.getWritableDatabase().update("chat_msg", values, "com_meg = ?", new String[] { "0" });
	}

	public void delete(String userId, String sceneType) {
		// Removes every message of that user in the scene, whatever its sender.
		db.getWritableDatabase().delete("chat_msg", "login_userid = ? and scene_type = ?",
				new String[] { userId, sceneType });
	}

	public void deleteother(String userId, String fromId, String sceneType) {
		// Removes only one sender's messages in the scene.
		db.getWritableDatabase().delete("chat_msg", "login_userid = ? and fromid = ? and scene_type = ?",
				new String[] { userId, fromId, sceneType });
	}
}
