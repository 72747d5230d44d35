/*
 * Caches the earn-method codes the signed-in user has not used yet. GetNoUserEarnTask is an inner
 * task of the shared manager. It posts the app and user ids to the gold service and, on success,
 * replaces the cached list before handing the parsed data to its callback.
 */
package com.pelmedor.gold.controller;

import android.app.Activity;

import com.jh.app.util.BaseTask;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;
import com.jh.exception.JHException;
import com.jh.util.GsonUtil;
import com.jinhe.goldappInterface.interfaces.IGetNoUserEarnCallBack;

import java.util.ArrayList;
import java.util.List;

/** Knows the earn methods (codes) the signed-in user has not used yet. */
public class NewEarnGoldMethodMessageManager {
	private static NewEarnGoldMethodMessageManager manager;
	/**
	 * Starts empty, so getNoUserEarns returns an empty list until a fetch succeeds with data.
	 */
	private List<String> noUserEarns = new ArrayList<String>();

	/**
	 * synchronized so two threads making the first call at once still share one manager.
	 */
	public static synchronized NewEarnGoldMethodMessageManager getManager(Activity activity) {
		if (manager == null) {
			manager = new NewEarnGoldMethodMessageManager();
		}
		return manager;
	}

	public List<String> getNoUserEarns() {
		return noUserEarns;
	}

	public class GetNoUserEarnTask extends BaseTask {
		private IGetNoUserEarnCallBack callBack;
		private List<String> data;

		public GetNoUserEarnTask(IGetNoUserEarnCallBack callBack) {
			this.callBack = callBack;
		}

		@Override
		public void doTask() throws JHException {
			try {
				String result = ContextDTO.getWebClient().request(
						AddressConfig.getInstance().getGoldAddress()
								+ "Pelmedor.AMP.FSP.SV.EarnMethodSV.svc/GetNoUsedEarnMethods",
						"{\"appId\":\"" + AppSystem.getInstance().getAppId() + "\",\"userId\":\""
								+ ILoginService.getIntance().getLoginUserId() + "\"}");
				data = GsonUtil.parseList(result, String.class);
			} catch (Exception e) {
				throw new JHException(e.getMessage());
			}
		}

		@Override
		public void success() {
			// A null parse keeps the previous list, but the callback is still handed the null.
			if (data != null) {
				noUserEarns = data;
			}
			callBack.doTaskWithData(data);
		}
	}
}
