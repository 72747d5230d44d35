/*
 * A single shared handler that, once registered with the message center client, receives square
 * packets. It passes each message to every added observer in the order they were added, always
 * with the application context. Packets arrive only between registerSquareMessage and
 * unregeditSquareMessage, and observers stay until clearAllObserver, even after the handler is
 * unregistered.
 */
package com.jh.contact.util;

import android.content.Context;

import com.jh.common.messagecenter.DefaultMessageHandler;
import com.jh.common.messagecenter.IMessageHandler;
import com.jh.common.messagecenter.JHMessage;
import com.jh.common.messagecenter.MessageClient;
import com.jh.common.messagecenter.MessagePacket;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Takes the square packets of the message center and hands each message to its observers. */
public class SquareMessageHandler implements IMessageHandler {
	private static SquareMessageHandler instance;
	/**
	 * The application context of the first getInstance call; later calls' contexts are ignored.
	 */
	private final Context context;
	private final DefaultMessageHandler handler = new DefaultMessageHandler(MessagePacket.SQUARE, this);
	/**
	 * Copy-on-write, so an observer added or cleared during delivery does not break the loop; the
	 * change applies from the next iteration onward.
	 */
	private final List<SquareMsgObserver> observers = new CopyOnWriteArrayList<SquareMsgObserver>();

	/** Told of each square message. */
	public interface SquareMsgObserver {
		void onSquareMessage(Context context, JHMessage message);
	}

	private SquareMessageHandler(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized SquareMessageHandler getInstance(Context context) {
		if (instance == null) {
			instance = new SquareMessageHandler(context);
		}
		return instance;
	}

	public void registerSquareMessage() {
		MessageClient.getInstance().regeditHandler(context, handler);
	}

	public void unregeditSquareMessage() {
		MessageClient.getInstance().unregeditHandler(context, handler);
	}

	public void addObserver(SquareMsgObserver observer) {
		observers.add(observer);
	}

	public void clearAllObserver() {
		observers.clear();
	}

	@Override
	public void handleMessage(MessagePacket packet) {
		for (JHMessage message : packet.getMessages()) {
			// Every observer sees each message, in packet order; an exception from one observer
			// stops delivery of the rest of the packet.
			for (SquareMsgObserver observer : observers) {
				observer.onSquareMessage(context, message);
			}
		}
	}

	/**
	 * Packets that arrive only as an id are ignored.
	 */
	@Override
	public void handleMessage(long packetId) {
	}
}
