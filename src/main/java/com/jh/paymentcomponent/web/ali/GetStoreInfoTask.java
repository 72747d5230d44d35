/*
 * Background task that posts WebSpUtil's app id to the store service and parses the reply as a
 * StoreOwnerInfo. Success hands the parsed result to saveStoreInfo, and fail hands it null. Since
 * GsonUtil gives null for JSON it cannot parse, a null argument can come from either path.
 */
package com.jh.paymentcomponent.web.ali;

import com.jh.app.util.BaseTask;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.util.GsonUtil;
import com.jh.utils.WebSpUtil;

/** Fetches the owner of the store whose page is open (WebSpUtil's app id). */
public class GetStoreInfoTask extends BaseTask {
	public interface IGetStoreInfoCallback {
		void saveStoreInfo(StoreOwnerInfo dto);
	}

	private final IGetStoreInfoCallback callback;
	private StoreOwnerInfo info;

	/**
	 * The callback is required, since both success and fail call it without a null check.
	 */
	public GetStoreInfoTask(IGetStoreInfoCallback callback) {
		this.callback = callback;
	}

	@Override
	public void doTask() throws JHException {
		try {
			String answer = ContextDTO.getWebClient().request(AddressConfig.getInstance().getAddress("BTPAddress")
					+ "Pelmedor.AMP.BTP.SV.StoreSV.svc/GetStoreInfoByAppId",
					"{\"appId\":\"" + WebSpUtil.getInstance().getCustom_appId() + "\"}");
			info = GsonUtil.parseMessage(answer, StoreOwnerInfo.class);
		} catch (ContextDTO.UnInitiateException e) {
			throw new JHException(e.getMessage());
		}
	}

	@Override
	public void success() {
		callback.saveStoreInfo(info);
	}

	@Override
	public void fail(String errorMessage) {
		callback.saveStoreInfo(null);
	}
}
