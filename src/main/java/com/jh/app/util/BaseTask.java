package com.jh.app.util;

import android.content.Context;

import com.jh.common.app.application.AppSystem;
import com.jh.exception.JHException;

/**
 * A unit of work for ConcurrenceExcutor: prepareTask on the main thread, doTask on a worker, then
 * success() or fail(message), and end(), on the main thread.
 */
public abstract class BaseTask {

	public void prepareTask(Void... params) {
	}

	/**
	 * Any exception thrown here is caught and passed to fail with its message, which may be null.
	 */
	public abstract void doTask() throws JHException;

	public void success() {
	}

	public void fail(String errorMessage) {
	}

	/** Called on the main thread after success or fail, whatever they did. */
	public void end() {
	}

	/**
	 * Null until AppSystem.setContext has been called.
	 */
	public Context getContext() {
		return AppSystem.getInstance().getContext();
	}
}
