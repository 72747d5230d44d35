package com.jinhe.publicAdvertisementInterface.interfaces;

/** Holds the callback of the screen that wants to hear how ad submits ended. */
public class AdsSubmitResultCallBackManager {
	private static final AdsSubmitResultCallBackManager instance = new AdsSubmitResultCallBackManager();
	private IAdsSubmitCallBack callBack;

	public static AdsSubmitResultCallBackManager getInstance() {
		return instance;
	}

	/**
	 * Holds one callback at a time; a later call replaces the one set before.
	 */
	public void setCurrentActivity(IAdsSubmitCallBack callBack) {
		this.callBack = callBack;
	}

	public IAdsSubmitCallBack getCallBack() {
		return callBack;
	}
}
