/*
 * Launches the app with a ConcurrenceExcutor task held on a latch and QueryPartList failing. It
 * checks the loading view, the app-name title and the online count, then releases the latch and
 * expects the no-data view in place of the loading view. After PlatformStub restarts, a tap on
 * that view loads the paper: three tabs, and a first row holding three items. The test then waits
 * for the "system_msg" scene to exist and for a news push to be stored in NewsMessageDBHelper's
 * table.
 */
package com.jh.news.start.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.TestSupport;
import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.contact.domain.SceneDTO;
import com.jh.contact.model.db.QueryCallBack;
import com.jh.contact.model.db.SceneDBHelper;
import com.jh.news.HomeTestSupport;
import com.jh.news.R;
import com.jh.news.more.db.NewsMessageDBHelper;
import com.jh.news.v4.HomePaperActivity;
import com.jh.stub.PlatformStub;
import com.jh.stub.PushStub;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class InitAcitivityTest {
	@BeforeClass
	public static void standIns() throws Exception {
		HomeTestSupport.standIns();
	}

	@Test
	public void launcherOpensThePapersHome() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		// The task added before launch waits on this latch; the test expects the loading view to
		// stay up until it is released.
		final CountDownLatch firstFetch = new CountDownLatch(1);
		ConcurrenceExcutor.getInstance().appendTask(new BaseTask() {
			@Override
			public void doTask() {
				try {
					firstFetch.await();
				} catch (InterruptedException e) {
				}
			}
		});
		// With part lists failing, the first load is expected to end on netnotdate.
		PlatformStub.route("Pelmedor.AMP.News.SV.AppNews4SV.svc/QueryPartList", (req, ex) -> {
			throw new Exception("news stand-in down");
		});
		final Activity home;
		try {
			home = HomeTestSupport.launch();
			assertTrue(home instanceof HomePaperActivity);
			assertEquals(View.VISIBLE, home.findViewById(R.id.InLoading_ll).getVisibility());
			assertEquals(app.getString(R.string.app_name), text(home, R.id.defaultpapertitle));
			// The count text must be online_num followed by a positive integer without a leading
			// zero; "12" matches, "0" and "05" do not.
			TestSupport.waitFor(() -> text(home, R.id.online_userscount).matches(app.getString(R.string.online_num) + "[1-9]\\d*"));
			firstFetch.countDown();
			TestSupport.waitFor(() -> home.findViewById(R.id.netnotdate).getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, home.findViewById(R.id.InLoading_ll).getVisibility());
		} finally {
			// Counted down again in finally so a failed assertion does not leave the task waiting;
			// a second countDown on a released latch does nothing.
			firstFetch.countDown();
			// Restarting the stub is relied on to serve part lists again for the retry below.
			PlatformStub.stop();
			PlatformStub.start();
		}
		home.findViewById(R.id.netnotdate).performClick();
		ListView news = HomeTestSupport.waitForNews(home);
		assertEquals(View.GONE, home.findViewById(R.id.netnotdate).getVisibility());
		assertEquals(3, ((ViewGroup) home.findViewById(R.id.layout)).getChildCount());
		// Row 0's item is itself a list, which must hold three entries.
		assertEquals(3, ((List<?>) news.getAdapter().getItem(0)).size());

		final List<String> scenes = new ArrayList<String>();
		// The scene query answers through a callback, so each poll waits 100 ms before checking;
		// scenes keeps growing across polls, which does not affect contains.
		TestSupport.waitFor(() -> {
			SceneDBHelper.getInstance(app).getAllScenes(new QueryCallBack<List<SceneDTO>>() {
				@Override
				public void finish(Object obj) {
					for (SceneDTO scene : getData()) {
						scenes.add(scene.getSceneType());
					}
				}
			});
			TestSupport.settle(100);
			return scenes.contains("system_msg");
		});
		// Sent only once the system_msg scene exists; the first msgid read back must be start-1.
		PushStub.send("{\"id\":1,\"type\":\"news\",\"messages\":[{\"id\":\"start-1\",\"content\":\"{\\\"appType\\\":3}\"}]}");
		TestSupport.waitFor(() -> {
			Cursor c = NewsMessageDBHelper.getInstance(app).getReadableDatabase()
					.rawQuery("SELECT msgid FROM " + NewsMessageDBHelper.TABLE, null);
			try {
				return c.moveToFirst() && "start-1".equals(c.getString(0));
			} finally {
				c.close();
			}
		});
	}

	private static String text(Activity home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}
}
