/*
 * Reaches share-view, web-JavaScript, web-view and contact classes known only by their fully
 * qualified names, through DependencyManage. Each method looks up a constructor or method by class
 * name, method name and parameter types, then creates an instance or invokes the method on the
 * object passed in. No state is kept between calls, so every call repeats its lookup. Objects made
 * by getShareView and getWebJsFactory are returned untyped; callers pass them back as shareObj or
 * webjsObject to the other methods here.
 */
package com.pelmedor.gold.reflect;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.jh.dependencyManage.DependencyManage;
import com.jh.paymentcomponentinterface.callback.IPublicClientWebViewCallback;
import com.jh.publicshareinterface.callback.ShareContentEvent;
import com.jh.publicshareinterface.callback.cancleButton;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ReflectManager {

	/**
	 * Builds the web view through its one-argument Context constructor and returns it as a plain
	 * Object for the caller to cast.
	 */
	public static Object getPublicClientWebView(Context context) {
		@SuppressWarnings("rawtypes")
		Constructor webViewConstructor = DependencyManage
				.newInstance()
				.getConstructor(
						"com.jh.paymentcomponent.webcomonent.view.PublicClientWebView",
						Context.class);
		return DependencyManage.newInstance().getInstance(
				webViewConstructor, context);
	}

	/**
	 * The returned object is what the share methods below take as shareObj, so callers cast it to
	 * View.
	 */
	public static Object getShareView(Context context) {
		@SuppressWarnings("rawtypes")
		Constructor shareConstructor = DependencyManage.newInstance()
				.getConstructor("com.jh.common.share.ShareView", Context.class);
		return DependencyManage.newInstance().getInstance(
				shareConstructor, context);
	}

	/**
	 * The two ints go to setGridView in the same order as they arrive, xaxle first.
	 */
	public static void setGridView(View shareObj, int xaxle, int yaxle) {
		Method setGridViewMethod = DependencyManage.newInstance().getMethod(
				"com.jh.common.share.ShareView", "setGridView", int.class,
				int.class);
		DependencyManage.newInstance().execute(shareObj, setGridViewMethod, xaxle, yaxle);
	}

	/**
	 * The lookup uses cancleButton.class as the parameter type, so the target method must declare
	 * exactly that type.
	 */
	public static void setShareViewCancelButton(View shareObj,
			cancleButton cancleCallBack) {
		Method setCancleButtonMethod = DependencyManage
				.newInstance()
				.getMethod("com.jh.common.share.ShareView", "setCancleButton",
						cancleButton.class);
		DependencyManage.newInstance().execute(shareObj, setCancleButtonMethod,
				cancleCallBack);
	}

	/**
	 * The object built here is the webjsObject later passed to setWebView, setWebViewCallback,
	 * showPayBackDialog and destoryWebView.
	 */
	public static Object getWebJsFactory(Context context) {
		@SuppressWarnings("rawtypes")
		Constructor WebJsConstructor = DependencyManage
				.newInstance()
				.getConstructor(
						"com.jh.paymentcomponent.webcomonent.manager.WebJsFactory",
						Context.class);
		return DependencyManage.newInstance().getInstance(
				WebJsConstructor, context);
	}

	public static void setWebView(Object webjsObject, WebView mWebView) {
		Method setWebViewMethod = DependencyManage
				.newInstance()
				.getMethod(
						"com.jh.paymentcomponent.webcomonent.manager.WebJsFactory",
						"setWebView", WebView.class);
		DependencyManage.newInstance().execute(webjsObject, setWebViewMethod,
				mWebView);
	}

	public static void setWebViewCallback(
			Object webjsObject, IPublicClientWebViewCallback mPublicClientWebViewCallback) {
		Method setCallback = DependencyManage
				.newInstance()
				.getMethod(
						"com.jh.paymentcomponent.webcomonent.manager.WebJsFactory",
						"setCallback", IPublicClientWebViewCallback.class);
		DependencyManage.newInstance().execute(webjsObject, setCallback,
				mPublicClientWebViewCallback);
	}

	/**
	 * The contact object is created through its no-argument constructor only so that its
	 * startActivity(Context, String, String) can be invoked with the user id and app id; it is not
	 * kept afterwards.
	 */
	public static void startContactView(
			Context context, String userId, String appId) {
		@SuppressWarnings("rawtypes")
		Constructor ContactConstructor = DependencyManage
				.newInstance()
				.getConstructor(
						"com.jh.contact.ContactDetailActivity");
		Object contactObj = DependencyManage.newInstance().getInstance(
				ContactConstructor);
		Method startActivity = DependencyManage
				.newInstance()
				.getMethod(
						"com.jh.contact.ContactDetailActivity",
						"startActivity", Context.class, String.class,String.class);
		DependencyManage.newInstance().execute(contactObj, startActivity,
				context, userId, appId);
	}

	public static void setShareContentInfo(View shareObj, String content,
			String title, HashMap<Integer, String> channelMap, String contentUrl,
			String imgUrl, String shareType) {
		// The method is looked up by its six parameter types, so their order must match
		// setShareContentMap exactly.
		Method setContentInfoMethod = DependencyManage
				.newInstance()
				.getMethod("com.jh.common.share.ShareView", "setShareContentMap", String.class,String.class,HashMap.class,String.class,String.class,String.class);
		DependencyManage.newInstance().execute(shareObj, setContentInfoMethod,
				content, title, channelMap, contentUrl,imgUrl, shareType);
	}

	/**
	 * Hands the event object to the share view's setShareContentEvent, looked up by its
	 * ShareContentEvent parameter type.
	 */
	public static void setShareContentEvent(
			View shareObj, ShareContentEvent contentEvent) {
		Method setContentEventMethod = DependencyManage
				.newInstance()
				.getMethod("com.jh.common.share.ShareView", "setShareContentEvent", ShareContentEvent.class);
		DependencyManage.newInstance().execute(shareObj, setContentEventMethod,
				contentEvent);
	}

	/**
	 * Returns whatever checkSupportShare yields as a plain Object, so the caller must know its
	 * type and cast it.
	 */
	public static Object getShareSupportStatus(View shareObj) {
		Method getStatusMethod = DependencyManage
				.newInstance()
				.getMethod("com.jh.common.share.ShareView", "checkSupportShare");
		return DependencyManage.newInstance().execute(shareObj, getStatusMethod);
	}

	/**
	 * Looks up the no-argument shareContentToOthers and invokes it on the given share view.
	 */
	public static void shareToOthers(View shareObj) {
		//shareContentToOthers
		Method shareToOthersMethod = DependencyManage
				.newInstance()
				.getMethod("com.jh.common.share.ShareView", "shareContentToOthers");
		DependencyManage.newInstance().execute(shareObj, shareToOthersMethod);
	}

	public static void showPayBackDialog(
			Object webjsObject, Context context) {
		//createBackPaymentDialog
		Method showDialogMethod = DependencyManage
				.newInstance()
				.getMethod("com.jh.paymentcomponent.webcomonent.manager.WebJsFactory", "createBackPaymentDialog",
						Context.class);
		Object obj = DependencyManage.newInstance().execute(webjsObject, showDialogMethod,context);
		
		// Only an AlertDialog result is shown; any other result is ignored.
		if (obj != null && obj instanceof AlertDialog) {
			AlertDialog payDialog = (AlertDialog) obj;
			payDialog.show();
		}
	}
	
	/**
	 * The factory method is looked up under the name destory with a WebView parameter, so the name
	 * must match exactly as written.
	 */
	public static void destoryWebView(Object webjsObject, WebView mWebView) {
		Method destoryMethod = DependencyManage
				.newInstance()
				.getMethod("com.jh.paymentcomponent.webcomonent.manager.WebJsFactory", "destory",
						WebView.class);
		DependencyManage.newInstance().execute(webjsObject, destoryMethod,mWebView);
	}
}
