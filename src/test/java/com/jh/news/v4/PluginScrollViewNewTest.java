package com.jh.news.v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.common.app.application.AppSystem;
import com.jh.news.R;
import com.jh.news.news.model.ReturnPartDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginScrollViewNewTest {
	@Test
	public void buildsOneTabPerNamedPartAndSelectsTheTappedOne() throws Exception {
		AppSystem.getInstance().setContext(RuntimeEnvironment.getApplication());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PluginScrollViewNew tabs = new PluginScrollViewNew(activity);
		ViewPager pager = new ViewPager(activity);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		tabs.setViewPager(pager);
		List<ReturnPartDTO> parts = new ArrayList<ReturnPartDTO>();
		for (String name : new String[] { "要闻", "科技", "财经", " " }) {
			ReturnPartDTO part = new ReturnPartDTO();
			part.setPartId("p" + parts.size());
			part.setPartName(name);
			parts.add(part);
		}
		HashMap<String, Boolean> hasNew = new HashMap<String, Boolean>();
		hasNew.put("p1", true);
		tabs.setTestList(parts, hasNew);

		LinearLayout strip = (LinearLayout) tabs.findViewById(R.id.layout);
		assertEquals(3, strip.getChildCount());
		int width = 0;
		int divide = activity.getResources().getDimensionPixelSize(R.dimen.tab_divide);
		for (int i = 0; i < 3; i++) {
			TextView name = (TextView) strip.getChildAt(i).findViewById(R.id.part_name);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) strip.getChildAt(i).getLayoutParams();
			assertEquals(params.leftMargin, params.rightMargin);
			width += (int) name.getPaint().measureText(name.getText().toString()) + divide + 2 * params.leftMargin;
		}
		int screen = activity.getResources().getDisplayMetrics().widthPixels;
		assertTrue(width <= screen && screen - width < 3 * 3);

		assertEquals(View.VISIBLE, strip.getChildAt(1).findViewById(R.id.has_message).getVisibility());
		assertEquals(View.INVISIBLE, strip.getChildAt(2).findViewById(R.id.has_message).getVisibility());
		tabs.resetNew("p1");
		assertEquals(View.INVISIBLE, strip.getChildAt(1).findViewById(R.id.has_message).getVisibility());
		tabs.hasNew("p2");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, strip.getChildAt(2).findViewById(R.id.has_message).getVisibility());

		strip.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		View tab = strip.getChildAt(2);
		assertTrue(tab.isSelected());
		assertEquals(0xffb10900, ((TextView) tab.findViewById(R.id.part_name)).getCurrentTextColor());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.tab_line_iv).getVisibility());
		assertEquals(0xffb10900, ((ColorDrawable) tab.findViewById(R.id.tab_line_iv).getBackground()).getColor());
		assertEquals(View.GONE, strip.getChildAt(0).findViewById(R.id.tab_line_iv).getVisibility());
		tabs.measure(View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
		tabs.layout(0, 0, screen, 120);
		int nameWidth = tab.findViewById(R.id.part_name).getWidth();
		assertTrue(nameWidth > 0);
		assertEquals(nameWidth, tab.findViewById(R.id.tab_line_iv).getWidth());
	}
}
