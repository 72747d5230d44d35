package com.jh.paymentcomponentinterface.model;

import java.io.Serializable;

/** A gold payment: the order from the store page plus the payee filled in from the store info. */
public class PayeeData implements Serializable {
	/**
	 * Serializable so PaymentInfoActivity can read it from the payInfo extra. Renaming a field
	 * changes its Gson key and its serialized form.
	 */
	private String OrderId;
	private String Price;
	private String PayeeId;
	private String PayeeName;
	private String PayEndsActivity;
	private String NotifyUrl;

	public String getOrderId() {
		return OrderId;
	}

	public String getPrice() {
		return Price;
	}

	public String getPayeeName() {
		return PayeeName;
	}

	public void setPayeeId(String payeeId) {
		PayeeId = payeeId;
	}

	public void setPayeeName(String payeeName) {
		PayeeName = payeeName;
	}

	public void setPayEndsActivity(String payEndsActivity) {
		PayEndsActivity = payEndsActivity;
	}

	public void setNotifyUrl(String notifyUrl) {
		NotifyUrl = notifyUrl;
	}
}
