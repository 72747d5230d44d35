/*
 * Shows the gold frame titled for recharge, then queues one recharge request for the signed-in
 * user on ConcurrenceExcutor. If the task succeeds and the answer says IsPaid, result code 1 is
 * set before finishing; otherwise the activity finishes without setting a result, failure
 * included.
 */
package com.pelmedor.gold;

import android.app.Activity;
import android.os.Bundle;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;
import com.jh.exception.JHException;
import com.jh.util.GsonUtil;

/** Recharges the signed-in user's gold; result 1 tells the caller the recharge was paid. */
public class RechargeActivityNew extends Activity {

	/**
	 * Gson target for the answer; a JSON answer without IsPaid leaves it false.
	 */
	static class RechargeResult {
		boolean IsPaid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GoldMainActivity.setScreen(this, "充值");
		ConcurrenceExcutor.getInstance().addTask(new BaseTask() {
			private RechargeResult result;

			@Override
			public void doTask() throws JHException {
				try {
					// The body is built by string concatenation from the app id and the signed-in
					// user id; any network or parse error is rethrown as a JHException with the
					// same message.
					result = GsonUtil.parseMessage(ContextDTO.getWebClient().request(
							AddressConfig.getInstance().getGoldAddress() + "Pelmedor.AMP.FSP.SV.GoldAccountSV.svc/Recharge",
							"{\"appId\":\"" + AppSystem.getInstance().getAppId() + "\",\"userId\":\""
									+ ILoginService.getIntance().getLoginUserId() + "\"}"), RechargeResult.class);
				} catch (Exception e) {
					throw new JHException(e.getMessage());
				}
			}

			@Override
			public void success() {
				// A null result counts as unpaid, the same as IsPaid false.
				if (result != null && result.IsPaid) {
					setResult(1);
				}
				finish();
			}

			@Override
			public void fail(String message) {
				finish();
			}
		});
	}
}
