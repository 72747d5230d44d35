/*
 * Drives PluginScrollViewNew, a tab strip bound to a ViewPager, through building tabs from parts,
 * new-item dots, selection and scrolling. start builds a bare activity and a pager whose adapter
 * reports only a page count, then binds the strip to that pager; setParts fills the strip's layout
 * with tabs. The first test checks three things: short tabs are widened to fill the screen, dots
 * follow the hasNew map, resetNew and hasNew, and a tapped tab selects its page and draws its
 * colored underline. The second checks that a blank first part gets no tab, so tab i serves part
 * i+1, and that the strip scrolls out to a far tab and back.
 */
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginScrollViewNewTest {
	private PluginScrollViewNew tabs;
	private ViewPager pager;

	/** A tab strip on a pager of that many pages. */
	private Activity start(final int pages) {
		AppSystem.getInstance().setContext(RuntimeEnvironment.getApplication());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		tabs = new PluginScrollViewNew(activity);
		pager = new ViewPager(activity);
		// Only the page count matters here. After each tap pager.getCurrentItem is checked, and it
		// cannot pass getCount() - 1.
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		tabs.setViewPager(pager);
		return activity;
	}

	@Test
	public void buildsOneTabPerNamedPartAndSelectsTheTappedOne() throws Exception {
		Activity activity = start(3);
		List<ReturnPartDTO> parts = new ArrayList<ReturnPartDTO>();
		// The fourth name is a single space and gets no tab, as the child count of three below
		// confirms.
		for (String name : new String[] { "要闻", "科技", "财经", " " }) {
			ReturnPartDTO part = new ReturnPartDTO();
			// Ids run from p0 to p3 in insertion order, so p1 in hasNew belongs to the second tab.
			part.setPartId("p" + parts.size());
			part.setPartName(name);
			parts.add(part);
		}
		HashMap<String, Boolean> hasNew = new HashMap<String, Boolean>();
		hasNew.put("p1", true);
		tabs.setParts(parts, hasNew);

		LinearLayout strip = (LinearLayout) tabs.findViewById(R.id.layout);
		assertEquals(3, strip.getChildCount());
		int width = 0;
		int divide = activity.getResources().getDimensionPixelSize(R.dimen.tab_divide);
		for (int i = 0; i < 3; i++) {
			TextView name = (TextView) strip.getChildAt(i).findViewById(R.id.part_name);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) strip.getChildAt(i).getLayoutParams();
			assertEquals(params.leftMargin, params.rightMargin);
			// Each tab's share of the row is its text width plus the tab_divide dimension plus
			// equal left and right margins. Summed over the three tabs, the total must not exceed
			// the screen width and may fall short of it by fewer than 9 pixels, which shows the
			// margins were widened to fill the row.
			width += (int) name.getPaint().measureText(name.getText().toString()) + divide + 2 * params.leftMargin;
		}
		int screen = activity.getResources().getDisplayMetrics().widthPixels;
		assertTrue(width <= screen && screen - width < 3 * 3);

		// Only p1 was marked in hasNew, so only the second tab shows its dot.
		assertEquals(View.VISIBLE, strip.getChildAt(1).findViewById(R.id.has_message).getVisibility());
		assertEquals(View.INVISIBLE, strip.getChildAt(2).findViewById(R.id.has_message).getVisibility());
		tabs.resetNew("p1");
		assertEquals(View.INVISIBLE, strip.getChildAt(1).findViewById(R.id.has_message).getVisibility());
		// The main looper is run until idle, so anything hasNew posted has run before the dot is
		// checked.
		tabs.hasNew("p2");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, strip.getChildAt(2).findViewById(R.id.has_message).getVisibility());

		// Tapping the third tab moves the pager to page 2 and selects that tab. Its name and its
		// underline both use color 0xffb10900, and the other tabs hide their underline.
		strip.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		View tab = strip.getChildAt(2);
		assertTrue(tab.isSelected());
		assertEquals(0xffb10900, ((TextView) tab.findViewById(R.id.part_name)).getCurrentTextColor());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.tab_line_iv).getVisibility());
		assertEquals(0xffb10900, ((ColorDrawable) tab.findViewById(R.id.tab_line_iv).getBackground()).getColor());
		assertEquals(View.GONE, strip.getChildAt(0).findViewById(R.id.tab_line_iv).getVisibility());
		// Measuring and laying out at screen width gives the views real sizes, so the underline's
		// width can be compared with the name's.
		tabs.measure(View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
		tabs.layout(0, 0, screen, 120);
		int nameWidth = tab.findViewById(R.id.part_name).getWidth();
		assertTrue(nameWidth > 0);
		assertEquals(nameWidth, tab.findViewById(R.id.tab_line_iv).getWidth());
	}

	@Test
	public void aBlankFirstPartLeavesTheOtherTabsToTheirPartsAndTheFirstTabScrollsBack() throws Exception {
		// Eleven parts on eleven pages. Part p0 is blank, and every other name is long enough that
		// ten tabs overflow the screen.
		Activity activity = start(11);
		List<ReturnPartDTO> parts = new ArrayList<ReturnPartDTO>();
		for (int i = 0; i < 11; i++) {
			ReturnPartDTO part = new ReturnPartDTO();
			part.setPartId("p" + i);
			part.setPartName(i == 0 ? " " : "这是一个名称很长很长的栏目".repeat(4) + i);
			parts.add(part);
		}
		tabs.setParts(parts, new HashMap<String, Boolean>());
		LinearLayout strip = (LinearLayout) tabs.findViewById(R.id.layout);
		// The blank p0 gets no tab, which leaves ten. From here on, tab i holds part p(i+1) and
		// page i+1.
		assertEquals(10, strip.getChildCount());

		// p2 sits behind tab 1, so that is where its dot appears.
		tabs.hasNew("p2");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, strip.getChildAt(1).findViewById(R.id.has_message).getVisibility());
		assertEquals(View.INVISIBLE, strip.getChildAt(2).findViewById(R.id.has_message).getVisibility());
		// hasNew(2) answers true for the marked p2, while p2's tab is at index 1. So this int
		// counts parts or pages, not tabs.
		assertTrue(tabs.hasNew(2));
		tabs.resetNew("p2");
		assertEquals(View.INVISIBLE, strip.getChildAt(1).findViewById(R.id.has_message).getVisibility());

		int screen = activity.getResources().getDisplayMetrics().widthPixels;
		tabs.measure(View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
		tabs.layout(0, 0, screen, 120);
		// Tab 9 holds p10, so the pager moves to page 10.
		strip.getChildAt(9).performClick();
		assertEquals(10, pager.getCurrentItem());
		assertTrue(strip.getChildAt(9).isSelected() && !strip.getChildAt(8).isSelected());
		// One second of looper time lets the scroll run. computeScroll is then called to apply any
		// pending offset before getScrollX is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		tabs.computeScroll();
		assertTrue(tabs.getScrollX() > 0);
		// Tab 0 holds p1 on page 1, and tapping it must scroll the strip back to offset 0.
		strip.getChildAt(0).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(strip.getChildAt(0).isSelected());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		tabs.computeScroll();
		assertEquals(0, tabs.getScrollX());
	}
}
