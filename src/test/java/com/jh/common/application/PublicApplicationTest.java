/*
 * Robolectric tests that run with PublicApplication, so its start-up runs first; the platform and
 * push stubs start in setUp. They check four things. Start-up wires the context, addresses, menu
 * and push connection, and a sign-in clears notifications. A balancer refresh stores domains,
 * while an empty domain list sends nothing. A 401 answer signs the user out and opens the login
 * screen. A pushed feedback reply becomes a notification that opens the feedback screen.
 */
package com.jh.common.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.jh.TestSupport;
import com.jh.common.about.activity.FeedBackActivityNew;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.common.messagecenter.notification.NotifyManager;
import com.jh.exception.JHException;
import com.jh.menu.MenuConfig;
import com.jh.net.GetWebIP;
import com.jh.net.SwitchIP;
import com.jh.net.bean.DomainInfoCDTO;
import com.jh.net.bean.ResultDTO;
import com.jh.net.db.SwitchIpDBHelper;
import com.jh.news.R;
import com.jh.stub.PlatformStub;
import com.jh.stub.PushStub;
import com.jh.util.GsonUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = PublicApplication.class)
public class PublicApplicationTest {
	private static final String FILE = "http://127.0.0.1:18080/";
	private PublicApplication app;
	private NotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		app = (PublicApplication) RuntimeEnvironment.getApplication();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		PlatformStub.start();
		PushStub.start();
	}

	@Test
	public void startSetsUpTheAppParts() throws Exception {
		// Start-up registered the application itself as AppSystem's context.
		assertSame(app, AppSystem.getInstance().getContext());
		assertEquals(FILE + "CBC/", AddressConfig.getInstance().getAddress("CBCAddress"));
		assertEquals("127.0.0.1:18081", AddressConfig.getInstance().getMessageAddress());
		assertEquals("home", MenuConfig.getInstance().getMainMenuItemList().get(0).getId());
		// The push client connects in the background; the test waits until the stub sees a
		// connection.
		TestSupport.waitFor(() -> PushStub.connections() > 0);

		// Posts one notification so the sign-in below has something to clear.
		NotifyManager.getManager().notifyMessageToActivity("t", R.drawable.icon, "t", "c",
				new Intent(app, FeedBackActivityNew.class), 1, 1, null);
		assertEquals(1, shadowOf(notifications).size());
		ILoginService.getIntance().login("u-1", "13800000000", "one", "s");
		// Notifications are not cleared at once, hence the wait.
		TestSupport.waitFor(() -> shadowOf(notifications).size() == 0);
	}

	@Test
	public void refreshStoresTheBalancersDomainAndEmptyListAsksNothing() throws Exception {
		SwitchIpDBHelper db = SwitchIpDBHelper.getInstance(app);
		// A stored domain for code 1 and an empty user id takes the place of the file address.
		db.saveDomains(1, "", GsonUtil.parseList("[{\"Domain\":\"http://10.9.9.9/\"}]", ResultDTO.class));
		assertEquals("http://10.9.9.9/", AddressConfig.getInstance().getAddress("CBCAddress"));

		// After this refresh of code 1, lookups give the file domain again.
		new SwitchIP(app).saveToByCode(1);
		TestSupport.waitFor(() -> FILE.equals(AddressConfig.getInstance().getAddress("CBCAddress")));
		// The request body carries an empty user id, the app id, the code and each stored domain
		// with response code 0.
		assertTrue(balancerAsks().contains(
				"{\"dto\":{\"UserId\":\"\",\"AppId\":\"" + AppSystem.getInstance().getAppId()
						+ "\",\"BizCode\":1,\"DomainInfo\":[{\"Domain\":\"http://10.9.9.9/\",\"ResponseCode\":0}]}}"));

		// Reads the installed service from SwitchIP's private static field.
		Field field = SwitchIP.class.getDeclaredField("getIPservice");
		field.setAccessible(true);
		int asked = balancerAsks().size();
		// An empty domain list gives null without sending a request to the balancer.
		assertNull(((GetWebIP) field.get(null)).getAddresses(new ArrayList<DomainInfoCDTO>(), 1));
		assertEquals(asked, balancerAsks().size());
	}

	/**
	 * Collects the JSON bodies of balancer requests for code 1. A log line is the path, a space,
	 * then the body, and the loop walks a copy of the log taken at call time.
	 */
	private static ArrayList<String> balancerAsks() {
		ArrayList<String> asks = new ArrayList<String>();
		for (String line : new ArrayList<String>(PlatformStub.log)) {
			if (line.startsWith("Pelmedor.AMP.NLB.SV.LoaddingSV.svc/Do ") && line.contains("\"BizCode\":1,")) {
				asks.add(line.substring(line.indexOf(' ') + 1));
			}
		}
		return asks;
	}

	@Test
	public void expiredSessionSignsInAgain() throws Exception {
		// A server on a free port that answers every request with 401 and no body.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			ex.sendResponseHeaders(401, -1);
			ex.close();
		});
		server.start();
		ILoginService.getIntance().login("u-1", "13800000000", "one", "s");
		try {
			ContextDTO.getWebClient().request("http://127.0.0.1:" + server.getAddress().getPort() + "/x", "{}");
			// The request must throw JHException; reaching this line fails the test.
			fail();
		} catch (JHException expected) {
		} finally {
			server.stop(0);
		}
		// The 401 signed the user out and started the login screen.
		assertFalse(ILoginService.getIntance().isUserLogin());
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void feedbackReplyIsNotifiedAndOpensFeedbackScreen() throws Exception {
		// A pushed feedback message holding one reply.
		PushStub.send("{\"id\":7,\"type\":\"feedback\",\"messages\":[{\"id\":\"f1\","
				+ "\"content\":\"已收到您的建议\",\"sendTime\":\"2024-05-01 10:00\"}]}");
		TestSupport.waitFor(() -> shadowOf(notifications).size() == 1);
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("已收到您的建议", shadowOf(notification).getContentText());

		// The notification's pending intent opens the feedback screen, which shows the reply's
		// content and send time.
		Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
		FeedBackActivityNew activity = Robolectric.buildActivity(FeedBackActivityNew.class, intent).setup().get();
		assertEquals("已收到您的建议", ((TextView) activity.findViewById(R.id.feedback_info)).getText().toString());
		assertEquals("2024-05-01 10:00", ((TextView) activity.findViewById(R.id.feedback_time)).getText().toString());
	}
}
