/*
 * Plain bean that carries a user's id, display name and photo; User fills the id and name through
 * the setters.
 */
package com.jh.news.usercenter.model;

public class ReturnUserDTO {
	private String userId;
	private String userName;
	private String photo;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhoto() {
		return photo;
	}
}
