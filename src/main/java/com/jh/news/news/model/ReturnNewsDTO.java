/*
 * Holds one news row with bean accessors, plus two helpers that turn the JSON group strings into
 * lists. Both helpers return a fresh empty list when their string is null or empty, so callers can
 * iterate without a null check. Otherwise GsonUtil parses the string again on every call, so a
 * caller that loops should keep the result.
 */
package com.jh.news.news.model;

import android.text.TextUtils;

import com.jh.news.limit.dto.GoldLimitGroupItem;
import com.jh.news.limit.dto.JurisdictionLimitGroupItem;
import com.jh.util.GsonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One row of a part's news list. NewsAdType 22 is an info-stream ad, 23 a banner ad; OnTop 1 is
 * pinned; PublishMethod 1 audio, 2 video, 4 both; Status 4 read. AuthorityGroup and Gold hold JSON
 * lists of the groups that limit reading.
 */
public class ReturnNewsDTO {
	private String NewsId;
	private String Title;
	private String Content;
	private Date CreatedDate;
	private String NewsPhoto;
	private String PicMinMore;
	private int PublishMethod;
	private int Status;
	/**
	 * An unset int field stays 0, so such an item is not pinned and has none of the listed ad
	 * types.
	 */
	private int OnTop;
	private int NewsAdType;
	private boolean IsPublicAd;
	private String NewsUrl;
	private String AuthorityGroup;
	private String Gold;

	/**
	 * For example, a null or empty AuthorityGroup gives an empty ArrayList, while a JSON array of
	 * two objects gives two items.
	 */
	public List<JurisdictionLimitGroupItem> getAuthorityGroupFromJson() {
		return TextUtils.isEmpty(AuthorityGroup) ? new ArrayList<JurisdictionLimitGroupItem>()
				: GsonUtil.parseList(AuthorityGroup, JurisdictionLimitGroupItem.class);
	}

	/**
	 * Works the same way as the authority helper, but on the Gold string.
	 */
	public List<GoldLimitGroupItem> getGoldGroupFromJson() {
		return TextUtils.isEmpty(Gold) ? new ArrayList<GoldLimitGroupItem>()
				: GsonUtil.parseList(Gold, GoldLimitGroupItem.class);
	}

	public String getNewsId() {
		return NewsId;
	}

	public void setNewsId(String newsId) {
		NewsId = newsId;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public Date getCreatedDate() {
		return CreatedDate;
	}

	public String getNewsPhoto() {
		return NewsPhoto;
	}

	public void setNewsPhoto(String newsPhoto) {
		NewsPhoto = newsPhoto;
	}

	public String getPicMinMore() {
		return PicMinMore;
	}

	public int getPublishMethod() {
		return PublishMethod;
	}

	public int getStatus() {
		return Status;
	}

	public int getOnTop() {
		return OnTop;
	}

	public int getNewsAdType() {
		return NewsAdType;
	}

	public void setNewsAdType(int newsAdType) {
		NewsAdType = newsAdType;
	}

	public boolean isIsPublicAd() {
		return IsPublicAd;
	}

	public void setIsPublicAd(boolean isPublicAd) {
		IsPublicAd = isPublicAd;
	}

	public void setNewsUrl(String newsUrl) {
		NewsUrl = newsUrl;
	}

	public void setAuthorityGroup(String authorityGroup) {
		AuthorityGroup = authorityGroup;
	}

	public void setGold(String gold) {
		Gold = gold;
	}
}
