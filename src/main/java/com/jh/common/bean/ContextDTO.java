package com.jh.common.bean;

import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;
import com.jh.net.JHHttpClient;
import com.jh.util.Base64Util;
import com.jh.util.GsonUtil;

/**
 * The calling context sent with every service request (the ApplicationContext header): app,
 * signed-in user and session.
 */
public class ContextDTO {
	/**
	 * Gson takes these field names as the JSON keys, so their capitals are part of the format.
	 */
	private String AppId;
	private String UserId;
	private String SessionId;

	/** Thrown while AppSystem has no context yet. */
	public static class UnInitiateException extends Exception {
	}

	public static JHHttpClient getWebClient() throws UnInitiateException {
		return client(true);
	}

	/** A client whose 401 answers do not start the session handler. */
	public static JHHttpClient getNoValidateClient() throws UnInitiateException {
		return client(false);
	}

	private static JHHttpClient client(boolean validate) throws UnInitiateException {
		// Checked on every call, so a request made before start fails here with
		// UnInitiateException.
		if (AppSystem.getInstance().getContext() == null) {
			throw new UnInitiateException();
		}
		return new JHHttpClient(validate);
	}

	public static String getCurrentUserId() {
		return ILoginService.getIntance().getLoginUserId();
	}

	public static String getUserId() {
		// Same value as getCurrentUserId: an empty string when nobody is signed in.
		return getCurrentUserId();
	}

	public static String getCurrentSessionId() {
		return ILoginService.getIntance().getSessionId();
	}

	/** Base64 of this context as JSON. */
	public static String getEncodedString() {
		ContextDTO dto = new ContextDTO();
		dto.AppId = AppSystem.getInstance().getAppId();
		dto.UserId = getCurrentUserId();
		dto.SessionId = getCurrentSessionId();
		// Gson drops null fields by default, so a missing appId leaves AppId out. The bytes use
		// the platform default charset.
		return Base64Util.encode(GsonUtil.format(dto).getBytes());
	}
}
