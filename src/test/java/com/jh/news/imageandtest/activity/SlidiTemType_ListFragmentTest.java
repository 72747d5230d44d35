/*
 * Tests HomePaperActivity's home screen with three tests. The first browses the carousel timing,
 * pull refresh and load-more, opening a row and handling its result, switching to the third part,
 * menu-key and side-menu toggles, and back presses with an upload pending. The second shows a
 * part's failure view while offline and reloads it on a tap. The third checks that a refresh
 * ending during pause leaves the carousel still after destroy. served counts QueryPartNews lines
 * in PlatformStub's log from a given index.
 */
package com.jh.news.imageandtest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.jh.TestSupport;
import com.jh.common.about.view.PullToRefreshView;
import com.jh.common.upload.UpLoadService;
import com.jh.news.HomeTestSupport;
import com.jh.news.R;
import com.jh.news.news.activity.NewsContentActivity;
import com.jh.news.news.activity.NewsDialog;
import com.jh.news.news.adapter.ViewPagerAdapter;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.v4.HomeDataAdapter;
import com.jh.news.v4.HomePaperActivity;
import com.jh.news.v4.PartListDBHelper;
import com.jh.news.v4.TurnViewPager;
import com.jh.stub.PlatformStub;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class SlidiTemType_ListFragmentTest {
	/**
	 * Marked by hasNews below; switching to page 2 is then expected to request this part's news
	 * exactly twice.
	 */
	private static final String THIRD_PART = "a1000000-0000-4000-8000-000000000003";

	@BeforeClass
	public static void standIns() throws Exception {
		HomeTestSupport.standIns();
	}

	@Test
	public void homeScreenBrowsesThePapersParts() throws Exception {
		final HomePaperActivity home = (HomePaperActivity) HomeTestSupport.launch();
		final ListView news = HomeTestSupport.waitForNews(home);
		final HomeDataAdapter list = (HomeDataAdapter) news.getAdapter();

		final TurnViewPager carousel = list.getPager();
		// timed from the last look before the turn: a busy main looper may show the turn late
		final long[] turned = new long[1];
		// turned is a one-element array so the lambda can write to it; it keeps the time of the
		// last poll that still saw the old page.
		TestSupport.waitFor(() -> {
			if (carousel.getCurrentItem() == 1) {
				return true;
			}
			turned[0] = System.currentTimeMillis();
			return false;
		});
		TestSupport.waitFor(() -> carousel.getCurrentItem() == 2);
		// The carousel must take more than four seconds between its first and second turns.
		assertTrue(System.currentTimeMillis() - turned[0] > 4000);

		final int rows = list.getCount();
		PullToRefreshView pull = (PullToRefreshView) ((View) news.getParent()).findViewById(R.id.home_main_pull_refresh_view);
		final int refreshFrom = PlatformStub.log.size();
		// A header refresh must cause exactly one QueryPartNews with Type 0 before the fragment's
		// footer refresh loads more rows.
		pull.headerRefreshing();
		TestSupport.waitFor(() -> served(refreshFrom, "\"Type\":0") == 1);
		((PullToRefreshView.OnFooterRefreshListener) home.getSupportFragmentManager().findFragmentById(R.id.home_paper_content))
				.onFooterRefresh(pull);
		TestSupport.waitFor(() -> list.getCount() > rows);

		// Position 2 of the adapter is the row clicked below, with both position and id set to 2.
		ReturnNewsDTO item = (ReturnNewsDTO) list.getItem(2);
		news.performItemClick(null, 2, 2);
		ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(NewsContentActivity.class.getName(), opened.intent.getComponent().getClassName());
		// The content page is started and finished, then its result is passed back by hand; home
		// must mark the news NEWS_READ and drop it from its list.
		Activity content = HomeTestSupport.start(opened.intent);
		content.finish();
		shadowOf(home).receiveResult(opened.intent, shadowOf(content).getResultCode(), shadowOf(content).getResultIntent());
		assertEquals(PartListDBHelper.NEWS_READ, PartListDBHelper.getInstance().getNewsModifyType(item.getNewsId()));
		assertFalse(list.getList().contains(item));
		int left = list.getList().size();
		// A second result names a news no longer listed, with newsPosition equal to the list size
		// (for example, 10 rows left gives position 10, past the end); no row may be removed.
		shadowOf(home).receiveResult(opened.intent, Activity.RESULT_OK,
				new Intent().putExtra("newsID", item.getNewsId()).putExtra("newsPosition", left));
		assertEquals(left, list.getList().size());

		// Marks the third part as having news; after 100 ms, switching to page 2 must bring two
		// requests for it.
		home.hasNews("", THIRD_PART);
		TestSupport.settle(100);
		final int switchFrom = PlatformStub.log.size();
		((ViewPager) home.findViewById(R.id.mainViewPager)).setCurrentItem(2);
		TestSupport.waitFor(() -> served(switchFrom, THIRD_PART) == 2);

		View menu = home.findViewById(R.id.home_show_menu_new);
		// The menu key toggles the bar: the first press hides it, the second shows it again.
		home.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertEquals(View.GONE, menu.getVisibility());
		home.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertEquals(View.VISIBLE, menu.getVisibility());
		home.findViewById(R.id.slidmenubut).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_side_menu).getVisibility());
		home.findViewById(R.id.slidmenubut).performClick();
		assertEquals(View.GONE, home.findViewById(R.id.home_side_menu).getVisibility());

		// The latch keeps the upload task waiting, so UpLoadService has a pending task when back
		// is pressed.
		final CountDownLatch uploading = new CountDownLatch(1);
		UpLoadService.getInstance().upload(() -> {
			try {
				uploading.await();
			} catch (InterruptedException e) {
			}
		});
		// With an upload pending, back shows a NewsDialog instead of finishing; its left button
		// closes it and leaves no tasks, so the next back press finishes.
		home.onBackPressed();
		assertFalse(home.isFinishing());
		NewsDialog ask = (NewsDialog) ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		ask.findViewById(R.id.news_dialog_left).performClick();
		assertFalse(ask.isShowing());
		assertEquals(0, UpLoadService.getInstance().getTaskSize());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void aPartThatFailsToLoadShowsItsFailureViewAndLoadsOnATap() throws Exception {
		final HomePaperActivity home = (HomePaperActivity) HomeTestSupport.launch();
		HomeTestSupport.waitForNews(home);
		ViewPager pager = (ViewPager) home.findViewById(R.id.mainViewPager);
		final ViewPagerAdapter pages = (ViewPagerAdapter) pager.getAdapter();
		// Page 1 must have loaded while connected before the network is removed.
		TestSupport.waitFor(() -> list(pages.getView(1)).getAdapter() != null);
		ConnectivityManager manager = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = manager.getActiveNetworkInfo();
		ShadowConnectivityManager network = shadowOf(manager);
		// With no active network, moving to page 1 makes page 2 try to load and show its failure
		// view.
		network.setActiveNetworkInfo(null);
		pager.setCurrentItem(1);
		final View third = pages.getView(2);
		TestSupport.waitFor(() -> third.findViewById(R.id.rl_partnodata).getVisibility() == View.VISIBLE);
		pager.setCurrentItem(2);

		// The saved network info is put back before the tap so the reload can succeed; the list
		// must show rows and the failure view must be gone.
		network.setActiveNetworkInfo(connected);
		third.findViewById(R.id.ll_partnodata).performClick();
		TestSupport.waitFor(() -> list(third).getVisibility() == View.VISIBLE && list(third).getAdapter().getCount() > 0);
		assertEquals(View.GONE, third.findViewById(R.id.rl_partnodata).getVisibility());
	}

	@Test
	public void aLoadThatEndsWhilePausedLeavesNoCarouselTurningAfterDestroy() throws Exception {
		ActivityController<? extends Activity> controller = HomeTestSupport.launchController();
		HomePaperActivity home = (HomePaperActivity) controller.get();
		ListView news = HomeTestSupport.waitForNews(home);
		final int from = PlatformStub.log.size();
		((PullToRefreshView) ((View) news.getParent()).findViewById(R.id.home_main_pull_refresh_view)).headerRefreshing();
		controller.pause();
		TestSupport.waitFor(() -> served(from, "\"Type\":0") == 1);
		TestSupport.settle(500);
		// After stop, destroy and a drained looper, the carousel page must stay the same for three
		// more seconds.
		controller.stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		int shown = ((HomeDataAdapter) news.getAdapter()).getPager().getCurrentItem();
		TestSupport.settle(3000);
		assertEquals(shown, ((HomeDataAdapter) news.getAdapter()).getPager().getCurrentItem());
	}

	private static ListView list(View page) {
		return (ListView) page.findViewById(R.id.home_main_pager_newslistview);
	}

	private static int served(int from, String text) {
		int count = 0;
		for (String line : PlatformStub.log.subList(from, PlatformStub.log.size())) {
			if (line.startsWith("Pelmedor.AMP.News.SV.AppNews4SV.svc/QueryPartNews") && line.contains(text)) {
				count++;
			}
		}
		return count;
	}
}
