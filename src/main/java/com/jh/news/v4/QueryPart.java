package com.jh.news.v4;

import java.util.Date;

/**
 * Request for a part's news: Type 1 the first page, 0 the items newer than Time, 2 the items older
 * than Time, at most PageSize. ModifyTime is the paper's last known part-list change.
 */
public class QueryPart {
	private String PartId;
	private int PageSize;
	private Date Time;
	private int Type;
	private Date ModifyTime;
	private String PaperId;
	private String ParentId;

	public QueryPart(String partId, int pageSize, Date time, int type, Date modifyTime, String paperId,
			String parentId) {
		PartId = partId;
		PageSize = pageSize;
		Time = time;
		Type = type;
		ModifyTime = modifyTime;
		PaperId = paperId;
		ParentId = parentId;
	}

	public int getPageSize() {
		return PageSize;
	}
}
