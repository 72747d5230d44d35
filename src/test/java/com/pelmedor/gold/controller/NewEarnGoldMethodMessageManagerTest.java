/*
 * Checks the path from sign-in to the unused earn codes. GetNoUserEarnTask runs on
 * ConcurrenceExcutor and hands its callback the earn codes the signed-in user has not used. The
 * manager then returns the same list from getNoUserEarns.
 */
package com.pelmedor.gold.controller;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.jh.TestSupport;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;
import com.jh.stub.PlatformStub;
import com.jinhe.goldappInterface.interfaces.IGetNoUserEarnCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewEarnGoldMethodMessageManagerTest {

	@Test
	public void fetchesTheCodesTheUserHasNotUsed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppSystem.getInstance().setContext(app);
		AddressConfig.getInstance().init(app);
		PlatformStub.start();
		ILoginService.getIntance().login("9a8b7c6d-0000-4000-8000-000000000001", "13800000000", "读者一号", "s");
		Activity activity = Robolectric.setupActivity(Activity.class);
		// A one-slot array lets the anonymous callback hand back its list. It stays null until the
		// callback runs, which is what the wait polls for.
		final Object[] got = new Object[1];
		ConcurrenceExcutor.getInstance().addTask(NewEarnGoldMethodMessageManager.getManager(activity).new GetNoUserEarnTask(
				new IGetNoUserEarnCallBack() {
					@Override
					public void doTaskWithData(List<String> data) {
						got[0] = data;
					}
				}));
		TestSupport.waitFor(() -> got[0] != null);
		// The stub answers with the codes of this app's earn items whose UsedBy list lacks this
		// user id, in data order, so both the content and the order are checked.
		assertEquals(Arrays.asList("ReadNews", "GoldHome"), got[0]);
		assertEquals(got[0], NewEarnGoldMethodMessageManager.getManager(activity).getNoUserEarns());
	}
}
