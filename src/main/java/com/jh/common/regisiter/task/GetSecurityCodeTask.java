/*
 * Posts a phone verification-code request for a new account to the same CBC endpoint that
 * GetCaptchaTask uses, optionally with a caller-supplied cookie. The parsed ReturnAuthCodeDTO
 * decides the outcome: its success flag picks callback.success(message) or
 * callback.failed(message, statusCode). Local problems such as no network, no reply or an
 * uninitialised client reach fail() with a localised text.
 */
package com.jh.common.regisiter.task;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.common.regisiter.bean.ReturnAuthCodeDTO;
import com.jh.common.regisiter.bean.SecurityCodeReqestDTO;
import com.jh.common.regisiter.callback.resultCallBack;
import com.jh.common.test.R;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetStatus;
import com.jh.util.GsonUtil;

import org.apache.http.Header;

public class GetSecurityCodeTask extends BaseTask {
	private String requestUrl;
	private Context mContext;
	private ReturnAuthCodeDTO returnInfo = null;
	private SecurityCodeReqestDTO req;
	private resultCallBack<String> callback;
	private Header[] head;

	public GetSecurityCodeTask(Header[] head, Context context, SecurityCodeReqestDTO requestDto, resultCallBack<String> callback) {
		requestUrl = AddressConfig.getInstance().getCBCAddress()
				+ "/Pelmedor.AMP.CBC.SV.UserSV.svc/NewAccountGenAuthCodePhoneWithPic";
		req = requestDto;
		this.callback = callback;
		mContext = context;
		this.head = head;
	}

	protected String noNetHint() {
		return mContext.getString(R.string.no_work_no_regist);
	}

	protected String failMessage() {
		return mContext.getString(R.string.get_authcode_fail);
	}

	@Override
	public void doTask() throws JHException {
		if (!NetStatus.hasNet(mContext)) {
			throw new JHException(noNetHint());
		}
		try {
			JHHttpClient client = ContextDTO.getWebClient();
			// The cookie is taken from head[0] only; null arrays, empty arrays and a null first
			// entry all skip it.
			if (null != head && head.length > 0 && null != head[0]) {
				client.addHeader("Cookie", head[0].getValue());
			}
			String response = client.request(requestUrl, GsonUtil.format(req));
			// Both a null reply and one that GsonUtil turns into null become failMessage(), which
			// keeps returnInfo non-null for success().
			if (response == null) {
				throw new JHException(failMessage());
			}
			returnInfo = GsonUtil.parseMessage(response, ReturnAuthCodeDTO.class);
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
			if (returnInfo.isIsSuccess()) {
				callback.success(returnInfo.getMessage());
			} else {
				callback.failed(returnInfo.getMessage(), returnInfo.getStatusCode());
			}

		}
	}

	@Override
	public void fail(String errorMessage) {
		if (callback != null) {
			callback.failed(errorMessage);
		}
	}
}
