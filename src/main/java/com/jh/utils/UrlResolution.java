/*
 * Splits the query part of a URL into a name-to-value map, returning an empty map when there is no
 * "?".
 */
package com.jh.utils;

import java.util.HashMap;
import java.util.Map;

public class UrlResolution {
	/** The query parameters of a URL, name to value. */
	public static Map<String, String> URLRequest(String url) {
		Map<String, String> map = new HashMap<String, String>();
		int start = url.indexOf('?');
		if (start < 0) {
			return map;
		}
		for (String pair : url.substring(start + 1).split("&")) {
			String[] nameValue = pair.split("=", 2);
			// Pairs without "=" or with an empty name are skipped. Values stay percent-encoded,
			// and a later duplicate name overwrites the earlier one: "?a=1&a=2" gives a=2.
			if (nameValue.length == 2 && nameValue[0].length() > 0) {
				map.put(nameValue[0], nameValue[1]);
			}
		}
		return map;
	}
}
