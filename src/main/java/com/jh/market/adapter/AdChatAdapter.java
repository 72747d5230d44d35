/*
 * Binds a list of chat messages to two row layouts: other senders' messages use the left layout
 * and the current user's messages use the right one. The constructor resolves the user's avatar
 * and display name once. getView then fills each reused row through small setters for time, text,
 * image, send state and ad link, and each setter both shows and hides its view. Tapping the
 * failure icon rebuilds a reply request and passes it to the hosting activity. Tapping the image
 * opens a viewer, and tapping the link opens a web view.
 */
package com.jh.market.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jh.common.bean.ContextDTO;
import com.jh.common.image.ImageLoader;
import com.jh.common.image.imageswitch.ImageShowActivity;
import com.jh.common.login.ILoginService;
import com.jh.common.utils.CellphonePropertiesUtils;
import com.jh.contact.domain.ChatMsgEntity;
import com.jh.contact.util.AdvertiseSetting;
import com.jh.contact.util.ViewUtil;
import com.jh.market.R;
import com.jh.market.activity.AdvertisiterChatActivity;
import com.jh.market.entity.AdReplyReqDTO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AdChatAdapter extends BaseAdapter {
	/**
	 * Backing list returned live by getMessageList. Callers change it and then notify the adapter,
	 * and its size drives getCount.
	 */
	private List<ChatMsgEntity> messageList = new ArrayList<ChatMsgEntity>();
	private LayoutInflater mInflater;
	/**
	 * View type ids returned by getItemViewType. They must stay within 0 and getViewTypeCount() -
	 * 1.
	 */
	private int LEFTTYPE = 0;
	private int RIGHTTYPE = 1;
	/**
	 * Shared by every row and every message image. The listener installed in the constructor
	 * returns false, so long presses are not consumed.
	 */
	private View.OnLongClickListener onLongClickListener = null;
	/**
	 * Cast from the constructor's Context. reSend later casts it to AdvertisiterChatActivity, so
	 * the adapter must be built with that activity.
	 */
	private Activity mContext;
	private CellphonePropertiesUtils.Screen screen;
	private AdvertiseSetting setting;
	/**
	 * Resolved once in the constructor and reused for every message the user sent.
	 */
	private String userName;
	private String userPhotoUrl;
	private String sceneType;

	/**
	 * Cached child views of one row, stored as the row's tag by createViewHolder.
	 */
	class ViewHolder {
		TextView mTvChatTime;
		ImageView mIvHead;
		ImageView mIvFail;
		TextView mTvChatMessage;
		ImageView mIvChatMessageImage;
		TextView mBtToAdvertise;
	}

	public AdChatAdapter(Context context, String sceneType) {
		mContext = (Activity) context;
		this.sceneType = sceneType;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		screen = CellphonePropertiesUtils.getScreenPix(context);
		setting = AdvertiseSetting.getInstance(context);
		userPhotoUrl = setting.getUserHead(ContextDTO.getCurrentUserId(),sceneType);
		userName = setting.getUserName(ContextDTO.getCurrentUserId(),sceneType);
		// Name fallback chain: scene-specific name, then account name, then the login name if
		// logged in, then a fixed placeholder.
		if (TextUtils.isEmpty(userName)) {
			userName = setting.getUserAccount(ContextDTO.getCurrentUserId());
			if (TextUtils.isEmpty(userName)) {
				if (ILoginService.getIntance().isUserLogin()) {
					userName = ILoginService.getIntance().getLoginUserName();
				} else {
					userName = "匿名用户";
				}
			}
		}
		if (null == onLongClickListener) {
			onLongClickListener = new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					return false;
				}
			};
		}
	}

	public List<ChatMsgEntity> getMessageList() {
		return messageList;
	}

	@Override
	public int getCount() {
		return messageList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Own messages map to RIGHTTYPE. The list view therefore hands back only right-layout rows for
	 * them, which keeps the holder cast in getView valid.
	 */
	@Override
	public int getItemViewType(int position) {
		if (messageList != null) {
			return messageList.get(position).isOurSelf() ? RIGHTTYPE
					: LEFTTYPE;
		}
		return super.getItemViewType(position);
	}

	private void showImageOrName(ImageView imageView, String url) {
		imageView.setVisibility(View.VISIBLE);
		ImageLoader.load(mContext, imageView, url, R.drawable.user_header, 100, 100);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With an empty list the incoming convertView is returned untouched.
		if (messageList.size() > 0) {
			ViewHolder viewHolder = null;
			ChatMsgEntity message = messageList.get(position);
			if(message!=null){
				boolean isOwnMessage = message.isOurSelf();
				int layouttype = getItemViewType(position);
				if (convertView == null) {
					if (layouttype == RIGHTTYPE) {
						if (convertView == null) {
							convertView = mInflater.inflate(
									R.layout.item_ad_chat_right, null);
							viewHolder = createViewHolder(convertView);
						}
					} else if (layouttype == LEFTTYPE) {
						if (convertView == null) {
							convertView = mInflater.inflate(
									R.layout.item_ad_chat_left, null);
							viewHolder = createViewHolder(convertView);
						}
					}
				} else {
					// A recycled row has the same view type, so its tagged holder matches the
					// layout this message needs.
					viewHolder = (ViewHolder) convertView.getTag();
				}
				// The other party's avatar comes from the message's contact; own messages use the
				// cached userPhotoUrl.
				String photoUrl = message.getContactDTO().getUrl();
				if (isOwnMessage) {
					showImageOrName(viewHolder.mIvHead,
							userPhotoUrl);
				}else{
					showImageOrName(viewHolder.mIvHead,
							photoUrl);
				}
				// The message rides on the icon's tag so reSend knows which entity to resend.
				viewHolder.mIvFail.setTag(message);
				viewHolder.mIvFail.setOnClickListener(reSend);
				setMessageTime(message, viewHolder);// 设置聊天时间
				setTextMessage(message, viewHolder);// 设置文字消息
				// A local file that still exists wins over the remote image. The chosen path
				// becomes the tag that resImage opens.
				if(!TextUtils.isEmpty(message.getLocalPath())&&new File(message.getLocalPath()).exists()){
					viewHolder.mIvChatMessageImage.setTag(message.getLocalPath());
				}else if(!TextUtils.isEmpty(message.getImg())){
					viewHolder.mIvChatMessageImage.setTag(message.getImg());
				}
				viewHolder.mIvChatMessageImage.setOnClickListener(resImage);
				setImgMessage(message, viewHolder);// 设置图片消息
				updateSendState(message, viewHolder);// 设置消息的发送状态
				setShowAdLink(message, viewHolder);// 设置广告连接
			}
		}
		return convertView;
	}

	private void setShowAdLink(ChatMsgEntity message, ViewHolder viewHolder) {
		viewHolder.mBtToAdvertise.setTag(message);
		// The link button appears only when the message carries a URL.
		if(!TextUtils.isEmpty(message.getUrl())){
			viewHolder.mBtToAdvertise.setVisibility(View.VISIBLE);
			viewHolder.mBtToAdvertise.setOnClickListener(showAdLink);
		}else{
			viewHolder.mBtToAdvertise.setVisibility(View.GONE);
		}
	}
	
	private void setImgMessage(ChatMsgEntity message, ViewHolder viewHolder) {
		// Own images load at 100x100. Others pass -1 and are capped at two thirds of the screen
		// width, e.g. 1080 px wide gives a maximum of 720 px.
		int width = 100;
		if(!message.isOurSelf()){
			width = -1;
			viewHolder.mIvChatMessageImage.setMaxWidth(screen.widthPixels*2/3);
		}
		if(!TextUtils.isEmpty(message.getLocalPath())&&new File(message.getLocalPath()).exists()){
			viewHolder.mIvChatMessageImage.setVisibility(View.VISIBLE);
			ImageLoader.load(mContext, viewHolder.mIvChatMessageImage, message.getLocalPath(), R.drawable.transparent, width,width);
		}else if(!TextUtils.isEmpty(message.getImg())){
			viewHolder.mIvChatMessageImage.setVisibility(View.VISIBLE);
			ImageLoader.load(mContext, viewHolder.mIvChatMessageImage, message.getImg(), R.drawable.transparent, width,width);
		}else{
			viewHolder.mIvChatMessageImage.setVisibility(View.GONE);
		}
	}

	private void updateSendState(ChatMsgEntity message, ViewHolder viewHolder) {
		// States 0 and 1 hide the failure icon and any other value shows it. reSend sets 0, so the
		// icon disappears while a resend is under way.
		if (message.getComMeg() == 0 || message.getComMeg() == 1) {
			viewHolder.mIvFail.setVisibility(View.GONE);
		} else {
			viewHolder.mIvFail.setVisibility(View.VISIBLE);
		}
	}

	private void setMessageTime(ChatMsgEntity message, ViewHolder viewHolder) {
		if (!TextUtils.isEmpty(message.getDateChar())) {
			viewHolder.mTvChatTime.setVisibility(View.VISIBLE);
			viewHolder.mTvChatTime.setText(message.getDateChar());
		} else {
			viewHolder.mTvChatTime.setVisibility(View.GONE);
		}
	}

	private void setTextMessage(ChatMsgEntity message, ViewHolder viewHolder) {
		String text = message.getMessage();
		if (!TextUtils.isEmpty(text)) {
			// Own messages of type 3 keep their text hidden even when it is non-empty.
			if (message.isOurSelf() && message.getType() == 3) {
				viewHolder.mTvChatMessage.setVisibility(View.GONE);
			} else {
				viewHolder.mTvChatMessage.setVisibility(View.VISIBLE);
				viewHolder.mTvChatMessage.setText(text);
			}
		} else {
			viewHolder.mTvChatMessage.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs only for newly inflated rows. It wires the long-click and link-touch listeners, caps
	 * the text width, and tags the row with the holder.
	 */
	private ViewHolder createViewHolder(View convertView) {
		ViewHolder viewHolder = new ViewHolder();
		convertView.setOnLongClickListener(onLongClickListener);
		viewHolder.mTvChatTime = (TextView) convertView
				.findViewById(R.id.chat_time);
		viewHolder.mIvHead = (ImageView) convertView
				.findViewById(R.id.chat_headsculpture_iv);
		viewHolder.mTvChatMessage = (TextView) convertView
				.findViewById(R.id.chat_message);
		viewHolder.mBtToAdvertise = (TextView) convertView.findViewById(R.id.tv_to_advertise);
		viewHolder.mIvFail = (ImageView) convertView
				.findViewById(R.id.chat_uploadfail);
		viewHolder.mIvChatMessageImage = (ImageView) convertView
				.findViewById(R.id.chat_message_image);
		viewHolder.mIvChatMessageImage.setOnLongClickListener(onLongClickListener);
		viewHolder.mTvChatMessage.setOnTouchListener(ViewUtil.getInstance().getLinkedTextViewListener(mContext));
		setViewWidth(viewHolder.mTvChatMessage);
		convertView.setTag(viewHolder);
		return viewHolder;
	}

	private void setViewWidth(TextView textView) {
		textView.setMaxWidth(screen.widthPixels * 2 / 3);
	}

	/**
	 * Rebuilds the reply from the tagged entity. It marks the entity as state 0 and refreshes the
	 * list before handing both to the activity's sendData.
	 */
	private View.OnClickListener reSend = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ChatMsgEntity entity = (ChatMsgEntity)v.getTag();
			if(entity!=null){
				AdReplyReqDTO adReplyReqDTO = new AdReplyReqDTO();
				AdReplyReqDTO.AdReplyDTO adReplyDTO = adReplyReqDTO.new AdReplyDTO();
				adReplyReqDTO.setDto(adReplyDTO);
				adReplyDTO.setContent(entity.getMessage());
				adReplyDTO.setMsgId(entity.getMsgid());
				// 1 = text, 2 = image
				int type=1;
				if(!TextUtils.isEmpty(entity.getMessage())){
					type=1;
				}
				// An image overrides text, so a message with both is sent as type 2.
				if(!TextUtils.isEmpty(entity.getImg())){
					type=2;
				}
				adReplyDTO.setMsgType(type);
				adReplyDTO.setPic(entity.getImg());
				adReplyDTO.setUserId(ContextDTO.getCurrentUserId());
				entity.setComMeg(0);
				notifyDataSetChanged();
				((AdvertisiterChatActivity)mContext).sendData(entity,adReplyReqDTO);
			}
		}
	};
	
	/**
	 * Opens the viewer on a one-item list, starting at index 0.
	 */
	private View.OnClickListener resImage = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			List<String> urls = new ArrayList<String>();
			String url = (String) v.getTag();
			if(!TextUtils.isEmpty(url)){
				urls.add(url);
				// 查看图片
				ImageShowActivity.startViewPic(mContext,urls, 0);
			}
		}
	};
	
	private View.OnClickListener showAdLink = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ChatMsgEntity entity = (ChatMsgEntity) v.getTag();
			String link = entity.getUrl();
			if(entity!=null&&!TextUtils.isEmpty(link)){
				if (!link.startsWith("ftp://")
						&& !link.startsWith("http://")
						&& !link.startsWith("https://")) {
					link = "http://" + link;
				}
				ViewUtil.openWebView(mContext, link);
			}
		}
	};
}
