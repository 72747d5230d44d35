/*
 * Keeps per-user and app-wide contact and notification settings in the preference file
 * contactConfig, through one instance created on first request. Per-user keys join a fixed prefix
 * with the userId, and names also include the sceneType. Each getter returns a default when its
 * key is absent: false for flags, an empty string for text, and true for the three notify options.
 */
package com.jh.contact.util;

import android.content.Context;
import android.text.TextUtils;

import com.jh.persistence.file.PreferencesWrapper;

/**
 * 联系人配置文档
 */
public class AdvertiseSetting extends PreferencesWrapper {
	private static AdvertiseSetting instance = null;
	/**
	 * These prefixes are joined with ids to form preference keys, so changing one orphans the
	 * values already saved under the old key.
	 */
	private String NAME = "name";
	private String USER_ACCOUNT = "user_account";
	private String HEAD = "head";
	private String IS_NOTIFY_SOUND = "is_notify_sound";
	private String IS_NOTIFY_VIBRATE = "is_notify_vibrate";
	private String IS_NOTIFY_SHOW = "is_notify_show";
	private String HOME_PAPER = "contact_home_paper";
	private String NEW_MESSAGE = "new_message";
	private String SCENE_INDEX = "scene_index";

	public static AdvertiseSetting getInstance(Context context) {
		if (instance == null) {
			instance = new AdvertiseSetting(context);
		}
		return instance;
	}

	private AdvertiseSetting(Context context) {
		super("contactConfig", context);
	}

	/**
	 * 获取某用户是否需要刷新联系人列表
	 */
	public boolean shouldListRefresh(String userId) {
		// The key is "refresh" plus the userId, so user 42 reads "refresh42".
		return getBoolean("refresh" + userId, false);
	}

	/**
	 * 设置某用户为需要刷新联系人列表
	 */
	public void setListRefresh(String userId) {
		saveBoolean("refresh" + userId, true);
	}

	/**
	 * 清除某用户是否需要刷新联系人列表标记
	 */
	public void clearListRefresh(String userId) {
		saveBoolean("refresh" + userId, false);
	}

	/**
	 * 设置某用户是否显示广告条目
	 */
	public void setDisplayAdviewsItem(String userId, boolean tag) {
		// The key is "display" plus the userId; a user never set reads as false.
		saveBoolean("display" + userId, tag);
	}

	/**
	 * 获取某用户是否显示广告条目
	 */
	public boolean getDisplayAdviewsItem(String userId) {
		return getBoolean("display" + userId, false);
	}

	public void setUserHead(String userId, String headUrl) {
	}

	public void setUserHead(String userId, String sceneType, String headUrl) {
		// The key is HEAD plus userId only, so sceneType does not separate entries and a user
		// keeps one head URL across all scenes.
		saveString(HEAD + userId, headUrl);
	}

	public String getUserHead(String userId, String sceneType) {
		return getString(HEAD + userId, "");
	}

	public void setUserName(String userId, String name) {
	}

	public void setUserName(String userId, String sceneType, String name) {
		// Name keys join prefix, scene type and user, so "name" + "system_msg" + "42" gives
		// "namesystem_msg42".
		saveString(NAME + sceneType + userId, name);
	}

	public String getUserName(String userId, String sceneType) {
		return getString(NAME + sceneType + userId, "");
	}

	/**
	 * Keeps only the first 4 characters plus "***"; "13812345678" becomes "1381***". The default
	 * name takes the last 4 characters of userId; "10023" yields "用户0023", a shorter id all of it.
	 */
	public void setUserAccount(String userId, String userAccount) {
		String maskedAccount = userAccount;
		// A null or empty account is stored unchanged, without the mask.
		if (!TextUtils.isEmpty(userAccount)) {
			maskedAccount = userAccount.substring(0, Math.min(4, userAccount.length())) + "***";
		}
		saveString(USER_ACCOUNT + userId, maskedAccount);
		String name = "用户" + userId.substring(Math.max(0, userId.length() - 4));
		setUserName(userId, name);
	}

	public String getUserAccount(String userId) {
		return getString(USER_ACCOUNT + userId, "");
	}

	public void setSceneType(String sceneType, int sceneIndex) {
		// The key is the prefix plus the index, so index 2 uses "scene_index2", holding the scene
		// type string.
		saveString(SCENE_INDEX + sceneIndex, sceneType);
	}

	public String getSceneTypeByIndex(int sceneIndex) {
		return getString(SCENE_INDEX + sceneIndex, "");
	}

	public void setHomePaper(String homePaper) {
		// NotificationUtilAdviews loads this value with Class.forName as the activity it opens
		// from a notification.
		saveString(HOME_PAPER, homePaper);
	}

	public String getHomePaper() {
		return getString(HOME_PAPER, "");
	}

	public void setIsNotifySound(boolean b) {
		saveBoolean(IS_NOTIFY_SOUND, b);
	}

	public boolean isNotifySound() {
		// Sound, vibrate and show all default to true until the user turns them off.
		return getBoolean(IS_NOTIFY_SOUND, true);
	}

	public void setIsNotifyVibrate(boolean b) {
		saveBoolean(IS_NOTIFY_VIBRATE, b);
	}

	public boolean isNotifyVibrate() {
		return getBoolean(IS_NOTIFY_VIBRATE, true);
	}

	public void setIsNotifyShow(boolean b) {
		saveBoolean(IS_NOTIFY_SHOW, b);
	}

	public boolean isNotifyShow() {
		return getBoolean(IS_NOTIFY_SHOW, true);
	}

	public void setHasNewMessage(String userId, boolean has) {
	}

	public boolean hasNewMessage(String userId) {
		return getBoolean(NEW_MESSAGE + userId, false);
	}
}
