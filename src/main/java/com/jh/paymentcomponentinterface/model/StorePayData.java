package com.jh.paymentcomponentinterface.model;

/** What the store page hands over before a gold payment. */
public class StorePayData {
	/**
	 * When read with Gson, the field name must match the JSON key exactly.
	 */
	private String AppId;

	public String getAppId() {
		return AppId;
	}
}
