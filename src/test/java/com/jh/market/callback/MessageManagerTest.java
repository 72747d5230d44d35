/*
 * Checks how pushed ad messages are handled. With the main list open, a new message stores its
 * advertiser and a chat line, shows the ad scene's unread dot, sets the list refresh flag and
 * posts no notification, and a repeat of the same message id stores nothing more. With no handler,
 * or with a handler that declines the message, a notification is posted. setUp clears
 * notifications and registers the push handler before each test, so notification counts start at
 * zero.
 */
package com.jh.market.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.jh.TestSupport;
import com.jh.common.messagecenter.MessagePacket;
import com.jh.contact.ContactTestSupport;
import com.jh.contact.domain.AdvertiseMessageDto;
import com.jh.contact.domain.SceneDTO;
import com.jh.contact.model.db.SceneDBHelper;
import com.jh.contact.util.AdvertiseSetting;
import com.jh.contact.util.Constants;
import com.jh.contact.util.NotificationUtilAdviews;
import com.jh.market.R;
import com.jh.market.activity.MarketMainActivity;
import com.jh.market.activity.MarketMainActivityTest;
import com.jh.market.db.AdvertisiterDBOperator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageManagerTest {
	private Application app;
	private NotificationManager nm;

	@Before
	public void setUp() throws Exception {
		app = ContactTestSupport.setUp();
		nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationUtilAdviews.getInstance().cancelNotification();
		PushMessageHandler.getInstance().registerPushMessage(app);
	}

	/**
	 * The same text goes into receiveMsgbody and into the one content item; the url carries no
	 * scheme.
	 */
	static String adMessage(String msgid, String from, String text) {
		return "{\"msgid\":\"" + msgid + "\",\"fromid\":\"" + from + "\",\"userName\":\"品味生活馆\",\"receiveMsgbody\":\""
				+ text + "\",\"type\":1,\"content\":[{\"text\":\"" + text + "\",\"pic\":\"\",\"url\":\"127.0.0.1:18080/\"}]}";
	}

	/**
	 * The limit of 100 lies well above the counts these tests reach.
	 */
	static int chatCount(String from) {
		return AdvertisiterDBOperator.getInstance().getAdviewsChatMsg(ContactTestSupport.USER, from, null, null, 100)
				.size();
	}

	@Test
	public void newAdMessageIsStoredAndMarksAdSceneUnreadOnce() throws Exception {
		SceneDBHelper helper = SceneDBHelper.getInstance(app);
		// Storing only the three fixed scenes, all read, means the ad scene's dot can turn visible
		// only because of the pushed message.
		helper.clearDB();
		List<SceneDTO> fixed = new ArrayList<SceneDTO>();
		for (String type : new String[] { Constants.SCENE_TYPE_CONTACT, Constants.SCENE_TYPE_AD, Constants.SCENE_TYPE_SYS }) {
			SceneDTO scene = new SceneDTO();
			scene.setSceneType(type);
			scene.setSceneName(type);
			scene.setRead(true);
			fixed.add(scene);
		}
		helper.insertAll(fixed);
		// Clearing the flag first makes the later assertion prove that the push set it.
		AdvertiseSetting.getInstance(app).clearListRefresh(ContactTestSupport.USER);
		ActivityController<MarketMainActivity> controller = Robolectric.buildActivity(MarketMainActivity.class).setup();
		final ListView list = (ListView) controller.get().findViewById(R.id.lv_scene_list);
		// At least three rows, because the service scenes may be fetched later and add rows.
		TestSupport.waitFor(() -> list.getAdapter().getCount() >= 3);
		ContactTestSupport.tasks(true, 1);
		// A sender id built from nanoTime keeps these chat rows apart from rows that other runs
		// left in the shared database.
		String from = "adv-" + System.nanoTime();

		ContactTestSupport.push(MessagePacket.AD, "p1", adMessage(from + "-m1", from, "夏季新品八折"));
		TestSupport.waitFor(() -> chatCount(from) == 1);
		// the ad scene comes just before the system scene, whether the service scenes are fetched yet or not
		TestSupport.waitFor(() -> MarketMainActivityTest.row(list, list.getCount() - 2)
				.findViewById(R.id.iv_has_new_message).getVisibility() == View.VISIBLE);
		assertEquals("品味生活馆", AdvertisiterDBOperator.getInstance()
				.getAdvertisiters(ContactTestSupport.USER, Constants.SCENE_TYPE_AD).get(0).getName());
		assertTrue(AdvertiseSetting.getInstance(app).shouldListRefresh(ContactTestSupport.USER));
		// The message posted no notification in this case.
		assertEquals(0, shadowOf(nm).size());

		// Same message id, new text: the count stays 1, so a repeated msgid is dropped; a plain
		// settle is used since no change is expected.
		ContactTestSupport.push(MessagePacket.AD, "p2", adMessage(from + "-m1", from, "again"));
		TestSupport.settle(500);
		assertEquals(1, chatCount(from));
		controller.pause().stop().destroy();
	}

	@Test
	public void notifiesWhenNoHandlerOrInBackground() throws Exception {
		ContactTestSupport.tasks(true, 1);
		String from = "adv-" + System.nanoTime();
		ContactTestSupport.push(MessagePacket.AD, "p3", adMessage(from + "-a", from, "上新"));
		// With no handler added, the push posts exactly one notification.
		TestSupport.waitFor(() -> shadowOf(nm).size() == 1);

		final List<AdvertiseMessageDto> told = new ArrayList<AdvertiseMessageDto>();
		// Records each message it is asked about and returns false to decline it, so the manager
		// still notifies.
		AdvertiseMessageHandler handler = new AdvertiseMessageHandler() {
			@Override
			public boolean hasMessage(AdvertiseMessageDto message) {
				told.add(message);
				return false;
			}
		};
		MessageManager.getInstance().addHandler(handler);
		// Clearing first makes the one remaining notification the one for the second push.
		NotificationUtilAdviews.getInstance().cancelNotification();
		ContactTestSupport.tasks(false, 1);
		ContactTestSupport.push(MessagePacket.AD, "p4", adMessage(from + "-b", from, "再上新"));
		TestSupport.waitFor(() -> told.size() == 1);
		// MessageManager is a singleton, so removing the handler keeps it out of later tests.
		MessageManager.getInstance().removeHandler(handler);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("再上新", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The message handed to the handler has its scene type set.
		assertFalse(told.get(0).getSceneType() == null);
	}
}
