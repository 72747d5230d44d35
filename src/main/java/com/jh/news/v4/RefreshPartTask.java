/*
 * A refresh task that asks for news newer than the part's current list and merges the results at
 * the top of tempList. getQueryPart picks the reference date from the first one or two default
 * news items. The insertion hooks prepend new items while keeping a pinned first item at the
 * front.
 */
package com.jh.news.v4;

import android.content.Context;
import android.view.View;

import com.jh.common.about.view.PullToRefreshView;
import com.jh.news.news.model.ReturnNewsDTO;

import java.util.Date;
import java.util.List;

public class RefreshPartTask extends LoadMoreNewsTask{

	public RefreshPartTask(Context context, int position, List<PartDTO> parts,
			View view, PullToRefreshView refreshView, String parentId) {
		super(context, position, parts, view, refreshView, parentId);
	}
	
	public RefreshPartTask(Context context, int position, List<PartDTO> parts,
			View view, PullToRefreshView refreshView, String parentId,
			int viewSpecificType) {
		super(context, position, parts, view, refreshView, parentId, viewSpecificType);
	}
	
	@Override
	protected QueryPart getQueryPart() {
		// Without default news, or with an empty list, the query has type 1 and no date; otherwise
		// it has type 0 and a reference date.
		Date time = null;
		int type = 1;// 第一次请求
		List<ReturnNewsDTO> returnNewsDTOs = part.getDefaultNews();
		if (null != returnNewsDTOs) {
			if (returnNewsDTOs.size() == 1) {// 有一条数据
				type = 0;
				time = returnNewsDTOs.get(0).getCreatedDate();
			} else if (returnNewsDTOs.size() > 1) {// 多于一条数据
				long timeTempFirst = returnNewsDTOs.get(0).getCreatedDate()
						.getTime();// 时间
				// When the second item's ad type is 22 or 23, its date is not compared and the
				// first item's date is used.
				if (returnNewsDTOs.get(1).getNewsAdType() == 22
						|| returnNewsDTOs.get(1).getNewsAdType() == 23) {
					time = returnNewsDTOs.get(0).getCreatedDate();
				} else {
					long timeTempSecond = returnNewsDTOs.get(1)
							.getCreatedDate().getTime();
					// Picks the later of the two dates; when they are equal, the second item's
					// date is used.
					if (timeTempFirst - timeTempSecond > 0) {
						time = returnNewsDTOs.get(0).getCreatedDate();
					} else {
						time = returnNewsDTOs.get(1).getCreatedDate();
					}
				}
				type = 0;
			}else{//一条都没有的时候
				type = 1;
				time = null;
			}
		}
		// The date stored for parentId by HomeSharedPrefreshUtil is sent as the last-modify time.
		return new QueryPart(part.getPartId(),
				20, time, type, new Date(
						HomeSharedPrefreshUtil.getInstance().getLastModifyTime(
								parentId)), paperId, parentId);
	}
	
	/**
	 * Does nothing on refresh.
	 */
	@Override
	protected void onlyNewTop(List<ReturnNewsDTO> newsList) {
	}
	@Override
	protected void doubleTopWithSameId(List<ReturnNewsDTO> newsList){
		tempList.addAll(0, newsList);
	}
	
	@Override
	protected void addNewData(List<ReturnNewsDTO> newsList){
		try{
			if(tempList.size()>0){
			ReturnNewsDTO firstNews = tempList.get(0);
			// A pinned first item stays first. Example: [T, a, b] with [x, y] becomes [T, x, y, a,
			// b].
			if(firstNews.getOnTop() == 1){
				tempList.remove(0);
				tempList.addAll(0, newsList);
				tempList.add(0, firstNews);
			}else{
				tempList.addAll(0, newsList);
			}
			}else{
				tempList.addAll(0, newsList);
			}
		}catch(Exception e){
			// On any exception the method falls back to a plain prepend.
			tempList.addAll(0, newsList);
			e.printStackTrace();
		}
	}
	
	@Override
	protected void doubleTopWithUnSameId(List<ReturnNewsDTO> newsList){
		// Handled the same way as the same-id case.
		doubleTopWithSameId(newsList);
	};
}
