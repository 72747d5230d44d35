package com.jh.net.bean;

import java.util.List;

/** The load balancer's request: who asks, for which biz code, with the domains known so far. */
public class LoaddingCDTO {
	/**
	 * Setters only; nothing in this class reads the fields back.
	 */
	private String UserId;
	private String AppId;
	private int BizCode;
	private List<DomainInfoCDTO> DomainInfo;

	public void setUserId(String userId) {
		UserId = userId;
	}

	public void setAppId(String appId) {
		AppId = appId;
	}

	public void setBizCode(int bizCode) {
		BizCode = bizCode;
	}

	public void setDomainInfo(List<DomainInfoCDTO> domainInfo) {
		DomainInfo = domainInfo;
	}
}
