/*
 * Lists the stored messages of one contact for the current user, with a date line over the text.
 * The contact comes in the intent as a ContactDTO; when it has no user id, the scene type extra is
 * the id that is queried.
 */
package com.jh.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.common.bean.ContextDTO;
import com.jh.contact.domain.ChatMsgEntity;
import com.jh.contact.domain.ContactDTO;
import com.jh.contact.model.db.ContactDetailHelper;
import com.jh.contact.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录: the stored messages of one contact (of the scene, for messages without a sender).
 */
public class ContactDetailActivity extends Activity {

	/** Opens the system messages. */
	public static Intent getStartIntent(Context context) {
		ContactDTO contact = new ContactDTO();
		// Using the system scene as both the user id and the scene type makes onCreate query under
		// that id.
		contact.setUserid(Constants.SCENE_TYPE_SYS);
		contact.setName("系统消息");
		Intent intent = new Intent(context, ContactDetailActivity.class);
		intent.putExtra(Constants.CONTACT_DTO, contact);
		intent.putExtra(Constants.SCENE_TYPE, Constants.SCENE_TYPE_SYS);
		// NEW_TASK lets a non-activity context start this screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/** Opens the stored messages of the user (ReflectManager reaches it by name). */
	public void startActivity(Context context, String userId, String appId) {
		ContactDTO contact = new ContactDTO();
		// No name is set, so the title shows 匿名. No scene extra is put, so an empty userId leaves
		// the queried id null.
		contact.setUserid(userId);
		Intent intent = new Intent(context, ContactDetailActivity.class);
		intent.putExtra(Constants.CONTACT_DTO, contact);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scene_list);
		ContactDTO contact = (ContactDTO) getIntent().getSerializableExtra(Constants.CONTACT_DTO);
		((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(contact.getName()) ? "匿名"
				: contact.getName());
		findViewById(R.id.iv_retu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish closes only this screen, unlike ContactActivity's back handling.
				finish();
			}
		});
		// A contact with user id "u" queries "u"; one with an empty id queries the scene extra
		// instead.
		String contactId = TextUtils.isEmpty(contact.getUserid()) ? getIntent().getStringExtra(
				Constants.SCENE_TYPE) : contact.getUserid();
		List<String> rows = new ArrayList<String>();
		for (ChatMsgEntity msg : ContactDetailHelper.getInstance(this).queryAdviewsChatMsg(
				ContextDTO.getCurrentUserId(), contactId, null, null, 100)) {
			// getDateChar gives a yyyy-MM-dd HH:mm line above the message; a missing date prints
			// as null.
			rows.add(msg.getDateChar() + "\n" + msg.getMessage());
		}
		((ListView) findViewById(R.id.lv_scene_list)).setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, rows));
	}
}
