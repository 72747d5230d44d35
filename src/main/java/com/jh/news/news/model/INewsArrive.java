/*
 * Callback told which part, under which first-level part, has news.
 */
package com.jh.news.news.model;

public interface INewsArrive {
	void hasNews(String firstPartId, String partId);
}
