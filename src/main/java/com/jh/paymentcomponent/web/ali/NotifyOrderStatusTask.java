/*
 * Background task that posts the order id, app id and pay type to the order service and reads the
 * reply as an integer code. doTask stores the code and success passes it to the callback. Any
 * failure, including a reply that is not a number, passes 2.
 */
package com.jh.paymentcomponent.web.ali;

import com.jh.app.util.BaseTask;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;

/** Tells the store service how an order is paid; it answers 1 when the order took it, 2 when not. */
public class NotifyOrderStatusTask extends BaseTask {
	public interface INotifyOrderStatusCallback {
		void notifyCashPay(int code);
	}

	private final String orderId;
	private final String appId;
	private final String payType;
	private final INotifyOrderStatusCallback callback;
	private int code;

	public NotifyOrderStatusTask(String orderId, String appId, String payType, INotifyOrderStatusCallback callback) {
		this.orderId = orderId;
		this.appId = appId;
		this.payType = payType;
		this.callback = callback;
	}

	@Override
	public void doTask() throws JHException {
		try {
			String answer = ContextDTO.getWebClient().request(AddressConfig.getInstance().getAddress("BTPAddress")
					+ "Pelmedor.AMP.BTP.SV.OrderSV.svc/NotifyOrderStatus", "{\"orderId\":\"" + orderId
					+ "\",\"appId\":\"" + appId + "\",\"payType\":\"" + payType + "\"}");
			// Trimming first lets a reply such as "1\n" parse to 1. A reply with any other text,
			// or an empty one, throws NumberFormatException, which becomes a JHException, so fail
			// reports 2.
			code = Integer.parseInt(answer.trim());
		} catch (ContextDTO.UnInitiateException e) {
			throw new JHException(e.getMessage());
		} catch (NumberFormatException e) {
			throw new JHException(e.getMessage());
		}
	}

	@Override
	public void success() {
		callback.notifyCashPay(code);
	}

	@Override
	public void fail(String errorMessage) {
		callback.notifyCashPay(2);
	}
}
