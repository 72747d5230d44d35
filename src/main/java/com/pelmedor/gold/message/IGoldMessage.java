package com.pelmedor.gold.message;

/** Receives the gold messages of the message center: the message key and its data. */
public interface IGoldMessage {
	void handleMessage(String key, String data);
}
