/*
 * Loads ads through LoadADsTask, waits for its success callback, then checks how
 * ADsArrangementManager sorts them and places them in a part's hot carousel and news stream. The
 * manager is a shared instance; cleanAdsData and setAdOrderIndex(0) are called on it before the
 * counts are read, and the loaded ads are still found. setHotNews puts carousel ads into the hot
 * list, and setStreamBannerAd puts banner and stream ads into a news list. The second
 * setStreamBannerAd call, with true as its last argument, must place the same ads at the same
 * positions in a newly fetched list.
 */
package com.jh.news.v4.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jh.TestSupport;
import com.jh.news.NewsTests;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.news.news.model.HotSpotNewsDTO;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.v4.HomeSharedPrefreshUtil;
import com.jh.news.v4.HttpRequestUtil;
import com.jh.news.v4.PartDTO;
import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ADsArrangementManagerTest {
	/**
	 * News id expected on a hot item that carries a carousel ad.
	 */
	private static final String ZERO = "00000000-0000-0000-0000-000000000000";
	/**
	 * A one-element array lets the anonymous callback set the flag that waitFor polls.
	 */
	private final boolean[] loaded = new boolean[1];

	private static String ad(int n) {
		// Appends the single digit n to a fixed prefix, so ad(3) ends in 000000000003.
		return "d1000000-0000-4000-8000-00000000000" + n;
	}

	@Test
	public void placesLoadedAdsInCarouselAndListAndRepeatsThemOnAutoRefresh() throws Exception {
		NewsTests.start();
		LoadADsTask task = new LoadADsTask(6, 1);
		task.setTurnADsLoad(new ITurnADsLoad() {
			@Override
			public void LoadADsSuccess() {
				loaded[0] = true;
			}

			@Override
			public void LoadADsFailed() {
			}
		});
		ConcurrenceExcutor.getInstance().appendTask(task);
		TestSupport.waitFor(() -> loaded[0]);
		ADsArrangementManager manager = ADsArrangementManager.getInstance();
		manager.cleanAdsData();
		manager.setAdOrderIndex(0);
		// Three carousel ads, one banner ad and two stream ads.
		assertEquals(3, manager.getTurnADs().size());
		assertEquals(1, manager.getBannerADs().size());
		assertEquals(2, manager.getInfoStreamADs().size());

		PartDTO part = HttpRequestUtil.getPartListDTO(NewsTests.PAPER).getPartList().get(0);
		List<HotSpotNewsDTO> hots = part.getHotSpot();
		List<AdvertiseResponseDTO> turn = manager.getPartTurnADs();
		manager.setHotNews(turn, hots, part);
		// The three hot items grow to five, with ad(1) at index 1 and ad(2) at index 4. ad(3) is
		// left over as the part's first remaining carousel ad.
		assertEquals(5, hots.size());
		assertEquals(ad(1), hots.get(1).getADId());
		assertEquals(ZERO, hots.get(1).getNewsId());
		assertEquals(ad(2), hots.get(4).getADId());
		// The part is flagged in HomeSharedPrefreshUtil as holding carousel ads.
		assertTrue(HomeSharedPrefreshUtil.getInstance().getPartHasTurnADs(part.getPartId()));
		assertEquals(ad(3), manager.getPartTurnADs().get(0).getADId());

		List<ReturnNewsDTO> news = part.getDefaultNews();
		manager.setStreamBannerAd(news, "0", false);
		List<ReturnNewsDTO> again = HttpRequestUtil.getPartListDTO(NewsTests.PAPER)
				.getPartList().get(0).getDefaultNews();
		manager.setStreamBannerAd(again, "0", true);
		for (List<ReturnNewsDTO> list : Arrays.asList(news, again)) {
			// Twenty news items plus three ads. Index 2 holds ad(5) with type 22, index 7 holds
			// ad(4) with type 23, and index 12 holds ad(6).
			assertEquals(23, list.size());
			assertEquals(22, list.get(2).getNewsAdType());
			assertEquals(ad(5), list.get(2).getNewsId());
			assertEquals(23, list.get(7).getNewsAdType());
			assertEquals(ad(4), list.get(7).getNewsId());
			assertEquals(ad(6), list.get(12).getNewsId());
		}
	}
}
