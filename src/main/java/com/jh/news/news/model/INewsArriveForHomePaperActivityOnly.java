/*
 * News-arrival callback with the same arguments as INewsArrive.
 */
package com.jh.news.news.model;

public interface INewsArriveForHomePaperActivityOnly {
	void hasNewsForHomePaperActivityOnly(String firstPartId, String partId);
}
