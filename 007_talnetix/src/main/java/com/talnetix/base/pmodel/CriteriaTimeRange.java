/*
 * Lets a time-of-day range wrap past midnight by splitting it into two ranges joined with or.
 */
package com.talnetix.base.pmodel;

public class CriteriaTimeRange extends CriteriaRange {
	
	public CriteriaTimeRange(String column) {
		super(column);
	}

	/**
	 * Splits a range whose MIN lies after its MAX into two ranges around midnight.
	 * 
	 * @see com.talnetix.base.pmodel.CriteriaRange#getCriteria()
	 */
	public String getCriteria() {
		String min = getMin();
		String max = getMax();
		
		boolean hasCriteria = hasCriteria();
		
		// Times are compared as strings, so HH:MM:SS values must be zero-padded; min 22:00:00 with
		// max 02:00:00 becomes BETWEEN 22:00:00 and 24:00:00 or BETWEEN 00:00:00 and 02:00:00.
		if (!hasCriteria || min == null || max == null || min.compareTo(max) <= 0)
			return super.getCriteria();
			
		StringBuffer criteria = new StringBuffer();
		criteria.append(" (");
		super.setCriteria(hasCriteria, min, "24:00:00");
		criteria.append(super.getCriteria());
		criteria.append(" or ");
		super.setCriteria(hasCriteria, "00:00:00", max);
		criteria.append(super.getCriteria());
		criteria.append(")");
		// Restores the caller's bounds, which the two steps above overwrote.
		super.setCriteria(hasCriteria, min, max);
		return criteria.toString();
	}
}
