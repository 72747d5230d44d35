/*
 * Checks the message center under Robolectric in four ways. A packet pushed through PushStub
 * reaches only the handler registered for its type. MsgIdFilter lets a given id through once.
 * MesReceiveControlPre gates pushes by an on switch and an hour window kept in the
 * "mes_receive_control" preferences. NotifyManager posts a notification that opens the given
 * intent. Handlers are registered on the shared MessageClient singleton, so the push test
 * unregisters them in finally to keep them from receiving packets in later tests.
 */
package com.jh.common.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jh.TestSupport;
import com.jh.common.about.activity.FeedBackActivityNew;
import com.jh.common.application.PublicApplication;
import com.jh.common.messagecenter.notification.NotifyManager;
import com.jh.component.MsgIdFilter;
import com.jh.news.R;
import com.jh.stub.PushStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = PublicApplication.class)
public class MessageCenterTest {

	/**
	 * Builds a handler of the given type that appends each packet to the given list. Only the
	 * packet overload records, so packets handled by id alone are not counted.
	 */
	private static DefaultMessageHandler recorder(String type, final List<MessagePacket> got) {
		return new DefaultMessageHandler(type, new IMessageHandler() {
			@Override
			public void handleMessage(MessagePacket packet) {
				got.add(packet);
			}

			@Override
			public void handleMessage(long packetId) {
			}
		});
	}

	@Test
	public void pushedPacketReachesTheHandlerOfItsKindUntilUnregistered() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		PushStub.start();
		List<MessagePacket> first = new CopyOnWriteArrayList<MessagePacket>();
		final List<MessagePacket> second = new CopyOnWriteArrayList<MessagePacket>();
		DefaultMessageHandler a = recorder("test-a", first);
		DefaultMessageHandler b = recorder("test-b", second);
		// Both handlers are registered before anything is sent, so the check that b got nothing
		// shows that routing follows the packet type.
		MessageClient.getInstance().regeditHandler(app, a);
		MessageClient.getInstance().regeditHandler(app, b);
		try {
			PushStub.send("{\"id\":1,\"type\":\"test-a\",\"messages\":[{\"id\":\"m1\",\"content\":\"hello\"}]}");
			// The recorded packet is awaited with waitFor instead of being read at once. The lists
			// are CopyOnWriteArrayList, so appends made on another thread are seen by this poll.
			TestSupport.waitFor(() -> first.size() == 1);
			assertEquals(1, first.get(0).getId());
			assertEquals("m1", first.get(0).getMessages().get(0).getId());
			assertEquals("hello", first.get(0).getMessages().get(0).getContent());
			// The test-a packet went to a alone, not to every registered handler.
			assertTrue(second.isEmpty());

			MessageClient.getInstance().unregeditHandler(app, a);
			// With a gone, packet 2 has no handler and the JSON array is not a packet at all. Both
			// must be dropped without stopping delivery of packet 3 to b.
			PushStub.send("{\"id\":2,\"type\":\"test-a\",\"messages\":[]}");
			PushStub.send("[\"not a packet\"]");
			PushStub.send("{\"id\":3,\"type\":\"test-b\",\"messages\":[]}");
			// The test-b packet was sent last, so waiting for it before checking that a still
			// holds one packet gives the two earlier sends their turn.
			TestSupport.waitFor(() -> second.size() == 1);
			assertEquals(1, first.size());
		} finally {
			// This runs even if an assertion failed before the first unregister, so a is
			// unregistered a second time here when the test passes.
			MessageClient.getInstance().unregeditHandler(app, a);
			MessageClient.getInstance().unregeditHandler(app, b);
		}
	}

	@Test
	public void filterPassesEachIdOnce() {
		// The nanoTime suffix keeps the id new to the singleton filter, whose memory outlives a
		// single test.
		String id = "id-" + System.nanoTime();
		assertTrue(MsgIdFilter.getInstance().isValid(id));
		assertFalse(MsgIdFilter.getInstance().isValid(id));
		assertTrue(MsgIdFilter.getInstance().isValid(id + "x"));
	}

	@Test
	public void pushesNotifyOnlyWhenOnAndInsideTheWindow() {
		MesReceiveControlPre pre = MesReceiveControlPre.getInstance(RuntimeEnvironment.getApplication());
		assertTrue(pre.isPushMessageEnable() && pre.isInNotificationTime());
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("mes_receive_control",
				Context.MODE_PRIVATE);
		// Start hour is inclusive and the window wraps past midnight. At 14 o'clock this sets
		// start 14 and end (14+23)%24 = 13, which covers every hour, including now.
		settings.edit().putInt("start_hour", hour).putInt("end_hour", (hour + 23) % 24).commit();
		assertTrue(pre.isInNotificationTime());
		// At 14 o'clock this sets start 15 and end 14, and the current hour is refused. So the end
		// hour is excluded, and a window that starts after now does not cover now.
		settings.edit().putInt("start_hour", (hour + 1) % 24).putInt("end_hour", hour).commit();
		assertFalse(pre.isInNotificationTime());
		settings.edit().putBoolean("push_enable", false).commit();
		// The switch was written straight to the preferences file, and isPushMessageEnable reports
		// it, so the class reads that key rather than a value fixed at construction.
		assertFalse(MesReceiveControlPre.getInstance(RuntimeEnvironment.getApplication()).isPushMessageEnable());
	}

	@Test
	public void notificationOpensTheGivenIntentUnderTheGivenIds() {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, FeedBackActivityNew.class).putExtra("info", "x");
		// 18 becomes the PendingIntent request code and 11232 the notification id, as the lookups
		// below confirm.
		NotifyManager.getManager().notifyMessageToActivity("tick", R.drawable.icon, "title", "text", intent, 18,
				11232, null);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(manager).getNotification(11232);
		assertEquals("title", shadowOf(n).getContentTitle());
		assertEquals(18, shadowOf(n.contentIntent).getRequestCode());
		// filterEquals ignores extras, hence the separate check on "info".
		assertTrue(intent.filterEquals(shadowOf(n.contentIntent).getSavedIntent()));
		assertEquals("x", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("info"));
	}
}
