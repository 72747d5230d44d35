/*
 * Launches the home screen with appId.xml asking for layout 1, and follows the grid home from the
 * part list to a part's own screen. The GridLayoutAssets shadow passes every asset through
 * unchanged except appId.xml, whose layoutType 0 is rewritten to 1 as it is read, so the launched
 * home must be HomeActivityGrid. The test waits for three grid cells and sends a push news message
 * for the TECH part to light its dot. It then taps that cell, starts the activity the tap asked
 * for, and checks its title, its first news item, its two tabs, and that its back button finishes
 * it.
 */
package com.jh.news.v4.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.res.AssetManager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.TestSupport;
import com.jh.news.HomeTestSupport;
import com.jh.news.R;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.stub.PushStub;
import com.jh.util.GsonUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/** The grid home, in an app whose appId.xml names a layoutType other than 0. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeActivityGridTest.GridLayoutAssets.class)
public class HomeActivityGridTest {
	/**
	 * Id of the part shown in grid cell 1. The push payload uses it as both PartId and
	 * FirstPartId.
	 */
	private static final String TECH = "a1000000-0000-4000-8000-000000000002";

	@BeforeClass
	public static void standIns() throws Exception {
		HomeTestSupport.standIns();
	}

	@Test
	public void gridListsPartsWithDotsAndOpensTheirHomes() throws Exception {
		Activity home = HomeTestSupport.launch();
		assertTrue(home instanceof HomeActivityGrid);
		final GridView grid = (GridView) home.findViewById(R.id.home_grid);
		// The grid fills in later, so the test polls until three cells exist.
		TestSupport.waitFor(() -> grid.getAdapter().getCount() == 3);
		assertEquals(home.getString(R.string.app_name), ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.GONE, dot(grid, 1));

		// The message names TECH as both PartId and FirstPartId, which must light the dot of cell
		// 1 and leave cell 0 dark.
		PushStub.send("{\"id\":1,\"type\":\"news\",\"messages\":[{\"id\":\"grid-1\",\"content\":" + GsonUtil.format(
				"{\"appType\":1,\"IsShow\":false,\"PartId\":\"" + TECH + "\",\"FirstPartId\":\"" + TECH + "\"}") + "}]}");
		TestSupport.waitFor(() -> dot(grid, 1) == View.VISIBLE);
		assertEquals(View.GONE, dot(grid, 0));

		// getView builds a fresh cell to tap, with position and id both 1.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		// The tap only records an intent, and HomeTestSupport.start builds the part activity from
		// it.
		Activity part = HomeTestSupport.start(shadowOf(home).getNextStartedActivity());
		assertEquals("科技", ((TextView) part.findViewById(R.id.defaultpapertitle)).getText().toString());
		ListView news = HomeTestSupport.waitForNews(part);
		assertEquals("智能手表新增健康监测", ((ReturnNewsDTO) news.getAdapter().getItem(0)).getTitle());
		LinearLayout tabs = (LinearLayout) part.findViewById(R.id.layout);
		assertEquals("数码", ((TextView) tabs.getChildAt(0).findViewById(R.id.part_name)).getText().toString());
		assertEquals("互联网", ((TextView) tabs.getChildAt(1).findViewById(R.id.part_name)).getText().toString());
		View back = part.findViewById(R.id.activity_news_content_return);
		assertEquals(View.VISIBLE, back.getVisibility());
		back.performClick();
		assertTrue(part.isFinishing());
	}

	/**
	 * Builds a new view for the cell on each call and reads its dot, so the result reflects the
	 * adapter's data at that moment.
	 */
	private static int dot(GridView grid, int position) {
		return grid.getAdapter().getView(position, null, grid).findViewById(R.id.home_button_point).getVisibility();
	}

	/** The app's assets, with appId.xml naming layout 1: the build of a grid-layout app. */
	@Implements(AssetManager.class)
	public static class GridLayoutAssets extends ShadowArscAssetManager14 {
		/**
		 * The AssetManager this shadow is attached to, reached through Opener to call its own
		 * open.
		 */
		@RealObject
		private AssetManager real;

		@Implementation
		protected InputStream open(String fileName, int accessMode) throws IOException {
			// Calling the real open through the @Direct reflector bypasses this shadow, so the
			// call does not recurse.
			InputStream in = reflector(Opener.class, real).open(fileName, accessMode);
			if (!"appId.xml".equals(fileName)) {
				return in;
			}
			// Only the exact text <layoutType>0< is rewritten; any other value or spacing passes
			// through unchanged. The file is read and written back as UTF-8.
			String xml = new String(in.readAllBytes(), "UTF-8").replace("<layoutType>0<", "<layoutType>1<");
			return new ByteArrayInputStream(xml.getBytes("UTF-8"));
		}
	}

	@ForType(AssetManager.class)
	interface Opener {
		@Direct
		InputStream open(String fileName, int accessMode);
	}
}
