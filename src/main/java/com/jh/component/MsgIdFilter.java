/*
 * Answers true for an id not seen before and false for a repeat.
 */
package com.jh.component;

import java.util.Iterator;
import java.util.LinkedHashSet;

/** Passes each message id once; remembers the latest MAX ids. */
public class MsgIdFilter {
	private static final int MAX = 500;
	private static final MsgIdFilter instance = new MsgIdFilter();
	private final LinkedHashSet<String> ids = new LinkedHashSet<String>();

	public static MsgIdFilter getInstance() {
		return instance;
	}

	public synchronized boolean isValid(String id) {
		if (!ids.add(id)) {
			return false;
		}
		if (ids.size() > MAX) {
			// LinkedHashSet iterates in insertion order, so the 501st new id evicts the oldest; a
			// repeat does not refresh its place.
			Iterator<String> oldest = ids.iterator();
			oldest.next();
			oldest.remove();
		}
		return true;
	}
}
