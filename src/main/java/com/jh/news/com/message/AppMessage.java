/*
 * Holds one message about a news item behind plain getters and setters. Gold and AuthorityGroup
 * keep JSON array text rather than parsed objects. getGoldGroupFromJson and
 * getAuthorityGroupFromJson turn that text into typed lists and parse it again on every call.
 */
package com.jh.news.com.message;

import android.text.TextUtils;

import com.jh.news.limit.dto.GoldLimitGroupItem;
import com.jh.news.limit.dto.JurisdictionLimitGroupItem;
import com.jh.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class AppMessage {

	/**
	 * JSON array text of gold limit groups, parsed only on demand by getGoldGroupFromJson.
	 */
	private String Gold;
	/**
	 * JSON array text of authority groups; the setter stores it as given, without checking its
	 * form.
	 */
	private String AuthorityGroup;
	private boolean IsShow;
	private String PartId;
	private String PartName;
	private String Title;
	private int childType;
	private int appType;
	private String content;
	private String BizId;
	private int NewsType;
	private String FirstPartId;
	private String summary;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Null or empty text yields a new empty list, not null, so callers can iterate without a null
	 * check in that case. Any other text goes to GsonUtil.parseList, whose handling of malformed
	 * JSON decides the result.
	 */
	public List<JurisdictionLimitGroupItem> getAuthorityGroupFromJson(){
		return TextUtils.isEmpty(AuthorityGroup)?new ArrayList<JurisdictionLimitGroupItem>():GsonUtil.parseList(AuthorityGroup, JurisdictionLimitGroupItem.class);
	}
	
	public List<GoldLimitGroupItem> getGoldGroupFromJson(){
		return TextUtils.isEmpty(Gold)?new ArrayList<GoldLimitGroupItem>():GsonUtil.parseList(Gold, GoldLimitGroupItem.class);
	}

	public String getAuthorityGroup() {
		return AuthorityGroup;
	}

	public void setAuthorityGroup(String authorityGroup) {
		AuthorityGroup = authorityGroup;
	}

	public String getGold() {
		return Gold;
	}

	public void setGold(String gold) {
		Gold = gold;
	}

	public boolean isIsShow() {
		return IsShow;
	}

	public void setIsShow(boolean isShow) {
		IsShow = isShow;
	}

	public String getPartId() {
		return PartId;
	}

	public void setPartId(String partId) {
		PartId = partId;
	}

	public String getPartName() {
		return PartName;
	}

	public void setPartName(String partName) {
		PartName = partName;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public int getAppType() {
		return appType;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}

	public int getChildType() {
		return childType;
	}

	public void setChildType(int childType) {
		this.childType = childType;
	}

	public String getBizId() {
		return BizId;
	}

	public void setBizId(String bizId) {
		BizId = bizId;
	}

	public int getNewsType() {
		return NewsType;
	}

	public void setNewsType(int newsType) {
		NewsType = newsType;
	}

	public String getFirstPartId() {
		return FirstPartId;
	}

	public void setFirstPartId(String firstPartId) {
		FirstPartId = firstPartId;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
