/*
 * Background task that posts this app's id to the gold service's earn-items call and parses the
 * answer into a GoldTuple. Network and parse errors, a null answer and an answer without Data all
 * end in a JHException, so success only ever hands initItemsData a tuple with a non-null list.
 */
package com.pelmedor.gold.task;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.util.GsonUtil;
import com.pelmedor.gold.controller.IGetEarnItemsCallBack;
import com.pelmedor.gold.dto.GoldTuple;

/** Fetches the earn items of this app from the gold service. */
public class GetEarnItemsTask extends BaseTask {
	private IGetEarnItemsCallBack callBack;
	private GoldTuple tuple;

	public GetEarnItemsTask(Context context) {
	}

	/**
	 * Must be set before the task runs, because success and fail call it without a null check.
	 */
	public void setCallBack(IGetEarnItemsCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void doTask() throws JHException {
		try {
			String result = ContextDTO.getWebClient().request(
					AddressConfig.getInstance().getGoldAddress() + "Pelmedor.AMP.FSP.SV.EarnMethodSV.svc/GetEarnItems",
					"{\"appId\":\"" + AppSystem.getInstance().getAppId() + "\"}");
			tuple = GsonUtil.parseMessage(result, GoldTuple.class);
		} catch (Exception e) {
			throw new JHException(e.getMessage());
		}
		// Checked after the try, so this message is thrown as it is and not rewrapped by the
		// catch.
		if (tuple == null || tuple.getData() == null) {
			throw new JHException("no earn items");
		}
	}

	@Override
	public void success() {
		callBack.initItemsData(tuple);
	}

	@Override
	public void fail(String message) {
		callBack.getItemsFail();
	}
}
