package com.jh.common.org;

/** The owner of an app: OwnerType 0 is a CBC owner (OwnerId is its SubId), any other an EBC organisation. */
public class AppIdOwnerIdTypeDTO {
	/**
	 * Capitalised names match the JSON keys of the GetAppOwnerType answer.
	 */
	private String AppId;
	private String OwnerId;
	private int OwnerType;

	public String getOwnerId() {
		return OwnerId;
	}

	public int getOwnerType() {
		return OwnerType;
	}
}
