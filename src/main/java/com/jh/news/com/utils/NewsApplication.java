/*
 * Application entry point that configures receivers, the message center and HTTP defaults at
 * startup, and holds process-wide shared state: the running instance, the current user, a thread
 * pool and the callbacks that screens register through setters. Incoming news packets arrive in
 * handleMessage(MessagePacket), where each message is parsed into an AppMessage and handled by its
 * app type. Type 1 and type 4 messages can queue a notification Runnable, and delayHandler
 * releases these queues with at least 5 seconds between notifications of the same kind. Every
 * message except type 4 is also written to NewsMessageDBHelper.
 */
package com.jh.news.com.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.jh.common.app.application.AppSystem;
import com.jh.common.application.IUserInfo;
import com.jh.common.application.PublicApplication;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.common.messagecenter.DefaultMessageHandler;
import com.jh.common.messagecenter.IMessageHandler;
import com.jh.common.messagecenter.JHMessage;
import com.jh.common.messagecenter.MesReceiveControlPre;
import com.jh.common.messagecenter.MessageClient;
import com.jh.common.messagecenter.MessagePacket;
import com.jh.common.messagecenter.notification.NotifyManager;
import com.jh.common.share.webservice.ShareAppIdServiceFromServer;
import com.jh.component.MsgIdFilter;
import com.jh.contact.ContactActivity;
import com.jh.contact.ContactDetailActivity;
import com.jh.contact.domain.MessageBody;
import com.jh.contact.model.db.ContactDetailHelper;
import com.jh.contact.util.AdvertiseSetting;
import com.jh.contact.util.DefaultSquareMsgObserver;
import com.jh.contact.util.MessageHandlerUtil;
import com.jh.contact.util.NotificationUtilAdviews;
import com.jh.contact.util.SquareMessageHandler;
import com.jh.exception.JHException;
import com.jh.market.activity.MarketMainActivity;
import com.jh.market.callback.PushMessageHandler;
import com.jh.market.task.GetSceneTask;
import com.jh.net.JHHttpClient;
import com.jh.news.R;
import com.jh.news.com.message.AppMessage;
import com.jh.news.com.preferences.NewsPreferences;
import com.jh.news.com.receiver.LogoutReceiver;
import com.jh.news.disclose.model.IDisclosedArrive;
import com.jh.news.favor.controller.IAddResult;
import com.jh.news.imageandtest.activity.AtlasContentActivity;
import com.jh.news.more.db.NewsMessageDBHelper;
import com.jh.news.news.activity.NewsContentActivity;
import com.jh.news.news.activity.SettingNotificationActivity;
import com.jh.news.news.db.ColumnDBHelper;
import com.jh.news.news.model.INewsArrive;
import com.jh.news.news.model.INewsArriveForHomePaperActivityOnly;
import com.jh.news.news.model.IPartArrive;
import com.jh.news.news.model.NewsMessage;
import com.jh.news.start.activity.IFaceTheme;
import com.jh.news.start.activity.InitAcitivity;
import com.jh.news.usercenter.model.ReturnUserDTO;
import com.jh.news.usercenter.model.User;
import com.jh.news.v4.HomePaperActivity;
import com.jh.news.v4.newui.HomeActivityGrid;
import com.jh.news.v4.newui.RedPointManagement;
import com.jh.paymentcomponent.manager.LoginBroadCastHandler;
import com.jh.util.GUID;
import com.jh.util.GsonUtil;
import com.pelmedor.gold.receive.ClearGoldNotifcationReceiver;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/***
 * 应用程序入口
 * 
 * 
 */
public class NewsApplication extends PublicApplication implements
		IMessageHandler {
	/**
	 * Set in onCreate; getInstance falls back to constructing and caching a new object only if it
	 * is read before onCreate has run.
	 */
	private static NewsApplication mInstance = null;
	
	public  static String baoliao;
	
	public  static boolean isInitActivityStart = false;
	public NewsApplication() {
	}

	private boolean mBKeyRight = true;

	private INewsArrive callback;
	private IPartArrive partArrive;

	private static final String STRKEY = "";
	private static final int TYPE = 1;

	private boolean exceptionLoad = false;

	private List<String> words;

	/* 新闻接口 */
	private IDisclosedArrive disclosedCallback;
	private IAddResult newsAddResult;

	// 首页
	private boolean showHomePaper = false;

	// 延迟状态
	public static final int STATISTICSMSG = 0x111;
	public static final int NEWSMSG = 0x222;
	
	private static String defaultNewsId;
	private static String defaultNewsName;

	/**
	 * Pumps the two notification queues. On each NEWSMSG or STATISTICSMSG it posts the head
	 * Runnable and schedules itself again after 5000 ms. When the queue is empty it marks that
	 * pump idle, so the next queued item restarts it with an immediate message.
	 */
	private Handler delayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == STATISTICSMSG) {
				if (!statisticsList.isEmpty()) {
					delayHandler.post(statisticsList.remove(0));
					delayHandler.sendEmptyMessageDelayed(STATISTICSMSG, 5000);
				} else {
					delayStatisticsHandler = true;
				}
			} else if (msg.what == NEWSMSG) {
				if (!newsList.isEmpty()) {
					delayHandler.post(newsList.remove(0));
					delayHandler.sendEmptyMessageDelayed(NEWSMSG, 5000);
				} else {
					delayNewsHandler = true;
				}
			}
		}
	};

	/**
	 * True means the matching pump is idle and must be kicked with sendEmptyMessage. False means a
	 * delayed message is already pending and will pick up new items.
	 */
	private boolean delayStatisticsHandler = true;
	private boolean delayNewsHandler = true;

	/**
	 * Each list holds at most one waiting Runnable, because handleMessage drops the head before
	 * adding. A newer notification replaces one that has not been shown yet.
	 */
	private List<Runnable> statisticsList = new ArrayList<Runnable>();
	private List<Runnable> newsList = new ArrayList<Runnable>();
	private IFaceTheme faceTheme;
	private String uiStyle;

	public void setfaceTheme(IFaceTheme faceTheme) {
		this.faceTheme = faceTheme;
	}

	public void notifyThemeChanged(int theme) {
		if (faceTheme != null) {
			faceTheme.faceChange(theme);
		}
	}

	public void showHome() {
		showHomePaper = true;
	}

	public void cancelHome() {
		showHomePaper = false;
	}

	/**
	 * When showHome() has not been called, this reopens HomePaperActivity. CLEAR_TOP reuses an
	 * existing instance, and NEW_TASK is needed because the start comes from the application
	 * context.
	 */
	@Override
	public void notifyActivityCancel() {

		if (!showHomePaper) {
			Intent intent = new Intent();
			intent.setClass(this, HomePaperActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	@Override
	public void onCreate() {

		// Auto-update is switched off before the base class initialises.
		super.setAutoUpdate(false);
		super.onCreate();
		// layoutType from appId.xml picks the home screen style. "0" selects HomePaperActivity,
		// and any other value, including a missing one, selects HomeActivityGrid and red-point
		// tracking.
		uiStyle=AppSystem.getInstance().readXMLFromAssets("appId.xml", "layoutType");
		mInstance = this;
		LogoutReceiver logoutReceiver = new LogoutReceiver(this);
		// 用户创建对象LocalBroadcastManager
		LocalBroadcastManager localBroadcastManager=LocalBroadcastManager.getInstance(this);
		// 创建过滤器
		IntentFilter filter=new IntentFilter();
		// 添加指定的广播
		filter.addAction("com.jh.login.broadcast");
		// 注册过滤器和对应的广播接收者
		localBroadcastManager.registerReceiver(logoutReceiver, filter);

		// Both receivers listen for the same local "com.jh.login.broadcast" action, so one
		// broadcast reaches the logout handling and the gold notification clearing.
		AppSystem.getInstance().setContext(this);

		//清空通知栏
		IntentFilter filter2=new IntentFilter();
	// 添加指定的广播
			filter2.addAction("com.jh.login.broadcast");
		// 注册过滤器和对应的广播接收者
			localBroadcastManager.registerReceiver(new ClearGoldNotifcationReceiver ()
			, filter2);
		// 注册登陆广播接收者(账户模块)
		LoginBroadCastHandler.getInstance(this).registLoginBroadCast();
		// 初始化聊天
		new Thread() {

			// Message center setup runs off the main thread. As a result, messageHandler may still
			// be null for a while after onCreate returns.
			@Override
			public void run() {
				initMessageCenter();
				ILoginService.getIntance().getLoginUserId();
			}
		}.start();
		
		
		ShareAppIdServiceFromServer.getShareAppId(this);
		
		// Global HTTP defaults: 2 retries, with 40000 ms (40 s) for connecting and for reading.
		JHHttpClient.setGlobalRetryTimes(2);
		JHHttpClient.setGlobalConnectTimeout(40000);
		JHHttpClient.setGlobalReadTimeout(40000);
	}

	/**
	 * Three outcomes. If the user is logged in and the cached user has an id, the callback runs at
	 * once. If logged in without an id, the user data is loaded through queryData and GetUserInfo
	 * answers later. If not logged in, LoginActivity is opened and the callback is not called.
	 */
	@Override
	public void getUserInfo(final IUserInfo callback) {
		boolean isLogin = ILoginService.getIntance().isUserLogin();
		if (isLogin) {

			User user = getCurrentUser();
			String UserId = user.getReturnUserDTO().getUserId();
			if (UserId == null || UserId.equals("")) {

				// 如果 用户id为空 发一个线程 异步从xml文件中获取用户信息
				user.queryData(this, new GetUserInfo(callback));

			} else {
				ReturnUserDTO rtnUserDto=user.getReturnUserDTO();
				if(callback!=null){
					callback.userInfo(rtnUserDto.getUserId(),rtnUserDto.getUserName(),rtnUserDto.getPhoto());
				}
			}
		} else {
			Intent intent = new Intent(NewsApplication.this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	/**
	 * Tears down what onCreate and initMessageCenter set up. The null check covers the case where
	 * the background setup never registered its handler.
	 */
	@Override
	public void onTerminate() {

		getmThreadPool().shutdownNow();
		ColumnDBHelper.getInstance().shutdown();
		if(messageHandler!=null){
			MessageClient.getInstance().unregeditHandler(this,messageHandler);
		}
		MessageHandlerUtil.getInstance().unregisterHandler(this);
		PushMessageHandler.getInstance().unregisterPushMessage(this);
		SquareMessageHandler.getInstance(this).unregeditSquareMessage();
		SquareMessageHandler.getInstance(this).clearAllObserver();
		
		super.onTerminate();
	}

	public static NewsApplication getInstance() {
		if (mInstance == null) {
			mInstance = new NewsApplication();
		}
		return mInstance;
	}

	public void setKeyRight(boolean key) {
		mBKeyRight = key;
	}

	private static User mUser;

	private static ExecutorService mThreadPool;

	/**
	 * Lazily loaded from the user preferences on the first call, then cached statically until
	 * setUser replaces it.
	 */
	public static User getCurrentUser() {
		if (mUser == null) {
			mUser = User.getUserPreferences(getInstance()
					.getApplicationContext()); // 获取当前登陆用户
		}

		return mUser;
	}

	public static void setUser(User user) {
		mUser = user;
	}

	/**
	 * A pool that was shut down or terminated is replaced with a new cached pool. Callers
	 * therefore get a usable executor even after shutdown() or onTerminate.
	 */
	public static ExecutorService getmThreadPool() {
		if (mThreadPool == null) {
			mThreadPool = Executors.newCachedThreadPool();
		} else {
			if (mThreadPool.isShutdown() || mThreadPool.isTerminated()) {
				mThreadPool = Executors.newCachedThreadPool();
			}
		}
		return mThreadPool;
	}

	public static boolean isThreadOk() {
		return !(getmThreadPool().isShutdown() || getmThreadPool()
				.isTerminated());
	}

	/**
	 * shutdownNow interrupts running tasks and drops queued ones. Clearing the field makes the
	 * next getmThreadPool call build a fresh pool.
	 */
	public static void shutdown() {
		if (mThreadPool != null) {
			try {
				mThreadPool.shutdownNow();
				mThreadPool = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public List<String> getWords() {
		return words;
	}

	public void setWords(List<String> words) {
		this.words = words;
	}

	public INewsArriveForHomePaperActivityOnly getmINewsArrive() {
		return mINewsArrive;
	}

	public void setmINewsArrive(
			INewsArriveForHomePaperActivityOnly mINewsArrive) {
		this.mINewsArrive = mINewsArrive;
	}

	private INewsArriveForHomePaperActivityOnly mINewsArrive;

	public IPartArrive getPartArrive() {
		return partArrive;
	}

	public void setPartArrive(IPartArrive partArrive) {
		this.partArrive = partArrive;
	}

	public INewsArrive getCallback() {
		return callback;
	}

	public void setCallback(INewsArrive callback) {
		this.callback = callback;
	}

	private DefaultMessageHandler messageHandler;

	/**
	 * Registers this object as the IMessageHandler for MessagePacket.NEWS, which routes news
	 * packets to handleMessage below. All steps share one try block, so an exception stops the
	 * remaining registrations without ending the thread. onTerminate undoes these registrations.
	 */
	private void initMessageCenter() {
		try {
			AppSystem.getInstance().setContext(this.getApplicationContext());
			MessageClient.getInstance().regeditHandler(this, messageHandler = new DefaultMessageHandler(MessagePacket.NEWS, this));
			ContactActivity.userAppClass=MarketMainActivity.class;
			AdvertiseSetting.getInstance(this).setHomePaper(InitAcitivity.class.getName());

			PushMessageHandler.getInstance().registerPushMessage(this);
			ContactDetailHelper.getInstance(this).updateAllState();
			
			NotificationUtilAdviews.getInstance().setNotificationIcon(R.drawable.icon);
			MessageHandlerUtil.getInstance().registerHandler(this);
			
			SquareMessageHandler.getInstance(this).registerSquareMessage();
			DefaultSquareMsgObserver squareMsgObserver = new DefaultSquareMsgObserver();
			SquareMessageHandler.getInstance(this).addObserver(squareMsgObserver);
			
			GetSceneTask.getScenes();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void handleMessage(MessagePacket packet) {
		// Messages whose id fails MsgIdFilter, whose parsing throws JHException, or whose app type
		// is not 4 all fall through to the database insert at the end of the loop body.
		if (packet != null && packet.getMessages() != null) {
			for (JHMessage message : packet.getMessages()) {
				try {
					if (MsgIdFilter.getInstance().isValid(message.getId())) {
					AppMessage newNews = GsonUtil.parseMessage(
									message.getContent(), AppMessage.class);
					// The app type picks the handling. Type 1 is a news item, type 2 passes the
					// raw content to partArrive, and type 4 is a system message for the contact
					// screen that the contact callback stores instead of this database.
					if(newNews.getAppType()==1){
					// A notification is queued only if pushes are enabled, the current time is
					// inside the notification window, and isShow is set. The red point, setNew and
					// the callbacks run whenever the first two conditions hold.
					boolean isShow = newNews.isIsShow();
					if (MesReceiveControlPre.getInstance(getApplicationContext()).isPushMessageEnable()&&MesReceiveControlPre.getInstance(getApplicationContext()).isInNotificationTime()) {
						if (isShow) {
							Runnable runnable = null;
							// True means the message has no authority or gold group, so the
							// notification opens the content directly: the atlas with request code
							// 17, or the article with 18. Otherwise the notification opens the
							// home screen if the app is in the foreground, or InitAcitivity if it
							// is not.
							boolean status = getMessageNewsStatus(newNews);
							if (status) {
								if (newNews.getNewsType() == 1) {
									// 跳转至图集页
									 Intent intent =
									 AtlasContentActivity.getIntent(
											 this,
									 newNews.getBizId(), newNews.getTitle(),
									 newNews.getPartId());
									runnable = new NewsRunnable(
											newNews.getTitle(), intent,
											17);
								} else {
									// 跳转至文章页
									 Intent intent = NewsContentActivity.getIntent(
											 this,
											 newNews.getBizId(), newNews.getPartName(),
									 "fromNote", newNews.getTitle(),
									 newNews.getPartId());
									runnable = new NewsRunnable(
											newNews.getTitle(), intent,
											18);
								}

							} else {
								if (isRunningForeground(getApplicationContext())) {
									Intent in = new Intent();
									if(!"0".equals(uiStyle)){
										in.setClass(
												getApplicationContext(),
												HomeActivityGrid.class);
									}else{
										in.setClass(
												getApplicationContext(),
												HomePaperActivity.class);
									}
									
									runnable = new NewsRunnable(newNews.getTitle(), in,
											18);
								} else {
									Intent in = new Intent();
									in.setClass(getApplicationContext(),
											InitAcitivity.class);
									runnable = new NewsRunnable(newNews.getTitle(),
											in, 18);
								}

							}

							// Replaces any still-waiting news notification. Example: if A is
							// posted and B and C arrive within the next 5 s, B is dropped and C is
							// shown when the pump fires.
							if (!newsList.isEmpty()) {
								newsList.remove(0);
							}
							newsList.add(runnable);

							if (delayNewsHandler) {
								delayNewsHandler = false;
								delayHandler.sendEmptyMessage(NEWSMSG);
							}

						}
						// Red points and the home-paper callback apply only to the grid layout,
						// that is, any uiStyle other than "0".
						if(!"0".equals(uiStyle)){
							if (mINewsArrive != null) {
								mINewsArrive.hasNewsForHomePaperActivityOnly(
										newNews.getFirstPartId(), newNews.getPartId());
							}
							
							RedPointManagement.getInstance().saveState(newNews.getFirstPartId(), newNews.getPartId());
							
						}
						NewsPreferences.getInstance().setNew();

						if (callback != null) {
							callback.hasNews(newNews.getFirstPartId(),
								newNews.getPartId());
						}
					}
					}else if(newNews.getAppType()==2){
						if (partArrive != null) {
							partArrive.hasPart(message.getContent());
						}
					}else if(newNews.getAppType()==4){
						MessageBody msgBody=new MessageBody();
						// Content is wrapped as a single system MessageBody. It is serialised as a
						// JSON list holding one list of one message string, then handed to the
						// contact callback.
						String content=newNews.getContent()==null?"":newNews.getContent();
						msgBody.setMessage(content);
						msgBody.setMsgId(GUID.getGUID());
						msgBody.setSceneType("system_msg");
						msgBody.setFromeWhere("news");
						msgBody.setType(1);
						Date date=new Date();
						msgBody.setDate(date.getTime());
						ArrayList<String> msgList=new ArrayList<String>();
						ArrayList<ArrayList<String>> result=new ArrayList<ArrayList<String>>();
						msgList.add(GsonUtil.format(msgBody));
						result.add(msgList);
						MessageHandlerUtil.getInstance().getContactCallBack().Call(GsonUtil.format(result), null, null);
						boolean isShow = true; // 是否弹窗
				    	// The popup follows the contact switch on the notification settings screen
				    	// and defaults to true when the key is absent.
				    	SharedPreferences sp = getSharedPreferences(SettingNotificationActivity.getSP_TABLE_NAME(), Context.MODE_PRIVATE);
					    if(sp!=null){
				            isShow = sp.getBoolean(SettingNotificationActivity.getCONTACT_KEY(), true);
				        }
				    	
				    	if(isShow){
					    	String tip = "";
					    	// Child types 0, 1 and 2 all use the summary as the tip; any other
					    	// child type leaves it as an empty string.
					    	if(newNews.getChildType() == 0){
					    		tip = newNews.getSummary();
					    	} else if(newNews.getChildType() == 1){
					    		tip = newNews.getSummary();
					    	} else if(newNews.getChildType() == 2){
					    		tip = newNews.getSummary();
					    	}
				    		//数据统计
				    		if (!statisticsList.isEmpty()) {
								statisticsList.remove(0);
							}
					    	
				    		statisticsList.add(new StatisticsRunnable(newNews.getTitle(), tip));
	
							if (delayStatisticsHandler) {
								delayStatisticsHandler = false;
								delayHandler.sendEmptyMessage(STATISTICSMSG);
							}
				    	}
				    	
						// The contact callback has stored this one, so it is not written to the
						// database here; the packet goes on with its next message.
						continue;
					}
					}

				} catch (JHException e) {
					e.printStackTrace();
				}

				// The database write is followed by setting the user preference flag to 1, once
				// for each stored message.
				NewsMessageDBHelper newsMessageDBHelper = NewsMessageDBHelper
						.getInstance(NewsApplication.getInstance()
								.getApplicationContext());
				NewsMessage msg = new NewsMessage(message);
				newsMessageDBHelper.insert(msg);

				NewsMessageDBHelper.setUserPreferences(NewsApplication
						.getInstance(), 1);

			}
		}
	}

	/**
	 * Returns true only when both the authority group and the gold group are null or empty.
	 */
	protected boolean getMessageNewsStatus(AppMessage newNews) {
		return (newNews.getAuthorityGroupFromJson() == null || 
				newNews.getAuthorityGroupFromJson().size() == 0)
				&& (newNews.getGoldGroupFromJson() == null || newNews
						.getGoldGroupFromJson().size() == 0);
	}

	public boolean isExceptionLoad() {
		return exceptionLoad;
	}

	public void setExceptionLoad(boolean exceptionLoad) {
		this.exceptionLoad = exceptionLoad;
	}

	/**
	 * Reports whether the WiFi radio is in the enabled state, not whether a network is connected.
	 * Every state other than WIFI_STATE_ENABLED gives false.
	 */
	public boolean hasWifi() {
		boolean result = false;
		WifiManager mWifiMng = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		switch (mWifiMng.getWifiState()) {
		case WifiManager.WIFI_STATE_ENABLED:
			// 有WiFi网络
			result = true;
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * appId from appId.xml is cached after the first non-empty read. An empty read returns null
	 * and is retried on the next call.
	 */
	public static String getDefaultNewsId() {
		String result = null;
		if(TextUtils.isEmpty(defaultNewsId)){
			String Id = AppSystem.getInstance()
					.readXMLFromAssets("appId.xml", "appId");
			if (!TextUtils.isEmpty(Id)) {
				defaultNewsId = Id;
				result = defaultNewsId;
			}
		}else{
			result = defaultNewsId;
		}
		
		return result;
	}
	
	/**
	 * Same caching as getDefaultNewsId, using the app name from AppSystem.
	 */
	public static String getDefaultNewspaperName(){
		String result = null;
		if(TextUtils.isEmpty(defaultNewsName)){
			String name = AppSystem.getInstance().getAPPName();
			if(TextUtils.isEmpty(name)){
				result = null;
			}else{
				defaultNewsName = name;
				result = defaultNewsName;
			}
		}else{
			result = defaultNewsName;
		}
		return result;
	}
	
	/**
	 * True once getDefaultNewsId can read a non-empty appId.
	 */
	public static boolean existDefaultNewsId(){
		return getDefaultNewsId() != null;
	}

	/**
	 * Notification for a type 1 news message. The body is the have_a_newst_news string, the title
	 * is the news title, and the request code comes from the caller: 17 for the atlas, 18
	 * otherwise.
	 */
	private class NewsRunnable implements Runnable {

		private String title;
		private Intent intent;
		private int requestCode;

		public NewsRunnable(String title, Intent intent, int requestCode) {
			this.title = title;
			this.intent = intent;
			this.requestCode = requestCode;
		}

		@Override
		public void run() {
			String note = getApplicationContext().getString(
					R.string.have_a_newst_news);
			NotifyManager.getManager().notifyMessageToActivity(note,
					R.drawable.icon, this.title, note, this.intent, requestCode,11232, null);
		}
	}
	
	/**
	 * Notification for a type 4 system message. It opens ContactDetailActivity, with the message
	 * title as the title and the tip as the text.
	 */
	private class StatisticsRunnable implements Runnable {

		private String title;
		private String summary;
		
		public StatisticsRunnable(String title, String summary){
			this.title = title;
			this.summary = summary;
		}
		
		@Override
		public void run() {
			Intent startIntent = ContactDetailActivity.getStartIntent(getApplicationContext());
			NotifyManager.getManager().notifyMessageToActivity(summary,
					R.drawable.icon,
					this.title,
					this.summary,
					startIntent,
					17,
					22131, 
					null);
		}
	}

	/**
	 * Callback passed to User.queryData. It re-reads the current user, stores it with setUser, and
	 * calls back only when a non-empty user id is found; otherwise the caller gets no answer.
	 */
	private class GetUserInfo implements Runnable {

		private IUserInfo callback;

		public GetUserInfo(IUserInfo callback) {
			this.callback = callback;
		}

		@Override
		public void run() {

			User user = getCurrentUser(); // 从xml中获取用户信息
			NewsApplication.getInstance().setUser(user);

			if (user.getReturnUserDTO().getUserId() != null
					&& !user.getReturnUserDTO().getUserId().equals("")) {
				// 登录或注册后, 存入userId后回调
				ReturnUserDTO rtnUserDto=user.getReturnUserDTO();
				if(callback!=null){
					callback.userInfo(rtnUserDto.getUserId(),rtnUserDto.getUserName(),rtnUserDto.getPhoto());
				}
			}

		}
	}

	@Override
	public void handleMessage(long packetId) {
		
	}
	
	/** 
     * 判断当前应用程序处于前台还是后台 
     */  
	public  boolean isRunningForeground (Context context) {  
		// Compares the package of the top activity in the most recent task with this app's
		// package. A match counts as foreground.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;  
		String currentPackageName = cn.getPackageName();  
		if(!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(getPackageName())) {  
			return true;  
		}  

		return false;  
	}

	public IDisclosedArrive getDisclosedCallback() {
		return disclosedCallback;
	}

	public void setDisclosedCallback(IDisclosedArrive disclosedCallback) {
		this.disclosedCallback = disclosedCallback;
	}

	public IAddResult getNewsAddResult() {
		return newsAddResult;
	}

	public void setNewsAddResult(IAddResult newsAddResult) {
		this.newsAddResult = newsAddResult;
	}

	/**
	 * Reads and writes the same newsAddResult field as getNewsAddResult and setNewsAddResult, so
	 * setting either one replaces the other.
	 */
	public IAddResult getFristPartNewsAddResult(){
		return newsAddResult;
	}

	public void setFristPartNewsAddResult(IAddResult newsAddResult){
		this.newsAddResult = newsAddResult;
	}
	
}
