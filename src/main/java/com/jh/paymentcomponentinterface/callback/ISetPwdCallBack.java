package com.jh.paymentcomponentinterface.callback;

/**
 * SetPwdTask passes 1 for a refused change and for a failed request alike.
 */
public interface ISetPwdCallBack {
	/** 0 when the password was set. */
	void doTaskEndSetPwd(int resultCode);
}
