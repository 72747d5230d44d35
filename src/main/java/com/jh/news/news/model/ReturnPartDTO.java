package com.jh.news.news.model;

/** A part as a tab: its id and name. */
public class ReturnPartDTO {
	private String PartId;
	private String PartName;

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
}
