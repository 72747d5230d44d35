/*
 * Holds one stored chat row: message id, user id and contact, text, image, link and local path,
 * type and sound time, send state, whether it is the user's own and whether it is read, date and
 * scene type.
 */
package com.jh.contact.domain;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天消息: one row of a conversation. comMeg is the send state: 0 sending, 1 sent or received,
 * anything else failed.
 */
public class ChatMsgEntity {
	private String msgid;
	private String userid;
	private ContactDTO contactDTO;
	private String message;
	private String img;
	private String url;
	/**
	 * localPath has a getter only; no method here sets it.
	 */
	private String localPath;
	private int type;
	private int soundTime;
	private int comMeg;
	private boolean ourSelf;
	private boolean read;
	/**
	 * setDate stores the caller's Date object, not a copy.
	 */
	private Date date;
	private String sceneType;

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public ContactDTO getContactDTO() {
		return contactDTO;
	}

	public void setContactDTO(ContactDTO contactDTO) {
		this.contactDTO = contactDTO;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLocalPath() {
		return localPath;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setSoundTime(int soundTime) {
		this.soundTime = soundTime;
	}

	public int getComMeg() {
		return comMeg;
	}

	public void setComMeg(int comMeg) {
		this.comMeg = comMeg;
	}

	public boolean isOurSelf() {
		return ourSelf;
	}

	public void setOurSelf(boolean ourSelf) {
		this.ourSelf = ourSelf;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getDateChar() {
		// A fresh formatter per call keeps one SimpleDateFormat from being shared across threads.
		// A null date gives null, and the pattern shows minutes without seconds.
		return date == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
	}

	public String getSceneType() {
		return sceneType;
	}

	public void setSceneType(String sceneType) {
		this.sceneType = sceneType;
	}
}
