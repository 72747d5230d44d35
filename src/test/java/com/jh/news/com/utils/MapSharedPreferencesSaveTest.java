/*
 * Saves maps into the application's shared preferences and reads them back. A list map saved under
 * a key comes back equal and an unsaved key reads null. The nested read-flag map comes back only
 * while its top key is today's date joined to the signed-in phone number, so a saved map keyed by
 * another date, or a sign-in with another number, reads null.
 */
package com.jh.news.com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapSharedPreferencesSaveTest {
	/**
	 * One top key over one paper, one part and one news id flagged true.
	 */
	private static Map<String, Map<String, Map<String, Map<String, Boolean>>>> flags(String key) {
		Map<String, Map<String, Map<String, Map<String, Boolean>>>> map = new HashMap<>();
		map.put(key, Collections.singletonMap("paper", Collections.singletonMap("part",
				Collections.singletonMap("news-1", true))));
		return map;
	}

	@Test
	public void mapsRoundTripAndReadFlagsOnlyForTodayAndAccount() {
		Application app = RuntimeEnvironment.getApplication();
		AppSystem.getInstance().setContext(app);
		Map<String, List<String>> list = new HashMap<>();
		list.put("p1", Arrays.asList("a", "b"));
		MapSharedPreferencesSave.saveObjectToSharedList(list, app, "parts");
		assertEquals(list, MapSharedPreferencesSave.readObjectFromSharedList(app, "parts"));
		assertNull(MapSharedPreferencesSave.readObjectFromSharedList(app, "other"));

		ILoginService.getIntance().login("u-1", "13800000000", "one", "s");
		// Key form: the current date, an underscore and the signed-in phone number.
		String today = ConfigureCache.CreenDate + "_13800000000";
		MapSharedPreferencesSave.saveObjectToShared(flags(today), app);
		assertEquals(flags(today), MapSharedPreferencesSave.readObjectFromShared(app));
		MapSharedPreferencesSave.saveObjectToShared(flags("2000-01-01_13800000000"), app);
		assertNull(MapSharedPreferencesSave.readObjectFromShared(app));
		MapSharedPreferencesSave.saveObjectToShared(flags(today), app);
		// Signing in with another number leaves the stored map under the previous account's key,
		// so it reads null.
		ILoginService.getIntance().login("u-2", "13900000000", "two", "s");
		assertNull(MapSharedPreferencesSave.readObjectFromShared(app));
	}
}
