package com.jh.contact.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;

import com.jh.TestSupport;
import com.jh.common.app.application.AppSystem;
import com.jh.common.messagecenter.MessagePacket;
import com.jh.contact.ContactTestSupport;
import com.jh.contact.model.db.SceneDBHelper;
import com.jh.market.activity.MarketMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test starts the application afresh through ContactTestSupport.setUp and drives it through
 * real pushes and its own database.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareMessageHandlerTest {
	/** A service scene of the app's owner in the platform data. */
	static final String SERVICE = "c3a1e5d0-6000-4000-8000-000000000001";

	@Test
	public void squarePacketOfTheApplicationIsShownAsNotification() throws Exception {
		final Application app = ContactTestSupport.setUp();
		// Cleared first, so the second wait below passes only once this start-up has stored the
		// service scene again.
		SceneDBHelper.getInstance(app).clearDB();
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// the application registers the handler and its observer on a thread of its own
		TestSupport.waitFor(() -> {
			// Pushed again on every poll, because the wait cannot tell when the handler is
			// registered; more than one packet may be sent.
			ContactTestSupport.push(MessagePacket.SQUARE, "sq1", "广场有新动态");
			return shadowOf(nm).size() > 0;
		});
		// Read by tag and id rather than by count, so the number of pushes the wait sent does not
		// matter.
		Notification n = shadowOf(nm).getNotification(Constants.SQUARE_ID, 3001);
		assertEquals(AppSystem.getInstance().getAPPName(), shadowOf(n).getContentTitle());
		assertEquals("广场有新动态", shadowOf(n).getContentText());
		assertEquals(MarketMainActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// the application's start-up ends with storing the service scenes; let it end here, so that
		// none of its tasks is left half-way for the next test
		TestSupport.waitFor(() -> {
			Cursor c = SceneDBHelper.getInstance(app).getReadableDatabase()
					.rawQuery("select 1 from contact_scene where scene_type = ?", new String[] { SERVICE });
			boolean stored = c.moveToFirst();
			// Closed on every poll, since the wait may open many cursors.
			c.close();
			return stored;
		});
	}
}
