/*
 * Holds the shared application context, which must be set before any method here that uses it, and
 * reads small XML files from the app's assets. The app id is read from the appId element of
 * appId.xml and then cached. A missing file or element yields null, which is not cached, so the
 * next call reads the file again.
 */
package com.jh.common.app.application;

import android.content.Context;

import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The application's context and the values of its asset files.
 */
public class AppSystem {
	private static final AppSystem instance = new AppSystem();
	private Context context;
	private String appId;

	public static AppSystem getInstance() {
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public String getAppId() {
		if (appId == null) {
			appId = readXMLFromAssets("appId.xml", "appId");
		}
		return appId;
	}

	public String getAPPName() {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	/** Text of the first element with that tag, or null. */
	public String readXMLFromAssets(String xmlName, String tag) {
		NodeList items = read(xmlName, tag);
		// Surrounding whitespace is trimmed, e.g. an element with the text " abc " gives "abc".
		return items == null || items.getLength() == 0 ? null : items.item(0).getTextContent().trim();
	}

	/** id attribute to value attribute of each element with that tag. */
	public HashMap<String, String> readXMLListFromAssets(String xmlName, String node) {
		HashMap<String, String> maps = new HashMap<String, String>();
		NodeList items = read(xmlName, node);
		// A failed read leaves the map empty instead of null. A missing id or value attribute
		// becomes the empty string, and a repeated id keeps its last value.
		for (int i = 0; items != null && i < items.getLength(); i++) {
			Element e = (Element) items.item(i);
			maps.put(e.getAttribute("id"), e.getAttribute("value"));
		}
		return maps;
	}

	private NodeList read(String xmlName, String tag) {
		// Any failure, such as a missing asset or malformed XML, becomes null.
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(context.getAssets().open(xmlName)).getElementsByTagName(tag);
		} catch (Exception e) {
			return null;
		}
	}
}
