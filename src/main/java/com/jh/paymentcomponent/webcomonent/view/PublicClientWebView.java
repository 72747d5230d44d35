/*
 * Web view that enables JavaScript and forwards both its client events and the page's calls to one
 * IWebViewCallback set by setCallback. The chrome and web view clients installed in the
 * constructor check for a missing callback. The JsBridge methods, exposed to the page as
 * jhWebView, call the callback directly, so it must be set before the page makes any bridge call.
 */
package com.jh.paymentcomponent.webcomonent.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jh.paymentcomponent.webcomonent.manager.IWebViewCallback;

/** A web view whose page reaches the callback through the JavaScript object "jhWebView". */
@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class PublicClientWebView extends WebView {
	private IWebViewCallback callback;

	public PublicClientWebView(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (callback != null) {
					callback.onProgressChanged(view, newProgress);
				}
			}
		});
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// With no callback this returns false, so the web view loads every URL itself.
				return callback != null && callback.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (callback != null) {
					callback.onReceivedError(view, errorCode, description, failingUrl);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (callback != null) {
					callback.onPageFinished(view, url);
				}
			}
		});
		// On newer Android versions the page can call only the JsBridge methods marked
		// @JavascriptInterface. Each call runs on a background thread of the web view, not on the
		// UI thread, so the callback must not touch views directly from these methods.
		addJavascriptInterface(new JsBridge(), "jhWebView");
	}

	public void setCallback(IWebViewCallback callback) {
		this.callback = callback;
	}

	// Returns the object passed to setCallback, or null before that.
	public IWebViewCallback getManager() {
		return callback;
	}

	/** The page's calls, passed on to the callback. */
	public class JsBridge {
		@JavascriptInterface
		public void GoldInfo(String data) {
			callback.GoldInfo(data);
		}

		@JavascriptInterface
		public void shareGame() {
			callback.shareGame();
		}

		@JavascriptInterface
		public void getGold(String data) {
			callback.getGold(data);
		}

		@JavascriptInterface
		public void share(String name, String url) {
			callback.share(name, url);
		}

		@JavascriptInterface
		public void showGoldWithCount(String goldCount) {
			callback.showGoldWithCount(goldCount);
		}

		@JavascriptInterface
		public void startContact(String id, String name) {
			callback.startContact(id, name);
		}

		@JavascriptInterface
		public void notifyJoin(String id) {
			callback.notifyJoin(id);
		}

		/**
		 * The boolean is handed back to the calling JavaScript as its return value.
		 */
		@JavascriptInterface
		public boolean queryNetStatus() {
			return callback.queryNetStatus();
		}

		@JavascriptInterface
		public void update() {
			callback.update();
		}

		@JavascriptInterface
		public void loadApp(String appId) {
			callback.loadApp(appId);
		}

		@JavascriptInterface
		public void cashPay(String orderId, String appId) {
			callback.cashPay(orderId, appId);
		}

		@JavascriptInterface
		public void goldPay(String objectJson) {
			callback.goldPay(objectJson);
		}

		@JavascriptInterface
		public void gotoRecharge(String notifyUrl) {
			callback.gotoRecharge(notifyUrl);
		}

		@JavascriptInterface
		public void storeAlipay(String objectJson) {
			callback.storeAlipay(objectJson);
		}

		/**
		 * The string returned by the callback becomes the JavaScript call's result.
		 */
		@JavascriptInterface
		public String getUserId_2() {
			return callback.getUserId_2();
		}
	}
}
