/*
 * Background task that turns the service's plain-text reply into a code for IHasPwdCallBack:
 * "true" maps to 0 and "false" to 1. Any other reply, or a web client that is not set up, becomes
 * a JHException, and fail then reports -1.
 */
package com.jh.paymentcomponent.task;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.paymentcomponentinterface.callback.IHasPwdCallBack;

/** Asks the gold account service whether the signed-in user has a pay password. */
public class HasPwdTask extends BaseTask {
	private final String url;
	private IHasPwdCallBack callBack;
	private int code;

	public HasPwdTask(String url, Context context) {
		this.url = url;
	}

	/**
	 * Must be called before the task runs, since success and fail use the callback without a null
	 * check.
	 */
	public void setCallBack(IHasPwdCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void doTask() throws JHException {
		String answer;
		try {
			answer = ContextDTO.getWebClient().request(url, "{}").trim();
		} catch (ContextDTO.UnInitiateException e) {
			throw new JHException(e.getMessage());
		}
		if ("true".equals(answer)) {
			code = 0;
		} else if ("false".equals(answer)) {
			code = 1;
		} else {
			throw new JHException(answer);
		}
	}

	@Override
	public void success() {
		callBack.doTaskBasisPwdCode(code);
	}

	@Override
	public void fail(String errorMessage) {
		callBack.doTaskBasisPwdCode(-1);
	}
}
