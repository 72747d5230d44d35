/*
 * Exercises the notices of DefaultGoldMesHandler, both from push packets sent through PushStub and
 * from direct handleMessage calls. Notices are read through the shadow NotificationManager and
 * found by their ticker text, then by their content intent. The cases covered are transfer and
 * cash-out codes with fixed tickers, and earn codes found in GoldEarnMethodDBHelper or fetched
 * from the GetEarnItems endpoint. They also cover clearing every gold notice on sign-in or on
 * cancelNotification.
 */
package com.pelmedor.gold.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.jh.TestSupport;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;
import com.jh.component.Configuration;
import com.jh.stub.PlatformStub;
import com.jh.stub.PushStub;
import com.pelmedor.gold.BaseWebContentActivity;
import com.pelmedor.gold.GoldMainActivity;
import com.pelmedor.gold.db.GoldEarnMethodDBHelper;
import com.pelmedor.gold.dto.GoldTupleDTO;
import com.pelmedor.gold.receive.ClearGoldNotifcationReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultGoldMesHandlerTest {
	/**
	 * asks() counts the log lines that begin with this path followed by a space.
	 */
	private static final String ITEMS = "Pelmedor.AMP.FSP.SV.EarnMethodSV.svc/GetEarnItems ";
	private Application app;
	private ShadowNotificationManager notes;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		AppSystem.getInstance().setContext(app);
		AddressConfig.getInstance().init(app);
		PlatformStub.start();
		notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void goldPushesAreNotifiedAndClearedOnSignInChange() throws Exception {
		PushStub.start();
		// Pushes are sent only after the app is initialised and the receiver for the login
		// broadcast is registered.
		Configuration.getInstance(app).initApp(app, null);
		LocalBroadcastManager.getInstance(app).registerReceiver(new ClearGoldNotifcationReceiver(),
				new IntentFilter("com.jh.login.broadcast"));

		// The packet carries one message with key TF and content gold:5;from:张三; the ticker must
		// show both the sender and the amount.
		PushStub.send(packet("TF", "gold:5;from:张三"));
		TestSupport.waitFor(() -> notes.size() == 1);
		Notification tf = notes.getAllNotifications().get(0);
		assertEquals("您收到张三的转账5个金币", tf.tickerText.toString());
		Intent open = shadowOf(tf.contentIntent).getSavedIntent();
		assertEquals(GoldMainActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("imessage", false));

		PushStub.send(packet("ReadNews", "读新闻领金币"));
		TestSupport.waitFor(() -> notes.size() == 2);
		Intent web = intent("读新闻领金币");
		assertEquals(BaseWebContentActivity.class.getName(), web.getComponent().getClassName());
		// The URL stored for the ReadNews item comes back with the app id added as an appId query
		// parameter.
		assertEquals("http://127.0.0.1:18080/gold/readnews?appId=" + AppSystem.getInstance().getAppId(),
				web.getStringExtra("url"));
		assertEquals("阅读赚金币", web.getStringExtra("name"));
		assertEquals("ReadNews", web.getStringExtra("code"));
		assertTrue(web.getBooleanExtra("notify", false));

		// Signing in is expected to clear every posted gold notice through the receiver registered
		// above.
		ILoginService.getIntance().login("u-1", "13800000000", "one", "s");
		TestSupport.waitFor(() -> notes.size() == 0);
	}

	@Test
	public void messagesInARowEachKeepTheirOwnNoticeAndIntentOnePerCode() throws Exception {
		DefaultGoldMesHandler handler = new DefaultGoldMesHandler();
		// The padded code must still give the WDP notice, and three different codes give three
		// notices.
		handler.handleMessage(" WDP ", "gold:10");
		handler.handleMessage("TF", "gold:3");
		handler.handleMessage("WDR", "gold:300");
		assertEquals(3, notes.size());
		find("您账户中的10个金币成功提现，请查收.");
		// Only the WDR notice carries the amount as a cashgold extra; the TF one has none.
		assertFalse(intent("您收到的转账3个金币").hasExtra("cashgold"));
		assertEquals("300", intent("您申请的提现审核失败，请联系客服.").getStringExtra("cashgold"));

		// These codes are found in the local table, so their notices are posted before
		// handleMessage returns. The second GoldHome replaces the first, so four messages add
		// three notices: 3 + 3 = 6.
		GoldEarnMethodDBHelper.getInstance().insertItems(Arrays.asList(
				new GoldTupleDTO("GoldHome", GoldMainActivity.class.getName(), ""),
				new GoldTupleDTO("SignIn", "每日签到", "http://h/sign"),
				new GoldTupleDTO("ReadNews", "阅读赚金币", "http://h/read")));
		handler.handleMessage("SignIn", "sign");
		handler.handleMessage("ReadNews", "read");
		handler.handleMessage("GoldHome", "first");
		handler.handleMessage("GoldHome", "second");
		assertEquals(6, notes.size());
		assertEquals("http://h/sign?appId=" + AppSystem.getInstance().getAppId(), intent("sign").getStringExtra("url"));
		// The GoldHome row holds a class name and an empty URL, so its notice opens
		// GoldMainActivity. The ticker "second" is found because it replaced "first".
		assertEquals(GoldMainActivity.class.getName(), intent("second").getComponent().getClassName());

		// cancelNotification also removes the transfer and cash-out notices, leaving none.
		handler.cancelNotification();
		assertEquals(0, notes.size());
	}

	@Test
	public void unknownCodeFetchesOnceAndPostsOnlyAMatch() throws Exception {
		DefaultGoldMesHandler handler = new DefaultGoldMesHandler();
		// The count taken before the messages is the baseline, since the log may already hold such
		// calls.
		int asked = asks();
		// With no local row for readnews, the first message fetches the items and posts "a"; the
		// second neither fetches again nor posts.
		handler.handleMessage("readnews", "a");
		handler.handleMessage("readnews", "b");
		TestSupport.waitFor(() -> notes.size() == 1);
		find("a");
		assertEquals(asked + 1, asks());

		// A code absent from the fetched items asks the service again but posts nothing. The
		// settle gives any late notice time to appear before the count is checked.
		handler.handleMessage("NoSuchCode", "c");
		TestSupport.waitFor(() -> asks() == asked + 2);
		TestSupport.settle(300);
		assertEquals(1, notes.size());
	}

	/**
	 * A push of type gold holding one message whose id and key are both the given key.
	 */
	private static String packet(String key, String content) {
		return "{\"id\":1,\"type\":\"gold\",\"messages\":[{\"id\":\"" + key + "\",\"key\":\"" + key
				+ "\",\"content\":\"" + content + "\"}]}";
	}

	private Intent intent(String ticker) {
		return shadowOf(find(ticker).contentIntent).getSavedIntent();
	}

	/**
	 * Matches on tickerText, so each ticker a test looks for must be unique among the posted
	 * notices; it throws when none matches.
	 */
	private Notification find(String ticker) {
		for (Notification n : notes.getAllNotifications()) {
			if (ticker.equals(String.valueOf(n.tickerText))) {
				return n;
			}
		}
		throw new AssertionError("no notification " + ticker);
	}

	/**
	 * The number of GetEarnItems requests written to the stub log so far.
	 */
	private static int asks() {
		int n = 0;
		for (String line : PlatformStub.log.toArray(new String[0])) {
			n += line.startsWith(ITEMS) ? 1 : 0;
		}
		return n;
	}
}
