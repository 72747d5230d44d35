package com.jh.contact.service;

import com.jh.contact.domain.MessageBody;

import java.util.List;

/** Told of each batch of contact messages; answers true when it has shown them itself. */
public interface MessageObserver {
	/**
	 * The list is one scene's batch, shared by all observers. Returning true keeps the
	 * notification from showing.
	 */
	boolean onMessage(List<MessageBody> messages);
}
