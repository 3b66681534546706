/*
 * Turns the inherited value into a substring match: with column notes and value abc, getCriteria
 * returns notes LIKE '%abc%'.
 */
package com.talnetix.base.pmodel;

public class CriteriaLike extends CriteriaEqual {
	
	/**
	 * Constructor
	 * 
	 * @param column
	 */
	public CriteriaLike(String column) {
		super(column);
	}

	/**
	 * Returns criteria as string
	 * 
	 * @return String
	 */
	public String getCriteria() {
		if (!hasCriteria())
			return "";
			
		StringBuffer criteria = new StringBuffer();
		criteria.append(" ").append(getColumn());
		criteria.append(" LIKE '%").append(escape(value)).append("%' ");
		
		return criteria.toString();
	}
	
}
