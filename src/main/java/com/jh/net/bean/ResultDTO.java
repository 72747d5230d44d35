package com.jh.net.bean;

/** One domain the load balancer answers for a biz code. */
public class ResultDTO {
	/**
	 * Only a getter; saveDomains stores whatever it returns, null included.
	 */
	private String Domain;

	public String getDomain() {
		return Domain;
	}
}
