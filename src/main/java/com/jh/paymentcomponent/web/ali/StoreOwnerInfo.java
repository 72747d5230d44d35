/*
 * Owner id and name of a store, as parsed from the store service's reply.
 */
package com.jh.paymentcomponent.web.ali;

public class StoreOwnerInfo {
	private String OwnerId;
	private String Name;

	public String getOwnerId() {
		return OwnerId;
	}

	public String getName() {
		return Name;
	}
}
