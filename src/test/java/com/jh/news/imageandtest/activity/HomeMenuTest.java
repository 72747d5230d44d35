/*
 * Checks the home screen's side menu and menu bar. It first launches with QueryPartList failing so
 * the no-data view shows, then restarts PlatformStub and opens the menu. Each named item is
 * clicked through button and open, and the activity or URL it starts is checked both while logged
 * out and after logging in. It also checks three more things. The home item reloads the first part
 * without rebuilding its page. The gold point appears after pause and resume once logged in. A
 * system push lights the message point.
 */
package com.jh.news.imageandtest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.TestSupport;
import com.jh.advertisement.activity.CustomHtmlUrlActivity;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.news.HomeTestSupport;
import com.jh.news.R;
import com.jh.news.more.activity.UploadChromeClient;
import com.jh.news.news.adapter.ViewPagerAdapter;
import com.jh.stub.PlatformStub;
import com.jh.stub.PushStub;
import com.pelmedor.gold.BaseWebContentActivity;
import com.pelmedor.gold.GoldMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {
	/**
	 * Logged in at the gold step, after which the contribute and luck items open web pages instead
	 * of LoginActivity.
	 */
	private static final String USER = "9a8b7c6d-0000-4000-8000-000000000001";
	/**
	 * Set by the test; button and open read it, so they only work after launch.
	 */
	private Activity home;

	@BeforeClass
	public static void standIns() throws Exception {
		HomeTestSupport.standIns();
	}

	@Test
	public void homeMenuOpensItsItems() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// With the part list failing, launch is expected to end on the netnotdate view.
		PlatformStub.route("Pelmedor.AMP.News.SV.AppNews4SV.svc/QueryPartList", (req, ex) -> {
			throw new Exception("news stand-in down");
		});
		try {
			home = HomeTestSupport.launch();
			TestSupport.waitFor(() -> home.findViewById(R.id.netnotdate).getVisibility() == View.VISIBLE);
		} finally {
			// The restart runs in finally so the failing route is gone even if launch or the wait
			// fails; the home item below needs part lists served again.
			PlatformStub.stop();
			PlatformStub.start();
		}
		View side = home.findViewById(R.id.home_side_menu);
		View slide = home.findViewById(R.id.slidmenubut);
		slide.performClick();
		assertEquals(View.VISIBLE, side.getVisibility());
		// Lets layout run before the on-screen rectangles are read.
		TestSupport.settle(0);
		Rect menuArea = new Rect();
		Rect buttonArea = new Rect();
		side.getGlobalVisibleRect(menuArea);
		slide.getGlobalVisibleRect(buttonArea);
		// Both areas must have height and must not overlap, so the open menu does not cover the
		// button that toggles it.
		assertTrue(menuArea.height() > 0 && buttonArea.height() > 0 && !Rect.intersects(menuArea, buttonArea));
		assertEquals(2, ((ViewGroup) home.findViewById(R.id.home_show_menu_new)).getChildCount());
		// Besides closing the side menu, this is expected to load the news that failed at launch.
		button("首页").performClick();
		assertEquals(View.GONE, side.getVisibility());
		HomeTestSupport.waitForNews(home);
		// While logged out, both of these items lead to LoginActivity.
		assertEquals(LoginActivity.class.getName(), open("投稿").getComponent().getClassName());
		assertEquals(LoginActivity.class.getName(), open("好运来").getComponent().getClassName());
		assertEquals("http://127.0.0.1:18080/", open("免费").getDataString());
		assertEquals(CustomHtmlUrlActivity.class.getName(), open("精品").getComponent().getClassName());
		assertEquals(CustomHtmlUrlActivity.class.getName(), open("官网").getComponent().getClassName());
		assertEquals(CustomHtmlUrlActivity.class.getName(), open("商城").getComponent().getClassName());
		assertEquals(GoldMainActivity.class.getName(), open("金币").getComponent().getClassName());

		ViewPager pager = (ViewPager) home.findViewById(R.id.mainViewPager);
		final ViewPagerAdapter pages = (ViewPagerAdapter) pager.getAdapter();
		View first = pages.getView(0);
		// Each of pages 1 and 2 must have its list adapter before the pager moves on, so both
		// parts have loaded before returning to page 0.
		for (int i = 1; i <= 2; i++) {
			final int part = i;
			TestSupport.waitFor(() -> ((ListView) pages.getView(part).findViewById(R.id.home_main_pager_newslistview))
					.getAdapter() != null);
			pager.setCurrentItem(part);
		}
		final int served = PlatformStub.log.size();
		button("首页").performClick();
		// The first page's view must be the same instance, not rebuilt.
		assertSame(first, pages.getView(0));
		// The sub-list is copied before streaming so the check works on a snapshot while requests
		// keep being logged; a QueryPartNews for the first part with Type 0 is expected.
		TestSupport.waitFor(() -> new ArrayList<String>(PlatformStub.log.subList(served, PlatformStub.log.size())).stream()
				.anyMatch(r -> r.contains("QueryPartNews {\"dto\":{\"PartId\":\"a1000000-0000-4000-8000-000000000001\"")
						&& r.contains("\"Type\":0,")));

		// The gold point of the gold item stays hidden while logged out.
		final View gold = button("金币").findViewById(R.id.home_button_point);
		assertEquals(View.GONE, gold.getVisibility());
		ILoginService.getIntance().login(USER, "13800000000", "读者一号", "s1");
		Intent contribute = open("投稿");
		assertEquals(UploadChromeClient.class.getName(), contribute.getComponent().getClassName());
		assertTrue(contribute.getStringExtra("url").contains("MApp/FromApp?orgId="));
		Intent luck = open("好运来");
		assertEquals(BaseWebContentActivity.class.getName(), luck.getComponent().getClassName());
		assertTrue(luck.getStringExtra("url").startsWith("http://127.0.0.1:18080/lottInfo/list?appId="));
		// After login, a pause and resume is what the test expects to make the gold point show.
		new Instrumentation().callActivityOnPause(home);
		new Instrumentation().callActivityOnResume(home);
		TestSupport.waitFor(() -> gold.getVisibility() == View.VISIBLE);

		final View contact = button("消息").findViewById(R.id.home_button_point);
		assertEquals(View.GONE, contact.getVisibility());
		// The content is an escaped JSON string of an appType 4 message, the kind the test expects
		// to light the message point.
		PushStub.send("{\"id\":2,\"type\":\"news\",\"messages\":[{\"id\":\"menu-1\",\"content\":"
				+ "\"{\\\"appType\\\":4,\\\"content\\\":\\\"系统通知\\\"}\"}]}");
		TestSupport.waitFor(() -> contact.getVisibility() == View.VISIBLE);
	}

	/** The item of that name in the side menu, or else in the bar. */
	private View button(String name) {
		for (int id : new int[] { R.id.home_side_menu_items, R.id.home_show_menu_new }) {
			ViewGroup menu = (ViewGroup) home.findViewById(id);
			for (int i = 0; i < menu.getChildCount(); i++) {
				View button = menu.getChildAt(i);
				View label = button instanceof TextView ? button : button.findViewById(R.id.home_button_name);
				if (name.equals(((TextView) label).getText().toString())) {
					return button;
				}
			}
		}
		throw new AssertionError(name);
	}

	/**
	 * Clicks the item and takes the next started intent from the application's shadow, falling
	 * back to the home activity's shadow, since an item may start from either context; returns
	 * null if neither started one.
	 */
	private Intent open(String name) {
		button(name).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return intent != null ? intent : shadowOf(home).getNextStartedActivity();
	}
}
