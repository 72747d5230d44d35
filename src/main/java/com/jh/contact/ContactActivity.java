/*
 * Shows the recent contacts of the current user for one scene type, taken from the intent, as
 * name-and-last-message rows. Tapping a row opens ContactDetailActivity for that contact and
 * scene. Back goes to userAppClass first when this screen started its own task.
 */
package com.jh.contact;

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
import com.jh.contact.model.db.NewlyContactsHelper;
import com.jh.contact.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人: the senders of one scene, newest first; one opens their conversation.
 */
public class ContactActivity extends Activity {
	/** The message home; back leads there when this screen is alone in its task. */
	public static Class userAppClass;
	private String sceneType;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scene_list);
		// Read once here; onResume queries with it each time.
		sceneType = getIntent().getStringExtra(Constants.SCENE_TYPE);
		String name = getIntent().getStringExtra(Constants.SCENE_NAME);
		((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(name) ? "联系人" : name);
		findViewById(R.id.iv_retu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		listView = (ListView) findViewById(R.id.lv_scene_list);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Queried in onResume rather than onCreate, so the list is current after returning from a
		// conversation.
		final List<NewlyContactsDto> contacts = NewlyContactsHelper.getInstance(this)
				.queryAdviewsList(ContextDTO.getCurrentUserId(), sceneType);
		List<String> rows = new ArrayList<String>();
		for (NewlyContactsDto contact : contacts) {
			// A contact with no name shows as 匿名; each row puts the last message on a second line.
			rows.add((TextUtils.isEmpty(contact.getName()) ? "匿名" : contact.getName()) + "\n"
					+ contact.getLastMessage());
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions match indexes into contacts, since the rows were built from it in the
				// same order.
				NewlyContactsDto dto = contacts.get(position);
				ContactDTO contact = new ContactDTO();
				contact.setUserid(dto.getUserid());
				contact.setName(dto.getName());
				// The head picture goes in as the contact's url.
				contact.setUrl(dto.getHeadsculpture());
				Intent intent = new Intent(ContactActivity.this, ContactDetailActivity.class);
				intent.putExtra(Constants.CONTACT_DTO, contact);
				intent.putExtra(Constants.SCENE_TYPE, sceneType);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onBackPressed() {
		if (isTaskRoot() && userAppClass != null) {
			// Started before super finishes this screen, so the user lands on that class instead
			// of leaving the app.
			startActivity(new Intent(this, userAppClass));
		}
		super.onBackPressed();
	}
}
