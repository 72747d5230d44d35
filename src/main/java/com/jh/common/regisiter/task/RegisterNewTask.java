/*
 * Registers a new account with a verification code. doTask checks the network, posts the
 * RegisterReqestDTO as JSON to the CBC RegisterWithAuthCode endpoint and parses the reply into a
 * RegReturnInfoDTO. success() passes the server's message to success or failed according to its
 * success flag, and local errors reach the callback through fail(). Unlike the code-request tasks,
 * no cookie is sent and failures carry no status code.
 */
package com.jh.common.regisiter.task;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.common.regisiter.bean.RegReturnInfoDTO;
import com.jh.common.regisiter.bean.RegisterReqestDTO;
import com.jh.common.regisiter.callback.resultCallBack;
import com.jh.common.test.R;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetStatus;
import com.jh.util.GsonUtil;

/**
 * 注册
 * 
 * 
 */
public class RegisterNewTask extends BaseTask {
	private String requestUrl;
	private Context mContext;
	private RegReturnInfoDTO returnInfo = null;
	private RegisterReqestDTO req;
	private resultCallBack<String> callback;

	public RegisterNewTask(Context context, RegisterReqestDTO requestDto, resultCallBack<String> callback) {
		requestUrl = AddressConfig.getInstance().getCBCAddress() + "/Pelmedor.AMP.CBC.SV.UserSV.svc/RegisterWithAuthCode";
		req = requestDto;
		this.callback = callback;
		mContext = context;
	}

	protected String noNetHint() {
		return mContext.getString(R.string.no_work_no_regist);
	}

	/**
	 * Uses the registration-failure text, while the no-network text is the same one the
	 * verification-code tasks use.
	 */
	protected String failMessage() {
		return mContext.getString(R.string.regist_fail);
	}

	@Override
	public void doTask() throws JHException {
		if (!NetStatus.hasNet(mContext)) {
			throw new JHException(noNetHint());
		}
		try {
			JHHttpClient client = ContextDTO.getWebClient();
			String response = client.request(requestUrl, GsonUtil.format(req));
			// A missing reply, or one that parses to null, stops here, so success() can read
			// returnInfo without a null check.
			if (response == null) {
				throw new JHException(failMessage());
			}
			returnInfo = GsonUtil.parseMessage(response, RegReturnInfoDTO.class);
			if (returnInfo == null) {
				throw new JHException(failMessage());
			}
		} catch (ContextDTO.UnInitiateException e) {
			e.printStackTrace();
			throw new JHException(failMessage());
		}
	}

	@Override
	public void success() {
		super.success();
		if (callback != null) {
			// A server-side refusal is passed on as failed(message) with no status code.
			if (returnInfo.isIsSuccess()) {
				callback.success(returnInfo.getMessage());
			} else
				callback.failed(returnInfo.getMessage());
		}
	}

	@Override
	public void fail(String errorMessage) {
		if (callback != null) {
			callback.failed(errorMessage);
		}
	}
}
