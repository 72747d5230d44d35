package com.jh.common.messagecenter;

/** Registers a handler with MessageClient for the packets of one kind (a MessagePacket type). */
public class DefaultMessageHandler implements IMessageHandler {
	private final String type;
	private final IMessageHandler handler;

	public DefaultMessageHandler(String type, IMessageHandler handler) {
		this.type = type;
		this.handler = handler;
	}

	/**
	 * Exact, case-sensitive match. A packet whose type is null never matches, but a handler built
	 * with a null type throws here.
	 */
	public boolean match(MessagePacket packet) {
		return type.equals(packet.getType());
	}

	@Override
	public void handleMessage(MessagePacket packet) {
		handler.handleMessage(packet);
	}

	@Override
	public void handleMessage(long packetId) {
		handler.handleMessage(packetId);
	}
}
