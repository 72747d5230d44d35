package com.jh.news.news.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jh.news.v4.PartDTO;

import java.util.List;

/**
 * One page per part: each inflates the view layout once and is filled by the load-info callback;
 * a page that leaves the pager is kept, so that getView gives the page of a position as it was set up.
 */
public class ViewPagerAdapter extends PagerAdapter {
	protected List<PartDTO> parts;
	protected final Context context;
	private int viewId;
	private ILoadProNextPartInfo loadInfo;
	/**
	 * Pages by position, kept past destroyItem, so a revisited page is neither inflated nor loaded
	 * again.
	 */
	private final SparseArray<View> views = new SparseArray<View>();

	public ViewPagerAdapter(List<PartDTO> parts, Context context) {
		this.parts = parts;
		this.context = context;
	}

	/** A new part list drops the kept pages: each is built and loaded again. */
	public void setParts(List<PartDTO> parts) {
		this.parts = parts;
		views.clear();
	}

	public void setViewId(int viewId) {
		this.viewId = viewId;
	}

	public void setLoadInfo(ILoadProNextPartInfo loadInfo) {
		this.loadInfo = loadInfo;
	}

	public View getView(int position) {
		return views.get(position);
	}

	/** Drops the pages, so that the next notifyDataSetChanged builds them again. */
	public void resetData(ViewPager pager, int position) {
		views.clear();
	}

	@Override
	public int getCount() {
		// A null part list gives an empty pager.
		return parts == null ? 0 : parts.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		if (view != null) {
			// A kept page is added back as it was, without a second loadPart.
			container.addView(view);
			return view;
		}
		// viewId must be set before the pager first asks for a page.
		view = LayoutInflater.from(context).inflate(viewId, container, false);
		container.addView(view);
		views.put(position, view);
		// Without a load-info callback the page stays as inflated.
		if (loadInfo != null) {
			loadInfo.loadPart(position, view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Once setParts or resetData cleared the pages, every shown page answers POSITION_NONE, so
		// notifyDataSetChanged rebuilds it.
		return views.indexOfValue((View) object) < 0 ? POSITION_NONE : POSITION_UNCHANGED;
	}

	public interface ILoadProNextPartInfo {
		void loadPart(int position, View view);
	}
}
