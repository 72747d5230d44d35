package com.jh.net.bean;

/** A domain the app knows for a biz code, with the response code last seen from it. */
public class DomainInfoCDTO {
	private String Domain;
	/**
	 * queryDomainsByBizCode sets only Domain, so this stays 0 there.
	 */
	private int ResponseCode;

	public void setDomain(String domain) {
		Domain = domain;
	}

	public void setResponseCode(int responseCode) {
		ResponseCode = responseCode;
	}
}
