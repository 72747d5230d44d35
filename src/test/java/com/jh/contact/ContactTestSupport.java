package com.jh.contact;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.jh.TestSupport;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;
import com.jh.common.messagecenter.MessageClient;
import com.jh.common.messagecenter.MessagePacket;
import com.jh.contact.util.AdvertiseSetting;
import com.jh.stub.PlatformStub;
import com.jh.util.GsonUtil;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** The host state of the message tests: context, addresses, stand-in, a signed-in user. */
public final class ContactTestSupport {
	/**
	 * The user id that setUp signs in.
	 */
	public static final String USER = "9a8b7c6d-0000-4000-8000-000000000001";

	private ContactTestSupport() {
	}

	/**
	 * Returns the application with addresses set up, PlatformStub running and USER signed in.
	 */
	public static Application setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppSystem.getInstance().setContext(app);
		AddressConfig.getInstance().init(app);
		PlatformStub.start();
		ILoginService.getIntance().login(USER, "13800000000", "读者一号", "s1");
		// the sign-in broadcast clears the notices shown so far: deliver it before the test shows its own
		shadowOf(Looper.getMainLooper()).idle();
		// the application sets up the message center (and the notices) on a thread of its own: let it end,
		// as it has on a device before any message comes
		TestSupport.waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
				.noneMatch(f -> f.getMethodName().equals("initMessageCenter")));
		// The home page class is kept only if none is set; notices for service messages that open
		// several chats lead to it.
		AdvertiseSetting setting = AdvertiseSetting.getInstance(app);
		if (setting.getHomePaper().isEmpty()) {
			setting.setHomePaper(com.jh.news.start.activity.InitAcitivity.class.getName());
		}
		return app;
	}

	/** The running tasks a device would list: one task of numActivities, its top in this app or not. */
	public static void tasks(boolean appOnTop, int numActivities) {
		// Replaces the running-task list with exactly this one task; a launcher package means the
		// app is not on top.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(appOnTop ? RuntimeEnvironment.getApplication().getPackageName()
				: "com.android.launcher", "Top");
		task.numActivities = numActivities;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	/** Hands the message center one packet of that kind with one message. */
	public static void push(String type, String id, String content) {
		// The content goes through GsonUtil.format, so it is embedded as a quoted JSON string. The
		// packet id is always 1.
		MessagePacket packet = GsonUtil.parseMessage("{\"id\":1,\"type\":\"" + type + "\",\"messages\":[{\"id\":\""
				+ id + "\",\"content\":" + GsonUtil.format(content) + "}]}", MessagePacket.class);
		// Goes straight to the registered handlers, without a push arriving.
		MessageClient.getInstance().dispatch(packet);
	}
}
