/*
 * Holds a registry of typed handlers and passes each packet to every handler whose type equals the
 * packet's, in registration order; a packet that matches none is dropped.
 */
package com.jh.common.messagecenter;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the registered handlers and hands each packet to those registered for its kind. */
public class MessageClient {
	private static final MessageClient instance = new MessageClient();
	/**
	 * Copy-on-write, so dispatch can iterate while handlers are added or removed, even from inside
	 * a handler.
	 */
	private final List<DefaultMessageHandler> handlers = new CopyOnWriteArrayList<DefaultMessageHandler>();

	public static MessageClient getInstance() {
		return instance;
	}

	public void regeditHandler(Context context, DefaultMessageHandler handler) {
		if (!handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	public void unregeditHandler(Context context, DefaultMessageHandler handler) {
		handlers.remove(handler);
	}

	public void dispatch(MessagePacket packet) {
		for (DefaultMessageHandler handler : handlers) {
			if (handler.match(packet)) {
				handler.handleMessage(packet);
			}
		}
	}
}
