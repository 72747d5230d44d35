package com.jh.common.regisiter.bean;

/** A new account (the phone number) with its password and the auth code sent to that phone. */
public class RegisterReqestDTO {
	/**
	 * No getters: it is serialised as sent, and the capitalised names are the JSON keys.
	 */
	private String Account;
	private String Password;
	private String AuthCode;

	public RegisterReqestDTO(String account, String password, String authCode) {
		Account = account;
		Password = password;
		AuthCode = authCode;
	}
}
