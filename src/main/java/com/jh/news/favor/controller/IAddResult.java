/*
 * Callback with a success and a fail branch, each taking an untyped object.
 */
package com.jh.news.favor.controller;

public interface IAddResult {
	void success(Object object);

	void fail(Object object);
}
