package com.pelmedor.gold.controller;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The id of the notification last posted for each earn item code. */
public class NotifyManager {
	private static final Map<String, Integer> ids = new ConcurrentHashMap<String, Integer>();

	public static int getNotifyId(String code) {
		Integer id = ids.get(code);
		// -1 means no notification id is stored for this code.
		return id == null ? -1 : id;
	}

	public static void setNotifyIds(String code, int id) {
		ids.put(code, id);
	}
}
