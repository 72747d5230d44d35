/*
 * Stores incoming advertising messages and announces them to the user and to registered listeners.
 * hasMessage starts an asynchronous lookup by message id for the current user and returns true at
 * once. Only when the lookup reports the id as unknown does the callback stamp the message, save
 * it through AdvertisiterDBOperator and flag the list for refresh. It then shows a notification if
 * needed and passes the message to every registered handler. The single instance is built eagerly
 * and takes its Context from AppSystem.
 */
package com.jh.market.callback;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.contact.domain.AdvertiseMessageDto;
import com.jh.contact.model.db.ContactDetailHelper;
import com.jh.contact.model.db.QueryCallBack;
import com.jh.contact.util.AdvertiseSetting;
import com.jh.contact.util.NotificationUtilAdviews;
import com.jh.market.db.AdvertisiterDBOperator;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageManager implements AdvertiseMessageHandler{

	private static MessageManager instance = new MessageManager();
	/**
	 * A set, so adding the same handler twice still delivers each message to it once, as judged by
	 * the handler's equals and hashCode.
	 */
	private Set<AdvertiseMessageHandler> handlers = new HashSet<AdvertiseMessageHandler>();
	private AdvertiseMessageHandler defHandler = new AdvertiseMessageHandler() {
		
		@Override
		public boolean hasMessage(AdvertiseMessageDto message) {
			NotificationUtilAdviews.getInstance().showNotification(message);
			return true;
		}
	};
	private Context context;
	private AdvertiseSetting setting;

	private MessageManager(){
		context = AppSystem.getInstance().getContext();
		setting = AdvertiseSetting.getInstance(context);
	}
	
	public void addHandler(AdvertiseMessageHandler messageHandler){
		handlers.add(messageHandler);
	}
	
	public void removeHandler(AdvertiseMessageHandler messageHandler){
		handlers.remove(messageHandler);
	}
	
	@Override
	public boolean hasMessage(final AdvertiseMessageDto message) {
			ContactDetailHelper.getInstance(context).hasMessage(ContextDTO.getCurrentUserId(), message.getMsgid(), new QueryCallBack<Boolean>() {
				
				@Override
				public void finish(Object obj) {
					// Any message id already stored for this user stops here, so a repeated
					// delivery is neither saved nor shown again.
					boolean has = getData();
					if(!has){
						if(message.getDate() == null){
							message.setDate(new Date());
						}
						// This is the same scene type that GetSceneTask seeds for its advertising
						// scene, so the saved message joins that scene.
						message.setSceneType("20e19515-81a9-4e43-9c62-5fb3dd4e3895");
						message.setStatus(1);
						AdvertisiterDBOperator.getInstance().insertAdvertMessage(message);
						setting.setListRefresh(ContextDTO.getCurrentUserId());
						// With one handler registered and the app in front, no notification is
						// shown and only the handler sees the message. With no handlers, or the
						// app in the background, the notification appears as well.
						if(handlers.size() == 0 || !isRunningForeground(context)){
							NotificationUtilAdviews.getInstance().showNotification(message);
						}
						for(AdvertiseMessageHandler observer : handlers){
							observer.hasMessage(message);
						}
					}
				}
			});
		// The result does not reflect the lookup, which may still be running.
		return true;
	}

	public static MessageManager getInstance() {
		return instance;
	}
	
	public static boolean isRunningForeground (Context context) {
	    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
	    // With no running task to inspect, the app counts as not in front.
	    if (tasks == null || tasks.isEmpty()) { return false; }
	    ComponentName cn = tasks.get(0).topActivity;
	    String currentPackageName = cn.getPackageName();
	    if(!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) { return true ; }
	 return false ;
	}

}
