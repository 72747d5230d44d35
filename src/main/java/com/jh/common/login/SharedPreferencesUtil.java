/*
 * Stores and reads two strings, the owner info and the creator id, in the private owner_cache
 * preferences of the context that AppSystem holds.
 */
package com.jh.common.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.common.app.application.AppSystem;

/** The cached owner info (JSON) and creator id of the app. */
public class SharedPreferencesUtil {
	private static final SharedPreferencesUtil instance = new SharedPreferencesUtil();

	public static SharedPreferencesUtil getInstance() {
		return instance;
	}

	private SharedPreferences prefs() {
		// The preferences are fetched again on each call; commit writes before returning, and the
		// getters answer null for a key that was never saved.
		return AppSystem.getInstance().getContext().getSharedPreferences("owner_cache", Context.MODE_PRIVATE);
	}

	public void saveOwnerInfo(String ownerInfo) {
		prefs().edit().putString("ownerInfo", ownerInfo).commit();
	}

	public String getOwnerInfo() {
		return prefs().getString("ownerInfo", null);
	}

	public void saveCreatorId(String creatorId) {
		prefs().edit().putString("creatorId", creatorId).commit();
	}

	public String getCreatorId() {
		return prefs().getString("creatorId", null);
	}
}
