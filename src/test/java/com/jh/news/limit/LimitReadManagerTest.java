/*
 * Loads the third part's news through HttpRequestUtil and takes its first three default items,
 * which the test names free, gold and authority. It drives LimitReadManager.clickToReadNews
 * through NewsLimitReadCallbackImpl while logged out, as a user without authority, as MEMBER, and
 * then with the gold item. The intent captured for the authority item then builds
 * NewsContentActivity. The test checks that page's loaded URL, the stored modify type and the
 * result it sets.
 */
package com.jh.news.limit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jh.TestSupport;
import com.jh.news.NewsTests;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.news.R;
import com.jh.news.com.utils.HttpUtil;
import com.jh.news.limit.impl.NewsLimitReadCallbackImpl;
import com.jh.news.news.activity.NewsContentActivity;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.v4.HttpRequestUtil;
import com.jh.news.v4.PartDTO;
import com.jh.news.v4.PartListDBHelper;
import com.jh.news.v4.QueryPart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LimitReadManagerTest {
	/**
	 * The login that lets the authority item open; the other id logged in before it gets the
	 * no-authority toast.
	 */
	private static final String MEMBER = "9a8b7c6d-0000-4000-8000-000000000001";

	@Test
	public void opensFreeAndPermittedNewsOnlyAndTheNewsPageAnswersRead() throws Exception {
		final Application app = NewsTests.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShadowActivity shadow = shadowOf(activity);
		PartDTO part = HttpRequestUtil.getPartNews(new QueryPart("a1000000-0000-4000-8000-000000000003", 20, null, 1,
				new Date(0), null, null));
		// The test depends on this order of the part's default news.
		ReturnNewsDTO free = part.getDefaultNews().get(0);
		ReturnNewsDTO gold = part.getDefaultNews().get(1);
		ReturnNewsDTO authority = part.getDefaultNews().get(2);
		LimitReadManager manager = new LimitReadManager(activity);
		manager.setNewsLimitReadCallback(new NewsLimitReadCallbackImpl(activity));

		// Logging out first makes the first two outcomes depend only on login state.
		ILoginService.getIntance().logout();
		manager.clickToReadNews(free, part);
		assertEquals(free.getNewsId(), shadow.getNextStartedActivity().getStringExtra("newsId"));
		manager.clickToReadNews(authority, part);
		// While logged out, the authority item leads to LoginActivity rather than the news.
		assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		ILoginService.getIntance().login("9a8b7c6d-0000-4000-8000-0000000000ff", "13900000000", "访客", "s");
		manager.clickToReadNews(authority, part);
		// With a login that lacks authority, nothing starts and the no-authority toast shows.
		assertNull(shadow.getNextStartedActivity());
		assertEquals(app.getString(R.string.news_limit_no_authority), ShadowToast.getTextOfLatestToast());
		ILoginService.getIntance().login(MEMBER, "13800000000", "读者一号", "s");
		manager.clickToReadNews(authority, part);
		// For MEMBER the news opens for a result with REQUEST_NEWS_CONTENT; its intent is kept for
		// the page built below.
		ShadowActivity.IntentForResult opened = shadow.getNextStartedActivityForResult();
		assertEquals(NewsLimitReadCallbackImpl.REQUEST_NEWS_CONTENT, opened.requestCode);
		// Cleared so the null check below only sees what the gold click started.
		shadow.clearNextStartedActivities();
		manager.clickToReadNews(gold, part);
		// The gold toast, formatted with 5, is polled for rather than checked once, and no
		// activity may start.
		TestSupport.waitFor(() -> app.getString(R.string.news_limit_gold, 5).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadow.getNextStartedActivity());

		Intent intent = opened.intent;
		assertEquals(NewsContentActivity.class.getName(), intent.getComponent().getClassName());
		NewsContentActivity page = Robolectric.buildActivity(NewsContentActivity.class, intent).setup().get();
		// The page's WebView is the first child of page_content, and it must load URL_NEWS_BROWSER
		// followed by the news id.
		WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.page_content)).getChildAt(0);
		assertEquals(HttpUtil.URL_NEWS_BROWSER + authority.getNewsId(), shadowOf(web).getLastLoadedUrl());
		assertEquals(4, PartListDBHelper.getInstance().getNewsModifyType(authority.getNewsId()));
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertEquals(authority.getNewsId(), shadowOf(page).getResultIntent().getStringExtra("newsID"));
		// newsPosition 2 matches the item's index in the part's default news list, which was taken
		// with get(2).
		assertEquals(2, shadowOf(page).getResultIntent().getIntExtra("newsPosition", -1));
	}
}
