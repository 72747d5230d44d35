/*
 * Follows a contact packet from MessageClient through storage and the remind callback to the
 * market list and ContactDetailActivity. setUp signs a user in, and registerHandler attaches the
 * contact handler. The scene table is cleared and then seeded with contact, ad and system scenes
 * marked read, so the list has three rows before any message arrives. A contact message sets
 * remind to 0 (View.VISIBLE) and shows the new-message mark on the first row. A system message
 * without fromid then appears last in the system detail list.
 */
package com.jh.contact.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jh.TestSupport;
import com.jh.common.messagecenter.MessagePacket;
import com.jh.contact.ContactDetailActivity;
import com.jh.contact.ContactTestSupport;
import com.jh.contact.R;
import com.jh.contact.domain.ContactDTO;
import com.jh.contact.domain.SceneDTO;
import com.jh.contact.model.db.SceneDBHelper;
import com.jh.market.activity.MarketMainActivity;
import com.jh.market.callback.ContactRemindHandler;
import com.jh.market.callback.IContactRemindCallback;
import com.jh.util.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MessageHandlerUtilTest {

	/** One batch of one message, in the form of the contact packets. */
	static String batch(String msgId, String from, String sceneType, String text) {
		// The fromid field is left out when from is null, as for system messages.
		String body = "{\"msgId\":\"" + msgId + "\"," + (from == null ? "" : "\"fromid\":\"" + from + "\",")
				+ "\"userName\":\"王编辑\",\"message\":\"" + text + "\",\"type\":1,\"date\":"
				+ System.currentTimeMillis() + ",\"sceneType\":\"" + sceneType + "\"}";
		// The body is a JSON string nested in a list within a list, so the batch reads as an array
		// of arrays of message strings.
		return GsonUtil.format(Collections.singletonList(Collections.singletonList(body)));
	}

	static ListAdapter shown(Intent intent) {
		// Opens the detail screen for the intent and returns the adapter of its scene list.
		ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();
		return ((ListView) detail.findViewById(R.id.lv_scene_list)).getAdapter();
	}

	@Test
	public void contactAndSystemMessagesAreStoredAnnouncedAndShown() throws Exception {
		Application app = ContactTestSupport.setUp();
		MessageHandlerUtil.getInstance().registerHandler(app);
		SceneDBHelper scenes = SceneDBHelper.getInstance(app);
		// Clearing first keeps scenes from earlier runs out of the row count.
		scenes.clearDB();
		List<SceneDTO> fixed = new ArrayList<SceneDTO>();
		for (String type : new String[] { Constants.SCENE_TYPE_CONTACT, Constants.SCENE_TYPE_AD, Constants.SCENE_TYPE_SYS }) {
			SceneDTO scene = new SceneDTO();
			scene.setSceneType(type);
			scene.setSceneName(type);
			scene.setRead(true);
			fixed.add(scene);
		}
		scenes.insertAll(fixed);
		ActivityController<MarketMainActivity> market = Robolectric.buildActivity(MarketMainActivity.class).setup();
		final ListView list = (ListView) market.get().findViewById(com.jh.market.R.id.lv_scene_list);
		// The rows load asynchronously, so the test waits for the three seeded scenes.
		TestSupport.waitFor(() -> list.getAdapter().getCount() >= 3);
		final List<Integer> remind = new CopyOnWriteArrayList<Integer>();
		ContactRemindHandler.getInstance().setCallback(new IContactRemindCallback() {
			@Override
			public void hasNewMessage(int visibleOrGone) {
				remind.add(visibleOrGone);
			}
		});
		// Every scene is read, so the callback reports GONE before any message.
		assertEquals(View.GONE, ContactRemindHandler.getInstance().getCallback().onResumeCallback());
		// A fresh sender id means the detail list holds only this run's message.
		String from = "u-" + System.nanoTime();

		ContactTestSupport.push(MessagePacket.CONTACT, "c1", batch(from + "-1", from, Constants.SCENE_TYPE_CONTACT,
				"稿件已收到"));
		// Exactly one call, with 0, which is View.VISIBLE.
		assertEquals(Collections.singletonList(0), remind);
		list.measure(0, 0);
		// Measuring and laying out makes the ListView create its child views; without this,
		// getChildAt(0) returns null.
		list.layout(0, 0, 480, 2000);
		TestSupport.waitFor(() -> list.getChildAt(0).findViewById(com.jh.market.R.id.iv_has_new_message)
				.getVisibility() == View.VISIBLE);
		assertEquals(0, ContactRemindHandler.getInstance().getCallback().onResumeCallback());
		market.pause().stop().destroy();

		ContactTestSupport.push(MessagePacket.CONTACT, "c2", batch(from + "-s", null, Constants.SCENE_TYPE_SYS,
				"系统维护通知"));
		ContactDTO contact = new ContactDTO();
		contact.setUserid(from);
		contact.setName("王编辑");
		ListAdapter detail = shown(new Intent().putExtra(Constants.CONTACT_DTO, contact)
				.putExtra(Constants.SCENE_TYPE, Constants.SCENE_TYPE_CONTACT));
		assertEquals(1, detail.getCount());
		// Each item has a prefix line before the message text, so only the ending is compared.
		assertTrue(((String) detail.getItem(0)).endsWith("\n稿件已收到"));
		ListAdapter sys = shown(ContactDetailActivity.getStartIntent(app));
		// The system message has no sender and is found in the system detail list as the last
		// item.
		assertTrue(((String) sys.getItem(sys.getCount() - 1)).endsWith("\n系统维护通知"));
	}
}
