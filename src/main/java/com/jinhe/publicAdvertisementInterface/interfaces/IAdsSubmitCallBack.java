/*
 * Reports how an ad submit ended: success with the ad id or the request, or failure with a
 * message.
 */
package com.jinhe.publicAdvertisementInterface.interfaces;

import com.jinhe.publicAdvertisementInterface.bean.AdsSubmitRequestDTO;

public interface IAdsSubmitCallBack {
	void loadAdsSuccess(String ADId);

	void loadAdsFailed(String errMsg);

	void loadAdsSuccessOO(AdsSubmitRequestDTO dto);
}
