package com.jh.common.messagecenter;

/** One message of a packet: its id, its content and, for gold and feedback messages, the key and the send time. */
public class JHMessage {
	/**
	 * There are no setters: the fields are filled from the packet JSON by name, and stay null
	 * where a key is absent.
	 */
	private String id;
	private String key;
	private String content;
	private String sendTime;

	public String getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public String getContent() {
		return content;
	}

	public String getSendTime() {
		return sendTime;
	}
}
