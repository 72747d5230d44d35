/*
 * Checks AdvertiseSetting preferences. Refresh and ad-display flags are kept per user key, names
 * per user and scene, and head images and accounts per user. The notification switches default to
 * on and change independently.
 */
package com.jh.contact.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdvertiseSettingTest {
	@Test
	public void settingsAreKeptPerUserAndScene() {
		Application app = RuntimeEnvironment.getApplication();
		AdvertiseSetting s = AdvertiseSetting.getInstance(app);
		s.setListRefresh("u1");
		s.setDisplayAdviewsItem("u1", true);
		assertTrue(s.shouldListRefresh("u1") && s.getDisplayAdviewsItem("u1"));
		assertFalse(s.shouldListRefresh("u2") || s.getDisplayAdviewsItem("u2"));
		s.clearListRefresh("u1");
		assertFalse(s.shouldListRefresh("u1"));

		s.setUserName("10023", "sys", "Tom");
		assertEquals("Tom", s.getUserName("10023", "sys"));
		// A name set under one scene is empty under another.
		assertEquals("", s.getUserName("10023", "ad"));
		s.setUserHead("10023", "sys", "http://h/1.png");
		// The head image set under "sys" is read back under "ad", so it is kept per user only.
		assertEquals("http://h/1.png", s.getUserHead("10023", "ad"));
		s.setUserAccount("10023", "13812345678");
		// The stored account is masked to its first four digits plus "***".
		assertEquals("1381***", s.getUserAccount("10023"));

		assertTrue(s.isNotifySound() && s.isNotifyVibrate() && s.isNotifyShow());
		s.setIsNotifySound(false);
		s.setIsNotifyShow(false);
		assertFalse(s.isNotifySound() || s.isNotifyShow());
		// Turning sound and display off leaves vibrate on.
		assertTrue(s.isNotifyVibrate());
	}
}
