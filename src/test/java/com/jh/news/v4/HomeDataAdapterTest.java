/*
 * Builds a HomeDataAdapter on the first part of NewsTests.PAPER after placing info-stream, banner
 * and carousel ads in ADsArrangementManager, and marks one news with modify type 4. It then checks
 * rows by position. Position 0 holds the carousel, so list index i shows at row i + 1. The test
 * checks styles, limit marks, ad rows, browse callbacks, a two-picture row, the carousel pages and
 * what tapping them starts.
 */
package com.jh.news.v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import com.jh.news.NewsTests;
import com.jh.advertisement.activity.CustomHtmlUrlActivity;
import com.jh.common.utils.DateUtils;
import com.jh.news.R;
import com.jh.news.favor.controller.BrowseIml;
import com.jh.news.news.activity.NewsContentActivity;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.v4.ads.ADsArrangementManager;
import com.jh.util.GsonUtil;
import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeDataAdapterTest {
	/**
	 * Set in the test before row is first called; row needs both fields.
	 */
	private HomeDataAdapter adapter;
	private ListView list;

	/**
	 * Builds a fresh view each time with no recycled view.
	 */
	private View row(int position) {
		return adapter.getView(position, null, list);
	}

	private static int visibility(View row, int id) {
		return row.findViewById(id).getVisibility();
	}

	/**
	 * Returns the resource id the ImageView's drawable was created from.
	 */
	private static int drawable(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void showsNewsAdAndCarouselRowsAndOpensTappedPages() throws Exception {
		NewsTests.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PartDTO part = HttpRequestUtil.getPartListDTO(NewsTests.PAPER).getPartList().get(0);
		ADsArrangementManager ads = ADsArrangementManager.getInstance();
		// Clears earlier ad data so only the ads set here take rows.
		ads.cleanAdsData();
		ads.setInfoStreamADs(GsonUtil.parseList("[{ADId:'s1',Name:'公益',IsPublicAd:true}]", AdvertiseResponseDTO.class));
		ads.setBannerADs(GsonUtil.parseList("[{ADId:'b1',Name:'横幅'}]", AdvertiseResponseDTO.class));
		ads.setStreamBannerAd(part.getDefaultNews(), "m", false);
		ads.setHotNews(GsonUtil.parseList("[{ADId:'t1',Content:'轮播广告',URL:'http://127.0.0.1:18080/ads/t1'}]",
				AdvertiseResponseDTO.class), part.getHotSpot(), part);
		// news is read after the ads are placed, and the count check expects one more row than its
		// size, the extra row being the carousel at position 0.
		List<ReturnNewsDTO> news = part.getDefaultNews();
		// List index 4 shows at row 5, which must take the read style: the alternate type icon and
		// a title color of 0xff999999.
		PartListDBHelper.getInstance().setNewsModifyType(news.get(4).getNewsId(), 4);
		final List<String> browsed = new ArrayList<String>();
		// Records productType:adsId for each browsed ad; after rows 3 and 8 are built, 22:s1 and
		// 23:b1 must both be present.
		adapter = new HomeDataAdapter(activity, new BrowseIml() {
			@Override
			public void success(int productType, String adsId, int viewpagerIndex) {
				browsed.add(productType + ":" + adsId);
			}
		}, 0);
		adapter.setDataList(part);
		list = new ListView(activity);

		assertEquals(news.size() + 1, adapter.getCount());
		View pinned = row(1);
		assertEquals(View.VISIBLE, visibility(pinned, R.id.ontop));
		assertEquals(DateUtils.setCommentReplyTime(news.get(0).getCreatedDate()), text(pinned, R.id.createdate));
		assertEquals(0xff333333, ((TextView) pinned.findViewById(R.id.title)).getCurrentTextColor());
		assertEquals(2, adapter.getItemViewType(2));
		View stream = row(3);
		assertEquals(View.VISIBLE, visibility(stream, R.id.imgInfoStream));
		assertEquals(R.drawable.charity, drawable(stream, R.id.imgInfoStream));
		// The info-stream ad row shows no date.
		assertEquals("", text(stream, R.id.createdate));
		assertEquals(View.VISIBLE, visibility(row(4), R.id.news_type_iv));
		View read = row(5);
		assertEquals(View.VISIBLE, visibility(read, R.id.news_type_iv_another));
		assertEquals(0xff999999, ((TextView) read.findViewById(R.id.title)).getCurrentTextColor());
		assertEquals(View.VISIBLE, visibility(row(6), R.id.news_type_gold_limit));
		assertEquals(View.GONE, visibility(row(6), R.id.news_type_jurisdiction_limit));
		assertEquals(View.VISIBLE, visibility(row(7), R.id.news_type_jurisdiction_limit));
		View banner = row(8);
		assertEquals(View.GONE, visibility(banner, R.id.newsLayout));
		assertEquals(View.VISIBLE, visibility(banner, R.id.imgBanner));
		assertTrue(browsed.contains("22:s1") && browsed.contains("23:b1"));
		List<ReturnNewsDTO> rows = adapter.getList();
		// The added news lists two pictures separated by '|'; as the last list index, it shows at
		// position rows.size(), takes view type 2, and leaves img3 on default_news.
		rows.add(GsonUtil.parseMessage("{NewsId:'n2',Title:'两张图',PicMinMore:'a.png|b.png'}", ReturnNewsDTO.class));
		assertEquals(2, adapter.getItemViewType(rows.size()));
		assertEquals(R.drawable.default_news, drawable(row(rows.size()), R.id.img3));

		assertEquals(0, adapter.getItemViewType(0));
		// Row 0 is built first so the carousel pager exists before getPager is read.
		row(0);
		TurnViewPagerAdapter pages = (TurnViewPagerAdapter) adapter.getPager().getAdapter();
		assertEquals(4, pages.getCount());
		// Page 0 is the first hot-spot news; page 1 is the carousel ad, titled with its Content
		// and showing turn_ad_iv.
		View page = (View) pages.instantiateItem(new FrameLayout(activity), 0);
		assertEquals(part.getHotSpot().get(0).getNewsTitle(), text(page, R.id.turn_view_title));
		assertEquals(View.GONE, visibility(page, R.id.home_main_v_dot2));
		assertEquals(R.drawable.vp_index_focus,
				shadowOf(page.findViewById(R.id.home_main_v_dot3).getBackground()).getCreatedFromResId());
		View adPage = (View) pages.instantiateItem(new FrameLayout(activity), 1);
		assertEquals("轮播广告", text(adPage, R.id.turn_view_title));
		assertEquals(View.VISIBLE, visibility(adPage, R.id.turn_ad_iv));

		ShadowActivity shadow = shadowOf(activity);
		// Tapping the news page opens NewsContentActivity for a result with the hot-spot id;
		// tapping the ad page starts CustomHtmlUrlActivity without a result.
		page.findViewById(R.id.turn_view_iv).performClick();
		Intent opened = shadow.getNextStartedActivityForResult().intent;
		assertEquals(NewsContentActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(part.getHotSpot().get(0).getNewsId(), opened.getStringExtra("newsId"));
		adPage.findViewById(R.id.turn_view_iv).performClick();
		assertEquals(CustomHtmlUrlActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}
}
