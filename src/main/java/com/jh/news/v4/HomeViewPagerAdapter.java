package com.jh.news.v4;

import android.content.Context;

import com.jh.news.news.adapter.ViewPagerAdapter;

import java.util.List;

/** The home screen's pages, one per part. */
public class HomeViewPagerAdapter extends ViewPagerAdapter {
	public HomeViewPagerAdapter(List<PartDTO> parts, Context context) {
		super(parts, context);
	}
}
