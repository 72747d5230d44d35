package com.jh.news.news.model;

import com.jh.util.GsonUtil;
import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;

/**
 * One carousel page: a news item (ADId all zero) or a turn ad (NewsId all zero, its picture in
 * ImageUrl).
 */
public class HotSpotNewsDTO {
	/**
	 * Renaming a field changes which ad field it fills in getAdvertiseDTO.
	 */
	private String NewsId;
	private String NewsTitle;
	private String HotSpotPhoto;
	private String NewsUrl;
	private String ADId;
	private String ImageUrl;
	private String Content;
	private String URL;
	private boolean IsPublicAd;
	private String AuthorityGroup;
	private String Gold;

	/** The turn ad of this page: its ad fields carry the ad DTO's names. */
	public AdvertiseResponseDTO getAdvertiseDTO() {
		// A round trip through JSON. Fields whose names match the ad DTO's are carried over and
		// the others dropped. ImageUrl travels under its own name, although its getter is
		// getADPhoto.
		return GsonUtil.parseMessage(GsonUtil.format(this), AdvertiseResponseDTO.class);
	}

	public String getNewsId() {
		return NewsId;
	}

	public void setNewsId(String newsId) {
		NewsId = newsId;
	}

	public String getNewsTitle() {
		return NewsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		NewsTitle = newsTitle;
	}

	public String getHotSpotPhoto() {
		return HotSpotPhoto;
	}

	public void setHotSpotPhoto(String hotSpotPhoto) {
		HotSpotPhoto = hotSpotPhoto;
	}

	public void setNewsUrl(String newsUrl) {
		NewsUrl = newsUrl;
	}

	public String getADId() {
		return ADId;
	}

	public void setADId(String aDId) {
		ADId = aDId;
	}

	public String getADPhoto() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

	public boolean isIsPublicAd() {
		return IsPublicAd;
	}

	public void setIsPublicAd(boolean isPublicAd) {
		IsPublicAd = isPublicAd;
	}

	public String getAuthorityGroup() {
		return AuthorityGroup;
	}

	public String getGold() {
		return Gold;
	}
}
