package com.jh.contact.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jh.common.app.application.AppSystem;
import com.jh.common.messagecenter.DefaultMessageHandler;
import com.jh.common.messagecenter.IMessageHandler;
import com.jh.common.messagecenter.JHMessage;
import com.jh.common.messagecenter.MessageClient;
import com.jh.common.messagecenter.MessagePacket;
import com.jh.contact.domain.MessageBody;
import com.jh.contact.model.db.ContactDetailHelper;
import com.jh.contact.model.db.NewlyContactsHelper;
import com.jh.contact.model.db.SceneDBHelper;
import com.jh.contact.service.MessageControler;
import com.jh.market.callback.ContactRemindHandler;
import com.jh.market.callback.IContactRemindCallback;
import com.jh.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/** Takes the contact packets of the message center. */
public class MessageHandlerUtil implements IMessageHandler {
	private static final MessageHandlerUtil instance = new MessageHandlerUtil();
	/**
	 * Receives CONTACT packets only.
	 */
	private final DefaultMessageHandler handler = new DefaultMessageHandler(MessagePacket.CONTACT, this);
	private final ContactCallBack contactCallBack = new ContactCallBack();

	public static MessageHandlerUtil getInstance() {
		return instance;
	}

	public void registerHandler(Context context) {
		MessageClient.getInstance().regeditHandler(context, handler);
	}

	public void unregisterHandler(Context context) {
		MessageClient.getInstance().unregeditHandler(context, handler);
	}

	public ContactCallBack getContactCallBack() {
		return contactCallBack;
	}

	@Override
	public void handleMessage(MessagePacket packet) {
		for (JHMessage message : packet.getMessages()) {
			contactCallBack.Call(message.getContent(), message.getKey(), message.getSendTime());
		}
	}

	@Override
	public void handleMessage(long packetId) {
	}

	/**
	 * Takes contact messages: JSON of batches, each a list of MessageBody JSON texts of one scene.
	 * Each message is stored under its sender (its scene when it has none), its scene marked unread,
	 * and the observers and the contact dot told; a notification shows what no observer showed,
	 * except the news system messages, which the news application announces itself.
	 */
	public static class ContactCallBack {
		public void Call(String json, String key, String sendTime) {
			// A null result drops the whole message with all its batches.
			String[][] batches = GsonUtil.parseMessage(json, String[][].class);
			if (batches == null) {
				return;
			}
			Context context = AppSystem.getInstance().getContext();
			for (String[] batch : batches) {
				List<MessageBody> bodies = new ArrayList<MessageBody>();
				for (String text : batch) {
					// A text that gives null is skipped, and the rest of its batch still goes
					// through.
					MessageBody body = GsonUtil.parseMessage(text, MessageBody.class);
					if (body != null) {
						// An empty or missing fromid files the message under its scene type, in
						// both the chat table and the contact list.
						String contactId = TextUtils.isEmpty(body.getFromid()) ? body.getSceneType() : body.getFromid();
						// Stored before the observers are told, so an observer reading the
						// database already finds these messages.
						ContactDetailHelper.getInstance(context).insertChatMsg(contactId, body);
						NewlyContactsHelper.getInstance(context).insertContact(contactId, body);
						bodies.add(body);
					}
				}
				// A batch with no readable message marks nothing unread and notifies no one.
				if (bodies.isEmpty()) {
					continue;
				}
				// The first message's scene stands for the whole batch, since a batch belongs to
				// one scene.
				SceneDBHelper.getInstance(context).updateRead(bodies.get(0).getSceneType(), false);
				boolean shown = MessageControler.getInstance().notifyObservers(bodies);
				IContactRemindCallback remind = ContactRemindHandler.getInstance().getCallback();
				if (remind != null) {
					// The contact dot shows for every batch, whether or not an observer showed it.
					remind.hasNewMessage(View.VISIBLE);
				}
				// Only the first message's origin is checked for the news exception.
				if (!shown && !Constants.SPECIAL_SYS_MSG_NEWS.equals(bodies.get(0).getFromeWhere())) {
					NotificationUtilAdviews.getInstance().showNotification(bodies);
				}
			}
		}
	}
}
