/*
 * Queues a background task that posts this app's id to the share-URL service and reads ShareAppId
 * from the JSON answer. On success it commits that id under shareAppId in the private share
 * preferences.
 */
package com.jh.common.share.webservice;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AppSystem;
import com.jh.common.app.application.ApprovalAddress;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;

import org.json.JSONException;
import org.json.JSONObject;

/** Fetches the app id that shared content names, and keeps it in the "share" preferences. */
public class ShareAppIdServiceFromServer {
	public static void getShareAppId(final Context context) {
		ConcurrenceExcutor.getInstance().addTask(new BaseTask() {
			private String shareAppId;

			@Override
			public void doTask() throws JHException {
				try {
					String answer = ContextDTO.getWebClient().request(ApprovalAddress.getInstance().getGetShareUrl(),
							"{\"appId\":\"" + AppSystem.getInstance().getAppId() + "\"}");
					// A non-JSON answer or a missing ShareAppId key throws JSONException, which
					// becomes a JHException carrying its text.
					shareAppId = new JSONObject(answer).getString("ShareAppId");
				} catch (ContextDTO.UnInitiateException e) {
					throw new JHException(e.toString());
				} catch (JSONException e) {
					throw new JHException(e.toString());
				}
			}

			@Override
			public void success() {
				// Overwrites any earlier value in the same preferences file.
				context.getSharedPreferences("share", Context.MODE_PRIVATE).edit()
						.putString("shareAppId", shareAppId).commit();
			}
		});
	}
}
