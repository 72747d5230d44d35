/*
 * A callback that receives a user's id, name and photo.
 */
package com.jh.common.application;

public interface IUserInfo {
	void userInfo(String userId, String userName, String photo);
}
