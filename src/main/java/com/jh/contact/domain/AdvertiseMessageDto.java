/*
 * Carries one ad message: its id, the sender's id, name and icon, the signed-in user, the message
 * body and its parts, its type, status, date and scene type.
 */
package com.jh.contact.domain;

import java.util.Date;
import java.util.List;

/**
 * 精确营销消息: one ad message pushed to the user by an advertiser.
 */
public class AdvertiseMessageDto {
	private String msgid;
	private String fromid;
	private String userName;
	private String iconPath;
	private String loginUserId;
	private String receiveMsgbody;
	/**
	 * Each part holds text, a picture and a link. This list and loginUserId have getters only, so
	 * no method here sets them.
	 */
	private List<MessageDetal> content;
	private int type;
	private int soundtime;
	private int status;
	/**
	 * setDate stores the caller's Date object itself, so changing that object later changes this
	 * message's date.
	 */
	private Date date;
	private String sceneType;

	/** One part of the message: its text, picture and link. */
	public static class MessageDetal {
		/**
		 * All three fields are read-only here; nothing in this class fills them.
		 */
		private String text;
		private String pic;
		private String url;

		public String getText() {
			return text;
		}

		public String getPic() {
			return pic;
		}

		public String getUrl() {
			return url;
		}
	}

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public String getFromid() {
		return fromid;
	}

	public void setFromid(String fromid) {
		this.fromid = fromid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getLoginUserId() {
		return loginUserId;
	}

	public String getReceiveMsgbody() {
		return receiveMsgbody;
	}

	public void setReceiveMsgbody(String receiveMsgbody) {
		this.receiveMsgbody = receiveMsgbody;
	}

	public List<MessageDetal> getContent() {
		return content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setSoundtime(int soundtime) {
		this.soundtime = soundtime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getSceneType() {
		return sceneType;
	}

	public void setSceneType(String sceneType) {
		this.sceneType = sceneType;
	}
}
