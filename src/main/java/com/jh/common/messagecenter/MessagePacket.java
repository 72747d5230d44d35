package com.jh.common.messagecenter;

import java.util.List;

/**
 * What the push server sends, one JSON object a line: {"id":1,"type":"news","messages":[{"id":..,
 * "key":..,"content":..,"sendTime":..}]}. The type names the kind of handler that takes it.
 */
public class MessagePacket {
	/**
	 * Values of type. FEEDBACK packets go to the feedback callback in SocketApi, and all other
	 * types go through MessageClient.
	 */
	public static final String NEWS = "news";
	public static final String AD = "ad";
	public static final String CONTACT = "contact";
	public static final String SQUARE = "square";
	public static final String GOLD = "gold";
	public static final String FEEDBACK = "feedback";

	/**
	 * messages may be null. SocketApi checks for this before iterating.
	 */
	private long id;
	private String type;
	private List<JHMessage> messages;

	public long getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public List<JHMessage> getMessages() {
		return messages;
	}
}
