/*
 * Carries one SQL statement and how its result is wanted. There are three cases: asynchronous,
 * synchronous, or synchronous with a callback that receives the rows. The fields are fixed by the
 * constructors, and there are no setters.
 */
package com.talnetix.base.pmodel;

import SQLite.Callback;

/**
 * One SQL operation waiting in a DBOperationQ. A synchronous operation makes its caller wait for
 * the result; one with a callback is synchronous and delivers its rows to the callback.
 */
public class DBOperation {

	public DBOperation(String sql, boolean synchronous) {
		this.sql = sql;
		this.synchronous = synchronous;
	}

	/**
	 * A callback always makes the operation synchronous, so the caller waits until its rows have
	 * been delivered.
	 */
	public DBOperation(String sql, Callback callBack) {
		this.sql = sql;
		this.synchronous = true;
		this.callBack = callBack;
	}

	public String getSql() {
		return sql;
	}

	public boolean isSynchronous() {
		return synchronous;
	}

	public Callback getCallBack() {
		return callBack;
	}

	private String sql;
	private boolean synchronous;
	/**
	 * Null for operations made with the first constructor.
	 */
	private Callback callBack;
}
