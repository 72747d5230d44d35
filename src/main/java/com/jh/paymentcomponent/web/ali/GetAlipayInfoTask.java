/*
 * Background task that posts the app id held by WebSpUtil to the payment service and parses the
 * reply into an AlipaySDTO. The callback gets exactly one call: the parsed object on success, or
 * null on failure. Success itself also gives null when the reply is not valid JSON, so the
 * receiver must treat null as no merchant info.
 */
package com.jh.paymentcomponent.web.ali;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.util.GsonUtil;
import com.jh.utils.WebSpUtil;

/** Fetches the Alipay merchant info of the store whose page is open (WebSpUtil's app id). */
public class GetAlipayInfoTask extends BaseTask {
	public interface IGetAlipayInfoCallback {
		void initAlipayInfo(AlipaySDTO alipay);
	}

	private final IGetAlipayInfoCallback callback;
	private AlipaySDTO alipay;

	public GetAlipayInfoTask(Context context, IGetAlipayInfoCallback callback) {
		this.callback = callback;
	}

	@Override
	public void doTask() throws JHException {
		try {
			String answer = ContextDTO.getWebClient().request(AddressConfig.getInstance().getAddress("BTPAddress")
					+ "Pelmedor.AMP.BTP.SV.PaymentsSV.svc/GetAlipayInfo",
					"{\"appId\":\"" + WebSpUtil.getInstance().getCustom_appId() + "\"}");
			alipay = GsonUtil.parseMessage(answer, AlipaySDTO.class);
		} catch (ContextDTO.UnInitiateException e) {
			throw new JHException(e.getMessage());
		}
	}

	@Override
	public void success() {
		callback.initAlipayInfo(alipay);
	}

	@Override
	public void fail(String errorMessage) {
		callback.initAlipayInfo(null);
	}
}
