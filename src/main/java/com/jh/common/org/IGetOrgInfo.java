package com.jh.common.org;

public interface IGetOrgInfo {
	void success(OrgInfoDto orgInfo);

	/** The service answered no organisation. */
	void noContent();

	/**
	 * Carries no reason, so a network error and a bad answer look alike.
	 */
	void fail();
}
