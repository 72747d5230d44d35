/*
 * An unchecked exception; AdvertisiterChatActivity throws it from a task's doTask to signal a
 * failed reply.
 */
package com.jh.exception;

public class JHException extends RuntimeException {
	public JHException() {
	}

	public JHException(String message) {
		super(message);
	}
}
