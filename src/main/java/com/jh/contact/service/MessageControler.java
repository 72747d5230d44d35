package com.jh.contact.service;

import com.jh.contact.domain.MessageBody;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the observers of contact messages. */
public class MessageControler {
	private static final MessageControler instance = new MessageControler();
	/**
	 * Copy-on-write, so an observer may add or remove itself while being notified.
	 */
	private final List<MessageObserver> observers = new CopyOnWriteArrayList<MessageObserver>();

	public static MessageControler getInstance() {
		return instance;
	}

	public void addObserver(MessageObserver observer) {
		observers.add(observer);
	}

	public void removeObserver(MessageObserver observer) {
		observers.remove(observer);
	}

	/** Tells every observer; true when one of them has shown the messages. */
	public boolean notifyObservers(List<MessageBody> messages) {
		boolean shown = false;
		for (MessageObserver observer : observers) {
			// |= and not ||, so every observer is told, even after one has shown the messages.
			shown |= observer.onMessage(messages);
		}
		return shown;
	}
}
