/*
 * Receives resolved owner info, with fromLocal true when it came from the local cache, or a plain
 * failure.
 */
package com.jh.common.org;

public interface IGetOwnerTypeCallBack {
	public void success(AppIdOwnerIdTypeDTO ownerInfo, boolean fromLocal);

	public void fail();
}
