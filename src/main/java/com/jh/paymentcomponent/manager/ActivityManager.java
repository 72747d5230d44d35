package com.jh.paymentcomponent.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** Keeps the open payment screens so that a change of user can close them. */
public class ActivityManager {
	private static final ActivityManager instance = new ActivityManager();
	/**
	 * Weak keys let a screen that finished on its own be collected without having to be removed
	 * here.
	 */
	private final Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

	public static ActivityManager getInstance() {
		return instance;
	}

	public void pushActivity(Activity activity) {
		activities.add(activity);
	}

	public void finishAll() {
		// Finishes from a snapshot, so the set can change and be cleared while screens close.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
