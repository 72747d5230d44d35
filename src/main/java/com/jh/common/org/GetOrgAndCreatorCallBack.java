package com.jh.common.org;

public interface GetOrgAndCreatorCallBack {
	/** creatorId is null for owner type 0; fromLocal is true when the data came from the cache. */
	void success(AppIdOwnerIdTypeDTO ownerInfo, String creatorId, boolean fromLocal);

	/**
	 * Carries no reason, so callers cannot tell one cause of failure from another.
	 */
	void fail();
}
