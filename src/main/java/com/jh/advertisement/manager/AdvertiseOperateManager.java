/*
 * Entry points for user actions on an ad, shared through one eagerly created instance. A click
 * opens the ad's page through CustomHtmlUrlActivity, and a browse builds one submit record and
 * sends it through AdvertiseLoadManager.
 */
package com.jh.advertisement.manager;

import android.content.Context;
import android.os.Handler;

import com.jh.advertisement.activity.CustomHtmlUrlActivity;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.hardware.HardwareInfo;
import com.jh.common.login.ILoginService;
import com.jinhe.publicAdvertisementInterface.bean.AdsSubmitRequestDTO;
import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;

import java.util.ArrayList;
import java.util.List;

public class AdvertiseOperateManager {
	private static final AdvertiseOperateManager instance = new AdvertiseOperateManager();
	/** Set by whoever wants to hear (message 0) that an opened ad page stayed shown five seconds. */
	public Handler handler;

	public static AdvertiseOperateManager getInstance() {
		return instance;
	}

	public void clickAdvertise(Context context, AdvertiseResponseDTO advertiseBean, int type) {
		// Only opens the page; the type is passed through unchanged with a null last argument.
		CustomHtmlUrlActivity.startHtmlActivityOnClickAd(context, advertiseBean, type, null);
	}

	public void browseAdvertise(Context context, AdvertiseResponseDTO advertiseBean, int type) {
		HardwareInfo hardwareInfo = new HardwareInfo(context);
		List<AdsSubmitRequestDTO> infos = new ArrayList<AdsSubmitRequestDTO>();
		// The device key joins the Android ID and the Wi-Fi MAC with an underscore, and a null
		// part is written as the text null. The boolean is true for an anonymous user, and the
		// last two arguments are fixed at null and 0.
		infos.add(new AdsSubmitRequestDTO(hardwareInfo.getDeviceId() + "_" + hardwareInfo.getMacAddress(),
				advertiseBean.getADId(), AppSystem.getInstance().getAppId(), type, ContextDTO.getUserId(),
				!ILoginService.getIntance().isUserLogin(), null, 0));
		AdvertiseLoadManager.sumbitAdvertise(context, infos);
	}
}
