/*
 * Background task that posts the password DTO, wrapped as {"dto": ...} via GsonUtil, and reads the
 * IsSuccess flag of the JSON reply. Any exception, including a reply that is not JSON, fails the
 * task and the callback gets 1. On success it gets 0 only when IsSuccess is true.
 */
package com.jh.paymentcomponent.task;

import com.jh.app.util.BaseTask;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.paymentcomponentinterface.callback.ISetPwdCallBack;
import com.jh.paymentcomponentinterface.model.SetPwdDTO;
import com.jh.util.GsonUtil;

import org.json.JSONObject;

/** Sends a new pay password to the gold account service. */
public class SetPwdTask extends BaseTask {
	private final SetPwdDTO data;
	private final String url;
	private ISetPwdCallBack callBack;
	private boolean isSuccess;

	public SetPwdTask(SetPwdDTO data, String url) {
		this.data = data;
		this.url = url;
	}

	public void setCallBack(ISetPwdCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void doTask() throws JHException {
		try {
			String answer = ContextDTO.getWebClient().request(url, "{\"dto\":" + GsonUtil.format(data) + "}");
			// optBoolean gives false when IsSuccess is missing or not a boolean, so such a reply
			// reports 1.
			isSuccess = new JSONObject(answer).optBoolean("IsSuccess");
		} catch (Exception e) {
			throw new JHException(e.getMessage());
		}
	}

	@Override
	public void success() {
		callBack.doTaskEndSetPwd(isSuccess ? 0 : 1);
	}

	@Override
	public void fail(String errorMessage) {
		callBack.doTaskEndSetPwd(1);
	}
}
