/*
 * Answer holder with a success flag and the author, whose only exposed value is UserId. It has no
 * setters.
 */
package com.jh.news.author.model;

/** Answer of GetAuthorsByNewsId. */
public class GetAuthorReturnInfo {
	private boolean IsSuccess;
	private Author Data;

	public boolean isIsSuccess() {
		return IsSuccess;
	}

	public Author getData() {
		return Data;
	}

	public static class Author {
		private String UserId;

		public String getUserId() {
			return UserId;
		}
	}
}
