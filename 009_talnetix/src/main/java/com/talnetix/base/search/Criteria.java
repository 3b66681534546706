/*
 * Base for one column filter, holding the column name and an enabled flag; subclasses turn them
 * into a where-clause fragment via getCriteria and can use getEscapedValue for values placed in
 * single-quoted SQL literals.
 */
package com.talnetix.base.search;

import java.io.Serializable;

/**
 * Criteria
 * 
 * This class is the base for a search criteria on a database column.
 */
abstract class Criteria implements Serializable{
	
	/**
	 * isEnabled()
	 * 
	 * This getter returns the value of enabled
	 * @return boolean's value
	 */
	protected boolean isEnabled() {
		return enabled;
	}
	/**
	 * setEnabled()
	 * 
	 * This setter sets the boolean value enabled.
	 * 
	 * @param boolean
	 */
	protected void setEnabled(boolean flag) {
		enabled = flag;
	}
	/**
	 * getColumn()
	 * 
	 * This getter returns column
	 * 
	 * @return String column
	 */
	protected String getColumn() {
		return column;
	}
	/**
	 * setColumn()
	 * 
	 * This setter sets the column
	 * 
	 * @param String the new column
	 */
	protected void setColumn(String column) {
		this.column = column;
	}
	
	/**
	 * getEscapedValue()
	 * 
	 * This method replaces all instances of ' with ''.
	 * 
	 * @param String with instances of '
	 * @return String with instances of ' replaced
	 */
	protected String getEscapedValue(String value) {
		// Doubles each single quote, as SQL string literals need, e.g. it's becomes it''s; null
		// and quote-free values are returned unchanged.
		String escapedValue = value;
		if(value != null) {
			int idx = value.indexOf('\'');
			if(idx >= 0) {
				escapedValue = value.replace("'", "''");  // to escape
			}
		}
		return escapedValue;
	}
	
	/**
	 * Criteria()
	 * 
	 * This constructor creates a search criteria.
	 * 
	 * @param String the column to search
	 */
	public Criteria(String column) {
		enabled = false;
		this.column = column;
	}
	
	/**
	 * Criteria()
	 * 
	 * This constructor creates new critera based on an existing criteria.
	 * 
	 * @param Criteria input criteria
	 */
	public Criteria(Criteria c) {
		this.enabled = c.enabled;
		// The source criteria must have a non-null column, since new String(null) throws.
		this.column = new String(c.getColumn());		
	}
	
	/**
	 * getCriteria()
	 * 
	 * This method returns the actual criteria that can be added to 
	 * the where clause that chooses records from the database.
	 * 
	 * @return String the criteria for choosing records
	 */
	public abstract String getCriteria();
    
	/**
	 * Keeps serialized criteria readable across builds of this class; change it only if the
	 * serialized form must break.
	 */
	private static final long serialVersionUID = -7060624042600710165L;

	/** is it on */
	private boolean enabled;
	
	/** the column to search */
	private String column;
}
