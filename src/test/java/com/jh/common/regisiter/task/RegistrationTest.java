/*
 * Drives phone sign-up against PlatformStub. GetSecurityCodeTask asks for an SMS code,
 * RegisterNewTask registers with it, GetCaptchaTask is refused for a number already taken, and
 * LoginActivity then signs in with the new account. Each task is queued on ConcurrenceExcutor and
 * reports through an Outcome, whose text the run helper polls until it is set. A fresh Outcome per
 * step keeps an earlier text from satisfying the wait. The second test covers failure texts: with
 * no active network, and with HTML answers that cannot be parsed. Replaced routes are restored in
 * finally.
 */
package com.jh.common.regisiter.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jh.TestSupport;
import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.common.regisiter.bean.RegisterReqestDTO;
import com.jh.common.regisiter.bean.SecurityCodeReqestDTO;
import com.jh.common.regisiter.callback.resultCallBack;
import com.jh.common.test.R;
import com.jh.stub.AccountEndpoints;
import com.jh.stub.PlatformStub;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegistrationTest {
	private Application app;

	/**
	 * Each callback writes one line starting with "ok" or "failed". The two-argument failure adds
	 * the status code. The field is volatile so the polling thread sees it.
	 */
	static class Outcome implements resultCallBack<String> {
		volatile String text;

		public void success(String message) {
			text = "ok " + message;
		}

		public void failed(String message) {
			text = "failed " + message;
		}

		public void failed(String message, int statusCode) {
			text = "failed " + message + " " + statusCode;
		}
	}

	@Before
	public void setUp() throws Exception {
		PlatformStub.start();
		app = RuntimeEnvironment.getApplication();
		AppSystem.getInstance().setContext(app);
		AddressConfig.getInstance().init(app);
	}

	/**
	 * Queues the task and blocks until its Outcome has text, returning that text.
	 */
	private static String run(BaseTask task, Outcome outcome) throws Exception {
		ConcurrenceExcutor.getInstance().addTask(task);
		TestSupport.waitFor(() -> outcome.text != null);
		return outcome.text;
	}

	private static String newPhone() {
		// "139" plus nanoTime mod 10^8 padded to eight digits. For example, 123456789012 gives
		// "13956789012". Each call yields a number the stub is unlikely to have registered yet.
		return String.format("139%08d", System.nanoTime() % 100000000);
	}

	@Test
	public void codeThenRegistrationThenSignIn() throws Exception {
		final String phone = newPhone();
		final AtomicReference<String> cookie = new AtomicReference<String>();
		// Wraps the auth-code endpoint to capture the request's Cookie header, then answers as
		// normal.
		PlatformStub.route(AccountEndpoints.AUTH_CODE, (req, ex) -> {
			cookie.set(ex.getRequestHeaders().getFirst("Cookie"));
			return AccountEndpoints.authCode(req, ex);
		});
		// The Set-Cookie header given to the task comes back as the Cookie "SessionId=7", as
		// checked below.
		Header[] head = { new BasicHeader("Set-Cookie", "SessionId=7") };
		Outcome o = new Outcome();
		assertEquals("ok 验证码已发送", run(new GetSecurityCodeTask(head, app, new SecurityCodeReqestDTO(phone), o), o));
		assertEquals("SessionId=7", cookie.get());
		String sms = null;
		// The stub logs lines of the form "SMS <phone> <code>". The last space-separated token is
		// the code, and the loop keeps the last matching line. It iterates over an array copy of
		// the log.
		for (String line : PlatformStub.log.toArray(new String[0])) {
			if (line.startsWith("SMS " + phone + " ")) {
				sms = line.substring(line.lastIndexOf(' ') + 1);
			}
		}
		// Any code other than the sent one will do: "000001" if the sent code is "000000",
		// otherwise "000000".
		String wrong = sms.equals("000000") ? "000001" : "000000";
		o = new Outcome();
		assertEquals("failed 验证码错误", run(new RegisterNewTask(app, new RegisterReqestDTO(phone, "pw1", wrong), o), o));
		o = new Outcome();
		assertEquals("ok 注册成功", run(new RegisterNewTask(app, new RegisterReqestDTO(phone, "pw1", sms), o), o));
		o = new Outcome();
		// The number is now taken, so the failure carries AccountEndpoints.ACCOUNT_TAKEN as its
		// status code.
		assertEquals("failed 该手机号已注册 " + AccountEndpoints.ACCOUNT_TAKEN,
				run(new GetCaptchaTask(null, app, new SecurityCodeReqestDTO(phone), o), o));

		// A one-element array lets the anonymous receiver count deliveries.
		final int[] broadcasts = { 0 };
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts[0]++;
			}
		}, new IntentFilter("com.jh.login.broadcast"));
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The fields are found by position in the first child of the content view: phone at 1,
		// password at 2, button at 3. Reordering the layout breaks this.
		LinearLayout form = (LinearLayout) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(1)).setText(phone);
		((EditText) form.getChildAt(2)).setText("pw1");
		((Button) form.getChildAt(3)).performClick();
		// The activity finishing is taken as the sign of a completed login.
		TestSupport.waitFor(() -> login.isFinishing());
		assertTrue(ILoginService.getIntance().isUserLogin());
		assertEquals(phone, ILoginService.getIntance().getAccount());
		ILoginService.getIntance().logout();
		TestSupport.settle(50);
		// settle lets the broadcasts be delivered. Sign-in and sign-out together give two.
		assertEquals(2, broadcasts[0]);
		assertFalse(ILoginService.getIntance().isUserLogin());
		// Signing out keeps the last user id.
		assertFalse(ILoginService.getIntance().getLastUserId().isEmpty());
	}

	@Test
	public void noNetworkAndUnreadableAnswersFailWithTheTaskText() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Saved so that the real network can be restored after the no-network part.
		NetworkInfo active = cm.getActiveNetworkInfo();
		// A null active network is what the tasks treat as being offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		String noNet = "failed " + app.getString(R.string.no_work_no_regist);
		SecurityCodeReqestDTO code = new SecurityCodeReqestDTO(newPhone());
		RegisterReqestDTO reg = new RegisterReqestDTO(newPhone(), "pw", "123456");
		Outcome o = new Outcome();
		assertEquals(noNet, run(new GetSecurityCodeTask(null, app, code, o), o));
		o = new Outcome();
		assertEquals(noNet, run(new GetCaptchaTask(null, app, code, o), o));
		o = new Outcome();
		assertEquals(noNet, run(new RegisterNewTask(app, reg, o), o));

		shadowOf(cm).setActiveNetworkInfo(active);
		// An HTML body cannot be parsed as an answer, so each task falls back to its own failure
		// string.
		PlatformStub.route(AccountEndpoints.AUTH_CODE, (req, ex) -> "<html>busy</html>");
		PlatformStub.route(AccountEndpoints.REGISTER, (req, ex) -> "<html>busy</html>");
		try {
			o = new Outcome();
			assertEquals("failed " + app.getString(R.string.get_authcode_fail),
					run(new GetSecurityCodeTask(null, app, code, o), o));
			o = new Outcome();
			assertEquals("failed " + app.getString(R.string.regist_fail), run(new RegisterNewTask(app, reg, o), o));
		} finally {
			PlatformStub.route(AccountEndpoints.AUTH_CODE, AccountEndpoints::authCode);
			PlatformStub.route(AccountEndpoints.REGISTER, AccountEndpoints::registerAccount);
		}
	}
}
