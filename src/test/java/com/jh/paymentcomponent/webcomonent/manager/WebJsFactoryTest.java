/*
 * Exercises the JavaScript bridge that a store page's web view exposes as jhWebView, through cash,
 * gold and Alipay payments. setUp opens a CustomHtmlUrlActivity for a store URL, takes the
 * PublicClientWebView it added, and fetches the bridge object registered under that name. After
 * each bridge call, started waits for the next activity intent and checks which screen it targets.
 * The gold call is made twice: the first time it leads to SetPayPwdActivity, and after a password
 * is set there it leads to PaymentInfoActivity with the payee data.
 */
package com.jh.paymentcomponent.webcomonent.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.jh.TestSupport;
import com.jh.advertisement.activity.CustomHtmlUrlActivity;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.paymentcomponent.PaymentInfoActivity;
import com.jh.paymentcomponent.R;
import com.jh.paymentcomponent.SetPayPwdActivity;
import com.jh.paymentcomponent.webcomonent.view.PublicClientWebView;
import com.jh.paymentcomponent.webpay.ModifyServiceOrderActivity;
import com.jh.paymentcomponentinterface.model.CusTomTable;
import com.jh.paymentcomponentinterface.model.PayeeData;
import com.jh.stub.PlatformStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebJsFactoryTest {
	/**
	 * Store app id used in the page URL and in every payment payload.
	 */
	private static final String STORE = "3e7a9c21-5b4d-4f8e-a1c6-2d9b8e7f6a51";
	private Application app;
	private PublicClientWebView web;
	private PublicClientWebView.JsBridge page;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		AppSystem.getInstance().setContext(app);
		AddressConfig.getInstance().init(app);
		PlatformStub.start();
		CusTomTable table = new CusTomTable();
		table.setHrefUrl("http://127.0.0.1:18080/Mobile/Commodity?appId=" + STORE);
		table.setName("店");
		// startHtmlActivity only records an intent, and the next line builds the activity from it.
		CustomHtmlUrlActivity.startHtmlActivity(Robolectric.setupActivity(Activity.class), table);
		CustomHtmlUrlActivity activity = Robolectric
				.buildActivity(CustomHtmlUrlActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		// The web view is the first child added to ll_addview.
		web = (PublicClientWebView) ((ViewGroup) activity.findViewById(R.id.ll_addview)).getChildAt(0);
		// Robolectric's web view shadow keeps the objects passed to addJavascriptInterface, so the
		// test can call bridge methods directly, as page script would.
		page = (PublicClientWebView.JsBridge) shadowOf(web).getJavascriptInterface("jhWebView");
	}

	@After
	public void tearDown() {
		AliPay.setStatus(6001);
	}

	private Intent started(Class<?> screen) throws Exception {
		final Intent[] intent = new Intent[1];
		// Polls because a bridge call may start its screen later. The array lets the lambda keep
		// the intent it saw, and null means nothing has started yet.
		TestSupport.waitFor(() -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(screen.getName(), intent[0].getComponent().getClassName());
		return intent[0];
	}

	private void setPayPassword(String password) throws Exception {
		// Consumes the SetPayPwdActivity intent, fills both fields with the same password, and
		// waits for the screen to finish once the set succeeds.
		SetPayPwdActivity screen = Robolectric.buildActivity(SetPayPwdActivity.class, started(SetPayPwdActivity.class))
				.setup().get();
		((EditText) screen.findViewById(R.id.setpassword_password)).setText(password);
		((EditText) screen.findViewById(R.id.setpassword_confirm)).setText(password);
		screen.findViewById(R.id.setpassword_pay).performClick();
		TestSupport.waitFor(() -> screen.isFinishing());
	}

	@Test
	public void paysByCashGoldAndAlipay() throws Exception {
		ILoginService.getIntance().login("payer1", "13800000021", "赵六", "s21");
		page.cashPay("order1", STORE);
		Intent cash = started(ModifyServiceOrderActivity.class);
		// -9 is only the fallback for a missing paycode; cash pay must send 0.
		assertEquals(0, cash.getIntExtra("paycode", -9));
		Activity order = Robolectric.buildActivity(ModifyServiceOrderActivity.class, cash).setup().get();
		// The order screen's first content view is a TextView whose text names cash payment but
		// not success.
		String shown = ((TextView) ((ViewGroup) order.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
		assertTrue(shown.contains("现金支付") && !shown.contains("支付成功"));

		String gold = "{\"AppId\":\"" + STORE + "\",\"OrderId\":\"order2\",\"Price\":\"30\"}";
		// No pay password exists yet, so this call leads to SetPayPwdActivity. After
		// setPayPassword, the same call opens PaymentInfoActivity.
		page.goldPay(gold);
		setPayPassword("123456");
		page.goldPay(gold);
		// The payInfo extra carries the payee, and its order id comes from the payload.
		PayeeData payee = (PayeeData) started(PaymentInfoActivity.class).getSerializableExtra("payInfo");
		assertEquals("品味生活馆", payee.getPayeeName());
		assertEquals("order2", payee.getOrderId());

		page.storeAlipay("{\"AppId\":\"" + STORE + "\",\"OrderId\":\"order3\",\"Subject\":\"书\",\"Body\":\"一本书\",\"Price\":\"9.9\"}");
		// The Alipay call ends in the user-cancel toast and sends paycode -1 to the order screen.
		assertEquals(-1, started(ModifyServiceOrderActivity.class).getIntExtra("paycode", -9));
		assertEquals("用户中途取消支付操作", ShadowToast.getTextOfLatestToast());
	}
}
