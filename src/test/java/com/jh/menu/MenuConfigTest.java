/*
 * Loads the menu configuration with the bare Application as AppSystem's context and checks both
 * lists it builds: main items sorted by order, starting with a fixed run of ids and more-entry
 * flags, and more-menu groups sorted by order with no empty group.
 */
package com.jh.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jh.common.app.application.AppSystem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenuConfigTest {
	@Test
	public void menuFileGivesSortedMainItemsAndSortedMoreGroups() {
		Application app = RuntimeEnvironment.getApplication();
		AppSystem.getInstance().setContext(app);
		MenuConfig config = MenuConfig.getInstance();
		config.init(app);
		List<JHMenuItem> main = config.getMainMenuItemList();
		StringBuilder ids = new StringBuilder();
		JHMenuItem custom = null;
		// MIN_VALUE lets the first item pass; each next order may equal but not drop below the
		// previous one.
		int order = Integer.MIN_VALUE;
		for (JHMenuItem item : main) {
			assertTrue(item.getId().length() > 0 && item.getOrder() >= order);
			order = item.getOrder();
			// Each entry is a space, the id and the more-entry value, such as " home0", so the
			// pattern checks ids and flags in sequence and allows further items after.
			ids.append(' ').append(item.getId()).append(item.getMoreentry());
			// Keeps the last item whose id starts with custom.
			custom = item.getId().startsWith("custom") ? item : custom;
		}
		assertTrue(ids.toString(), ids.toString().matches(" home0 contribute0 free0 quality0 luck0 custom_site0( .*)?"));
		assertEquals("site", custom.getCustomValues().get("relationId"));
		assertEquals("http://127.0.0.1:18080/", custom.getURL());
		order = Integer.MIN_VALUE;
		for (MenuGroup group : config.getMoreMenuItemList()) {
			assertTrue(group.getOrder() >= order && !group.getItems().isEmpty());
			order = group.getOrder();
		}
		assertEquals("help", config.getMoreMenuItemList().get(0).getItems().get(0).getId());
	}
}
