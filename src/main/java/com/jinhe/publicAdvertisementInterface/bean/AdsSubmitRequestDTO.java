/*
 * Carries one ad operation to the ad service. The field names are the JSON keys that show up in
 * submit requests, such as ADId and OperateType, so renaming a field changes the request.
 */
package com.jinhe.publicAdvertisementInterface.bean;

/** One click (OperateType 1) or browse (0) of an ad, as submitted to the ad service. */
public class AdsSubmitRequestDTO {
	private String DeviceId;
	private String ADId;
	private String AppId;
	private int ProductType;
	private String UserId;
	private boolean IsAnonymous;
	private String AuthorId;
	private int OperateType;

	/**
	 * Stores each argument as given; nothing is checked here.
	 */
	public AdsSubmitRequestDTO(String deviceId, String adId, String appId, int productType, String userId,
			boolean isAnonymous, String authorId, int operateType) {
		DeviceId = deviceId;
		ADId = adId;
		AppId = appId;
		ProductType = productType;
		UserId = userId;
		IsAnonymous = isAnonymous;
		AuthorId = authorId;
		OperateType = operateType;
	}

	public String getADId() {
		return ADId;
	}
}
