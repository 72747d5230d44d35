/*
 * Application subclass that wires up shared services at process start: notifications, login
 * broadcasts, the context AppSystem hands to other code, the balancer service SwitchIP calls to
 * fetch addresses, a session-expiry handler that logs the user in again, and the socket feedback
 * callback. The order in onCreate matters: the context is set before anything that reads it
 * through AppSystem, and the base onCreate runs before the feedback callback and
 * Configuration.initApp. It also keeps a root activity, used to restart or end the UI, and a
 * current activity set by callers.
 */
package com.jh.common.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.about.activity.FeedBackActivityNew;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.app.application.JHApplication;
import com.jh.common.bean.ContextDTO;
import com.jh.common.collect.DBCollectOperation;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginBroadCastHandler;
import com.jh.common.messagecenter.IFeedbackCallback;
import com.jh.common.messagecenter.notification.NotifyManager;
import com.jh.common.messagecenter.protocal.SocketApi;
import com.jh.component.Configuration;
import com.jh.exception.JHException;
import com.jh.net.GetWebIP;
import com.jh.net.JHHttpClient;
import com.jh.net.SwitchIP;
import com.jh.net.bean.DomainInfoCDTO;
import com.jh.net.bean.LoaddingCDTO;
import com.jh.net.bean.ResultDTO;
import com.jh.util.GsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class PublicApplication extends JHApplication {
	private static PublicApplication mInstance = null;
	/**
	 * Set and read through the accessors only; separate from the root activity kept in activity.
	 */
	protected Activity currentActivity;
	/**
	 * Root activity from setRootActivity, used by makeExitException and the crash handler.
	 */
	private Activity activity;
	private boolean dealBack = false;
	IFeedbackCallback callback;

	@Override
	public void onCreate() {
		NotifyManager.getManager().init(this);
		LoginBroadCastHandler.getInstance(this).registLoginBroadCast();
		// Set early because AddressConfig and the balancer callbacks below read the context
		// through AppSystem.
		AppSystem.getInstance().setContext(getApplicationContext());
		SwitchIP
				.setGetIPservice(new GetWebIP() {

					@Override
					public List<ResultDTO> getAddresses(String domain,
							int response_code, int bizCode) {
						// Stays null when ContextDTO has no web client yet; the
						// UnInitiateException is only printed.
						List<ResultDTO> results = null;
						Log.e("first get", "first get");
						try {
							JHHttpClient jh = ContextDTO.getWebClient();
							LoaddingCDTO loaddingCDTO = new LoaddingCDTO();
							loaddingCDTO.setUserId(ILoginService.getIntance()
									.getLastUserId());
							loaddingCDTO
									.setAppId(AppSystem.getInstance().getAppId());
							// Sends a single domain entry: for domain "a.example" and code 404,
							// domainInfo is one DTO holding both, sent with the biz code, the last
							// user id and the app id.
							List<DomainInfoCDTO> listDomainDTO = new ArrayList<DomainInfoCDTO>();
							DomainInfoCDTO dto = new DomainInfoCDTO();
							dto.setDomain(domain);
							dto.setResponseCode(response_code);
							listDomainDTO.add(dto);
							loaddingCDTO.setDomainInfo(listDomainDTO);
							loaddingCDTO.setBizCode(bizCode);

							com.google.gson.Gson gson = new com.google.gson.Gson();
							// The request wraps the serialised object under a "dto" key.
							String json = "{\"dto\":" + gson.toJson(loaddingCDTO) + "}";
							Log.i("jo", "json = " + json);
							// Posts to the LoaddingSV service under the resolved domain of the
							// ServerAddress entry and parses the reply as a list of ResultDTO.
							String response = jh.request(AddressConfig.getInstance()
									.getAddress("ServerAddress")
									+ "Pelmedor.AMP.NLB.SV.LoaddingSV.svc/Do", json);
							results = GsonUtil.parseList(response, ResultDTO.class);
						} catch (ContextDTO.UnInitiateException e1) {
							e1.printStackTrace();
						}

						return results;
					}

					@Override
					public String getUserId() {
						return ILoginService.getIntance().getLastUserId();
					}

					@Override
					public List<ResultDTO> getAddresses(
							List<DomainInfoCDTO> DomainInfos, int bizCode) {
						List<ResultDTO> results = null;
						Log.e("first get", "get code");
						// A null or empty domain list returns null without a request.
						if (DomainInfos == null || DomainInfos.size() == 0) {
							return null;
						}
						try {
							JHHttpClient jh = ContextDTO.getWebClient();
							LoaddingCDTO loaddingCDTO = new LoaddingCDTO();
							loaddingCDTO.setUserId(ILoginService.getIntance()
									.getLastUserId());
							loaddingCDTO
									.setAppId(AppSystem.getInstance().getAppId());

							// Unlike the single-domain overload, the caller's list is sent as
							// given.
							loaddingCDTO.setDomainInfo(DomainInfos);
							loaddingCDTO.setBizCode(bizCode);

							com.google.gson.Gson gson = new com.google.gson.Gson();
							String json = "{\"dto\":" + gson.toJson(loaddingCDTO) + "}";
							String response = jh.request(AddressConfig.getInstance()
									.getAddress("ServerAddress")
									+ "Pelmedor.AMP.NLB.SV.LoaddingSV.svc/Do", json);
							results = GsonUtil.parseList(response, ResultDTO.class);
						} catch (ContextDTO.UnInitiateException e1) {
							e1.printStackTrace();
						}
						return results;
					}

				});

		callback = new IFeedbackCallback() {
			
			@Override
			public void hasFeed(Context context, String info, String sendtime) {
				FeedBackActivityNew.sendNotifcation(context, info, sendtime);
			}
		};

		new ConcurrenceExcutor(2);
		// Any session-invalid signal from JHHttpClient triggers a re-login with this application
		// as context.
		JHHttpClient.setSessionHandler(new JHHttpClient.SessionInvalideHandler() {
			@Override
			public void process() {
				ILoginService.getIntance().reLogin(PublicApplication.this);
			}
		});
		super.onCreate();
		// The feedback callback is attached before initApp connects the socket.
		sendFeedbackCallback(callback);
		Configuration.getInstance(this).initApp(this, null);
	}

	public void getUserInfo(IUserInfo iuserInfo){

	}

	public void sendFeedbackCallback(IFeedbackCallback callback) {
		SocketApi.getInstance(this).setFeedBackCallBack(callback);
	}

	public void setRootActivity(Activity activity){
		this.activity = activity;
	}
	
	public boolean isDealBack() {
		return dealBack;
	}

	public void setDealBack(boolean dealBack) {
		this.dealBack = dealBack;
	}
	
	/**
	 * 以CLEAR_TOP方式重新启动根Activity，关闭其上的所有Activity
	 */
	public void makeExitException(){
		// Without a root activity set, this does nothing.
		if(activity!=null){
			Intent i = new Intent();
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.setClass(activity, activity.getClass());
			activity.startActivity(i);
			activity.finish();
		}
	}
	
	/**
	 * Marker type: when the crash handler sees it, it finishes the root activity and exits the
	 * process.
	 */
	class ExitException extends JHException{
		Exception exception;
	}
	
	class CrashHandler implements Thread.UncaughtExceptionHandler{

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			ex.printStackTrace();
			// Captures the stack trace as text so it can be stored through ILoginService's error
			// DTO in the collect database.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();           
			PrintStream ps = new PrintStream(baos);
			ex.printStackTrace(ps);
			DBCollectOperation.getInstance(getApplicationContext()).saveLoginInfo(ILoginService.getIntance().getErrorDto(new String(baos.toByteArray())));
			// Every uncaught exception is stored; only an ExitException also finishes the root
			// activity and calls System.exit(0).
			if(ex instanceof ExitException){
				activity.finish();
				System.exit(0);
			}
		}
		
	}
	
	public void notifyActivityCancel() {
		
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(Activity currentActivity) {
		this.currentActivity = currentActivity;
	}
}
