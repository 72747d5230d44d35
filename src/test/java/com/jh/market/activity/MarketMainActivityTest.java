/*
 * Checks the scene list. On an empty database the scene fetch stores three fixed scenes and two
 * service scenes; the main activity lists all five in a set order, draws their height, icon and
 * unread dot, and routes row clicks to the contact screen, the advertiser list or the detail
 * screen, and the back button to the configured home. stored reads contact_scene directly, open
 * waits for the asynchronous load, and row lays the list out so its children match the adapter.
 * The controller field lets tearDown end the activity even when an assertion fails.
 */
package com.jh.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.TestSupport;
import com.jh.contact.ContactActivity;
import com.jh.contact.ContactDetailActivity;
import com.jh.contact.ContactTestSupport;
import com.jh.contact.domain.ContactDTO;
import com.jh.contact.model.db.SceneDBHelper;
import com.jh.contact.util.AdvertiseSetting;
import com.jh.contact.util.Constants;
import com.jh.market.R;
import com.jh.market.task.GetSceneTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MarketMainActivityTest {
	static final String SERVICE1 = "c3a1e5d0-6000-4000-8000-000000000001";
	static final String SERVICE2 = "c3a1e5d0-6000-4000-8000-000000000002";
	private Application app;
	private ActivityController<MarketMainActivity> controller;

	@Before
	public void setUp() throws Exception {
		app = ContactTestSupport.setUp();
	}

	@After
	public void tearDown() {
		// Only a test that built an activity has a controller; pause, stop and destroy run in
		// lifecycle order.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	/** scene type to read flag, as stored. */
	static Map<String, Boolean> stored(Application app) {
		// LinkedHashMap keeps the query's row order; a repeated scene type keeps only its last
		// flag, so size counts distinct types.
		Map<String, Boolean> map = new LinkedHashMap<String, Boolean>();
		Cursor c = SceneDBHelper.getInstance(app).getReadableDatabase()
				.rawQuery("select scene_type, isread from contact_scene", null);
		while (c.moveToNext()) {
			// isread 1 reads as true and any other value as false.
			map.put(c.getString(0), c.getInt(1) == 1);
		}
		c.close();
		return map;
	}

	static MarketMainActivity open(ActivityController<MarketMainActivity> controller, int rows) throws Exception {
		final ListView list = (ListView) controller.setup().get().findViewById(R.id.lv_scene_list);
		// The adapter fills in the background, so the wait polls for the expected row count.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == rows);
		return controller.get();
	}

	/** The row at that position as the list draws it now (laid out again, so it shows the adapter's data). */
	public static View row(ListView list, int position) {
		// Measure and layout rebuild the children from the adapter; the tall layout gives every
		// row a child, so child i is position i.
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		return list.getChildAt(position);
	}

	static String name(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.tv_scene_name)).getText().toString();
	}

	@Test
	public void newInstallStoresFixedScenesThenListShowsAndOpensThem() throws Exception {
		// the application fetches the scenes at its start too: let that end before starting anew
		TestSupport.waitFor(() -> stored(app).size() == 5);
		SceneDBHelper.getInstance(app).clearDB();
		GetSceneTask.getScenes();
		TestSupport.waitFor(() -> stored(app).size() == 5);
		assertTrue(stored(app).keySet().containsAll(java.util.Arrays.asList(Constants.SCENE_TYPE_CONTACT,
				Constants.SCENE_TYPE_AD, Constants.SCENE_TYPE_SYS, SERVICE1, SERVICE2)));
		// A service scene is stored as read when it is fetched.
		assertTrue(stored(app).get(SERVICE1));
		// Marking SERVICE2 unread makes exactly one row whose dot has to show; the short settle
		// lets the write land before the list loads.
		SceneDBHelper.getInstance(app).updateRead(SERVICE2, false);
		TestSupport.settle(300);

		controller = Robolectric.buildActivity(MarketMainActivity.class);
		MarketMainActivity activity = open(controller, 5);
		ListView list = (ListView) activity.findViewById(R.id.lv_scene_list);
		TestSupport.settle(1500);
		// The order is contact, the two service scenes, ad, system; position 2 is SERVICE2, as the
		// click below confirms.
		String[] names = { "在线", "读者服务", "广告合作", "精确营销", "系统消息" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], name(list, i));
		}
		View row0 = list.getChildAt(0);
		// 56 dp turned into pixels and rounded; at density 1.5 that gives 84.
		assertEquals(Math.round(56 * activity.getResources().getDisplayMetrics().density), row0.getHeight());
		assertEquals(R.drawable.ic_cc_contact_red,
				shadowOf(row0.findViewById(R.id.iv_scene_icon).getBackground()).getCreatedFromResId());
		// A read scene hides its dot with INVISIBLE, which keeps its space, while the unread
		// SERVICE2 row shows it.
		assertEquals(View.INVISIBLE, row0.findViewById(R.id.iv_has_new_message).getVisibility());
		assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.iv_has_new_message).getVisibility());
		// Drawing the list stores no further scenes.
		assertEquals(5, stored(app).size());

		// A service scene opens ContactActivity with its type and name and marks itself read; that
		// write is asynchronous, hence the wait.
		shadowOf(list).performItemClick(2);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContactActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(SERVICE2, intent.getStringExtra("scene_type"));
		assertEquals("广告合作", intent.getStringExtra("scene_name"));
		TestSupport.waitFor(() -> stored(app).get(SERVICE2));

		shadowOf(list).performItemClick(3);
		assertEquals(AdvertisiterListActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The system row opens ContactDetailActivity with a ContactDTO whose user id is the system
		// scene type.
		shadowOf(list).performItemClick(4);
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContactDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(Constants.SCENE_TYPE_SYS, ((ContactDTO) intent.getSerializableExtra("ContactDTO")).getUserid());

		ContactTestSupport.tasks(true, 1);
		// The back button starts the activity that AdvertiseSetting names as home paper.
		activity.findViewById(R.id.iv_retu).performClick();
		assertEquals(AdvertiseSetting.getInstance(app).getHomePaper(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
