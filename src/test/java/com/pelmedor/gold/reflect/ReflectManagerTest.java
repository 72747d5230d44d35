/*
 * Checks that the static helpers of ReflectManager drive three screens. They return plain objects
 * and views, which the test casts to their concrete types. For the web view, a JS factory is
 * joined to a PublicClientWebView, a bridge call is routed to a proxy callback, the
 * give-up-payment dialog is shown and the view is torn down. For sharing, the grid is laid out and
 * wired and text goes through the system chooser. The contact screen is then opened for a user id.
 * The factory has to be set on the view before the bridge call and the teardown.
 */
package com.pelmedor.gold.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.contact.ContactDetailActivity;
import com.jh.contact.domain.ContactDTO;
import com.jh.contact.util.Constants;
import com.jh.paymentcomponent.webcomonent.view.PublicClientWebView;
import com.jh.paymentcomponentinterface.callback.IPublicClientWebViewCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReflectManagerTest {

	@Test
	public void drivesWebViewShareViewAndContactByName() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppSystem.getInstance().setContext(app);
		AddressConfig.getInstance().init(app);
		Activity activity = Robolectric.setupActivity(Activity.class);

		WebView web = (WebView) ReflectManager.getPublicClientWebView(activity);
		Object factory = ReflectManager.getWebJsFactory(activity);
		final List<String> calls = new ArrayList<String>();
		// A dynamic proxy records each callback method name with its first argument, so whatever
		// the bridge calls shows up in calls.
		ReflectManager.setWebViewCallback(factory, (IPublicClientWebViewCallback) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] {IPublicClientWebViewCallback.class},
				(proxy, method, args) -> calls.add(method.getName() + " " + args[0])));
		ReflectManager.setWebView(factory, web);
		assertSame(factory, ((PublicClientWebView) web).getManager());
		((PublicClientWebView.JsBridge) shadowOf(web).getJavascriptInterface("jhWebView")).gotoRecharge("n1");
		assertTrue(calls.toString(), calls.contains("gotoRecharge n1"));
		ReflectManager.showPayBackDialog(factory, activity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("是否确认放弃支付", shadowOf(dialog).getMessage().toString());
		// A download-complete receiver is registered while the view lives and must be gone after
		// destoryWebView.
		Intent downloaded = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		assertFalse(shadowOf(app).getReceiversForIntent(downloaded).isEmpty());
		ReflectManager.destoryWebView(factory, web);
		assertTrue(shadowOf(app).getReceiversForIntent(downloaded).isEmpty());

		ViewGroup share = (ViewGroup) ReflectManager.getShareView(activity);
		ReflectManager.setGridView(share, 2, 1);
		GridView grid = (GridView) share.getChildAt(0);
		// The grid is measured at an exact width of 360 before its column count is read, so the
		// count reflects the value set above.
		grid.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		assertEquals(2, grid.getNumColumns());
		final boolean[] cancelled = {false};
		ReflectManager.setShareViewCancelButton(share, () -> cancelled[0] = true);
		// The second child of the share view acts as the cancel button.
		share.getChildAt(1).performClick();
		assertTrue(cancelled[0]);
		ReflectManager.setShareContentInfo(share, "好文", "标题", new HashMap<Integer, String>(), "u", "i", "1");
		final String[] shared = {null};
		ReflectManager.setShareContentEvent(share, content -> shared[0] = content);
		// Sharing is unsupported until the package manager resolves an ACTION_SEND for text/plain;
		// adding one sender turns it on.
		assertEquals(false, ReflectManager.getShareSupportStatus(share));
		ResolveInfo sender = new ResolveInfo();
		sender.activityInfo = new ActivityInfo();
		sender.activityInfo.packageName = "com.example.sender";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("text/plain"), sender);
		assertEquals(true, ReflectManager.getShareSupportStatus(share));
		// Sharing hands the content to the content event and starts a chooser. The chooser wraps
		// an ACTION_SEND whose text is the content, a space and the URL: "好文 u".
		ReflectManager.shareToOthers(share);
		assertEquals("好文", shared[0]);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("好文 u", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		// The given user id must come back as the userid of the ContactDTO in the started intent.
		ReflectManager.startContactView(activity, "u2", AppSystem.getInstance().getAppId());
		Intent contact = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContactDetailActivity.class.getName(), contact.getComponent().getClassName());
		assertEquals("u2", ((ContactDTO) contact.getSerializableExtra(Constants.CONTACT_DTO)).getUserid());
	}
}
