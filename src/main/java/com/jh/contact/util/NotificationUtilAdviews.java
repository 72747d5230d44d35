/*
 * Builds and posts a single status-bar notification that sums up incoming advertisement and system
 * messages, held in one singleton. Incoming MessageBody objects are posted to a main-looper
 * Handler, converted to AdvertiseMessageDto and passed to showNotification. That method queues
 * each message and picks the title, text and target activity by whether the queued messages share
 * one scene and one sender. init creates the list, manager, intent and Notification together on
 * first use. Sound and vibrate defaults are re-read from AdvertiseSetting before each
 * notification, and cancelNotification clears the queue and both sharing flags.
 */
package com.jh.contact.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.contact.ContactActivity;
import com.jh.contact.ContactDetailActivity;
import com.jh.contact.R;
import com.jh.contact.domain.AdvertiseMessageDto;
import com.jh.contact.domain.ChatMsgEntity;
import com.jh.contact.domain.ContactDTO;
import com.jh.contact.domain.MessageBody;
import com.jh.exception.JHException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 广告系统消息推送工具
 */
public class NotificationUtilAdviews {

	/**
	 * Loaded once per process from the class name in AdvertiseSetting's home paper, and used when
	 * messages span several scenes.
	 */
	private static Class marketMainActivity = null;
	private static NotificationUtilAdviews instance = new NotificationUtilAdviews();

	/**
	 * Messages shown since the last cancelNotification; it stays null until init runs.
	 */
	private List<AdvertiseMessageDto> list;
	private NotificationManager mNotificationManager;
	private Notification mNotification;
	private PendingIntent mPendingIntent;
	private Intent mIntent;

	private ConcurrenceExcutor excutor;
	private boolean soundEnable = true;// 是否声音提醒
	private boolean VibrateEnable = true;// 是否震动

	private Context mContext = AppSystem.getInstance().getContext();
	/**
	 * Time of the last cancelAll, which limits clearing the tray to once every five seconds.
	 */
	private long lastCancelAllTime = 0;
	/**
	 * Both flags only ever turn false in showNotification and return to true only in
	 * cancelNotification. So once one mixed batch arrives, the summary text stays until the queue
	 * is cleared.
	 */
	private boolean isFromSameScene = true;// 是否都是同场景消息
	private boolean isFromSameContact = true;// 是否是同一个人的
	/**
	 * Both activity names are resolved by reflection when an ad-scene notification is built.
	 */
	private String adListActivity = "com.jh.market.activity.AdvertisiterListActivity";// 商圈广告列表
	private String adChatActivity = "com.jh.market.activity.AdvertisiterChatActivity";

	public static NotificationUtilAdviews getInstance() {
		return instance;
	}

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Runs on the main thread, turning each posted MessageBody into a DTO before showing
			// it.
			showNotification(messageBody2AdvertiseMessageDto((MessageBody) msg.obj));
		};
	};
	/**
	 * Increased for each notification so every PendingIntent gets its own request code.
	 */
	private int reqCode = 0;

	/**
	 * 用新消息对象展示新的新消息提示条
	 */
	public void showNotification(final AdvertiseMessageDto advertiseMessageDto) {

		// init must come first, because changeNotificationInfo writes to the Notification that
		// init creates.
		init();

		changeNotificationInfo();
		if (AdvertiseSetting.getInstance(mContext).isNotifyShow()) {
			list.add(advertiseMessageDto);
			// 5秒内只清空一次已显示的通知
			if ((System.currentTimeMillis() - lastCancelAllTime) >= 5000) {
				// For example, a message 3000 ms after the last cancel leaves the tray alone;
				// notify with id 0 below replaces the shown entry anyway.
				mNotificationManager.cancelAll();
				lastCancelAllTime = System.currentTimeMillis();
			}

			mIntent.putExtra(Constants.SCENE_TYPE,
					advertiseMessageDto.getSceneType());

			String nameTab = advertiseMessageDto.getUserName();// 标题
			String nameText;// 内容

			// Compares every queued message with the new one, scene before sender, and stops at
			// the first difference. Entries with an empty scene type or sender id are not counted
			// as different.
			for (AdvertiseMessageDto queuedMessage : list) {
				String sceneType = queuedMessage.getSceneType();
				String fromid = queuedMessage.getFromid();
				if (!TextUtils.isEmpty(sceneType)
						&& !sceneType.equals(advertiseMessageDto.getSceneType())) {
					isFromSameScene = false;
					break;
				} else if (!TextUtils.isEmpty(fromid)
						&& !fromid.equals(advertiseMessageDto.getFromid())) {
					isFromSameContact = false;
					break;
				}
			}

			// The count includes the message just added, so a second message reads as 2 new
			// messages.
			int numberMessage = list.size();
			if (!isFromSameScene) {
				// 多场景消息
				nameTab = "新消息";
				nameText = "您有" + numberMessage + "条新消息";
				// 处理多场景通知跳转相关
				mIntent.setClass(mContext, marketMainActivity);

			} else if (!isFromSameContact) {
				// 当前场景多用户消息一场提示，并跳到联系人列表/ 某个特定场景会话列表
				nameTab = "新消息";
				nameText = "您有" + numberMessage + "条新消息";
				
				// For the ad scene the list activity is loaded by name. If that class is missing,
				// the stack trace is printed and the intent keeps the class it already had.
				if (Constants.SCENE_TYPE_AD.equals(advertiseMessageDto.getSceneType())) {
					try {
						Class adListClass = Class.forName(adListActivity);
						mIntent.setClass(mContext, adListClass);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					mIntent.setClass(mContext, ContactActivity.class);
				}

			} else {
				// 同用户或用户一条
				ContactDTO contactDTO = new ContactDTO();
				contactDTO.setName(advertiseMessageDto.getUserName());
				contactDTO.setUrl(advertiseMessageDto.getIconPath());
				contactDTO.setUserid(advertiseMessageDto.getFromid());
				contactDTO.setMsgId(advertiseMessageDto.getMsgid());
				contactDTO.setSceneType(advertiseMessageDto.getSceneType());
				// 处理同场景同用户通知跳转相关
				mIntent.putExtra(Constants.CONTACT_DTO, contactDTO);
				// Set first so that if the ad chat class cannot be loaded, the intent still opens
				// the contact detail screen.
				mIntent.setClass(mContext, ContactDetailActivity.class);
				if (Constants.SCENE_TYPE_AD.equals(advertiseMessageDto.getSceneType())) {
					try {
						Class adChatClass = Class.forName(adChatActivity);
						mIntent.setClass(mContext, adChatClass);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					mIntent.setClass(mContext, ContactDetailActivity.class);
				}
				nameText = setSingleContactNotify(advertiseMessageDto);
				// A sender with an empty name is shown as 匿名.
				if (TextUtils.isEmpty(nameTab)) {
					nameTab = "匿名";
				}

			}
			// FLAG_CANCEL_CURRENT together with a new request code makes sure the tap carries this
			// message's extras, not those of an earlier intent.
			mPendingIntent = PendingIntent.getActivity(mContext, reqCode++,
					mIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			mNotification.when = System.currentTimeMillis();
			mNotification.tickerText = nameText;
			mNotification.setLatestEventInfo(mContext, nameTab, nameText,
					mPendingIntent);
			// The fixed id 0 means each call replaces the previous notification rather than adding
			// a new one.
			mNotificationManager.notify(0, mNotification);
		} else {
			// With notifications turned off, the queue and sharing flags are reset and the tray is
			// cleared.
			NotificationUtilAdviews.getInstance().cancelNotification();

		}
	}

	/**
	 * Type 2 shows as voice and type 3 as image; for other types it uses the text body. When both
	 * the body and the first content item's text, if there is one, are empty it shows image.
	 */
	private String setSingleContactNotify(final AdvertiseMessageDto messageDto) {
		String content = "";
		// 类型2为语音，3为图片
		if (messageDto.getType() == 2) {
			content = "[语音]";
		} else if (messageDto.getType() == 3) {
			content = "[图片]";
		} else {
			String receiveMsgbody = messageDto.getReceiveMsgbody();
			if (!TextUtils.isEmpty(receiveMsgbody)) {

				content = receiveMsgbody;
			} else {
				// A null or empty content list gives null, which TextUtils.isEmpty treats as
				// empty, so the text falls through to the image label.
				String msgBodyStr = messageDto.getContent() == null || messageDto.getContent().isEmpty() ? null
						: messageDto.getContent().get(0).getText();
				if (!TextUtils.isEmpty(msgBodyStr)) {

					content = msgBodyStr;
				} else {

					content = "[图片]";
				}
			}

		}
		return content;
	}

	/**
	 * 显示新的新消息提示条
	 */
	public void showNotification(List<MessageBody> messageBodys) {

		// May be called from any thread; each body is queued on the main looper and shown in
		// order.
		for (MessageBody messageBody : messageBodys) {
			mHandler.sendMessage(mHandler.obtainMessage(0, messageBody));
		}

	}

	/**
	 * 在后台任务中把消息投递给主线程显示通知
	 */
	private void saveNewlyContacts(final MessageBody messageBody) {
		excutor.appendTask(new BaseTask() {
			@Override
			public void doTask() throws JHException {
				try {
					mHandler.sendMessage(mHandler.obtainMessage(0, messageBody));
					mHandler.sendMessage(mHandler.obtainMessage(0, messageBody));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private ChatMsgEntity messageBody2ChatMsgEntity(MessageBody messageBody) {
		ContactDTO contactDTO = new ContactDTO();
		contactDTO.setUserid(messageBody.getFromid());
		contactDTO.setName(messageBody.getUserName());
		contactDTO.setUrl(messageBody.getIconPath());
		contactDTO.setMsgId(messageBody.getMsgId());
		ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
		// A date of zero or less falls back to the current time.
		long time = messageBody.getDate();
		Date d = new Date();
		if (time > 0) {
			d = new Date(time);
		}
		chatMsgEntity.setDate(d);
		chatMsgEntity.setUserid(ContextDTO.getUserId());
		chatMsgEntity.setMessage(messageBody.getMessage());
		chatMsgEntity.setType(messageBody.getType());
		chatMsgEntity.setOurSelf(false);
		chatMsgEntity.setComMeg(1);
		chatMsgEntity.setRead(false);
		chatMsgEntity.setContactDTO(contactDTO);
		chatMsgEntity.setSoundTime(messageBody.getSoundtime());
		chatMsgEntity.setSceneType(messageBody.getSceneType());
		return chatMsgEntity;

	}

	private AdvertiseMessageDto messageBody2AdvertiseMessageDto(
			MessageBody messageBody) {
		AdvertiseMessageDto msgDto = new AdvertiseMessageDto();
		msgDto.setType(messageBody.getType());
		msgDto.setFromid(messageBody.getFromid());
		msgDto.setReceiveMsgbody(messageBody.getMessage());
		msgDto.setUserName(messageBody.getUserName());
		msgDto.setIconPath(messageBody.getIconPath());
		msgDto.setMsgid(messageBody.getMsgId());
		msgDto.setSoundtime(messageBody.getSoundtime());
		// A date of zero or less falls back to the current time, as in the chat entity conversion.
		long time = messageBody.getDate();
		Date d = new Date();
		if (time > 0) {
			d = new Date(time);
		}
		msgDto.setDate(d);
		msgDto.setSceneType(messageBody.getSceneType());
		return msgDto;
	}

	/**
	 * 初始化通知相关对象
	 */
	@SuppressWarnings({ "rawtypes", "unused" })
	private void init() {

		// A null list marks the first run; all lazily built objects are created together in this
		// branch.
		if (list == null) {

			list = new ArrayList<AdvertiseMessageDto>();

			excutor = ConcurrenceExcutor.getInstance();
			mNotificationManager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);

		    mIntent = new Intent();
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// 商圈启动页面的类名从配置获取
			if (marketMainActivity == null) {
				try {
					marketMainActivity = Class.forName(AdvertiseSetting.getInstance(
							mContext).getHomePaper());
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
			mIntent.setClass(mContext, marketMainActivity);
			mIntent.putExtra(Constants.FROM_NOTICE, true);
			// The initial intent uses the current reqCode without increasing it.
			mPendingIntent = PendingIntent.getActivity(mContext, reqCode,
					mIntent, 0);

			mNotification = new Notification();
			mNotification.icon = R.drawable.ic_launcher;
			changeNotificationInfo();

			mNotification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
			mNotification.flags = Notification.FLAG_AUTO_CANCEL;

		}
	}

	/**
	 * True while messages shown since the last cancel are still queued.
	 */
	public boolean isNotificationChatMsg() {
		return list != null && !list.isEmpty();
	}

	/**
	 * 获取当前通知栏中的消息
	 */
	public List<AdvertiseMessageDto> getNotificationChatMsgList() {
		return list;
	}

	/**
	 * A null list means init never ran, so there is no manager and nothing to cancel.
	 */
	public void cancelNotification() {
		if (list != null) {
			isFromSameContact = true;
			isFromSameScene = true;
			list.clear();
			mNotificationManager.cancelAll();
		}
	}

	public void setNotificationIcon(int icon) {
		// init runs first so that mNotification exists before its icon is set.
		init();
		mNotification.icon = icon;
	}

	public void setNotificationSound(boolean soundEnable) {
		// The choice is saved first and then applied to the shared Notification at once.
		init();
		AdvertiseSetting.getInstance(mContext).setIsNotifySound(soundEnable);
		changeNotificationInfo();
	}

	public void setNotificationVibrate(boolean vibrate) {
		init();
		AdvertiseSetting.getInstance(mContext).setIsNotifyVibrate(vibrate);
		changeNotificationInfo();
	}

	private void changeNotificationInfo() {
		// Defaults are reset to 0 so that a turned-off option does not keep its bit from an
		// earlier call.
		mNotification.defaults = 0;
		soundEnable = AdvertiseSetting.getInstance(mContext).isNotifySound();
		VibrateEnable = AdvertiseSetting.getInstance(mContext)
				.isNotifyVibrate();
		// 判断是否声音提醒
		if (soundEnable) {
			mNotification.defaults |= Notification.DEFAULT_SOUND;
		} else {
			mNotification.sound = null;
		}
		// 判断是否震动
		if (VibrateEnable) {
			mNotification.defaults |= Notification.DEFAULT_VIBRATE;
		} else {
			mNotification.vibrate = null;
		}
	}

}
