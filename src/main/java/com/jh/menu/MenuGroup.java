/*
 * Holds an order value and a list of items. items stays null until set.
 */
package com.jh.menu;

import java.util.List;

/** A group of the more menu. */
public class MenuGroup {
	private int order;
	private List<JHMenuItem> items;

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public List<JHMenuItem> getItems() {
		return items;
	}

	public void setItems(List<JHMenuItem> items) {
		this.items = items;
	}
}
