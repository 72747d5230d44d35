/*
 * Submits passwords on SetPayPwdActivity and checks its toasts, whether it finishes, and the
 * ChangePassword requests that PlatformStub logs. setUp gives AppSystem and AddressConfig the
 * application, starts PlatformStub and opens a fresh activity. submit fills both fields, taps pay
 * and waits for a new toast; changeRequests counts log lines that name ChangePassword together
 * with a given MD5. Each test logs a user in first. The tests check that a double tap sends one
 * request, that each bad input gets its own message and no request, and that failed sets leave the
 * screen open.
 */
package com.jh.paymentcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.jh.TestSupport;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.app.util.Md5Util;
import com.jh.common.login.ILoginService;
import com.jh.stub.PlatformStub;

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
public class SetPayPwdActivityTest {
	private SetPayPwdActivity activity;

	@Before
	public void setUp() throws Exception {
		AppSystem.getInstance().setContext(RuntimeEnvironment.getApplication());
		AddressConfig.getInstance().init(RuntimeEnvironment.getApplication());
		PlatformStub.start();
		activity = Robolectric.setupActivity(SetPayPwdActivity.class);
	}

	/**
	 * The toast count is taken before the tap, so a toast left over from an earlier submit cannot
	 * end the wait. The latest toast's text is returned.
	 */
	private String submit(String password, String confirm) throws Exception {
		((EditText) activity.findViewById(R.id.setpassword_password)).setText(password);
		((EditText) activity.findViewById(R.id.setpassword_confirm)).setText(confirm);
		final int shown = ShadowToast.shownToastCount();
		activity.findViewById(R.id.setpassword_pay).performClick();
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	private int changeRequests(String md5) {
		int count = 0;
		// A line counts only if it holds both the method name and the hash. The tests look for the
		// MD5 of a password, never the password itself.
		for (String line : PlatformStub.log.toArray(new String[0])) {
			if (line.contains("ChangePassword") && line.contains(md5)) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void setsTheMd5OfThePasswordOnce() throws Exception {
		ILoginService.getIntance().login("pwdUser1", "13800000011", "李四", "s11");
		((EditText) activity.findViewById(R.id.setpassword_password)).setText("abc123");
		((EditText) activity.findViewById(R.id.setpassword_confirm)).setText("abc123");
		// Two taps before any answer must still produce only one request, as checked below.
		activity.findViewById(R.id.setpassword_pay).performClick();
		activity.findViewById(R.id.setpassword_pay).performClick();
		TestSupport.waitFor(() -> activity.isFinishing());
		assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, changeRequests(Md5Util.toMD5("abc123")));
	}

	@Test
	public void refusesBadInputNoNetworkAndAFailedSet() throws Exception {
		ILoginService.getIntance().login("pwdUser2", "13800000012", "王五", "s12");
		// Each input passes every earlier check and trips only the next one: empty password, empty
		// confirm, three characters against the 6-16 range, then a mismatch.
		assertEquals("请输入交易密码", submit("", ""));
		assertEquals("请输入确认密码", submit("abcdef", ""));
		assertEquals("请输入6-16位密码", submit("abc", "abc"));
		assertEquals("两次输入不一样", submit("abcdef", "abcdeg"));
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// The network is taken away only once valid, matching input is used, so the no-network
		// message is what shows. The old network info is saved and restored afterward.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("请检查网络", submit("abcdef", "abcdef"));
		shadowOf(cm).setActiveNetworkInfo(network);
		// None of the refused submits reached the server.
		assertEquals(0, changeRequests(Md5Util.toMD5("abcdef")));

		assertEquals("密码设置成功", submit("abcdef", "abcdef"));
		// The first activity finished on success, so a new one is opened.
		activity = Robolectric.setupActivity(SetPayPwdActivity.class);
		// Both tries with fedcba fail, yet each sends one request, two in all, and the screen
		// stays open.
		assertEquals("密码设置失败", submit("fedcba", "fedcba"));
		assertEquals("密码设置失败", submit("fedcba", "fedcba"));
		assertEquals(2, changeRequests(Md5Util.toMD5("fedcba")));
		assertFalse(activity.isFinishing());
	}
}
