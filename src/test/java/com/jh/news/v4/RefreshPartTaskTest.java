/*
 * Runs a refresh and then a load-more over the first part of a fetched part list on the shared
 * ConcurrenceExcutor. After each run it checks the list both in memory and in PartListDBHelper.
 * Before the refresh, items 1 to 5 of the first page are removed, so the refresh must restore them
 * under the pinned item. The refresh callback records the parts, the changed flag and whether it
 * ran on the main looper; rearrangeHotsNews is overridden to count the hot items passed to it. The
 * load-more must then append older items without touching the first twenty.
 */
package com.jh.news.v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.jh.TestSupport;
import com.jh.news.NewsTests;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.about.view.PullToRefreshView;
import com.jh.news.news.model.HotSpotNewsDTO;
import com.jh.news.news.model.ReturnNewsDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RefreshPartTaskTest {
	private Application app;
	private final List<Object[]> results = new ArrayList<Object[]>();
	/**
	 * Number of new hot items the refresh passed to rearrangeHotsNews.
	 */
	private int hotsGiven;

	@Before
	public void setUp() throws Exception {
		app = NewsTests.start();
	}

	@Test
	public void refreshPutsNewerItemsUnderThePinnedOneAndLoadMoreAppendsOlder() throws Exception {
		List<PartDTO> parts = HttpRequestUtil.getPartListDTO(NewsTests.PAPER).getPartList();
		PartDTO part = parts.get(0);
		List<String> firstPage = NewsTests.ids(part.getDefaultNews());
		// subList(1, 6) covers indexes 1 to 5. Clearing it keeps the pinned item at 0 and leaves
		// the list five items short, so the refresh has items to add back.
		part.getDefaultNews().subList(1, 6).clear();
		PullToRefreshView refreshView = new PullToRefreshView(app, null);
		// The header starts out refreshing so the test can check afterward that the task hid it,
		// with child 0 GONE.
		refreshView.headerRefreshing();

		ConcurrenceExcutor.getInstance().appendTask(new RefreshPartTask(app, 0, parts, null, refreshView, NewsTests.PAPER) {
			@Override
			protected void rearrangeHotsNews(PartDTO part, List<HotSpotNewsDTO> newHots) {
				hotsGiven = newHots.size();
			}

			@Override
			protected void doTaskSuccess(List<PartDTO> preParts, List<PartDTO> parts, int position,
					boolean hasMessage, boolean hasChangePart) {
				// The third element records whether the success callback ran on the main thread.
				results.add(new Object[] { parts, hasChangePart, Looper.myLooper() == Looper.getMainLooper() });
			}
		});
		TestSupport.waitFor(() -> results.size() == 1);
		// After the refresh, both the list in memory and the stored list equal the original first
		// page of 20.
		assertEquals(firstPage, NewsTests.ids(parts.get(0).getDefaultNews()));
		assertEquals(firstPage, NewsTests.ids(PartListDBHelper.getInstance().getPartDTO(part.getPartId()).getDefaultNews()));
		assertEquals(3, hotsGiven);
		// The refresh must report a changed part.
		assertEquals(true, results.get(0)[1]);
		assertEquals(true, results.get(0)[2]);
		assertEquals(View.GONE, refreshView.getChildAt(0).getVisibility());

		// The load-more reuses the same parts list and refresh view, so it continues from the
		// restored page.
		ConcurrenceExcutor.getInstance().appendTask(new LoadMoreNewsTask(app, 0, parts, null, refreshView, NewsTests.PAPER) {
			@Override
			protected void doTaskSuccess(List<PartDTO> preParts, List<PartDTO> parts, int position,
					boolean hasMessage, boolean hasChangePart) {
				results.add(new Object[] { parts, hasChangePart });
			}
		});
		TestSupport.waitFor(() -> results.size() == 2);
		List<ReturnNewsDTO> all = parts.get(0).getDefaultNews();
		// Five older items follow the first twenty, making 25 in all.
		assertEquals(25, all.size());
		assertEquals(firstPage, NewsTests.ids(all.subList(0, 20)));
		// Starting at 2 skips the pair of the pinned item and item 1. The pinned item stands
		// outside date order, but every later item must be strictly older than the one before it.
		for (int i = 2; i < all.size(); i++) {
			assertTrue(all.get(i).getCreatedDate().before(all.get(i - 1).getCreatedDate()));
		}
		// Unlike the refresh, the load-more reports no changed part.
		assertFalse((Boolean) results.get(1)[1]);
		assertEquals(25, PartListDBHelper.getInstance().getPartDTO(part.getPartId()).getDefaultNews().size());
	}
}
