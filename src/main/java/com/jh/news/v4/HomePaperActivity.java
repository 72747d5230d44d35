/*
 * Runs the home screen of a paper: a fragment that shows the parts' news and a side menu built
 * from MenuConfig items, opened or closed by a horizontal fling or by the back key. While resumed,
 * the activity registers itself with NewsApplication to receive news and part-list events. Each
 * news mark is posted to the UI thread, recorded in partsWithNews and passed to the fragment.
 * getRedDot reports whether any mark remains, until RemovehasNew clears it.
 */
package com.jh.news.v4;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jh.common.upload.UpLoadService;
import com.jh.menu.JHMenuItem;
import com.jh.menu.MenuBinder;
import com.jh.menu.MenuConfig;
import com.jh.menu.MenuGroup;
import com.jh.news.R;
import com.jh.news.com.utils.NewsApplication;
import com.jh.news.imageandtest.activity.SlidiTemType_ListFragment;
import com.jh.news.menu.NewsMainMenuView;
import com.jh.news.news.model.INewsArrive;
import com.jh.news.news.model.IPartArrive;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The home of a paper (or of a first-level part, extras "paperId" and "title"): its parts' news in
 * SlidiTemType_ListFragment, and a side menu of MenuConfig's main menu items (but the bar's) and
 * more-menu items.
 */
public class HomePaperActivity extends FragmentActivity implements INewsArrive, IPartArrive {
	private String paperId;
	private SlidiTemType_ListFragment fragment;
	private View sideMenu;
	private boolean touchModeFullscreen = true;
	private GestureDetector swipe;
	/**
	 * Ids of parts with unseen news; it is a set, so repeated arrivals for the same part count
	 * once.
	 */
	private final Set<String> partsWithNews = new HashSet<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_paper);
		paperId = getIntent().getStringExtra("paperId");
		// With no paperId extra, the screen shows the default paper.
		if (paperId == null) {
			paperId = NewsApplication.getDefaultNewsId();
		}
		fragment = new SlidiTemType_ListFragment(paperId, null, getIntent().getStringExtra("title"));
		getSupportFragmentManager().beginTransaction().replace(R.id.home_paper_content, fragment).commit();
		sideMenu = findViewById(R.id.home_side_menu);
		List<JHMenuItem> menu = new ArrayList<JHMenuItem>();
		for (JHMenuItem item : MenuConfig.getInstance().getMainMenuItemList()) {
			if (!NewsMainMenuView.isBarItem(item)) {
				menu.add(item);
			}
		}
		for (MenuGroup group : MenuConfig.getInstance().getMoreMenuItemList()) {
			menu.addAll(group.getItems());
		}
		ViewGroup items = (ViewGroup) findViewById(R.id.home_side_menu_items);
		for (JHMenuItem item : menu) {
			TextView view = new TextView(this);
			view.setText(item.getName());
			view.setTextColor(Color.WHITE);
			view.setPadding(40, 30, 40, 30);
			MenuBinder.getInstance(this).bind(view, item);
			items.addView(view);
		}
		swipe = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				boolean open = sideMenu.getVisibility() == View.VISIBLE;
				// The menu opens on a mostly horizontal rightward fling (velocityX > 0) while
				// closed, and closes on a leftward one while open. On a 1080-pixel-wide screen
				// with fullscreen off, an opening fling must start below x = 108; a closing fling
				// may start anywhere.
				if (Math.abs(velocityX) > Math.abs(velocityY) && (velocityX < 0) == open
						&& (open || touchModeFullscreen || e1.getX() < getResources().getDisplayMetrics().widthPixels / 10)) {
					toggle();
				}
				// Returning false leaves the event unconsumed here; dispatchTouchEvent passes
				// every event on anyway.
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		NewsApplication.getInstance().setCallback(this);
		NewsApplication.getInstance().setPartArrive(this);
	}

	@Override
	protected void onDestroy() {
		// Cleared only if this instance still holds it, so a newer home screen that registered in
		// its own onResume keeps its callbacks.
		if (NewsApplication.getInstance().getCallback() == this) {
			NewsApplication.getInstance().setCallback(null);
		}
		if (NewsApplication.getInstance().getPartArrive() == this) {
			NewsApplication.getInstance().setPartArrive(null);
		}
		super.onDestroy();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Each event is fed to the detector before the children, so a fling over the list is still
		// seen and the children still get the event.
		swipe.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void hasNews(final String firstPartId, final String partId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A part directly under the paper, or one with no first-level part, is marked by
				// its own id; otherwise the mark goes on its first-level part. For example,
				// hasNews(paperId, "p7") marks p7, while hasNews("f2", "p7") marks f2.
				String id = TextUtils.isEmpty(firstPartId) || firstPartId.equals(paperId) ? partId : firstPartId;
				partsWithNews.add(id);
				fragment.hasNews(id);
			}
		});
	}

	/** The paper's parts changed: reloads them, refreshing from the server. */
	@Override
	public void hasPart(String content) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				fragment.initData();
			}
		});
	}

	/** Drops the news mark of a part, or of every part when all is set. */
	public void RemovehasNew(String paperId, String partId, boolean all) {
		if (all) {
			partsWithNews.clear();
		} else {
			partsWithNews.remove(partId);
		}
	}

	/** Whether some part still has news not seen. */
	public boolean getRedDot() {
		return !partsWithNews.isEmpty();
	}

	public void loadFinish() {
	}

	public void toggle() {
		sideMenu.setVisibility(sideMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	/** With fullscreen set, a swipe anywhere opens the side menu; else only one from the left edge. */
	public void setTouchModeFullscreen(boolean fullscreen) {
		touchModeFullscreen = fullscreen;
	}

	public void initTouchModeFullscreen() {
		setTouchModeFullscreen(true);
	}

	public void finishActivity() {
		finish();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		fragment.onKeyUp(keyCode, event);
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		if (sideMenu.getVisibility() == View.VISIBLE) {
			toggle();
		} else if (UpLoadService.getInstance().getTaskSize() > 0) {
			fragment.fragmentExit();
		} else {
			super.onBackPressed();
		}
	}
}
