/*
 * Callback handed the content of a change to a part list.
 */
package com.jh.news.news.model;

public interface IPartArrive {
	void hasPart(String content);
}
