/*
 * Reads device identifiers and the screen width through the application context it keeps.
 */
package com.jh.common.hardware;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

public class HardwareInfo {
	private Context context;

	public HardwareInfo(Context context) {
		this.context = context.getApplicationContext();
	}

	public String getDeviceId() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getMacAddress() {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		// Null when the Wi-Fi service or its connection info is unavailable.
		return info == null ? null : info.getMacAddress();
	}

	public int getScreenWidth() {
		// Width in pixels for the current orientation.
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
