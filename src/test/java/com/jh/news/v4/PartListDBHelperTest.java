/*
 * Round-trips a fetched part list through PartListDBHelper, then checks that opening one news item
 * changes its stored modify type. The inserts run in order: first the part list, then the first
 * part's default news and hot items under its part id. Reading back by paper id must return the
 * parts in server order with that news and hot data. Parts whose news was never inserted come back
 * empty.
 */
package com.jh.news.v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jh.news.NewsTests;
import com.jh.news.news.activity.NewsContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PartListDBHelperTest {
	@Test
	public void storesTheFetchedPartListAndMarksOpenedNewsRead() throws Exception {
		Application app = NewsTests.start();
		PartListDTO fetched = HttpRequestUtil.getPartListDTO(NewsTests.PAPER);
		// Sets the paper id that the later lookup with NewsTests.PAPER uses.
		fetched.setPaperId(NewsTests.PAPER);
		PartDTO first = fetched.getPartList().get(0);
		PartListDBHelper db = PartListDBHelper.getInstance();
		db.insertPartList(fetched);
		db.insertNewsIntoPart(first.getDefaultNews(), first.getPartId());
		db.insertHotNewsIntoPart(first.getHotSpot(), first.getPartId());

		List<PartDTO> parts = db.getPartListDTO(NewsTests.PAPER).getPartList();
		List<String> names = new ArrayList<String>();
		for (PartDTO part : parts) {
			names.add(part.getPartName());
		}
		assertEquals(Arrays.asList("要闻", "科技", "财经"), names);
		PartDTO part = parts.get(0);
		assertEquals(NewsTests.ids(first.getDefaultNews()), NewsTests.ids(part.getDefaultNews()));
		assertEquals(20, part.getDefaultNews().size());
		// The first default item is the pinned one and must be stored with onTop 1.
		assertEquals(1, part.getDefaultNews().get(0).getOnTop());
		assertEquals(first.getDefaultNews().get(3).getCreatedDate(), part.getDefaultNews().get(3).getCreatedDate());
		assertEquals(3, part.getHotSpot().size());
		assertEquals(first.getHotSpot().get(2).getNewsTitle(), part.getHotSpot().get(2).getNewsTitle());
		// Only the first part's news was inserted, so the second part reads back with none.
		assertTrue(parts.get(1).getDefaultNews().isEmpty());

		String id = part.getDefaultNews().get(2).getNewsId();
		// A fresh item reads 0. Launching NewsContentActivity for it with its part id must change
		// it to 4.
		assertEquals(0, db.getNewsModifyType(id));
		Robolectric.buildActivity(NewsContentActivity.class,
				NewsContentActivity.getIntent(app, id, "要闻", "from_home", "t", part.getPartId())).setup();
		assertEquals(4, db.getNewsModifyType(id));
	}
}
