package com.jh.news.v4;

import android.support.v4.view.ViewPager;

import java.util.List;

/** Tells its task which carousel page is selected. */
public class TurnHotNewsViewPagerListener<T> implements ViewPager.OnPageChangeListener {
	private List<T> list;
	private IDoTaskTurnOnPageSelected doTask;

	public void setList(List<T> list) {
		this.list = list;
	}

	public void setDoTask(IDoTaskTurnOnPageSelected doTask) {
		this.doTask = doTask;
	}

	@Override
	public void onPageSelected(int position) {
		if (doTask != null) {
			doTask.doTask(list, position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	public interface IDoTaskTurnOnPageSelected {
		<T> void doTask(List<T> dataObject, int position);
	}
}
