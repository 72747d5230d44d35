package com.jh.news.usercenter.model;

import android.content.Context;

import com.jh.common.login.ILoginService;

/** The signed-in user as the login service keeps it. */
public class User {
	private final ReturnUserDTO returnUserDTO = new ReturnUserDTO();

	/**
	 * The context is unused. The login service is read on every call.
	 */
	public static User getUserPreferences(Context context) {
		User user = new User();
		user.load();
		return user;
	}

	private void load() {
		returnUserDTO.setUserId(ILoginService.getIntance().getLoginUserId());
		returnUserDTO.setUserName(ILoginService.getIntance().getLoginUserName());
	}

	public ReturnUserDTO getReturnUserDTO() {
		return returnUserDTO;
	}

	/** Reloads the user on a worker thread, then runs the callback there. */
	public void queryData(Context context, final Runnable callback) {
		new Thread() {
			@Override
			public void run() {
				load();
				// Runs after load, so the callback sees the new id and name. Work on views must be
				// posted to the main thread.
				callback.run();
			}
		}.start();
	}
}
