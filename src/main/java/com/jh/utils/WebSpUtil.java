/*
 * Keeps a page's stored state in the private "webSp" preferences file: the custom page's URL, name
 * and app id, and the name and type a payment came from. Each getter reads with an empty-string
 * default and each setter commits at once through put, while each clear method removes its group
 * of keys in one commit.
 */
package com.jh.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.common.app.application.AppSystem;

/** The web page's stored state: the page opened last and where a payment came from. */
public class WebSpUtil {
	/**
	 * Created when the class loads, so getInstance always hands back this one object.
	 */
	private static final WebSpUtil instance = new WebSpUtil();

	public static WebSpUtil getInstance() {
		return instance;
	}

	/**
	 * Looked up on every call, so AppSystem's context must be set before any getter or setter
	 * runs.
	 */
	private SharedPreferences sp() {
		return AppSystem.getInstance().getContext().getSharedPreferences("webSp", Context.MODE_PRIVATE);
	}

	private void put(String key, String value) {
		// commit writes synchronously, so a read right after a setter returns sees the new value.
		sp().edit().putString(key, value).commit();
	}

	public String getCustom_url() {
		return sp().getString("custom_url", "");
	}

	public void setCustom_url(String url) {
		put("custom_url", url);
	}

	public void setCustom_name(String name) {
		put("custom_name", name);
	}

	public String getCustom_appId() {
		return sp().getString("custom_appId", "");
	}

	public void setCustom_appId(String appId) {
		put("custom_appId", appId);
	}

	public void clearCustom() {
		sp().edit().remove("custom_url").remove("custom_name").remove("custom_appId").commit();
	}

	public void setPayFromName(String name) {
		put("payFromName", name);
	}

	public void setPayFromType(String type) {
		put("payFromType", type);
	}

	public void clearPayFromStatus() {
		sp().edit().remove("payFromName").remove("payFromType").commit();
	}
}
