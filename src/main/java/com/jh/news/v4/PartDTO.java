package com.jh.news.v4;

import com.jh.news.news.model.HotSpotNewsDTO;
import com.jh.news.news.model.ReturnNewsDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** One part (column) of a paper with its cached news and carousel hot spots. */
public class PartDTO {
	private String PartId;
	private String PartName;
	private int Order;
	private int OrderStatus;
	private Date ModifyTime;
	private List<HotSpotNewsDTO> HotSpot = new ArrayList<HotSpotNewsDTO>();
	private List<ReturnNewsDTO> DefaultNews = new ArrayList<ReturnNewsDTO>();
	private List<ReturnNewsDTO> NewsList = new ArrayList<ReturnNewsDTO>();
	private List<ReturnNewsDTO> ReturnNewsListDTO;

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

	public int getOrder() {
		return Order;
	}

	public void setOrder(int order) {
		Order = order;
	}

	public int getOrderStatus() {
		return OrderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		OrderStatus = orderStatus;
	}

	public Date getModifyTime() {
		return ModifyTime;
	}

	public void setModifyTime(Date modifyTime) {
		ModifyTime = modifyTime;
	}

	public List<HotSpotNewsDTO> getHotSpot() {
		return HotSpot;
	}

	public void setHotSpot(List<HotSpotNewsDTO> hotSpot) {
		HotSpot = hotSpot;
	}

	public List<ReturnNewsDTO> getDefaultNews() {
		return DefaultNews;
	}

	public void setDefaultNews(List<ReturnNewsDTO> defaultNews) {
		DefaultNews = defaultNews;
	}

	public List<ReturnNewsDTO> getNewsList() {
		return NewsList;
	}

	public List<ReturnNewsDTO> getReturnNewsListDTO() {
		return ReturnNewsListDTO;
	}

	public void setReturnNewsListDTO(List<ReturnNewsDTO> returnNewsListDTO) {
		ReturnNewsListDTO = returnNewsListDTO;
	}
}
