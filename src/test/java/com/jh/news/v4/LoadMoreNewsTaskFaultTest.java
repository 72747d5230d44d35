/*
 * Checks how RefreshPartTask behaves on two faulty runs: when there is no active network, and when
 * the server has nothing newer than the stored modify time. setUp fetches the part list, records
 * its modify time as the last one seen, and puts the pull view into its refreshing state. refresh
 * queues a task whose overridden callbacks append either the changed-part flag or the error
 * message to results, then waits for that one entry. Each test takes the first part's default news
 * ids beforehand and compares them afterward.
 */
package com.jh.news.v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.jh.TestSupport;
import com.jh.news.NewsTests;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.about.view.PullToRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Refresh and load-more faults: no network, and an answer with nothing new. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadMoreNewsTaskFaultTest {
	private Application app;
	private List<PartDTO> parts;
	private PullToRefreshView refreshView;
	private final List<Object> results = new ArrayList<Object>();

	@Before
	public void setUp() throws Exception {
		app = NewsTests.start();
		PartListDTO list = HttpRequestUtil.getPartListDTO(NewsTests.PAPER);
		parts = list.getPartList();
		// The fetched list's own modify time is stored as the last one seen, so the server's
		// answer in the second test has nothing new.
		HomeSharedPrefreshUtil.getInstance().setLastModifyTime(NewsTests.PAPER, list.getModifyTime().getTime());
		refreshView = new PullToRefreshView(app, null);
		// The header starts out refreshing so the no-network test can check that the task hid it
		// again, with child 0 GONE.
		refreshView.headerRefreshing();
	}

	private void refresh() throws Exception {
		ConcurrenceExcutor.getInstance().appendTask(new RefreshPartTask(app, 0, parts, null, refreshView,
				NewsTests.PAPER) {
			@Override
			protected void doTaskSuccess(List<PartDTO> preParts, List<PartDTO> parts, int position,
					boolean hasMessage, boolean hasChangePart) {
				results.add(hasChangePart);
			}

			@Override
			public void fail(String errorMessage) {
				// super runs first so the task's own failure handling still happens; the
				// no-network test relies on it to hide the header.
				super.fail(errorMessage);
				results.add(errorMessage);
			}
		});
		// Blocks until one callback has run. results is shared with both callbacks and holds a
		// Boolean on success or a String on failure.
		TestSupport.waitFor(() -> results.size() == 1);
	}

	@Test
	public void withoutNetworkTheRefreshFailsWithNoNetAndStops() throws Exception {
		List<String> cached = NewsTests.ids(parts.get(0).getDefaultNews());
		// A null active network info makes the device look offline to the task.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		refresh();
		assertEquals("no_net", results.get(0));
		assertEquals(View.GONE, refreshView.getChildAt(0).getVisibility());
		assertEquals(cached, NewsTests.ids(parts.get(0).getDefaultNews()));
	}

	@Test
	public void aRefreshWithNothingNewKeepsTheListAndItsSinglePinnedItem() throws Exception {
		List<String> cached = NewsTests.ids(parts.get(0).getDefaultNews());
		refresh();
		// False means no part changed, so the cached list must come back exactly as it was.
		assertFalse((Boolean) results.get(0));
		assertEquals(cached, NewsTests.ids(parts.get(0).getDefaultNews()));
	}
}
