package com.jh.net;

import com.jh.net.bean.DomainInfoCDTO;
import com.jh.net.bean.ResultDTO;

import java.util.List;

/** The load-balancing service that SwitchIP asks for the domains of a biz code. */
public interface GetWebIP {
	/** First ask, when no domain is stored for the code yet. */
	List<ResultDTO> getAddresses(String domain, int response_code, int bizCode);

	/**
	 * Later asks, sending the domains already stored for the code.
	 */
	List<ResultDTO> getAddresses(List<DomainInfoCDTO> DomainInfos, int bizCode);

	/**
	 * The user the returned domains are saved under.
	 */
	String getUserId();
}
