/*
 * Copies a pushed JHMessage's id, turned to text, and its content into two fields that are set
 * only once.
 */
package com.jh.news.news.model;

import com.jh.common.messagecenter.JHMessage;

/** A pushed message kept as it came. */
public class NewsMessage {
	private String id;
	private String content;

	public NewsMessage(JHMessage message) {
		id = String.valueOf(message.getId());
		content = message.getContent();
	}

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}
}
