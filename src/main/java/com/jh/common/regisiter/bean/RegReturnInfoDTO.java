/*
 * The answer to a registration request: whether it succeeded and the service's message.
 */
package com.jh.common.regisiter.bean;

public class RegReturnInfoDTO {
	private boolean IsSuccess;
	private String Message;

	public boolean isIsSuccess() {
		return IsSuccess;
	}

	public String getMessage() {
		return Message;
	}
}
