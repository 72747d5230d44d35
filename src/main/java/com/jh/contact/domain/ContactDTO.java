/*
 * Carries one conversation partner: id, display name, head image link, a message id and a scene
 * type. It is Serializable so it can travel as an Intent extra, as AdvertisiterChatActivity reads
 * it under Constants.CONTACT_DTO.
 */
package com.jh.contact.domain;

import java.io.Serializable;

/**
 * 联系人: the other party of a conversation.
 */
public class ContactDTO implements Serializable {
	private String userid;
	private String name;
	/**
	 * Head image link; queryAdviewsChatMsg fills it from the head_url column of each row.
	 */
	private String url;
	private String msgId;
	private String sceneType;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getSceneType() {
		return sceneType;
	}

	public void setSceneType(String sceneType) {
		this.sceneType = sceneType;
	}
}
