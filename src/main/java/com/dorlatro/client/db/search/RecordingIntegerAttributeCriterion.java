/*
 * Search condition with a whole-number value. The XML form stores it as decimal text under an
 * integer element and parses it back with Integer.valueOf.
 */
package com.dorlatro.client.db.search;

import com.dorlatro.search.ComparatorType;
import com.dorlatro.search.ConjunctionType;

/**
 * A criterion with a Integer value.
 */
public class RecordingIntegerAttributeCriterion extends RecordingAttributeCriterion {

	private Integer value;

	public RecordingIntegerAttributeCriterion(ConjunctionType conjunction, RecordingAttribute attribute,
			ComparatorType comparator, Integer value) {
		super(conjunction, attribute, comparator);
		this.value = value;
	}

	@Override
	public Integer getValue() {
		return value;
	}
}
