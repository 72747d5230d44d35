package com.jh.news.v4;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The parts of one paper and the time the paper's part list last changed. */
public class PartListDTO {
	private String PaperId;
	private Date ModifyTime;
	private List<PartDTO> PartList = new ArrayList<PartDTO>();

	public String getPaperId() {
		return PaperId;
	}

	public void setPaperId(String paperId) {
		PaperId = paperId;
	}

	public Date getModifyTime() {
		return ModifyTime;
	}

	public void setModifyTime(Date modifyTime) {
		ModifyTime = modifyTime;
	}

	public List<PartDTO> getPartList() {
		return PartList;
	}
}
