/*
 * Checks the ad chat end to end: a pushed ad message becomes a stored advertiser and a received
 * chat line, and two failed own replies are written straight into the chat table. The advertiser
 * list then opens the chat screen, which shows all three lines, resends both failed replies and
 * opens the message's link and the reply's image. The test waits for the push handling to finish
 * before reading the database, and it lays the list out again before each row it reads, so the
 * rows match the adapter's current data.
 */
package com.jh.market.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.TestSupport;
import com.jh.common.image.imageswitch.ImageShowActivity;
import com.jh.common.messagecenter.MessagePacket;
import com.jh.contact.ContactTestSupport;
import com.jh.contact.domain.ChatMsgEntity;
import com.jh.contact.domain.ContactDTO;
import com.jh.contact.model.db.SceneDBHelper;
import com.jh.contact.util.Constants;
import com.jh.market.R;
import com.jh.market.adapter.AdChatAdapter;
import com.jh.market.callback.PushMessageHandler;
import com.jh.market.db.AdvertisiterDBOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdvertisiterChatActivityTest {
	/** The ad message of the platform data, which the reply stand-in knows. */
	static final String MSG = "ad000000-7000-4000-8000-000000000001";
	/**
	 * The advertiser id that both the pushed message and the written replies carry, so all three
	 * lines fall into one chat and the list's intent gives it as the ContactDTO user id.
	 */
	static final String FROM = "ad5e0000-8000-4000-8000-000000000001";

	/** An own reply to msgId that was stored as failed. */
	static void storeFailedReply(Application app, String msgId, String text, String img, long date) {
		// Writes the row with the table's column names and skips the app's own insert; com_meg 2
		// is the state the chat shows with chat_uploadfail visible, and ourself 1 makes the row an
		// own reply.
		ContentValues v = new ContentValues();
		v.put("login_userid", ContactTestSupport.USER);
		v.put("msgid", msgId);
		v.put("fromid", FROM);
		v.put("scene_type", Constants.SCENE_TYPE_AD);
		v.put("message", text);
		v.put("img", img);
		v.put("com_meg", 2);
		v.put("ourself", 1);
		v.put("isread", 1);
		v.put("date", date);
		SceneDBHelper.getInstance(app).getWritableDatabase().insert("chat_msg", null, v);
	}

	/**
	 * Measure and layout make the ListView create its children from the adapter's data; the
	 * 3000-pixel height leaves room for every row, so child i is position i.
	 */
	static View row(ListView list, int i) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 3000);
		return list.getChildAt(i);
	}

	@Test
	public void listOpensChatWhichShowsMessagesResendsFailedOnesAndOpensLinksAndImages() throws Exception {
		Application app = ContactTestSupport.setUp();
		// Emptying this user's advertisers makes the later wait for exactly one advertiser mean
		// the one pushed here.
		AdvertisiterDBOperator.getInstance().deleteAllAdviewsContent(ContactTestSupport.USER, Constants.SCENE_TYPE_AD);
		// Registering the handler lets pushed AD packets reach the advertiser storage.
		PushMessageHandler.getInstance().registerPushMessage(app);
		ContactTestSupport.tasks(true, 1);
		ContactTestSupport.push(MessagePacket.AD, "chat-" + System.nanoTime(), "{\"msgid\":\"" + MSG
				+ "\",\"fromid\":\"" + FROM + "\",\"userName\":\"品味生活馆\",\"receiveMsgbody\":\"夏季新品八折\","
				+ "\"type\":1,\"content\":[{\"text\":\"夏季新品八折\",\"pic\":\"\",\"url\":\"127.0.0.1:18080/\"}]}");
		// Storing happens off the test thread, hence the wait before any row is read.
		TestSupport.waitFor(() -> AdvertisiterDBOperator.getInstance().getAdvertisiters(ContactTestSupport.USER,
				Constants.SCENE_TYPE_AD).size() == 1);
		// The later dates match the order the assertions expect: received message, reply to MSG,
		// then a reply to an id that matches no ad message.
		long now = System.currentTimeMillis();
		storeFailedReply(app, MSG, "想了解详情", "http://127.0.0.1:18080/reply.png", now + 1000);
		storeFailedReply(app, "unknown-msg", "还在吗", null, now + 2000);

		AdvertisiterListActivity listActivity = Robolectric.buildActivity(AdvertisiterListActivity.class,
				new Intent().putExtra(Constants.SCENE_TYPE, Constants.SCENE_TYPE_AD)).setup().get();
		ListView advertisers = (ListView) listActivity.findViewById(R.id.lv_scene_list);
		// The list item joins a dot marker and the name with a newline to the last message body.
		assertEquals("● 品味生活馆\n夏季新品八折", advertisers.getAdapter().getItem(0));
		advertisers.performItemClick(null, 0, 0);
		Intent open = shadowOf(listActivity).getNextStartedActivity();
		assertEquals(AdvertisiterChatActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(FROM, ((ContactDTO) open.getSerializableExtra(Constants.CONTACT_DTO)).getUserid());

		// Building the chat from the very intent the list started proves that its extras are
		// enough to open the chat.
		AdvertisiterChatActivity chat = Robolectric.buildActivity(AdvertisiterChatActivity.class, open).setup()
				.get();
		ListView list = (ListView) chat.findViewById(R.id.lv_scene_list);
		// This is the adapter's own list, so the wait further down sees the comMeg changes that
		// the resend makes in place.
		final List<ChatMsgEntity> shown = ((AdChatAdapter) list.getAdapter()).getMessageList();
		// Three lines: one received message and two replies.
		assertEquals(3, shown.size());
		View received = row(list, 0);
		assertEquals("夏季新品八折", ((TextView) received.findViewById(R.id.chat_message)).getText().toString());
		assertEquals(View.GONE, received.findViewById(R.id.chat_uploadfail).getVisibility());
		View reply = row(list, 1);
		assertEquals(View.VISIBLE, reply.findViewById(R.id.chat_uploadfail).getVisibility());
		assertEquals(View.VISIBLE, reply.findViewById(R.id.chat_message_image).getVisibility());

		// Both resends run asynchronously; the reply to MSG ends at comMeg 1 with its fail mark
		// gone, while the reply to the unknown id stays at 2.
		reply.findViewById(R.id.chat_uploadfail).performClick();
		row(list, 2).findViewById(R.id.chat_uploadfail).performClick();
		TestSupport.waitFor(() -> shown.get(1).getComMeg() == 1 && shown.get(2).getComMeg() == 2);
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.chat_uploadfail).getVisibility());
		assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.chat_uploadfail).getVisibility());
		// Reading the table again shows that the new states were stored, not only changed in
		// memory.
		List<ChatMsgEntity> stored = AdvertisiterDBOperator.getInstance().getAdviewsChatMsg(ContactTestSupport.USER,
				FROM, null, null, 100);
		assertEquals(1, stored.get(1).getComMeg());
		assertEquals(2, stored.get(2).getComMeg());

		// The received row's link button starts ACTION_VIEW on its content url.
		row(list, 0).findViewById(R.id.tv_to_advertise).performClick();
		Intent web = shadowOf(chat).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://127.0.0.1:18080/", web.getDataString());
		// Clicking the reply's image starts ImageShowActivity with the image url first in the urls
		// list.
		row(list, 1).findViewById(R.id.chat_message_image).performClick();
		Intent image = shadowOf(chat).getNextStartedActivity();
		assertEquals(ImageShowActivity.class.getName(), image.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18080/reply.png", image.getStringArrayListExtra("urls").get(0));
	}
}
