/*
 * Builds an SQL fragment comparing one column with one string value, or an empty string when the
 * criterion is switched off.
 */
package com.talnetix.base.pmodel;

public class CriteriaEqual extends Criteria {

	protected String value = "";
	
	/**
	 * Constructor
	 * 
	 * @param column
	 */
	public CriteriaEqual(String column) {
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
		criteria.append(" ");
		criteria.append(getColumn());
		// A value of only spaces matches any non-null value via LIKE '%'; otherwise quotes are
		// doubled, so column phoneNumber with value O'Neil gives phoneNumber = 'O''Neil'.
		if (value != null && value.trim().length() == 0)
			criteria.append(" LIKE '%'");
		else
			criteria.append(" = '").append(escape(value)).append("'");
			
		return criteria.toString();
	}

	public String getValue() {
		return this.value;
	}
		
	public void setCriteria(boolean hasCriteria, String value) {
		setHasCriteria(hasCriteria);
		this.value = value;
	}

}
