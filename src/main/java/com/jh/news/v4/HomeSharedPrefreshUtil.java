package com.jh.news.v4;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.common.app.application.AppSystem;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Refresh state of the home parts: kept in preferences (first entries, refresh and modify times,
 * load-from-server flags), and for this run only which parts carry turn ads.
 */
public class HomeSharedPrefreshUtil {
	private static HomeSharedPrefreshUtil instance;
	private final Context context;
	private final SharedPreferences preferences;
	private final Map<String, Boolean> partHasTurnADs = new HashMap<String, Boolean>();

	private HomeSharedPrefreshUtil(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("home_refresh", Context.MODE_PRIVATE);
	}

	public static synchronized HomeSharedPrefreshUtil getInstance() {
		Context context = AppSystem.getInstance().getContext();
		if (instance == null || instance.context != context) {
			instance = new HomeSharedPrefreshUtil(context);
		}
		return instance;
	}

	public boolean getFirstEnterTag(String tag) {
		return !preferences.getBoolean("entered_" + tag, false);
	}

	public void setFirstEnterTag(String tag) {
		preferences.edit().putBoolean("entered_" + tag, true).commit();
	}

	public void setLoadFromServer(String partId, boolean fromServer) {
		preferences.edit().putBoolean("server_" + partId, fromServer).commit();
	}

	public Date getColumnRefreshTime(String partId) {
		long time = preferences.getLong("refresh_" + partId, 0);
		return time == 0 ? null : new Date(time);
	}

	public void setColumnRefreshTime(Date date, String partId) {
		preferences.edit().putLong("refresh_" + partId, date.getTime()).commit();
	}

	public long getLastModifyTime(String paperId) {
		return preferences.getLong("modify_" + paperId, 0);
	}

	public void setLastModifyTime(String paperId, long time) {
		preferences.edit().putLong("modify_" + paperId, time).commit();
	}

	public synchronized boolean getPartHasTurnADs(String partId) {
		Boolean has = partHasTurnADs.get(partId);
		return has != null && has;
	}

	public synchronized void setPartHasTurnADs(String partId, boolean has) {
		partHasTurnADs.put(partId, has);
	}

	public synchronized void resetTurnAD() {
		partHasTurnADs.clear();
	}
}
