/*
 * Turns an incoming push message, given as a key plus a ';'-separated "name:value" data string,
 * into an Android status-bar notification. When the first part carries a value after ':', the key
 * picks a gold-coin text built from localized strings (TF, WDP or WDR) and the notification opens
 * GoldMainActivity. When it does not, the item for that code is read from the local earn-method
 * database, or fetched by a background task that stores the items and then notifies for the
 * matching one. Every posted id goes into one shared list, whose size also supplies each
 * PendingIntent request code, and cancelNotification clears them all.
 */
package com.pelmedor.gold.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AppSystem;
import com.pelmedor.gold.GoldMainActivity;
import com.pelmedor.gold.R;
import com.pelmedor.gold.controller.IGetEarnItemsCallBack;
import com.pelmedor.gold.controller.NotifyManager;
import com.pelmedor.gold.db.GoldEarnMethodDBHelper;
import com.pelmedor.gold.dto.GoldTuple;
import com.pelmedor.gold.dto.GoldTupleDTO;
import com.pelmedor.gold.task.GetEarnItemsTask;

import java.util.ArrayList;
import java.util.List;

public class DefaultGoldMesHandler implements IGoldMessage {

	/**
	 * Passed to String.split, which reads it as a regex; ':' has no special meaning there, so it
	 * splits literally.
	 */
	private final String SEPARATOR = ":";
	public final static String TF= "TF";
	public final static String WDP= "WDP";
	public final static String WDR= "WDR";
	/**
	 * Created on the first lookup that misses the database and reused for every later fetch by
	 * this handler.
	 */
	private ConcurrenceExcutor excutor;
	/**
	 * Ids of all notifications posted by this handler, in posting order; cancelNotification
	 * empties it, which also resets the next request code to 0.
	 */
	private ArrayList<Integer> ids = new ArrayList<Integer>();

	public DefaultGoldMesHandler() {
	}

	@Override
	public void handleMessage(String key, String data) {
		// Null or empty data is dropped with no notification and no fetch.
		if (!TextUtils.isEmpty(data)) {
			Context context = AppSystem.getInstance().getContext();
			// Trimming matters because the key is compared exactly against TF, WDP and WDR, and is
			// otherwise looked up as an app code.
			key = key.trim();
			// data consists of ";"-separated "name:value" parts
			String[] parts = data.split(";");
			String title = "";
			boolean isclick = true;
			String cashgold = "";
			if (parts != null && parts.length > 0) {
				// For data "x:5;from:Ann", firstPart is ["x","5"] and goldCount is "5"; a first
				// part with no ':' gives one element and takes the database branch below.
				String[] firstPart = parts[0].split(this.SEPARATOR);
				if (firstPart.length > 1) {
					String type = key;
					String goldCount = firstPart[1];
					if(type.equals(TF)){
						String fromUserName = "";
						try {
							// If the second part or its value is missing, the exception is caught,
							// fromUserName stays empty and the notification is still posted.
							fromUserName = parts[1].split(this.SEPARATOR)[1];
						} catch (Exception e) {
							e.printStackTrace();
						}
						title = context.getString(R.string.you_get_a_couple_of) + fromUserName+context.getString(R.string.de_zhuan_zhang)+
								goldCount+context.getString(R.string.ge_jin_bi);
					}else if(type.equals(WDP)){
						//您账户中的10个金币成功提现，请查收.
						title = context.getString(R.string.yours)+goldCount+context.getString(R.string.get_money_success_check_please);
					}else if(type.equals(WDR)){
						//您申请的提现(300金币)审核失败，请联系客服.
						cashgold = goldCount;
						// Marks the rejected case so that only this branch adds the cashgold extra
						// to the intent.
						isclick = false;
						title = context.getString(R.string.your_applcation_fail_please_contact);
					}
					// A key that is none of the three still reaches here, and the notification is
					// posted with an empty title.
					NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);  
			        Notification notification = new Notification(R.drawable.icon, title, System.currentTimeMillis()); 
					Intent intent = new Intent(context, GoldMainActivity.class);
					intent.putExtra("imessage", true);
					if(!isclick){
						intent.putExtra("cashgold", cashgold);
					}
			        // A request code of its own (the count of posted ids) keeps each notification's
			        // PendingIntent, and so its extras, apart from the others.
			        PendingIntent pendingIntent = PendingIntent.getActivity(context, ids.size(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
			        notification.setLatestEventInfo(context, AppSystem.getInstance().getAPPName(), title, pendingIntent);
			        notification.flags = Notification.FLAG_AUTO_CANCEL;
			        notification.vibrate = new long[] { 0, 100, 200 };
			        // The id is the nanosecond clock truncated to int, so messages handled one after
			        // another (several in one packet) get ids of their own.
			        int id = (int)System.nanoTime();
			        notificationManager.notify(id, notification);
			        ids.add(id);
				} else {
					final String appCode = key;
					GoldTupleDTO itemObj = GoldEarnMethodDBHelper
							.getInstance().getWebAppByAppCode(key);
					// Found locally, so the notification goes out at once with no fetch.
					if(itemObj !=null){
						sendNotifyFromApp(itemObj, context, data);
					}else{
						GetEarnItemsTask task = new GetEarnItemsTask(AppSystem.getInstance().getContext());
						task.setCallBack(new IGetEarnItemsCallBack() {

							@Override
							public void initItemsData(GoldTuple list) {
								List<GoldTupleDTO> items = list.getData();
								// Items are stored before matching, so the next message for this
								// code is found in the database without another fetch.
								GoldEarnMethodDBHelper.getInstance().insertItems(items);
								for(GoldTupleDTO dto:items){
									// The code is matched ignoring case; each matching item posts
									// its own notification.
									if(appCode.equalsIgnoreCase(dto.getM_Item1())){
										sendNotifyFromApp(dto, context, data);
									}								
								}
							}

							@Override
							public void getItemsFail() {
							}
							
						});
						if (excutor == null) {
							excutor = new ConcurrenceExcutor(10);
						}
						// The task is queued only when hasTask reports the executor does not
						// already hold it.
						if (!excutor.hasTask(task)) {
							excutor.addTask(task);
						}
					}
				}
			}
		}
	}

	/**
	 * Posts a notification for one earn item: the raw data string is both the ticker and the
	 * content text, and the item's second field is the title.
	 */
	private void sendNotifyFromApp(GoldTupleDTO itemObj, Context context,String data) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.icon,
				data, System.currentTimeMillis());
		String url = itemObj.getM_Item4();
		String title = itemObj.getM_Item2();
		Intent intent = new Intent();
		// With no URL, the item's second field is used as the activity class name; with a URL, the
		// item opens in the web content activity, with the app id appended to its query string.
		if(TextUtils.isEmpty(url)){
			intent.setClassName(context, title);
		}else{
			
			intent.setClassName(context, "com.pelmedor.gold.BaseWebContentActivity");
			intent.putExtra("url", url + (url.contains("?") ? "&" : "?") + "appId=" + AppSystem
					.getInstance().getAppId());
			intent.putExtra("name", title);
			intent.putExtra("code", itemObj.getM_Item1());
			intent.putExtra("notify", true);
		}
		PendingIntent pendingIntent = PendingIntent.getActivity(context, ids.size(),
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, itemObj.getM_Item2(), data,
				pendingIntent);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.vibrate = new long[] { 0, 100, 200 };
		// Unless getNotifyId returns -1, the notification recorded earlier for this item code is
		// cancelled, and the new id is recorded in its place, so repeated messages for one item
		// replace each other.
		int id = NotifyManager.getNotifyId(itemObj.getM_Item1());
		if(id != -1){
			notificationManager.cancel(id);
		}
		id = (int) System.nanoTime();
		NotifyManager.setNotifyIds(itemObj.getM_Item1(),id);
		notificationManager.notify(id, notification);
		ids.add(id);
	}
	
	/**
	 * Cancels every notification this handler posted since the last call, whether built from TF,
	 * WDP or WDR or from an earn item, then empties the list.
	 */
	public void cancelNotification() {
		Context context = AppSystem.getInstance().getContext();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if(ids != null){
			for(int id:ids){
				notificationManager.cancel(id);
			}
			ids.clear();
		}
	}

}
