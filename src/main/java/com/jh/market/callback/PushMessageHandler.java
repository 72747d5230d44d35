/*
 * Receives the message center's AD packets and forwards each usable ad message to MessageManager.
 * register and unregister both pass the single DefaultMessageHandler built for MessagePacket.AD
 * with this object as its target, so the shared instance keeps the two calls matched.
 * handleMessage parses each message's content as JSON into AdvertiseMessageDto. It drops any
 * message that fails to parse or has no msgid.
 */
package com.jh.market.callback;

import android.content.Context;

import com.jh.common.messagecenter.DefaultMessageHandler;
import com.jh.common.messagecenter.IMessageHandler;
import com.jh.common.messagecenter.JHMessage;
import com.jh.common.messagecenter.MessageClient;
import com.jh.common.messagecenter.MessagePacket;
import com.jh.contact.domain.AdvertiseMessageDto;
import com.jh.util.GsonUtil;

/** Takes the ad packets of the message center: each message is an AdvertiseMessageDto in JSON. */
public class PushMessageHandler implements IMessageHandler {
	private static final PushMessageHandler instance = new PushMessageHandler();
	private final DefaultMessageHandler handler = new DefaultMessageHandler(MessagePacket.AD, this);

	public static PushMessageHandler getInstance() {
		return instance;
	}

	public void registerPushMessage(Context context) {
		MessageClient.getInstance().regeditHandler(context, handler);
	}

	public void unregisterPushMessage(Context context) {
		MessageClient.getInstance().unregeditHandler(context, handler);
	}

	@Override
	public void handleMessage(MessagePacket packet) {
		for (JHMessage message : packet.getMessages()) {
			AdvertiseMessageDto dto = GsonUtil.parseMessage(message.getContent(), AdvertiseMessageDto.class);
			// A null dto means the content could not be parsed, and a null msgid is skipped as
			// well.
			if (dto != null && dto.getMsgid() != null) {
				MessageManager.getInstance().hasMessage(dto);
			}
		}
	}

	@Override
	public void handleMessage(long packetId) {
	}
}
