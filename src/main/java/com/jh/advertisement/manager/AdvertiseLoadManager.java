/*
 * Sends ad click and browse records to the ad service as pooled background tasks and reports each
 * outcome to the callback registered with AdsSubmitResultCallBackManager. Each task posts its
 * record as JSON, wrapped in a dto field, to a path under the configured Advertisement address.
 * The worker keeps only the server's failure message, and the main-thread success step turns a
 * non-null message into a failure report.
 */
package com.jh.advertisement.manager;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.util.GsonUtil;
import com.jinhe.publicAdvertisementInterface.bean.AdsSubmitRequestDTO;
import com.jinhe.publicAdvertisementInterface.interfaces.AdsSubmitResultCallBackManager;
import com.jinhe.publicAdvertisementInterface.interfaces.IAdsSubmitCallBack;

import org.json.JSONObject;

import java.util.List;

public class AdvertiseLoadManager {
	/** Submits each click or browse to the ad service and tells AdsSubmitResultCallBackManager's callback how it ended. */
	public static void sumbitAdvertise(Context context, List<AdsSubmitRequestDTO> adsSubmitInfos) {
		// Each record gets its own pooled task, so with two records the callbacks can come back in
		// either order.
		for (final AdsSubmitRequestDTO dto : adsSubmitInfos) {
			ConcurrenceExcutor.getInstance().addTask(new BaseTask() {
				// Written by doTask on the worker and read by success on the main thread; null
				// means the server reported success.
				private String message;

				@Override
				public void doTask() throws JHException {
					try {
						JSONObject answer = new JSONObject(ContextDTO.getWebClient().request(
								AddressConfig.getInstance().getAddress("Advertisement")
										+ "Pelmedor.AMP.ADM.SV.AdvertiseSV.svc/SubmitAdvertise",
								"{\"dto\":" + GsonUtil.format(dto) + "}"));
						// optBoolean gives false when IsSuccess is missing, so such an answer
						// counts as a failure carrying the Message text, or an empty string if
						// that is absent too.
						message = answer.optBoolean("IsSuccess") ? null : answer.optString("Message");
					} catch (Exception e) {
						// The executor catches this and calls fail with its message.
						throw new JHException(e.getMessage());
					}
				}

				@Override
				public void success() {
					// A server-side refusal is reported the same way as a network failure, through
					// fail, with the server's message.
					if (message != null) {
						fail(message);
						return;
					}
					// The callback is looked up when the result arrives, not when the task was
					// queued; with none set, the result is dropped.
					IAdsSubmitCallBack callBack = AdsSubmitResultCallBackManager.getInstance().getCallBack();
					if (callBack != null) {
						callBack.loadAdsSuccess(dto.getADId());
						callBack.loadAdsSuccessOO(dto);
					}
				}

				@Override
				public void fail(String errorMessage) {
					IAdsSubmitCallBack callBack = AdsSubmitResultCallBackManager.getInstance().getCallBack();
					if (callBack != null) {
						callBack.loadAdsFailed(errorMessage);
					}
				}
			});
		}
	}
}
