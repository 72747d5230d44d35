/*
 * A read-only ad parsed from service JSON. It has no setters and no constructor, so only a
 * reflective parser such as GsonUtil fills it.
 */
package com.jinhe.publicAdvertisementInterface.bean;

/** One ad as the ad service answers it. */
public class AdvertiseResponseDTO {
	private String ADId;
	private String Name;
	private String Content;
	private String ImageUrl;
	private String URL;
	private boolean IsPublicAd;

	public String getADId() {
		return ADId;
	}

	public String getName() {
		return Name;
	}

	public String getContent() {
		return Content;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public String getURL() {
		return URL;
	}

	/**
	 * False when the JSON has no IsPublicAd key.
	 */
	public boolean isIsPublicAd() {
		return IsPublicAd;
	}
}
