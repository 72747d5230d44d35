package com.jh.news.v4;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jh.news.news.adapter.ViewPagerAdapter;
import com.jh.news.news.model.HotSpotNewsDTO;

import java.util.List;

/** Carousel pages: each inflates the view layout and is bound by the load-info callback. */
public class TurnViewPagerAdapter extends PagerAdapter {
	private List<HotSpotNewsDTO> hots;
	private final Context context;
	private int viewId;
	private ViewPagerAdapter.ILoadProNextPartInfo loadInfo;

	public TurnViewPagerAdapter(List<HotSpotNewsDTO> hots, Context context) {
		this.hots = hots;
		this.context = context;
	}

	public void setParts(List<HotSpotNewsDTO> hots) {
		this.hots = hots;
	}

	public void setViewId(int viewId) {
		this.viewId = viewId;
	}

	public void setLoadInfo(ViewPagerAdapter.ILoadProNextPartInfo loadInfo) {
		this.loadInfo = loadInfo;
	}

	@Override
	public int getCount() {
		return hots == null ? 0 : hots.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(context).inflate(viewId, container, false);
		container.addView(view);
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
		return POSITION_NONE;
	}
}
