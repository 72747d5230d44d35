/*
 * Password change request that SetPwdTask serialises with GsonUtil, so its field names become the
 * JSON keys.
 */
package com.jh.paymentcomponentinterface.model;

public class SetPwdDTO {
	private String UserId;
	private String OldPwd;
	private String NewPwd;

	public void setUserId(String userId) {
		UserId = userId;
	}

	public void setOldPwd(String oldPwd) {
		OldPwd = oldPwd;
	}

	public void setNewPwd(String newPwd) {
		NewPwd = newPwd;
	}
}
