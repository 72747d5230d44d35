package com.jh.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.jh.TestSupport;
import com.jh.news.news.adapter.ViewPagerAdapter;
import com.jh.stub.PlatformStub;
import com.jh.stub.PushStub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app from its launcher, with the stand-ins up, and finds what its home shows. */
public final class HomeTestSupport {
	private HomeTestSupport() {
	}

	public static void standIns() throws Exception {
		PlatformStub.start();
		PushStub.start();
	}

	/** Runs the manifest's launcher activity and returns the home it opened, created and shown. */
	public static Activity launch() throws Exception {
		return launchController().get();
	}

	/** Like launch, with the home's controller, to pause or destroy it. */
	public static ActivityController<? extends Activity> launchController() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher activity is built first, and the activity it starts is the home that is
		// returned.
		build(launcher);
		return build(shadowOf(app).getNextStartedActivity());
	}

	public static Activity start(Intent intent) throws Exception {
		return build(intent).get();
	}

	private static ActivityController<? extends Activity> build(Intent intent) throws Exception {
		// The class comes from the intent's component, and the intent is handed to the activity.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup();
	}

	/** The news list of the part on screen, or null while it has no page. */
	public static ListView newsList(Activity home) {
		ViewPager pager = (ViewPager) home.findViewById(R.id.mainViewPager);
		// Null until the pager has an adapter; the page is the one at the current item.
		View page = pager.getAdapter() == null ? null
				: ((ViewPagerAdapter) pager.getAdapter()).getView(pager.getCurrentItem());
		return page == null ? null : (ListView) page.findViewById(R.id.home_main_pager_newslistview);
	}

	/** Waits until the part on screen lists its news, and returns the list. */
	public static ListView waitForNews(final Activity home) throws Exception {
		// Polled until the list exists, has an adapter and counts more than one row.
		TestSupport.waitFor(() -> newsList(home) != null && newsList(home).getAdapter() != null
				&& newsList(home).getAdapter().getCount() > 1);
		return newsList(home);
	}
}
