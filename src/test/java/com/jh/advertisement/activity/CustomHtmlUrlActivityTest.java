/*
 * Robolectric tests of CustomHtmlUrlActivity against the platform stub. The first test follows one
 * stored page through its life: its title, the loaded URL with the user id appended, the context
 * header, the loading and failure views, back navigation, the abandon-payment dialog, the recharge
 * bridge and the message sent to the ad manager at full progress. The second test checks that the
 * ApplicationContext header goes only to the app's own hosts, on the first load and on later
 * navigations.
 */
package com.jh.advertisement.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jh.TestSupport;
import com.jh.advertisement.manager.AdvertiseOperateManager;
import com.jh.advertisement.view.R;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;
import com.jh.paymentcomponent.webcomonent.view.PublicClientWebView;
import com.jh.paymentcomponentinterface.model.CusTomTable;
import com.jh.stub.PlatformStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomHtmlUrlActivityTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// AppSystem's context must be the test application before AddressConfig reads its
		// configuration.
		AppSystem.getInstance().setContext(app);
		AddressConfig.getInstance().init(app);
		// Starts the platform stub that the configured service addresses point at.
		PlatformStub.start();
	}

	@Test
	public void opensStoredPageAndFollowsItsEvents() throws Exception {
		// Signing in supplies the user id u1 that the activity appends to the page URL.
		ILoginService.getIntance().login("u1", "13800000001", "张三", "s1");
		CusTomTable table = new CusTomTable();
		String url = "http://127.0.0.1:18080/Mobile/Commodity?appId=3e7a9c21-5b4d-4f8e-a1c6-2d9b8e7f6a51";
		table.setHrefUrl(url);
		table.setName("好店");
		// startHtmlActivity only fires an intent. The test captures that intent and builds the
		// page activity from it, so the extras take the same path as in the app.
		CustomHtmlUrlActivity.startHtmlActivity(Robolectric.setupActivity(Activity.class), table);
		Intent intent = shadowOf(app).getNextStartedActivity();
		CustomHtmlUrlActivity activity = Robolectric.buildActivity(CustomHtmlUrlActivity.class, intent).setup().get();

		assertEquals("好店", ((TextView) activity.findViewById(R.id.custom_title)).getText().toString());
		WebView web = activity.publicWebView;
		assertTrue(web instanceof PublicClientWebView);
		ShadowWebView shadowWeb = shadowOf(web);
		// The stored URL already has a query, so the user id is joined with an ampersand.
		assertEquals(url + "&userId=u1", shadowWeb.getLastLoadedUrl());
		// The page is on the app's host, so the encoded context is sent as a header.
		assertEquals(ContextDTO.getEncodedString(), shadowWeb.getLastAdditionalHttpHeaders().get("ApplicationContext"));

		View loading = activity.findViewById(R.id.custom_content_loading);
		View fail = activity.findViewById(R.id.custom_content_loading_faild);
		// A progress of 50 already hides the loading view.
		shadowWeb.getWebChromeClient().onProgressChanged(web, 50);
		assertEquals(View.GONE, loading.getVisibility());
		shadowWeb.getWebViewClient().onReceivedError(web, -2, "host", url);
		assertEquals(View.VISIBLE, fail.getVisibility());
		// Tapping the failure view retries: it hides itself and shows the loading view again.
		fail.performClick();
		assertEquals(View.GONE, fail.getVisibility());
		assertEquals(View.VISIBLE, loading.getVisibility());

		// With page history available, the return button goes back inside the page instead of
		// leaving it.
		shadowWeb.setCanGoBack(true);
		activity.findViewById(R.id.custom_return).performClick();
		assertEquals(1, shadowWeb.getGoBackInvocations());

		// Once a payment page has finished loading, the return button asks for confirmation before
		// leaving.
		shadowWeb.getWebViewClient().onPageFinished(web, "http://127.0.0.1:18080/mobile/payment?orderId=o1");
		activity.findViewById(R.id.custom_return).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否确认放弃支付", shadowOf(dialog).getMessage().toString());
		// Confirming abandons the payment and starts a new page activity for the orders page, with
		// the user in its URL.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs main-looper work posted by the click before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		CusTomTable orders = (CusTomTable) shadowOf(app).getNextStartedActivity().getSerializableExtra("custom");
		assertEquals("我的订单", orders.getName());
		assertEquals("http://127.0.0.1:18080/?user=u1", orders.getHrefUrl());

		// The bridge registered under the name jhWebView is the object that page scripts call.
		PublicClientWebView.JsBridge page = (PublicClientWebView.JsBridge) shadowWeb.getJavascriptInterface("jhWebView");
		// With an empty notify URL, a paid result (1) leaves the page unloaded; with a notify URL,
		// the same result reloads it once.
		page.gotoRecharge("");
		Intent recharge = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.pelmedor.gold.RechargeActivityNew", recharge.getComponent().getClassName());
		shadowOf(activity).receiveResult(recharge, 1, null);
		assertEquals(0, shadowWeb.getReloadInvocations());
		page.gotoRecharge("http://127.0.0.1:18080/gold/notify");
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, 1, null);
		assertEquals(1, shadowWeb.getReloadInvocations());

		final boolean[] poked = {false};
		// A main-looper handler replaces the manager's handler, so any message sent to it marks
		// the poke.
		AdvertiseOperateManager.getInstance().handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				poked[0] = true;
			}
		};
		// Full progress makes the ad manager send its message; the test waits for it while running
		// the looper.
		shadowWeb.getWebChromeClient().onProgressChanged(web, 100);
		TestSupport.waitFor(() -> poked[0]);
		// Clears the field on the shared singleton so the test handler does not outlive this test.
		AdvertiseOperateManager.getInstance().handler = null;
	}

	@Test
	public void sendsTheContextHeaderOnlyToTheAppsOwnHosts() throws Exception {
		ILoginService.getIntance().login("u1", "13800000001", "张三", "s1");
		CusTomTable table = new CusTomTable();
		// A host outside the app's addresses.
		table.setHrefUrl("http://shop.example.com/item");
		table.setName("外店");
		CustomHtmlUrlActivity.startHtmlActivity(Robolectric.setupActivity(Activity.class), table);
		CustomHtmlUrlActivity activity = Robolectric.buildActivity(CustomHtmlUrlActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		ShadowWebView web = shadowOf(activity.publicWebView);
		assertEquals("http://shop.example.com/item", web.getLastLoadedUrl());
		// No context header on the first load of a foreign host.
		assertFalse(web.getLastAdditionalHttpHeaders().containsKey("ApplicationContext"));

		// Navigating to the app's host adds the header; moving back out loads the URL unchanged
		// and drops the header again.
		web.getWebViewClient().shouldOverrideUrlLoading(activity.publicWebView, "http://127.0.0.1:18080/Mobile/Commodity");
		assertEquals(ContextDTO.getEncodedString(), web.getLastAdditionalHttpHeaders().get("ApplicationContext"));
		web.getWebViewClient().shouldOverrideUrlLoading(activity.publicWebView, "https://other.example.org/page");
		assertEquals("https://other.example.org/page", web.getLastLoadedUrl());
		assertFalse(web.getLastAdditionalHttpHeaders().containsKey("ApplicationContext"));
	}
}
