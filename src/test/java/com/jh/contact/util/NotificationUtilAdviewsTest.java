/*
 * Checks how NotificationUtilAdviews merges messages into one notification. A single message shows
 * the sender name and its text, with "[图片]" shown for type 3 or empty text and "匿名" for an empty
 * name. Messages from several senders become "新消息" with a running count. The opened screen moves
 * from a chat to a list, to ContactActivity, or to the home page class, depending on who sent
 * what. The sound and vibrate switches set the notification defaults, isNotifyShow off suppresses
 * notifications, and opening MarketMainActivity clears them.
 */
package com.jh.contact.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.jh.contact.ContactActivity;
import com.jh.contact.ContactDetailActivity;
import com.jh.contact.ContactTestSupport;
import com.jh.contact.domain.AdvertiseMessageDto;
import com.jh.market.activity.AdvertisiterChatActivity;
import com.jh.market.activity.AdvertisiterListActivity;
import com.jh.market.activity.MarketMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NotificationUtilAdviewsTest {
	private static final String SERVICE = "c3a1e5d0-6000-4000-8000-000000000001";
	private Application app;
	private NotificationManager nm;
	private AdvertiseSetting setting;
	/**
	 * The singleton keeps its message count between calls, so setUp and tearDown cancel it, and
	 * tearDown also restores every switch.
	 */
	private final NotificationUtilAdviews util = NotificationUtilAdviews.getInstance();

	@Before
	public void setUp() throws Exception {
		app = ContactTestSupport.setUp();
		nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		setting = AdvertiseSetting.getInstance(app);
		util.cancelNotification();
	}

	@After
	public void tearDown() {
		setting.setIsNotifyShow(true);
		util.setNotificationSound(true);
		util.setNotificationVibrate(true);
		util.cancelNotification();
	}

	static AdvertiseMessageDto msg(String from, String scene, String name, int type, String text) {
		AdvertiseMessageDto dto = new AdvertiseMessageDto();
		// The nanoTime suffix gives each message its own id.
		dto.setMsgid(from + System.nanoTime());
		dto.setFromid(from);
		dto.setSceneType(scene);
		dto.setUserName(name);
		dto.setType(type);
		dto.setReceiveMsgbody(text);
		return dto;
	}

	/** Title, text and the class the shown notification opens. */
	private String shown() {
		// Merged messages share one notification, so the first entry is the one to read. The
		// result is "title|text|class".
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		return n.extras.getCharSequence(Notification.EXTRA_TITLE) + "|" + n.extras.getCharSequence(Notification.EXTRA_TEXT)
				+ "|" + shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
	}

	@Test
	public void groupsBySenderAndSceneAndFollowsTheSwitches() throws Exception {
		util.setNotificationSound(false);
		util.setNotificationVibrate(true);
		util.showNotification(msg("ad1", Constants.SCENE_TYPE_AD, "", 3, null));
		assertEquals("匿名|[图片]|" + AdvertisiterChatActivity.class.getName(), shown());
		// With sound off and vibrate on, defaults holds DEFAULT_VIBRATE alone.
		assertEquals(Notification.DEFAULT_VIBRATE, shadowOf(nm).getAllNotifications().get(0).defaults);
		// Android 8 and later show a notification without a channel only for apps that target below 26
		assertTrue(shadowOf(nm).getAllNotifications().get(0).getChannelId() == null
				&& app.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.O);
		util.showNotification(msg("ad2", Constants.SCENE_TYPE_AD, "品味生活馆", 1, "上新"));
		// A second ad sender turns the notification into a count of 2 that opens the advertiser
		// list.
		assertEquals("新消息|您有2条新消息|" + AdvertisiterListActivity.class.getName(), shown());
		util.showNotification(msg("u1", SERVICE, "读者", 1, "你好"));
		// A message from a service scene alongside the ads makes the count 3 and points to the
		// home page class, which setUp ensures is set.
		assertEquals("新消息|您有3条新消息|" + setting.getHomePaper(), shown());

		util.cancelNotification();
		util.setNotificationSound(true);
		util.setNotificationVibrate(false);
		util.showNotification(msg("u1", SERVICE, "读者", 1, ""));
		// Empty text is shown the same way as a missing one.
		assertEquals("读者|[图片]|" + ContactDetailActivity.class.getName(), shown());
		util.cancelNotification();
		util.showNotification(msg("u1", SERVICE, "读者", 1, "你好"));
		assertEquals("读者|你好|" + ContactDetailActivity.class.getName(), shown());
		// With sound on and vibrate off, defaults holds DEFAULT_SOUND alone.
		assertEquals(Notification.DEFAULT_SOUND, shadowOf(nm).getAllNotifications().get(0).defaults);
		util.showNotification(msg("u2", SERVICE, "读者二", 2, null));
		// Two service senders give a count of 2 that opens ContactActivity.
		assertEquals("新消息|您有2条新消息|" + ContactActivity.class.getName(), shown());

		setting.setIsNotifyShow(false);
		util.showNotification(msg("u3", SERVICE, "读者三", 1, "在吗"));
		// With display off nothing is posted.
		assertEquals(0, shadowOf(nm).size());

		setting.setIsNotifyShow(true);
		util.showNotification(msg("u3", SERVICE, "读者三", 1, "在吗"));
		assertEquals(1, shadowOf(nm).size());
		ActivityController<MarketMainActivity> controller = Robolectric.buildActivity(MarketMainActivity.class).setup();
		// Opening the market screen cancels the shown notification.
		assertEquals(0, shadowOf(nm).size());
		controller.pause().stop().destroy();
	}
}
