package com.jh.paymentcomponentinterface.callback;

/**
 * -1 comes from a failed request or an unexpected answer in HasPwdTask.
 */
public interface IHasPwdCallBack {
	/** 0: the user has a pay password, 1: none, anything else: the check failed. */
	void doTaskBasisPwdCode(int code);
}
