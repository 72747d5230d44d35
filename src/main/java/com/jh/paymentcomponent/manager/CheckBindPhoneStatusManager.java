/*
 * Checks on a background task whether the signed-in user has bound a phone, and reports the result
 * to a callback. The constructor stores the context and the callback. checkPhoneOrEmailStatus
 * queues a BaseTask whose doTask sets a flag from the service's answer; success or fail then
 * reports to the callback, with a toast in each negative case.
 */
package com.jh.paymentcomponent.manager;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.bean.ContextDTO;
import com.jh.common.app.application.AddressConfig;
import com.jh.exception.JHException;

/** Asks the account service whether the signed-in user has bound a phone before paying. */
public class CheckBindPhoneStatusManager {
	public interface ICheckHasBindPhoneCallback {
		void gotoIUApp();

		void bindResSuccess();

		void bindFail();
	}

	private final Context context;
	private final ICheckHasBindPhoneCallback callback;

	public CheckBindPhoneStatusManager(Context context, ICheckHasBindPhoneCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	/** Goes on when the phone is bound; else shows the hint and gives up. */
	public void checkPhoneOrEmailStatus(final String hint) {
		ConcurrenceExcutor.getInstance().addTask(new BaseTask() {
			private boolean bound;

			@Override
			public void doTask() throws JHException {
				try {
					// Only a reply that is exactly "true" after trimming counts as bound. Any
					// other body, such as "false" or an error text, leads to the hint toast and
					// bindFail.
					bound = "true".equals(ContextDTO.getWebClient().request(AddressConfig.getInstance().getCBCAddress()
							+ "/Pelmedor.AMP.CBC.SV.UserSV.svc/CheckBindPhone", "{}").trim());
				} catch (ContextDTO.UnInitiateException e) {
					throw new JHException(e.getMessage());
				}
			}

			@Override
			public void success() {
				if (bound) {
					callback.gotoIUApp();
				} else {
					BaseToastV.getInstance(context).showToastShort(hint);
					callback.bindFail();
				}
			}

			@Override
			public void fail(String errorMessage) {
				BaseToastV.getInstance(context).showToastShort("请稍后重试");
				callback.bindFail();
			}
		});
	}
}
