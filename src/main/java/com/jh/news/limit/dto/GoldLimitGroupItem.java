package com.jh.news.limit.dto;

/** The gold price at which a group may read a gold-limited news item. */
public class GoldLimitGroupItem {
	private String GroupId;
	private String GroupName;
	private int Gold;

	public int getGold() {
		return Gold;
	}
}
