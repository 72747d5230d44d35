package com.jh.common.regisiter.callback;

/** The outcome of a registration step. */
public interface resultCallBack<T> {
	void success(T result);

	/**
	 * Carries only a message. Refusals with a status code use the two-argument form.
	 */
	void failed(String message);

	/** The service refused the request; statusCode tells why. */
	void failed(String message, int statusCode);
}
