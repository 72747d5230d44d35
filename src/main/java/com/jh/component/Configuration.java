/*
 * On app start, opens the push connection. On the first call only, it creates the gold message
 * handler by class name and registers a wrapper that passes gold packets to it.
 */
package com.jh.component;

import android.content.Context;

import com.jh.common.messagecenter.DefaultMessageHandler;
import com.jh.common.messagecenter.IMessageHandler;
import com.jh.common.messagecenter.JHMessage;
import com.jh.common.messagecenter.MessageClient;
import com.jh.common.messagecenter.MessagePacket;
import com.jh.common.messagecenter.protocal.SocketApi;
import com.jh.dependencyManage.DependencyManage;

import java.lang.reflect.Method;

/** Sets up the app's components when the application starts. */
public class Configuration {
	private static final Configuration instance = new Configuration();
	private Object goldHandler;

	public static Configuration getInstance(Context context) {
		return instance;
	}

	/** components is not read; every caller passes null. */
	public void initApp(Context context, String[] components) {
		SocketApi.getInstance(context).connect();
		if (goldHandler == null) {
			String gold = "com.pelmedor.gold.message.DefaultGoldMesHandler";
			// The handler is created and reached through DependencyManage by reflection, so its
			// class is named only as a string here.
			goldHandler = DependencyManage.newInstance().getInstance(DependencyManage.newInstance().getConstructor(gold));
			final Method handle = DependencyManage.newInstance().getMethod(gold, "handleMessage", String.class, String.class);
			MessageClient.getInstance().regeditHandler(context, new DefaultMessageHandler(MessagePacket.GOLD, new IMessageHandler() {
				@Override
				public void handleMessage(MessagePacket packet) {
					// Each message of a gold packet calls the handler's handleMessage(String,
					// String) with the message's key, then its content.
					for (JHMessage message : packet.getMessages()) {
						DependencyManage.newInstance().execute(goldHandler, handle, message.getKey(), message.getContent());
					}
				}

				@Override
				public void handleMessage(long packetId) {
				}
			}));
		}
	}

	/** The gold message handler that initApp registered (reached by class name), or null. */
	public Object getGoldHandler() {
		return goldHandler;
	}
}
