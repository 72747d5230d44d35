package com.jh.news;

import android.app.Application;

import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.stub.PlatformStub;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Set-up shared by the news list tests. */
public final class NewsTests {
	/**
	 * The paper id that the news list tests use.
	 */
	public static final String PAPER = "6f1a2b3c-4d5e-4f60-8a7b-9c0d1e2f3a4b";

	private NewsTests() {
	}

	/** The application, set as AppSystem's context with the addresses read, and the stand-in started. */
	public static Application start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The context is set before the addresses are read and the server is started.
		AppSystem.getInstance().setContext(app);
		AddressConfig.getInstance().init(app);
		PlatformStub.start();
		return app;
	}

	/**
	 * Keeps the order of the news, one id per item, duplicates included.
	 */
	public static List<String> ids(List<ReturnNewsDTO> news) {
		List<String> ids = new ArrayList<String>();
		for (ReturnNewsDTO n : news) {
			ids.add(n.getNewsId());
		}
		return ids;
	}
}
