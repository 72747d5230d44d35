/*
 * Callback contract for a web page host: load events, half and full progress marks, and page
 * requests such as sharing, recharge, contact and saving gold pay data.
 */
package com.jh.paymentcomponentinterface.callback;

import android.webkit.WebView;

public interface IPublicClientWebViewCallback {
	void onPageFinished(WebView view, String url);

	void share(String pageName, String pageAddress);

	void gotoMyOrderHtml();

	void gotoRecharge(String notifyUrl);

	void setModifyInfo(String name, String type);

	void startContact(String targetID, String inuserId);

	void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

	void addJavascriptInterfaceExt(WebView mWebView);

	void notifyJoin(String id);

	void loadProgressHalf(WebView view);

	void loadProgressFull(WebView view);

	void shareGame();

	void goldInfo(String data);

	/**
	 * Receives the page's gold payment as a JSON string.
	 */
	void saveGoldPayData(String objectJson);
}
