/*
 * Tests that clicking an ad opens its URL in CustomHtmlUrlActivity, with a fixed title for a
 * product page. They also check that the click and a browse are each submitted to the ad service
 * and reported to the registered IAdsSubmitCallBack. The browse carries an empty ad id and is
 * reported as failed, so one success and one failure are expected.
 */
package com.jh.advertisement.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.jh.TestSupport;
import com.jh.advertisement.activity.CustomHtmlUrlActivity;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.paymentcomponentinterface.model.CusTomTable;
import com.jh.stub.PlatformStub;
import com.jh.util.GsonUtil;
import com.jinhe.publicAdvertisementInterface.bean.AdsSubmitRequestDTO;
import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;
import com.jinhe.publicAdvertisementInterface.interfaces.AdsSubmitResultCallBackManager;
import com.jinhe.publicAdvertisementInterface.interfaces.IAdsSubmitCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdvertiseOperateManagerTest {
	private static final String AD = "d1000000-0000-4000-8000-000000000001";

	@Test
	public void clickOpensTheAdAndClickAndBrowseAreSubmittedAndReported() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppSystem.getInstance().setContext(app);
		AddressConfig.getInstance().init(app);
		PlatformStub.start();
		// Reports may be added from threads other than the test thread; a copy-on-write list lets
		// the test read it while entries arrive.
		final List<String> reports = new CopyOnWriteArrayList<String>();
		AdsSubmitResultCallBackManager.getInstance().setCurrentActivity(new IAdsSubmitCallBack() {
			@Override
			public void loadAdsSuccess(String ADId) {
				reports.add("ok " + ADId);
			}

			@Override
			public void loadAdsFailed(String errMsg) {
				reports.add("failed " + errMsg);
			}

			@Override
			public void loadAdsSuccessOO(AdsSubmitRequestDTO dto) {
			}
		});
		// Counts the log lines before the calls, so only this test's submits are checked.
		int logged = PlatformStub.log.size();
		Activity activity = Robolectric.setupActivity(Activity.class);

		// The ad JSON has no name, so the page title the assertion expects comes from the manager,
		// chosen by the Commodity URL.
		AdvertiseOperateManager.getInstance().clickAdvertise(activity, GsonUtil.parseMessage("{ADId:'" + AD
				+ "',URL:'http://127.0.0.1:18080/Mobile/Commodity?appId=s1&commodityIds=c1'}", AdvertiseResponseDTO.class), 1);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(CustomHtmlUrlActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("商品详情", ((CusTomTable) page.getSerializableExtra("custom")).getName());
		AdvertiseOperateManager.getInstance().browseAdvertise(activity,
				GsonUtil.parseMessage("{ADId:''}", AdvertiseResponseDTO.class), 1);

		// Waits for both reports, which may arrive in either order.
		TestSupport.waitFor(() -> reports.size() == 2);
		assertTrue(reports.toString(), reports.contains("ok " + AD) && reports.contains("failed 没有这条广告"));
		List<String> submits = new ArrayList<String>();
		for (String line : PlatformStub.log.subList(logged, PlatformStub.log.size())) {
			if (line.startsWith("Pelmedor.AMP.ADM.SV.AdvertiseSV.svc/SubmitAdvertise")) {
				submits.add(line);
			}
		}
		// One submit per call: the click with OperateType 1 and the browse with OperateType 0.
		assertEquals(2, submits.size());
		assertTrue(submits.toString(), submits.toString().contains("\"ADId\":\"" + AD + "\"")
				&& submits.toString().contains("\"OperateType\":1") && submits.toString().contains("\"OperateType\":0"));
	}
}
