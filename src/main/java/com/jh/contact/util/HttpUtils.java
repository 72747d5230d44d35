package com.jh.contact.util;

import com.jh.common.app.application.AddressConfig;

/**
 * The address is read once, when the class is first used, from the app address at that time.
 */
public class HttpUtils {
	/** 服务场景: the service scenes of an app and its owner. */
	public static final String GET_SCENES = AddressConfig.getInstance().getAPPAddress()
			+ "Pelmedor.AMP.App.SV.SceneSV.svc/GetServiceScenes";
}
