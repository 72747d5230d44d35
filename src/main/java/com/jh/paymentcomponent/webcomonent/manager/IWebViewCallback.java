/*
 * Receiver contract for PublicClientWebView. The methods from GoldInfo to getUserId_2 are the
 * page's calls through the JavaScript bridge, while onProgressChanged through onPageFinished relay
 * the view's chrome and web client events.
 */
package com.jh.paymentcomponent.webcomonent.manager;

import android.webkit.WebView;

/** What PublicClientWebView passes on: the page's JavaScript calls and its web clients' events. */
public interface IWebViewCallback {
	void GoldInfo(String data);

	void shareGame();

	void getGold(String data);

	void share(String lotteryName, String lotteryUrl);

	void showGoldWithCount(String goldCount);

	void startContact(String id, String name);

	void notifyJoin(String lotteryId);

	/**
	 * The result goes back to the page's JavaScript as the bridge call's return value.
	 */
	boolean queryNetStatus();

	void update();

	void loadApp(String appId);

	void cashPay(String orderId, String appId);

	void goldPay(String objectJson);

	void gotoRecharge(String notifyUrl);

	void storeAlipay(String objectJson);

	String getUserId_2();

	void onProgressChanged(WebView view, int newProgress);

	/**
	 * Returning true stops the web view from loading the URL itself.
	 */
	boolean shouldOverrideUrlLoading(WebView view, String url);

	void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

	void onPageFinished(WebView view, String url);

	void addJavascriptInterfaceExt(WebView mWebView);
}
