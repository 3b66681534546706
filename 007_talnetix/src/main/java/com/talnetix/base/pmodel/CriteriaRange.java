/*
 * Builds a parenthesised SQL range test on one column from optional string bounds, and returns an
 * empty string when disabled.
 */
package com.talnetix.base.pmodel;

public class CriteriaRange extends Criteria {

	protected String criteriaMin = "";
	protected String criteriaMax = "";

	public CriteriaRange(String column) {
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
		criteria.append(" (");
		criteria.append(getColumn());
		// A null bound leaves that side open: for column callLength, min 10 with max null gives
		// (callLength >= '10' ), and with both null the test falls back to callLength > 0. With
		// both bounds present it uses BETWEEN, which includes both ends.
		if (criteriaMin == null && criteriaMax != null)
			criteria.append(" <= '").append(escape(criteriaMax)).append("' ");
		else if (criteriaMin != null && criteriaMax == null)
			criteria.append(" >= '").append(escape(criteriaMin)).append("' ");
		else if (criteriaMin == null && criteriaMax == null)
			criteria.append(" > 0");
		else
			criteria.append(" BETWEEN '").append(escape(criteriaMin)).append("' AND '")
					.append(escape(criteriaMax)).append("'");
		criteria.append(") ");
		
		return criteria.toString();
	}

	/**
	 * Set criteria
	 * 
	 * @param hasCriteria
	 *            Criteria?
	 * @param min
	 * @param max
	 */
	public void setCriteria(boolean hasCriteria, String min, String max) {
		setHasCriteria(hasCriteria);
		criteriaMin = min;
		criteriaMax = max;
	}

	public String getMin() {
		return criteriaMin;
	}

	public String getMax() {
		return criteriaMax;
	}

}
