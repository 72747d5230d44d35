/*
 * Holds a column index, a row position and that column's PartDTO, filled through setters.
 * BaseFragment.getCurrentPart returns this type.
 */
package com.jh.news.imageandtest.bean;

import com.jh.news.v4.PartDTO;

/** The column shown and the first visible row of its list. */
public class PartCurrentIndexDto {
	private int currenIndex;
	private int currenPostion;
	private PartDTO partDTO;

	public int getCurrenIndex() {
		return currenIndex;
	}

	public void setCurrenIndex(int currenIndex) {
		this.currenIndex = currenIndex;
	}

	public int getCurrenPostion() {
		return currenPostion;
	}

	public void setCurrenPostion(int currenPostion) {
		this.currenPostion = currenPostion;
	}

	public PartDTO getPartDTO() {
		return partDTO;
	}

	public void setPartDTO(PartDTO partDTO) {
		this.partDTO = partDTO;
	}
}
