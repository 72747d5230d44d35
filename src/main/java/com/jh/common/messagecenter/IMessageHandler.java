package com.jh.common.messagecenter;

/** Receives pushed packets; registered with MessageClient through a DefaultMessageHandler that names its kind. */
public interface IMessageHandler {
	void handleMessage(MessagePacket packet);

	/**
	 * MessageClient.dispatch calls only the packet overload.
	 */
	void handleMessage(long packetId);
}
