/*
 * Holds one menu entry, filled through setters. DefaultMenuClickHandler reads invokeActivity and
 * URL from it to choose what to open, and MenuGroup keeps lists of these items next to an order
 * value. Several fields have setters but no getter here.
 */
package com.jh.menu;

import java.util.HashMap;

/** One item of menuitem.xml; elements without a field of their own land in the custom values. */
public class JHMenuItem {
	private String id;
	private String name;
	private String icon;
	private String URL;
	private String moreentry;
	private String invokeClassName;
	private String invokeActivity;
	private String constructor;
	private String packageName;
	private int order;
	/**
	 * Created with each item, so it is never null. getCustomValues returns this same map, so
	 * callers add entries to it directly.
	 */
	private HashMap<String, String> customValues = new HashMap<String, String>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getURL() {
		return URL;
	}

	/**
	 * The field is named URL in capitals, so the setter assigns it without this.
	 */
	public void setURL(String url) {
		URL = url;
	}

	public String getMoreentry() {
		return moreentry;
	}

	public void setMoreentry(String moreentry) {
		this.moreentry = moreentry;
	}

	public void setInvokeClassName(String invokeClassName) {
		this.invokeClassName = invokeClassName;
	}

	public String getInvokeActivity() {
		return invokeActivity;
	}

	public void setInvokeActivity(String invokeActivity) {
		this.invokeActivity = invokeActivity;
	}

	public void setConstructor(String constructor) {
		this.constructor = constructor;
	}

	public void setPackage(String packageName) {
		this.packageName = packageName;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public HashMap<String, String> getCustomValues() {
		return customValues;
	}
}
