package com.jh.news.v4.newui;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.common.app.application.AppSystem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Red dots of the grid home: for each first-level part, the second-level parts under it that have
 * news not yet seen. Kept in preferences, one entry per first-level part.
 */
public class RedPointManagement {
	private static final RedPointManagement INSTANCE = new RedPointManagement();

	public static RedPointManagement getInstance() {
		return INSTANCE;
	}

	private SharedPreferences prefs() {
		return AppSystem.getInstance().getContext().getSharedPreferences("redpoint", Context.MODE_PRIVATE);
	}

	public synchronized void saveState(String firstPartId, String partId) {
		// Copied because the set that getStringSet returns must not be changed in place.
		Set<String> parts = new HashSet<String>(prefs().getStringSet(firstPartId, new HashSet<String>()));
		parts.add(partId);
		prefs().edit().putStringSet(firstPartId, parts).commit();
	}

	public synchronized List<String> getLevelTwoState(String firstPartId) {
		return new ArrayList<String>(prefs().getStringSet(firstPartId, new HashSet<String>()));
	}

	public synchronized void removeState(String partId) {
		SharedPreferences.Editor editor = prefs().edit();
		// A part id may sit under any first-level entry, so every entry is checked; only entries
		// that lost the id are rewritten, all in one commit.
		for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
			// Every value in this file is a string set written by saveState; any other type would
			// fail this cast.
			Set<String> parts = new HashSet<String>((Set<String>) entry.getValue());
			if (parts.remove(partId)) {
				editor.putStringSet(entry.getKey(), parts);
			}
		}
		editor.commit();
	}
}
