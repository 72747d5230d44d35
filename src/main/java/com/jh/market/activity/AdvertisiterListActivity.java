/*
 * Lists the advertisers stored for the current user under the scene type passed in the intent, and
 * opens a chat with the one tapped. onCreate reads the intent extras, wires the back view and row
 * clicks, then calls load(), which fills the list from AdvertisiterDBOperator. onResume reloads
 * only when AdvertiseSetting has a refresh flagged for the user, and it clears that flag first. A
 * tap marks the row read, both in memory and in the database, then passes a ContactDTO built from
 * the row, together with the scene type, to AdvertisiterChatActivity.
 */
package com.jh.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.common.bean.ContextDTO;
import com.jh.contact.domain.ContactDTO;
import com.jh.contact.domain.NewlyContactsDto;
import com.jh.contact.util.AdvertiseSetting;
import com.jh.contact.util.Constants;
import com.jh.market.R;
import com.jh.market.db.AdvertisiterDBOperator;

import java.util.ArrayList;
import java.util.List;

/**
 * 精确营销: the advertisers that sent the user messages, newest first; one opens their chat.
 */
public class AdvertisiterListActivity extends Activity {
	private String sceneType;
	private ListView listView;
	/**
	 * Holds rows in the adapter's order, so click positions index straight into it. load() swaps
	 * it together with the adapter so the two always match.
	 */
	private List<NewlyContactsDto> advertisiters = new ArrayList<NewlyContactsDto>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scene_list);
		sceneType = getIntent().getStringExtra(Constants.SCENE_TYPE);
		String name = getIntent().getStringExtra(Constants.SCENE_NAME);
		((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(name) ? "精确营销" : name);
		findViewById(R.id.iv_retu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.lv_scene_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NewlyContactsDto dto = advertisiters.get(position);
				// Only the object and the database change here. The adapter's strings were built
				// once, so the unread dot stays until load() runs again.
				dto.setRead(true);
				AdvertisiterDBOperator.getInstance().updateAdviewsListStatus(dto);
				ContactDTO contact = new ContactDTO();
				contact.setUserid(dto.getUserid());
				contact.setName(dto.getName());
				contact.setUrl(dto.getHeadsculpture());
				Intent intent = new Intent(AdvertisiterListActivity.this, AdvertisiterChatActivity.class);
				intent.putExtra(Constants.CONTACT_DTO, contact);
				intent.putExtra(Constants.SCENE_TYPE, sceneType);
				startActivity(intent);
			}
		});
		load();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdvertiseSetting setting = AdvertiseSetting.getInstance(this);
		// The flag is cleared before reloading, so each flagged change causes one reload.
		if (setting.shouldListRefresh(ContextDTO.getCurrentUserId())) {
			setting.clearListRefresh(ContextDTO.getCurrentUserId());
			load();
		}
	}

	private void load() {
		List<NewlyContactsDto> list = AdvertisiterDBOperator.getInstance().getAdvertisiters(
				ContextDTO.getCurrentUserId(), sceneType);
		// A null from the database becomes an empty list, so the loop below and any click see no
		// rows instead of failing.
		advertisiters = list == null ? new ArrayList<NewlyContactsDto>() : list;
		List<String> rows = new ArrayList<String>();
		for (NewlyContactsDto dto : advertisiters) {
			// Unread rows get a "● " prefix, and an empty name shows as "匿名". For example, an
			// unread row named A with last message hi becomes "● A\nhi", while a read one becomes
			// "A\nhi".
			rows.add((dto.isRead() ? "" : "● ") + (TextUtils.isEmpty(dto.getName()) ? "匿名" : dto.getName())
					+ "\n" + dto.getLastMessage());
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
