package com.jh.news.v4;

import android.content.Context;
import android.view.View;

import com.jh.app.util.BaseTask;
import com.jh.common.about.view.PullToRefreshView;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.NetworkUtils;
import com.jh.news.R;
import com.jh.news.news.model.HotSpotNewsDTO;
import com.jh.news.news.model.ReturnNewsDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Loads a part's news from the server and merges it into the part (here: the older items, appended;
 * RefreshPartTask asks for the newer ones), stores news and hot spots, and takes the paper's new
 * part list when the parts changed. Subclasses get the result in doTaskSuccess on the main thread.
 */
public class LoadMoreNewsTask extends BaseTask {
	protected Context context;
	protected int position;
	protected List<PartDTO> parts;
	protected PartDTO part;
	protected View view;
	protected PullToRefreshView refreshView;
	protected String parentId;
	protected String paperId;
	/** The part's news (ads left out) into which the new items are merged. */
	protected List<ReturnNewsDTO> tempList;
	private List<HotSpotNewsDTO> newHots;
	private List<PartDTO> newParts;
	private boolean hasMessage;
	private boolean fromNet;

	public LoadMoreNewsTask(Context context, int position, List<PartDTO> parts, View view,
			PullToRefreshView refreshView, String parentId) {
		this.context = context;
		this.position = position;
		this.parts = parts;
		this.part = parts.get(position);
		this.view = view;
		this.refreshView = refreshView;
		this.parentId = parentId;
		this.paperId = AppSystem.getInstance().getAppId();
	}

	public LoadMoreNewsTask(Context context, int position, List<PartDTO> parts, View view,
			PullToRefreshView refreshView, String parentId, int viewSpecificType) {
		this(context, position, parts, view, refreshView, parentId);
	}

	@Override
	public void prepareTask(Void... params) {
		showLoading();
	}

	/** Whether the part is fetched from the server; false keeps the parts as they are. */
	protected boolean getNetData() {
		return true;
	}

	/** The items older than the last cached one, or the first page when none is cached. */
	protected QueryPart getQueryPart() {
		Date time = null;
		for (ReturnNewsDTO news : part.getDefaultNews()) {
			if (!isAd(news)) {
				time = news.getCreatedDate();
			}
		}
		return new QueryPart(part.getPartId(), 20, time, time == null ? 1 : 2, new Date(
				HomeSharedPrefreshUtil.getInstance().getLastModifyTime(parentId)), paperId, parentId);
	}

	@Override
	public void doTask() throws JHException {
		fromNet = getNetData();
		if (!fromNet) {
			return;
		}
		if (!NetworkUtils.isNetworkAvailable(context)) {
			throw new JHException("no_net");
		}
		try {
			QueryPart query = getQueryPart();
			PartDTO result = HttpRequestUtil.getPartNews(query);
			if (result == null) {
				throw new JHException("bad_answer");
			}
			PartListDTO changed = HttpRequestUtil.getChangedParts(query);
			List<ReturnNewsDTO> newsList = result.getDefaultNews();
			hasMessage = newsList.size() >= query.getPageSize();
			tempList = new ArrayList<ReturnNewsDTO>();
			for (ReturnNewsDTO news : part.getDefaultNews()) {
				if (!isAd(news)) {
					tempList.add(news);
				}
			}
			merge(newsList);
			newHots = hasTurnNews(result.getHotSpot()) ? result.getHotSpot() : new ArrayList<HotSpotNewsDTO>();
			PartListDBHelper db = PartListDBHelper.getInstance();
			db.insertNewsIntoPart(tempList, part.getPartId());
			db.insertHotNewsIntoPart(newHots, part.getPartId());
			if (changed != null) {
				changed.setPaperId(parentId);
				db.insertPartList(changed);
				HomeSharedPrefreshUtil.getInstance().setLastModifyTime(parentId, changed.getModifyTime().getTime());
				newParts = changed.getPartList();
			}
		} catch (ContextDTO.UnInitiateException e) {
			throw new JHException(e.getMessage());
		}
	}

	/** Hands a pinned first item of both lists to the top hooks, anything else to addNewData. */
	private void merge(List<ReturnNewsDTO> newsList) {
		ReturnNewsDTO oldTop = !tempList.isEmpty() && tempList.get(0).getOnTop() == 1 ? tempList.get(0) : null;
		ReturnNewsDTO newTop = !newsList.isEmpty() && newsList.get(0).getOnTop() == 1 ? newsList.get(0) : null;
		if (oldTop == null || newTop == null) {
			addNewData(newsList);
			return;
		}
		boolean sameId = oldTop.getNewsId().equalsIgnoreCase(newTop.getNewsId());
		if (sameId && newsList.size() == 1) {
			onlyNewTop(newsList);
			return;
		}
		tempList.remove(0);
		if (sameId) {
			doubleTopWithSameId(newsList);
		} else {
			doubleTopWithUnSameId(newsList);
		}
	}

	/** The answer holds just the pinned item already shown. */
	protected void onlyNewTop(List<ReturnNewsDTO> newsList) {
	}

	/** Both lists start with the same pinned item; the old one is already taken out. */
	protected void doubleTopWithSameId(List<ReturnNewsDTO> newsList) {
		tempList.add(0, newsList.get(0));
		tempList.addAll(newsList.subList(1, newsList.size()));
	}

	/** Both lists start with different pinned items; the old one is already taken out. */
	protected void doubleTopWithUnSameId(List<ReturnNewsDTO> newsList) {
		doubleTopWithSameId(newsList);
	}

	protected void addNewData(List<ReturnNewsDTO> newsList) {
		tempList.addAll(newsList);
	}

	@Override
	public void success() {
		hideLoading();
		stopRefresh();
		if (!fromNet) {
			doTaskSuccess(parts, parts, position, false, false);
			return;
		}
		rearrangeHotsNews(part, newHots);
		part.setHotSpot(newHots);
		part.setDefaultNews(tempList);
		List<PartDTO> preParts = parts;
		if (newParts != null) {
			preParts = new ArrayList<PartDTO>(parts);
			for (PartDTO newPart : newParts) {
				int index = getPartIndex(newPart.getPartId(), preParts);
				if (index >= 0) {
					newPart.setDefaultNews(preParts.get(index).getDefaultNews());
					newPart.setHotSpot(preParts.get(index).getHotSpot());
				}
			}
			parts.clear();
			parts.addAll(newParts);
		}
		doTaskSuccess(preParts, parts, position, hasMessage, newParts != null);
	}

	/**
	 * A part whose first load failed is handed on as it is, news-less, so that the caller shows its
	 * failure view (and gives its page a list).
	 */
	@Override
	public void fail(String errorMessage) {
		hideLoading();
		stopRefresh();
		super.fail(errorMessage);
		if (!partHasNews(part)) {
			doTaskSuccess(parts, parts, position, false, false);
		}
	}

	private void stopRefresh() {
		if (refreshView != null) {
			refreshView.onHeaderRefreshComplete();
			refreshView.onFooterRefreshComplete();
		}
	}

	protected void showLoading() {
	}

	/** Hides the loading view that the caller tagged on the page. */
	protected void hideLoading() {
		Object loading = view == null ? null : view.getTag(R.id.InLoading_ll);
		if (loading instanceof View) {
			((View) loading).setVisibility(View.GONE);
		}
	}

	/**
	 * Called on the main thread: preParts are the parts before the task, parts those after it (a
	 * new list when hasChangePart); hasMessage tells that more new items wait than a page holds.
	 */
	protected void doTaskSuccess(List<PartDTO> preParts, List<PartDTO> parts, int position, boolean hasMessage,
			boolean hasChangePart) {
	}

	/** Lets the caller add to the new hot spots before they replace the part's. */
	protected void rearrangeHotsNews(PartDTO part, List<HotSpotNewsDTO> newHots) {
	}

	public static boolean partHasNews(PartDTO part) {
		return part != null && part.getDefaultNews() != null && part.getDefaultNews().size() > 0;
	}

	public static boolean hasTurnNews(List<HotSpotNewsDTO> hots) {
		return hots != null && hots.size() > 0;
	}

	public static int getPartIndex(String partId, List<PartDTO> parts) {
		for (int i = 0; i < parts.size(); i++) {
			if (parts.get(i).getPartId().equalsIgnoreCase(partId)) {
				return i;
			}
		}
		return -1;
	}

	private static boolean isAd(ReturnNewsDTO news) {
		return news.getNewsAdType() == 22 || news.getNewsAdType() == 23;
	}
}
