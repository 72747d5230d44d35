/*
 * Holds one shared Gson with a null-safe Date adapter. format serialises an object, and the two
 * parse methods return null instead of throwing on any error.
 */
package com.jh.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * JSON of the services: dates are written and read as "/Date(millis)/" (an offset such as
 * "+0800" after the millis is allowed and ignored); bad JSON parses to null.
 */
public class GsonUtil {
	/**
	 * Group 1 holds the signed millis and the optional group 2 the offset, which read drops:
	 * "/Date(1500-0300)/" reads as 1500 ms after the epoch.
	 */
	private static final Pattern DATE = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");

	private static final Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new TypeAdapter<Date>() {
		@Override
		public void write(JsonWriter out, Date value) throws IOException {
			out.value("/Date(" + value.getTime() + ")/");
		}

		@Override
		public Date read(JsonReader in) throws IOException {
			String text = in.nextString();
			Matcher m = DATE.matcher(text);
			// A date string in any other form throws, which parseMessage and parseList catch, so
			// the whole result becomes null, not just the date.
			if (!m.matches()) {
				throw new JsonParseException("not a date: " + text);
			}
			return new Date(Long.parseLong(m.group(1)));
		}
	}.nullSafe()).create();

	public static String format(Object object) {
		return gson.toJson(object);
	}

	public static <T> T parseMessage(String json, Class<T> clazz) {
		try {
			return gson.fromJson(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	public static <T> List<T> parseList(String json, Class<T> clazz) {
		try {
			// getParameterized builds List<clazz> at runtime, so the elements are parsed as clazz
			// rather than as generic maps.
			return gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
		} catch (Exception e) {
			return null;
		}
	}
}
