package com.jh.news.com.utils;

/** Scroll state of the home news list, shared by its list views. */
public class Configure {
	/**
	 * Static and mutable, shared by every list view of the process.
	 */
	public static boolean hotSpotVisible = true;
	public static boolean isHeaderRefreshBoolean = false;
	public static boolean isQieHuan = false;
}
