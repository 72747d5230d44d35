package com.jh.contact.model.db;

import com.jh.persistence.db.DBExecutorHelper;

/**
 * A query's finish callback: the query hands its result to setData before finish is called.
 */
public abstract class QueryCallBack<T> implements DBExecutorHelper.FinishDBTask {
	/**
	 * Stays null until the query calls setData, so it is read only after the task has run.
	 */
	private T data;

	public void setData(T data) {
		this.data = data;
	}

	public T getData() {
		return data;
	}
}
