/*
 * Tests AddressConfig's lookups with SwitchIP's balancer service replaced by a fake. Lookups
 * return the file-configured domain until a background refresh stores a balancer domain for the
 * code. A sign-in change makes them fall back to the file domain while a refresh sends the stored
 * domains. A code's refresh is not restarted while its own request looks up another address.
 * ApprovalAddress switches its paths by its approval flag.
 */
package com.jh.common.app.application;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.jh.TestSupport;
import com.jh.common.login.ILoginService;
import com.jh.net.GetWebIP;
import com.jh.net.SwitchIP;
import com.jh.net.bean.DomainInfoCDTO;
import com.jh.net.bean.ResultDTO;
import com.jh.net.db.SwitchIpDBHelper;
import com.jh.util.GsonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressConfigTest {
	private static final String FILE = "http://127.0.0.1:18080/";
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		AppSystem.getInstance().setContext(app);
		AddressConfig.getInstance().init(app);
	}

	@After
	public void tearDown() {
		// SwitchIP holds the fake statically; clearing it keeps the fake out of other tests.
		SwitchIP.setGetIPservice(null);
	}

	@Test
	public void addressIsFileDomainUntilRefreshStoresOneForTheLastUser() throws Exception {
		final List<Integer> asked = new CopyOnWriteArrayList<Integer>();
		SwitchIP.setGetIPservice(new GetWebIP() {
			@Override
			public List<ResultDTO> getAddresses(String domain, int responseCode, int bizCode) {
				asked.add(bizCode);
				return GsonUtil.parseList("[{\"Domain\":\"http://10.0.0.7/\"}]", ResultDTO.class);
			}

			@Override
			public List<ResultDTO> getAddresses(List<DomainInfoCDTO> domains, int bizCode) {
				asked.add(-bizCode);
				return null;
			}

			@Override
			public String getUserId() {
				// Refreshes follow the last signed-in user, so a stored domain belongs to that
				// user.
				return ILoginService.getIntance().getLastUserId();
			}
		});
		AddressConfig config = AddressConfig.getInstance();
		// Before any refresh, addresses come from the file configuration; the message address is
		// host and port only.
		assertEquals("127.0.0.1:18081", config.getMessageAddress());
		assertEquals(FILE + "CBC/", config.getCBCAddress());
		assertEquals(FILE + "News/", config.getAddress("NewsAddress"));
		// These lookups start one background refresh, for code 14; the test waits until its domain
		// is stored.
		TestSupport.waitFor(() -> SwitchIpDBHelper.getInstance(app).queryValidDomainByBizCode("14", "") != null);
		assertEquals("[14]", asked.toString());
		// Once stored, the balancer's domain takes the place of the file one.
		assertEquals("http://10.0.0.7/", config.getAddress("NewsAddress"));

		// After another user signs in, the stored domain no longer applies. The file domain is
		// used again, and a refresh sends the stored domains through the list form, recorded as
		// -14.
		ILoginService.getIntance().login("u-2", "13900000002", "two", "s");
		assertEquals(FILE + "News/", config.getAddress("NewsAddress"));
		TestSupport.waitFor(() -> asked.size() == 2);
		assertEquals("[14, -14]", asked.toString());
	}

	@Test
	public void aCodeIsRefreshedOnceAtATimeThoughItsRequestLooksUpAnAddress() throws Exception {
		final List<Integer> asked = new CopyOnWriteArrayList<Integer>();
		// the balancer is down; each request first looks up the balancer's address, as the app's does
		SwitchIP.setGetIPservice(new GetWebIP() {
			@Override
			public List<ResultDTO> getAddresses(String domain, int responseCode, int bizCode) {
				asked.add(bizCode);
				// Looks up the server address from inside a refresh, which starts a refresh of
				// code 12 within the one for code 1.
				AddressConfig.getInstance().getAddress("ServerAddress");
				return null;
			}

			@Override
			public List<ResultDTO> getAddresses(List<DomainInfoCDTO> domains, int bizCode) {
				return getAddresses(null, 0, bizCode);
			}

			@Override
			public String getUserId() {
				return "";
			}
		});
		AddressConfig.getInstance().getAddress("CBCAddress");
		TestSupport.settle(500);
		// Code 1 is asked once and its nested lookup asks code 12 once; neither refresh starts
		// again while it is still running.
		assertEquals("[1, 12]", asked.toString());
		AddressConfig.getInstance().getAddress("CBCAddress");
		TestSupport.settle(500);
		// Nothing was stored, so a later lookup refreshes both codes again.
		assertEquals("[1, 12, 1, 12]", asked.toString());
	}

	@Test
	public void approvalFlagTakesThePathsFromApprovalFile() throws Exception {
		ApprovalAddress approval = ApprovalAddress.getInstance();
		approval.init(app);
		assertEquals(FILE + "Pelmedor.AMP.App.SV.AppManagerSV.svc/CheckIsUpdate", approval.getUpdateUrl());
		assertEquals(FILE + "Pelmedor.AMP.App.BP.AppManagerBP.svc/GetAppShareContentInfos", approval.getGetShareUrl());
		assertEquals(FILE + "Pelmedor.AMP.App.BP.AppManagerBP.svc/GetAppPackFaceStartImg", approval.getGetFaceUrl());
		// The flag is set by reflection and reset in finally, because the singleton outlives this
		// test.
		Field flag = ApprovalAddress.class.getDeclaredField("approvalFlag");
		flag.setAccessible(true);
		flag.set(approval, true);
		try {
			assertEquals(FILE + "Pelmedor.AMP.App.SV.AppManagerSV.svc/CheckIsUpdateApproval", approval.getUpdateUrl());
			assertEquals(FILE + "Pelmedor.AMP.App.BP.AppManagerBP.svc/GetAppShareContentInfosApproval",
					approval.getGetShareUrl());
			assertEquals(FILE + "Pelmedor.AMP.App.BP.AppManagerBP.svc/GetAppPackFaceStartImgApproval",
					approval.getGetFaceUrl());
		} finally {
			flag.set(approval, false);
		}
	}
}
