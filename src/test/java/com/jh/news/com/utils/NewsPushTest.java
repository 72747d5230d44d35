/*
 * Sends news push packets through PushStub to the launched home screen, then checks what each one
 * leaves behind: notifications, the tab dots, the "hasNew" preference, system chat messages and
 * the rows in NewsMessageDBHelper's table. push builds every packet, news reads the notification
 * with id 11232, dot reads a tab's has_message view, and stored lists the saved message ids. The
 * single test runs as one ordered sequence, and later steps depend on earlier state. The
 * five-second notice window, the lit dots and the stored ids all carry over from one step to the
 * next.
 */
package com.jh.news.com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.jh.TestSupport;
import com.jh.common.bean.ContextDTO;
import com.jh.contact.ContactDetailActivity;
import com.jh.contact.ContactTestSupport;
import com.jh.contact.domain.ChatMsgEntity;
import com.jh.contact.model.db.ContactDetailHelper;
import com.jh.news.HomeTestSupport;
import com.jh.news.R;
import com.jh.news.more.db.NewsMessageDBHelper;
import com.jh.news.news.activity.NewsContentActivity;
import com.jh.news.v4.HomePaperActivity;
import com.jh.stub.PushStub;
import com.jh.util.GsonUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.jh.stub.PlatformStub;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** News pushes from the push stand-in, as NewsApplication takes them on the home screen (layout 0). */
@RunWith(RobolectricTestRunner.class)
public class NewsPushTest {
	/**
	 * Part ids used as both PartId and FirstPartId in the pushes below; the test expects a TECH
	 * push to light the dot of tab 1 and a MONEY push the dot of tab 2.
	 */
	private static final String TECH = "a1000000-0000-4000-8000-000000000002";
	private static final String MONEY = "a1000000-0000-4000-8000-000000000003";

	@BeforeClass
	public static void standIns() throws Exception {
		HomeTestSupport.standIns();
	}

	@Test
	public void pushesNotifyMarkAndStore() throws Exception {
		// Each step below builds on the state the previous ones left, so the order of pushes and
		// waits matters.
		final Activity home = HomeTestSupport.launch();
		HomeTestSupport.waitForNews(home);
		NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		ContactTestSupport.tasks(true, 1);

		// An appType 1 item with IsShow true is expected to raise the news notice with its Title,
		// open NewsContentActivity and set "hasNew" in the "news" preferences.
		push("push-1", "{\"appType\":1,\"IsShow\":true,\"NewsType\":0,\"BizId\":\"b1000000-0000-4000-8000-000000000101\","
				+ "\"Title\":\"国产大飞机完成新一轮试飞\",\"PartName\":\"科技\",\"PartId\":\"" + TECH + "\",\"FirstPartId\":\"" + TECH + "\"}");
		// Pushes are handled off the test thread, so the notice is polled for until it exists;
		// news returns null until then.
		TestSupport.waitFor(() -> news(notifications) != null);
		assertEquals("国产大飞机完成新一轮试飞", shadowOf(news(notifications)).getContentTitle());
		assertEquals(NewsContentActivity.class.getName(),
				shadowOf(news(notifications).contentIntent).getSavedIntent().getComponent().getClassName());
		TestSupport.waitFor(() -> dot(home, 1) == View.VISIBLE);
		assertTrue(home.getSharedPreferences("news", Context.MODE_PRIVATE).getBoolean("hasNew", false));

		// Within five seconds of a notice, a later item waits, and a still later one takes its place.
		push("push-2", "{\"appType\":1,\"IsShow\":true,\"NewsType\":0,\"BizId\":\"b1000000-0000-4000-8000-000000000102\","
				+ "\"Title\":\"人工智能助力城市交通调度\",\"PartId\":\"" + TECH + "\",\"FirstPartId\":\"" + TECH + "\"}");
		// The Gold field is a JSON array held as a string inside content, hence the double
		// escaping; a notice for this item opens HomePaperActivity, not NewsContentActivity.
		push("push-3", "{\"appType\":1,\"IsShow\":true,\"NewsType\":0,\"BizId\":\"b1000000-0000-4000-8000-000000000202\","
				+ "\"Title\":\"深度：楼市走势全解析\",\"Gold\":\"[{\\\"GroupName\\\":\\\"付费阅读\\\",\\\"Gold\\\":5}]\","
				+ "\"PartId\":\"" + MONEY + "\",\"FirstPartId\":\"" + MONEY + "\"}");
		TestSupport.waitFor(() -> dot(home, 2) == View.VISIBLE);
		// push-2 and push-3 came within five seconds of the first notice, so the first title is
		// still showing at this point.
		assertEquals("国产大飞机完成新一轮试飞", shadowOf(news(notifications)).getContentTitle());
		// Advancing the main looper's clock by five seconds releases the held notice; only push-3
		// is shown, because it replaced push-2 while both waited.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("深度：楼市走势全解析", shadowOf(news(notifications)).getContentTitle());
		assertEquals(HomePaperActivity.class.getName(),
				shadowOf(news(notifications).contentIntent).getSavedIntent().getComponent().getClassName());

		// Log size before these pushes, so the QueryPartNews check below only sees requests made
		// after this point.
		final int asked = PlatformStub.log.size();
		push("push-4", "{\"appType\":2,\"PartId\":\"" + TECH + "\"}");
		push("push-5", "{\"appType\":3}");
		// The id push-5 is sent twice with different content; the stored list below expects both
		// rows, so the table does not collapse repeated ids.
		push("push-5", "{\"appType\":4,\"childType\":0,\"Title\":\"系统通知\",\"summary\":\"夜间维护\",\"content\":\"今晚零点系统维护\"}");
		push("push-6", "{\"appType\":4,\"childType\":0,\"Title\":\"系统通知\",\"summary\":\"新版上线\",\"content\":\"客户端新版已上线\"}");
		TestSupport.waitFor(() -> notifications.getActiveNotifications().length == 2);
		TestSupport.waitFor(() -> PlatformStub.log.subList(asked, PlatformStub.log.size()).toString().contains("QueryPartNews"));
		// The system notice has id 22131 and no tag; its content text is the summary of push-6,
		// and it opens ContactDetailActivity.
		Notification system = shadowOf(notifications).getNotification(null, 22131);
		assertEquals("新版上线", shadowOf(system).getContentText());
		assertEquals(ContactDetailActivity.class.getName(),
				shadowOf(system.contentIntent).getSavedIntent().getComponent().getClassName());
		// Reads up to 10 "system_msg" chat messages of the current user; only the content of
		// push-6 is expected there.
		List<String> shown = new ArrayList<String>();
		for (ChatMsgEntity msg : ContactDetailHelper.getInstance(home).queryAdviewsChatMsg(
				ContextDTO.getCurrentUserId(), "system_msg", null, null, 10)) {
			shown.add(msg.getMessage());
		}
		assertEquals("[客户端新版已上线]", shown.toString());
		// Stored ids follow arrival order, with push-5 twice and no push-6.
		assertEquals("[push-1, push-2, push-3, push-4, push-5, push-5]", stored(home).toString());

		// A system message does not end its packet: the message after it is still taken.
		PushStub.send("{\"id\":2,\"type\":\"news\",\"messages\":[{\"id\":\"push-7\",\"content\":"
				+ GsonUtil.format("{\"appType\":4,\"childType\":0,\"Title\":\"系统通知\",\"content\":\"维护结束\"}")
				+ "},{\"id\":\"push-8\",\"content\":" + GsonUtil.format("{\"appType\":3}") + "}]}");
		// The packet has id 2 and carries two messages; push-8 showing up in the table proves the
		// message after the system message was handled.
		TestSupport.waitFor(() -> stored(home).contains("push-8"));
	}

	/**
	 * Every call reuses packet id 1 with exactly one message, so only the message id and its
	 * content vary.
	 */
	private static void push(String id, String content) {
		PushStub.send("{\"id\":1,\"type\":\"news\",\"messages\":[{\"id\":\"" + id + "\",\"content\":"
				+ GsonUtil.format(content) + "}]}");
	}

	/**
	 * Looks up the notice by id 11232 with a null tag and returns null while none is posted; the
	 * waits above poll on that null.
	 */
	private static Notification news(NotificationManager notifications) {
		return shadowOf(notifications).getNotification(null, 11232);
	}

	/**
	 * tab is a child index within R.id.layout; returns the visibility of that child's has_message
	 * view.
	 */
	private static int dot(Activity home, int tab) {
		return ((ViewGroup) home.findViewById(R.id.layout)).getChildAt(tab).findViewById(R.id.has_message).getVisibility();
	}

	/**
	 * Returns every msgid in the table in cursor order; the cursor is closed before returning.
	 */
	private static List<String> stored(Activity home) {
		List<String> ids = new ArrayList<String>();
		Cursor c = NewsMessageDBHelper.getInstance(home).getReadableDatabase()
				.rawQuery("SELECT msgid FROM " + NewsMessageDBHelper.TABLE, null);
		while (c.moveToNext()) {
			ids.add(c.getString(0));
		}
		c.close();
		return ids;
	}
}
