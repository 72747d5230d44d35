/*
 * Stand-in for the Alipay payment SDK. pay() checks the order's RSA signature with the merchant key
 * of the platform stand-in (PayEndpoints) and answers unpaid (6001) unless a test set a status.
 */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;
import android.util.Base64;

import com.jh.stub.PayEndpoints;

import java.net.URLDecoder;
import java.security.Signature;

public class AliPay {
	private static int status = 6001;

	/**
	 * Both arguments are ignored here, and no payment screen appears, unlike the SDK; the status
	 * comes from setStatus.
	 */
	public AliPay(Activity activity, Handler handler) {
	}

	/** For tests: the status that the next payments answer. */
	public static void setStatus(int resultStatus) {
		status = resultStatus;
	}

	public String pay(String orderInfo) {
		int answer = status;
		try {
			int at = orderInfo.indexOf("&sign=\"");
			String sign = URLDecoder.decode(orderInfo.substring(at + 7, orderInfo.indexOf('"', at + 7)), "UTF-8");
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(PayEndpoints.merchantKey().getPublic());
			verifier.update(orderInfo.substring(0, at).getBytes("UTF-8"));
			if (!verifier.verify(Base64.decode(sign, Base64.DEFAULT))) {
				answer = 4001;
			}
		} catch (Exception e) {
			answer = 4001;
		}
		return "resultStatus={" + answer + "};memo={" + (answer == 9000 ? "" : "未支付") + "};result={" + orderInfo + "}";
	}
}
