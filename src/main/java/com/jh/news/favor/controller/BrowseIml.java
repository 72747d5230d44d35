package com.jh.news.favor.controller;

/** Told when an ad row of the given product type has been on screen. */
public interface BrowseIml {
	/**
	 * The arguments are passed through as the caller gives them.
	 */
	void success(int productType, String adsId, int viewpagerIndex);
}
