/*
 * Stand-in for the push (message) server at MessageAddress (ipfile.xml): a TCP server on
 * 127.0.0.1:PORT that passes each message handed to send() to the connected app as one JSON
 * MessagePacket a line. Messages sent while no app is connected wait for the next one, as the
 * server keeps a user's pushes until the app comes online.
 */
package com.jh.stub;

import com.google.gson.JsonParser;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class PushStub {
	public static final int PORT = 18081;
	private static ServerSocket server;
	private static final List<PrintWriter> clients = new ArrayList<PrintWriter>();
	private static final List<String> waiting = new ArrayList<String>();

	private PushStub() {
	}

	/** Starts the server once; later calls do nothing. */
	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		server = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
						Socket socket = server.accept();
						connected(new PrintWriter(new OutputStreamWriter(socket.getOutputStream(),
								StandardCharsets.UTF_8), true));
					}
				} catch (Exception e) {
					// server closed
				}
			}
		}, "push-stub");
		accept.setDaemon(true);
		accept.start();
	}

	/** Passes one packet (JSON text of a MessagePacket) to the connected apps. */
	public static synchronized void send(String packetJson) {
		String line = JsonParser.parseString(packetJson).toString();
		if (!deliver(line)) {
			waiting.add(line);
		}
	}

	/** Number of apps connected now. */
	public static synchronized int connections() {
		return clients.size();
	}

	private static synchronized void connected(PrintWriter client) {
		clients.add(client);
		for (String line : waiting) {
			deliver(line);
		}
		waiting.clear();
	}

	private static boolean deliver(String line) {
		for (PrintWriter client : new ArrayList<PrintWriter>(clients)) {
			client.println(line);
			if (client.checkError()) {
				clients.remove(client);
			}
		}
		return !clients.isEmpty();
	}
}
