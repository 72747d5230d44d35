package com.jh.common.app.application;

import android.app.Application;

import com.jh.menu.MenuConfig;

/** Reads the app's configuration files (addresses, approval addresses, menu) at start. */
public class JHApplication extends Application {
	private boolean autoUpdate = true;

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs before any activity starts, so these configurations are read first.
		AddressConfig.getInstance().init(this);
		ApprovalAddress.getInstance().init(this);
		MenuConfig.getInstance().init(this);
	}

	public void setAutoUpdate(boolean autoUpdate) {
		this.autoUpdate = autoUpdate;
	}
}
