package com.talnetix.base.pmodel;

import java.io.Serializable;

/**
 * Base for one-column SQL WHERE fragments. A criterion stays disabled until setHasCriteria(true)
 * is called.
 */
abstract class Criteria implements Serializable {

	private boolean enable = false;
	private String column = "";
	
	public Criteria(String column) {
		this.column = column;
	}

	/**
	 * Use this method to include or not to include the criteria
	 * 
	 * @return TRUE only if Criteria is to be used
	 */
	public boolean hasCriteria() {
		return enable;
	}

	protected void setHasCriteria(boolean enable) {
		this.enable = enable;
	}

	protected String getColumn() {
		return this.column;
	}

	protected void setColumn(String column) {
		this.column = column;
	}

	/**
	 * Doubles single quotes so the value can sit inside an SQL string literal.
	 */
	protected static String escape(String value) {
		// Null passes through unchanged. For example, O'Brien becomes O''Brien.
		if (value == null)
			return null;
		return value.replace("'", "''");
	}
	
	/**
	 * Must be implemented by subclasses
	 */
	abstract String getCriteria();
	
}
