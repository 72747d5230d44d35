/*
 * Shows a list of scenes; each row has a name, an unread marker and an icon picked by theme and
 * scene type. Rows are recycled through a holder kept in the view's tag. The scene list is exposed
 * live by getScenes, so callers fill it and then notify the adapter.
 */
package com.jh.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jh.contact.domain.SceneDTO;
import com.jh.market.R;
import com.jh.style.ThemeSetting;

import java.util.ArrayList;
import java.util.List;

public class SceneListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<SceneDTO> scenes = new ArrayList<SceneDTO>();

	public SceneListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public List<SceneDTO> getScenes() {
		return scenes;
	}

	@Override
	public int getCount() {
		return scenes.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the scene itself, unlike getItemId, which returns the position.
		return scenes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The theme is read on every getView, so a theme change shows up on the next redraw.
		int themeId = ThemeSetting.getThemeId(mContext);
		SceneDTO scene = scenes.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_scene_list, null);
			viewHolder = new ViewHolder();
			viewHolder.mTvSceneName = (TextView) convertView
					.findViewById(R.id.tv_scene_name);
			viewHolder.mIvHasNewMsg = (ImageView) convertView
					.findViewById(R.id.iv_has_new_message);
			viewHolder.mIvSceneIcon = (ImageView) convertView
					.findViewById(R.id.iv_scene_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.mTvSceneName.setText(scene.getSceneName());
		if (scene.isRead()) {
			// INVISIBLE rather than GONE keeps the marker's space, so rows stay aligned whether
			// read or not.
			viewHolder.mIvHasNewMsg.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.mIvHasNewMsg.setVisibility(View.VISIBLE);
		}
		setSceneIcon(themeId, scene, viewHolder);
		return convertView;
	}

	/**
	 * Starts from the red icon set and swaps in the green, blue or black set when that theme is
	 * active. The scene type then picks the icon: two fixed ids, "system_msg", and the
	 * customer-service icon for anything else, including null.
	 */
	private void setSceneIcon(int themeId, SceneDTO scene,
			ViewHolder viewHolder) {
		String sceneType = scene.getSceneType();
		int contactIcon = R.drawable.ic_cc_contact_red;
		int serviceIcon = R.drawable.ic_cc_customer_service_red;
		int sysIcon = R.drawable.ic_cc_system_msg_red;
		int adIcon = R.drawable.ic_cc_precision_market_red;
		if (themeId == R.style.ThemeGreen) {
			contactIcon = R.drawable.ic_cc_contact_green;
			serviceIcon = R.drawable.ic_cc_customer_service_green;
			sysIcon = R.drawable.ic_cc_system_msg_green;
			adIcon = R.drawable.ic_cc_precision_market_green;
		} else if (themeId == R.style.ThemeBlue) {
			contactIcon = R.drawable.ic_cc_contact_blue;
			serviceIcon = R.drawable.ic_cc_customer_service_blue;
			sysIcon = R.drawable.ic_cc_system_msg_blue;
			adIcon = R.drawable.ic_cc_precision_market_blue;
		} else if (themeId == R.style.ThemeBlack) {
			contactIcon = R.drawable.ic_cc_contact_black;
			serviceIcon = R.drawable.ic_cc_customer_service_black;
			sysIcon = R.drawable.ic_cc_system_msg_black;
			adIcon = R.drawable.ic_cc_precision_market_black;
		}
		if ("1920af7d-2aae-416c-a5e7-bcd108f91455".equals(sceneType)) {// 联系人场景图标
			viewHolder.mIvSceneIcon.setBackgroundResource(contactIcon);
		} else if ("20e19515-81a9-4e43-9c62-5fb3dd4e3895".equals(sceneType)) {// 广告场景图标
			viewHolder.mIvSceneIcon.setBackgroundResource(adIcon);
		} else if ("system_msg".equals(sceneType)) {// 系统消息
			viewHolder.mIvSceneIcon.setBackgroundResource(sysIcon);
		} else {// 其他场景图标
			viewHolder.mIvSceneIcon.setBackgroundResource(serviceIcon);
		}
	}

	/**
	 * Child views cached per row so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		TextView mTvSceneName;
		ImageView mIvSceneIcon;
		ImageView mIvHasNewMsg;
	}
}
