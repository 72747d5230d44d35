/*
 * Runs the owner and organisation lookups against the data PlatformStub serves. GetOwnerType
 * reports the app's owner type and id, GetOwnerTask fetches the organisation name and logo, and
 * GetOrgAndCreator adds a creator id. Each helper clears the shared result, starts its lookup with
 * a callback that writes one line, and polls until that line appears, so lookups must run one
 * after another. Tests edit the stub's first owner entry in place to switch between type 0, type 1
 * and a foreign app id. tearDown restores type 0 with CBC_OWNER for the next test.
 */
package com.jh.common.org;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonObject;
import com.jh.TestSupport;
import com.jh.app.util.BaseActivity;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.login.SharedPreferencesUtil;
import com.jh.stub.PlatformStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OwnerAndOrgTest {
	private static final String CBC_OWNER = "5d4c3b2a-1000-4000-8000-00000000000a";
	private static final String EBC_ORG = "7f6e5d4c-3000-4000-8000-00000000000c";
	private static final String EBC_SUB = "0c1d2e3f-4000-4000-8000-00000000000d";
	/**
	 * The first entry of the stub's "owners" array. The tests rely on edits to it changing the
	 * stub's later answers.
	 */
	private JsonObject owner;
	private BaseActivity activity;
	/**
	 * Written by the callbacks and read by the waitFor poll. volatile makes the write visible to
	 * the polling thread.
	 */
	private volatile String result;

	@Before
	public void setUp() throws Exception {
		PlatformStub.start();
		Application app = RuntimeEnvironment.getApplication();
		AppSystem.getInstance().setContext(app);
		AddressConfig.getInstance().init(app);
		owner = PlatformStub.data().getAsJsonArray("owners").get(0).getAsJsonObject();
		// A started activity is needed: GetOwnerType and GetOwnerTask take it, and org() runs its
		// task through excuteTask.
		activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		setOwner(AppSystem.getInstance().getAppId(), CBC_OWNER, 0);
	}

	private void setOwner(String appId, String ownerId, int type) {
		owner.addProperty("AppId", appId);
		owner.addProperty("OwnerId", ownerId);
		owner.addProperty("OwnerType", type);
	}

	private String ownerType() throws Exception {
		// Cleared first so that waitFor waits for this call's answer, not the previous one.
		result = null;
		new GetOwnerType(activity, new IGetOwnerTypeCallBack() {
			public void success(AppIdOwnerIdTypeDTO o, boolean fromLocal) {
				// Format is "type id fromLocal", for example "0 " + CBC_OWNER + " false" for a
				// fresh network answer.
				result = o.getOwnerType() + " " + o.getOwnerId() + " " + fromLocal;
			}

			public void fail() {
				result = "fail";
			}
		}).start();
		TestSupport.waitFor(() -> result != null);
		return result;
	}

	private String org() throws Exception {
		result = null;
		activity.excuteTask(new GetOwnerTask(activity, new IGetOrgInfo() {
			public void success(OrgInfoDto org) {
				result = org.getName() + " " + org.getLogoUrl();
			}

			public void noContent() {
				result = "noContent";
			}

			public void fail() {
				result = "fail";
			}
		}));
		TestSupport.waitFor(() -> result != null);
		return result;
	}

	private String orgAndCreator() throws Exception {
		result = null;
		new GetOrgAndCreator(new GetOrgAndCreatorCallBack() {
			public void success(AppIdOwnerIdTypeDTO o, String creatorId, boolean fromLocal) {
				result = o.getOwnerId() + " " + creatorId + " " + fromLocal;
			}

			public void fail() {
				result = "fail";
			}
		}).start();
		TestSupport.waitFor(() -> result != null);
		return result;
	}

	@Test
	public void ownerThenCbcOrEbcOrganisationAndCreator() throws Exception {
		assertEquals("0 " + CBC_OWNER + " false", ownerType());
		// For owner type 0 the logo comes back as a file-server thumbnail URL with width and
		// height 100. For type 1 (below) it is the plain path joined to the host.
		assertEquals("晨报社 http://127.0.0.1:18080/Pelmedor.JAP.BaseApp.FileServer.UI/FileManage//GetImageThumbnail"
				+ "?imgURL=logo/morning.png&width=100&height=100", org());
		// A type-0 owner has no creator, so creatorId is null and prints as "null".
		assertEquals(CBC_OWNER + " null false", orgAndCreator());

		setOwner(AppSystem.getInstance().getAppId(), EBC_ORG, 1);
		assertEquals("城市商报 http://127.0.0.1:18080/logo/city.png", org());
		assertEquals(EBC_ORG + " " + EBC_SUB + " false", orgAndCreator());
		// GetOrgAndCreator also stores the creator id in SharedPreferencesUtil.
		assertEquals(EBC_SUB, SharedPreferencesUtil.getInstance().getCreatorId());
	}

	@Test
	public void failuresFallBackToTheCachedOwnerAndCreator() throws Exception {
		// A foreign AppId makes every lookup fail, and nothing is cached yet to fall back on.
		setOwner("another-app", CBC_OWNER, 0);
		assertEquals("fail", ownerType());
		assertEquals("fail", orgAndCreator());
		assertEquals("fail", org());

		setOwner(AppSystem.getInstance().getAppId(), EBC_ORG, 1);
		// These successful type-1 calls are made only to store the owner and creator; their
		// results are not checked.
		ownerType();
		orgAndCreator();
		setOwner("another-app", CBC_OWNER, 0);
		// After a failed request the stored type-1 owner is returned, marked by fromLocal true.
		assertEquals("1 " + EBC_ORG + " true", ownerType());
		assertEquals(EBC_ORG + " " + EBC_SUB + " true", orgAndCreator());

		// The right app with an unknown owner gives noContent from the organisation lookup, not
		// fail.
		setOwner(AppSystem.getInstance().getAppId(), "no-such-sub", 0);
		assertEquals("noContent", org());
	}
}
