package com.jh.news.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jh.menu.JHMenuItem;
import com.jh.menu.MenuBinder;
import com.jh.menu.MenuConfig;
import com.jh.news.news.view.HomeButtonView;

/** The home screen's menu bar: the gold and contact items of MenuConfig's main menu, with their dots. */
public class NewsMainMenuView extends LinearLayout {
	private HomeButtonView gold;
	private HomeButtonView revelations;

	public NewsMainMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only the items isBarItem accepts become buttons, in the main menu's order.
		// HomePaperActivity's side menu lists the rest.
		for (JHMenuItem item : MenuConfig.getInstance().getMainMenuItemList()) {
			if (!isBarItem(item)) {
				continue;
			}
			HomeButtonView button = new HomeButtonView(context, item.getName());
			MenuBinder.getInstance(context).bind(button, item);
			// Width 0 with weight 1 gives each button an equal share of the bar.
			addView(button, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			if ("gold".equals(item.getId())) {
				gold = button;
			} else if ("contact".equals(item.getId())) {
				revelations = button;
			}
		}
	}

	/** The items of the bar; the side menu shows the others. */
	public static boolean isBarItem(JHMenuItem item) {
		return "gold".equals(item.getId()) || "contact".equals(item.getId());
	}

	/**
	 * Null when the main menu has no gold item. getRevelations is likewise null without a contact
	 * item.
	 */
	public HomeButtonView getGold() {
		return gold;
	}

	public HomeButtonView getRevelations() {
		return revelations;
	}
}
