/*
 * Posts this app's id as a JSON body to the app manager service and parses the answer into an
 * AppIdOwnerIdTypeDTO, which is kept for reading once the task has run.
 */
package com.jh.common.org;

import com.jh.app.util.BaseTask;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.util.GsonUtil;

/** Asks the APP service for the owner type and owner id of this app. */
public class GetOwerTypeTask extends BaseTask {
	private AppIdOwnerIdTypeDTO typeDTO;

	@Override
	public void doTask() throws JHException {
		try {
			String answer = ContextDTO.getWebClient().request(AddressConfig.getInstance().getAPPAddress()
					+ "Pelmedor.AMP.App.SV.AppManagerSV.svc/GetAppOwnerType",
					"{\"appId\":\"" + AppSystem.getInstance().getAppId() + "\"}");
			typeDTO = GsonUtil.parseMessage(answer, AppIdOwnerIdTypeDTO.class);
		} catch (ContextDTO.UnInitiateException e) {
			throw new JHException();
		}
		// An uninitialised web client and a null parse both end the task with JHException;
		// getTypeDTO stays null until doTask succeeds.
		if (typeDTO == null) {
			throw new JHException();
		}
	}

	public AppIdOwnerIdTypeDTO getTypeDTO() {
		return typeDTO;
	}
}
