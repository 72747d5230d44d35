/*
 * Holds a store's three Alipay merchant fields as read from the payment service's reply; it has
 * getters only.
 */
package com.jh.paymentcomponent.web.ali;

/** A store's Alipay merchant info. */
public class AlipaySDTO {
	private String AliPayPartnerId;
	private String AliPaySeller;
	private String AliPayPrivateKey;

	public String getAliPayPartnerId() {
		return AliPayPartnerId;
	}

	public String getAliPaySeller() {
		return AliPaySeller;
	}

	public String getAliPayPrivateKey() {
		return AliPayPrivateKey;
	}
}
