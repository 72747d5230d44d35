package com.jh.news.com.utils;

/**
 * 菜单id常量
 *
 */
public class BottomMenuId {
	/** 首页 */
	public static final String HOME = "home";
	/** 自选 */
	public static final String CUSTOM = "custom";
	/** 抢票 */
	public static final String LUCK = "luck";
	/** 精品 */
	public static final String QUALITY = "quality";
	/** 免费 */
	public static final String FREE = "free";
	/** 投稿 */
	public static final String CONTRIBUTE = "contribute";
}
