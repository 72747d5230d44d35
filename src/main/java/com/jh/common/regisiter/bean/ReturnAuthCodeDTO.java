/*
 * The answer to an auth-code request: a success flag, the service's message and a status code.
 */
package com.jh.common.regisiter.bean;

public class ReturnAuthCodeDTO {
	private boolean IsSuccess;
	private String Message;
	private int StatusCode;

	public boolean isIsSuccess() {
		return IsSuccess;
	}

	public String getMessage() {
		return Message;
	}

	public int getStatusCode() {
		return StatusCode;
	}
}
