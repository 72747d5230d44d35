package com.jh.news.limit.dto;

import java.util.List;

/** A group whose members may read an authority-limited news item. */
public class JurisdictionLimitGroupItem {
	private String GroupId;
	private String GroupName;
	private List<String> UserIds;

	public List<String> getUserIds() {
		return UserIds;
	}
}
