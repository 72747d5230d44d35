/*
 * Drives three gold screens under Robolectric against the PlatformStub server. The gold home is
 * opened from the intent that startGoldApp fires, and a BaseWebContentActivity is checked for its
 * title and the page it loads. After sign-in, RechargeActivityNew must finish unpaid and leave a
 * Recharge call in the stub log. The app context and address config are set before the stub
 * starts.
 */
package com.pelmedor.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jh.TestSupport;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;
import com.jh.stub.PlatformStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GoldScreensTest {

	@Test
	public void goldHomeWebPageAndUnpaidRecharge() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppSystem.getInstance().setContext(app);
		AddressConfig.getInstance().init(app);
		PlatformStub.start();

		Activity home = Robolectric.setupActivity(Activity.class);
		GoldMainActivity.startGoldApp(home);
		// startGoldApp only fires an intent from home, so the intent is read from the shadow and
		// used to build the gold activity.
		Intent gold = shadowOf(home).getNextStartedActivity();
		GoldMainActivity main = Robolectric.buildActivity(GoldMainActivity.class, gold).setup().get();
		assertEquals("金币", title(main));

		Intent page = new Intent(app, BaseWebContentActivity.class).putExtra("url", "http://127.0.0.1:18080/gold/readnews")
				.putExtra("name", "阅读赚金币");
		BaseWebContentActivity web = Robolectric.buildActivity(BaseWebContentActivity.class, page).setup().get();
		assertEquals("阅读赚金币", title(web));
		// The web view is the first child of the gold_content container, and its last loaded URL
		// must be the one given in the url extra.
		WebView view = (WebView) ((ViewGroup) web.findViewById(R.id.gold_content)).getChildAt(0);
		assertEquals("http://127.0.0.1:18080/gold/readnews", shadowOf(view).getLastLoadedUrl());

		ILoginService.getIntance().login("u-7", "13800000007", "seven", "s");
		RechargeActivityNew recharge = Robolectric.buildActivity(RechargeActivityNew.class).setup().get();
		// The recharge activity is expected to finish on its own, so the test waits for that
		// before reading its result.
		TestSupport.waitFor(() -> recharge.isFinishing());
		// The stub answers every Recharge call with IsPaid false, so the activity must not end
		// with result code 1.
		assertNotEquals(1, shadowOf(recharge).getResultCode());
		assertTrue(PlatformStub.log.toString().contains("GoldAccountSV.svc/Recharge {\"appId\":\""
				+ AppSystem.getInstance().getAppId() + "\",\"userId\":\"u-7\"}"));
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
	}
}
