/*
 * Keeps one background thread connected to the push server, reading one JSON packet per line. Each
 * parsed packet is posted to the main thread, where feedback packets go to the callback set by
 * setFeedBackCallBack and all others go to MessageClient.dispatch. When a connection ends or
 * fails, the thread waits RETRY_MILLIS and connects again.
 */
package com.jh.common.messagecenter.protocal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.messagecenter.IFeedbackCallback;
import com.jh.common.messagecenter.JHMessage;
import com.jh.common.messagecenter.MessageClient;
import com.jh.common.messagecenter.MessagePacket;
import com.jh.util.GsonUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;

/**
 * The connection to the push server at MessageAddress ("host:port"): reads one JSON MessagePacket
 * a line and, on the main thread, gives feedback packets to the feedback callback and every other
 * packet to MessageClient. A lost connection is retried.
 */
public class SocketApi {
	private static final long RETRY_MILLIS = 1000;
	private static SocketApi instance;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private IFeedbackCallback feedBackCallBack;
	private Thread reader;

	public static synchronized SocketApi getInstance(Context context) {
		if (instance == null) {
			instance = new SocketApi();
		}
		return instance;
	}

	public void setFeedBackCallBack(IFeedbackCallback callback) {
		feedBackCallBack = callback;
	}

	/** Starts the connection once. */
	public synchronized void connect() {
		// reader is never cleared, so only the first call starts the thread.
		if (reader != null) {
			return;
		}
		reader = new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					read();
					try {
						// read returns only when the connection closes or fails; this pause keeps
						// a down server from being retried in a tight loop, and an interrupt here
						// ends the thread.
						Thread.sleep(RETRY_MILLIS);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}, "message-center");
		reader.setDaemon(true);
		reader.start();
	}

	private void read() {
		Socket socket = null;
		try {
			// A value such as "h:5000" splits to host h and port 5000; a value without a colon
			// throws, and the catch below logs it before the retry.
			String[] address = AddressConfig.getInstance().getMessageAddress().split(":");
			socket = new Socket(address[0], Integer.parseInt(address[1].trim()));
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				final MessagePacket packet = GsonUtil.parseMessage(line, MessagePacket.class);
				if (packet != null) {
					// Posting moves the handlers and the callback onto the main thread; a line
					// that parses to null is skipped.
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							deliver(packet);
						}
					});
				}
			}
		} catch (Exception e) {
			Log.w("SocketApi", "push connection: " + e);
		} finally {
			try {
				if (socket != null) {
					socket.close();
				}
			} catch (Exception e) {
			}
		}
	}

	private void deliver(MessagePacket packet) {
		if (!MessagePacket.FEEDBACK.equals(packet.getType())) {
			MessageClient.getInstance().dispatch(packet);
		} else if (feedBackCallBack != null && packet.getMessages() != null) {
			for (JHMessage message : packet.getMessages()) {
				feedBackCallBack.hasFeed(AppSystem.getInstance().getContext(), message.getContent(),
						message.getSendTime());
			}
		}
	}
}
