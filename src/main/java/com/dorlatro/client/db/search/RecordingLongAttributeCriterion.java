/*
 * Search condition with a 64-bit value. It is saved as decimal text under a long element and read
 * back with Long.valueOf, which rejects text out of range.
 */
package com.dorlatro.client.db.search;

import com.dorlatro.search.ComparatorType;
import com.dorlatro.search.ConjunctionType;

/**
 * A criterion with a Long value.
 */
public class RecordingLongAttributeCriterion extends RecordingAttributeCriterion {

	private Long value;

	public RecordingLongAttributeCriterion(ConjunctionType conjunction, RecordingAttribute attribute,
			ComparatorType comparator, Long value) {
		super(conjunction, attribute, comparator);
		this.value = value;
	}

	@Override
	public Long getValue() {
		return value;
	}
}
