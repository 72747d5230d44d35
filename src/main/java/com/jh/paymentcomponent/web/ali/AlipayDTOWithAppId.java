package com.jh.paymentcomponent.web.ali;

/** The order that the store page asks to pay with Alipay. */
public class AlipayDTOWithAppId {
	/**
	 * Field names are the JSON keys Gson maps; renaming one stops it from being filled.
	 */
	private String AppId;
	private String OrderId;
	private String Subject;
	private String Body;
	private String Price;

	public String getAppId() {
		return AppId;
	}

	public String getOrderId() {
		return OrderId;
	}

	public String getSubject() {
		return Subject;
	}

	public String getBody() {
		return Body;
	}

	public String getPrice() {
		return Price;
	}
}
