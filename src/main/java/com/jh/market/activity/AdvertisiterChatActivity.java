/*
 * Chat screen for one advertiser. It reads the partner ContactDTO and scene type from the Intent,
 * loads up to 100 stored messages of the current user with that partner into an AdChatAdapter, and
 * shows them in a list. sendData posts a reply through ConcurrenceExcutor; showState then records
 * the outcome in the message's com_meg, in memory and in the database, and redraws the list.
 */
package com.jh.market.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.contact.domain.ChatMsgEntity;
import com.jh.contact.domain.ContactDTO;
import com.jh.contact.util.Constants;
import com.jh.exception.JHException;
import com.jh.market.R;
import com.jh.market.adapter.AdChatAdapter;
import com.jh.market.db.AdvertisiterDBOperator;
import com.jh.market.entity.AdReplyReqDTO;
import com.jh.util.GsonUtil;

import java.util.List;

/**
 * The chat with one advertiser: the stored messages, own replies on the right.
 */
public class AdvertisiterChatActivity extends Activity {
	/**
	 * Owns the message list that showState redraws; an entity only appears updated if it is in
	 * this list.
	 */
	private AdChatAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scene_list);
		// The Intent must carry a ContactDTO under CONTACT_DTO, or the next line throws; an empty
		// name shows as 匿名.
		ContactDTO contact = (ContactDTO) getIntent().getSerializableExtra(Constants.CONTACT_DTO);
		((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(contact.getName()) ? "匿名"
				: contact.getName());
		findViewById(R.id.iv_retu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new AdChatAdapter(this, getIntent().getStringExtra(Constants.SCENE_TYPE));
		// A null lastTime means no time bound, so this loads the 100 newest messages with that
		// advertiser, oldest first.
		List<ChatMsgEntity> msgs = AdvertisiterDBOperator.getInstance().getAdviewsChatMsg(
				ContextDTO.getCurrentUserId(), contact.getUserid(), null, null, 100);
		// A null result leaves the list empty instead of failing.
		if (msgs != null) {
			adapter.getMessageList().addAll(msgs);
		}
		((ListView) findViewById(R.id.lv_scene_list)).setAdapter(adapter);
	}

	/** Posts the reply; the message is then stored and shown as sent (1) or failed (2). */
	public void sendData(final ChatMsgEntity entity, final AdReplyReqDTO reply) {
		ConcurrenceExcutor.getInstance().addTask(new BaseTask() {
			@Override
			public void doTask() throws JHException {
				String answer;
				try {
					// Sends the reply as JSON to the advertisement service's Reply endpoint and
					// receives the raw response text.
					answer = ContextDTO.getWebClient().request(AddressConfig.getInstance().getAddress("Advertisement")
							+ "Pelmedor.AMP.ADM.SV.AdMessageSV.svc/Reply", GsonUtil.format(reply));
				} catch (ContextDTO.UnInitiateException e) {
					// An uninitialised web client is turned into a task failure.
					throw new JHException();
				}
				ReplyResult result = GsonUtil.parseMessage(answer, ReplyResult.class);
				// An unparseable answer fails with the raw text; a parsed answer with IsSuccess
				// false fails with the server's Message.
				if (result == null || !result.IsSuccess) {
					throw new JHException(result == null ? answer : result.Message);
				}
			}

			@Override
			public void success() {
				// 1 marks the message delivered.
				showState(entity, 1);
			}

			@Override
			public void fail(String errorMessage) {
				// 2 marks the message failed, the same value updateAllState uses for interrupted
				// sends.
				showState(entity, 2);
			}
		});
	}

	/**
	 * The entity is changed first, then its row is found by user, msgid and ourself and written,
	 * then the list is redrawn from the changed entity.
	 */
	private void showState(ChatMsgEntity entity, int state) {
		entity.setComMeg(state);
		AdvertisiterDBOperator.getInstance().updateChatMsgItemStatus(entity);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Field names match the keys of the server's JSON answer, which the parser fills by name.
	 */
	private static class ReplyResult {
		boolean IsSuccess;
		String Message;
	}
}
