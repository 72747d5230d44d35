/*
 * Starts the platform and push services once for the class and waits until the application's
 * start-up has stored the share app id. It then checks that notifyActivityCancel starts
 * HomePaperActivity only while no home is running, and that getUserInfo opens LoginActivity when
 * nobody is signed in and answers with the user after sign-in through the form and after a direct
 * login.
 */
package com.jh.news.com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jh.TestSupport;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.news.HomeTestSupport;
import com.jh.news.v4.HomePaperActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** What the application answers the components that call it. */
@RunWith(RobolectricTestRunner.class)
public class NewsApplicationTest {
	@BeforeClass
	public static void standIns() throws Exception {
		HomeTestSupport.standIns();
	}

	@Test
	public void applicationCallsAnswerTheUserAndTheHome() throws Exception {
		final NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
		// The stored share app id marks the end of start-up, so later checks don't race its work.
		TestSupport.waitFor(() -> "0b7c5d2e-1f3a-4c6b-9d8e-7a6f5e4d3c2b".equals(
				app.getSharedPreferences("share", Context.MODE_PRIVATE).getString("shareAppId", null)));

		shadowOf(app).clearNextStartedActivities();
		// With no home open, cancelling restarts the home paper; after launch, the same call
		// starts nothing.
		app.notifyActivityCancel();
		Intent reopened = shadowOf(app).getNextStartedActivity();
		assertEquals(HomePaperActivity.class.getName(), reopened.getComponent().getClassName());
		HomeTestSupport.launch();
		shadowOf(app).clearNextStartedActivities();
		app.notifyActivityCancel();
		assertNull(shadowOf(app).getNextStartedActivity());

		final List<String> answers = new ArrayList<String>();
		app.getUserInfo((id, name, photo) -> answers.add(id + " " + name + " " + photo));
		Intent signIn = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());
		final Activity login = HomeTestSupport.start(signIn);
		// The form's second and third children take the number and code, and its fourth submits.
		ViewGroup form = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(1)).setText("13800000000");
		((EditText) form.getChildAt(2)).setText("123456");
		form.getChildAt(3).performClick();
		// The login screen finishes once sign-in is done.
		TestSupport.waitFor(login::isFinishing);
		app.getUserInfo((id, name, photo) -> answers.add(id + " " + name + " " + photo));
		ILoginService.getIntance().logout();
		ILoginService.getIntance().login("u-2", "13900000002", "读者二号", "s2");
		// settle(0) lets posted work run before the next request.
		TestSupport.settle(0);
		app.getUserInfo((id, name, photo) -> answers.add(id + " " + name + " " + photo));
		// Three requests give two answers, each with a null photo.
		assertEquals("[9a8b7c6d-0000-4000-8000-000000000001 读者一号 null, u-2 读者二号 null]", answers.toString());
	}
}
