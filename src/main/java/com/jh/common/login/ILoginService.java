package com.jh.common.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.jh.common.app.application.AppSystem;

/**
 * The signed-in user, kept in preferences. The last user's id stays after signing out. Every
 * sign-in and sign-out sends the local broadcast com.jh.login.broadcast.
 */
public class ILoginService {
	public static final String LOGIN_BROADCAST = "com.jh.login.broadcast";
	private static final ILoginService instance = new ILoginService();

	public static ILoginService getIntance() {
		return instance;
	}

	private SharedPreferences prefs() {
		// Requires AppSystem.setContext to have been called first.
		return AppSystem.getInstance().getContext().getSharedPreferences("login_user", Context.MODE_PRIVATE);
	}

	public boolean isUserLogin() {
		// Signed in means a non-empty userId; a login with an empty id counts as signed out.
		return getLoginUserId().length() > 0;
	}

	public String getLoginUserId() {
		return prefs().getString("userId", "");
	}

	public String getLastUserId() {
		return prefs().getString("lastUserId", "");
	}

	public String getAccount() {
		return prefs().getString("account", "");
	}

	public String getLoginUserName() {
		return prefs().getString("userName", "");
	}

	public String getSessionId() {
		return prefs().getString("sessionId", "");
	}

	public void login(String userId, String account, String userName, String sessionId) {
		// lastUserId is written together with userId and survives logout, so getErrorDto can name
		// the last user.
		prefs().edit().putString("userId", userId).putString("lastUserId", userId).putString("account", account)
				.putString("userName", userName).putString("sessionId", sessionId).commit();
		sendBroadcast();
	}

	public void logout() {
		// The account is removed too, so a record from getErrorDto after logout has an empty
		// Account.
		prefs().edit().remove("userId").remove("account").remove("userName").remove("sessionId").commit();
		sendBroadcast();
	}

	/** The session is no longer valid: signs out and opens the sign-in screen. */
	public void reLogin(Context context) {
		logout();
		Intent intent = new Intent(context, LoginActivity.class);
		// NEW_TASK lets this start from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** A record of an error for the collected data, tied to the last user. */
	public LoginInfoDTO getErrorDto(String error) {
		LoginInfoDTO dto = new LoginInfoDTO();
		dto.UserId = getLastUserId();
		dto.Account = getAccount();
		dto.Content = error;
		dto.Time = System.currentTimeMillis();
		return dto;
	}

	private void sendBroadcast() {
		LocalBroadcastManager.getInstance(AppSystem.getInstance().getContext()).sendBroadcast(
				new Intent(LOGIN_BROADCAST));
	}

	/**
	 * Gson takes these field names as the JSON keys.
	 */
	public static class LoginInfoDTO {
		private String UserId;
		private String Account;
		private String Content;
		private long Time;
	}
}
