package com.jh.common.regisiter.bean;

/** Asks for an auth code (SMS) for a phone number that has no account yet. */
public class SecurityCodeReqestDTO {
	/**
	 * Serialised with Phone as its JSON key, so the name must not change.
	 */
	private String Phone;

	public SecurityCodeReqestDTO(String phone) {
		Phone = phone;
	}
}
