package com.jh.contact.task;

/** The result of a background task. */
public interface ICallBack<T> {
	void success(T t);

	/**
	 * Receives a value of the same type as success, not an exception.
	 */
	void fail(T t);
}
