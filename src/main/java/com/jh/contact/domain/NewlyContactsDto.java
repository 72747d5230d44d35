/*
 * One row of newly_contacts as NewlyContactsHelper.queryAdviewsList builds it. updateAdviewsList
 * finds the row by loginUserId, userid and sceneType and writes back only the read flag.
 */
package com.jh.contact.domain;

import java.util.Date;

/**
 * 最近联系人: one row of a scene's contact list, the sender of the latest message.
 */
public class NewlyContactsDto {
	/**
	 * Together with userid and sceneType, forms the key that updateAdviewsList matches, so all
	 * three must be set before that call.
	 */
	private String loginUserId;
	private String userid;
	private String name;
	private String headsculpture;
	private String lastMessage;
	private String sceneType;
	private int type;
	/**
	 * Maps to the isread column: stored 1 reads as true, and updateAdviewsList writes true as 1,
	 * false as 0.
	 */
	private boolean read;
	/**
	 * Built from the stored milliseconds of the date column.
	 */
	private Date date;

	public String getLoginUserId() {
		return loginUserId;
	}

	public void setLoginUserId(String loginUserId) {
		this.loginUserId = loginUserId;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadsculpture() {
		return headsculpture;
	}

	public void setHeadsculpture(String headsculpture) {
		this.headsculpture = headsculpture;
	}

	public String getLastMessage() {
		return lastMessage;
	}

	public void setLastMessage(String lastMessage) {
		this.lastMessage = lastMessage;
	}

	public String getSceneType() {
		return sceneType;
	}

	public void setSceneType(String sceneType) {
		this.sceneType = sceneType;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
