/*
 * Holds one message that MessageHandlerUtil parses from a JSON text of a contact packet.
 * ContactDetailHelper.insertChatMsg and NewlyContactsHelper.insertContact then copy its fields
 * into the chat_msg and newly_contacts tables.
 */
package com.jh.contact.domain;

/**
 * One contact or system message as the contact packets carry it (one JSON object).
 */
public class MessageBody {
	private String msgId;
	/**
	 * Sender id; when empty, MessageHandlerUtil uses sceneType as the contact id instead.
	 */
	private String fromid;
	private String userName;
	private String iconPath;
	private String message;
	private int type;
	/**
	 * Copied into the sound_time column by insertChatMsg.
	 */
	private int soundtime;
	/**
	 * Stored unchanged in the date columns, which the chat query compares against Date.getTime(),
	 * so it is read as milliseconds.
	 */
	private long date;
	private String sceneType;
	/**
	 * Compared with Constants.SPECIAL_SYS_MSG_NEWS; when the first message of a batch matches, no
	 * notification is shown.
	 */
	private String fromeWhere;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getFromid() {
		return fromid;
	}

	public String getUserName() {
		return userName;
	}

	public String getIconPath() {
		return iconPath;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSoundtime() {
		return soundtime;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getSceneType() {
		return sceneType;
	}

	public void setSceneType(String sceneType) {
		this.sceneType = sceneType;
	}

	public String getFromeWhere() {
		return fromeWhere;
	}

	public void setFromeWhere(String fromeWhere) {
		this.fromeWhere = fromeWhere;
	}
}
