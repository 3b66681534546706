/*
 * An immutable, serializable summary of a search that is sent to remote clients. The dates are
 * kept as the strings the database gave and are not parsed.
 */
package com.talnetix.base.pmodel;

import java.io.Serializable;

/**
 * The earliest and latest dates of the recordings a search matched, and how many it matched.
 */
public class SearchRangeResult implements Serializable {

	/**
	 * All values are fixed here; there are no setters.
	 */
	public SearchRangeResult(String minDate, String maxDate, int count) {
		this.minDate = minDate;
		this.maxDate = maxDate;
		this.count = count;
	}

	public String getMinDate() {
		return minDate;
	}

	public String getMaxDate() {
		return maxDate;
	}

	public int getCount() {
		return count;
	}

	private String minDate;
	private String maxDate;
	/**
	 * Zero when the search matched nothing.
	 */
	private int count;
}
