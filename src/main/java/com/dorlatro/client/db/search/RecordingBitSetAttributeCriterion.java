/*
 * Search condition whose value is a set of bit indexes. The XML form writes it as the set indexes
 * joined by commas, for example 0,2,5.
 */
package com.dorlatro.client.db.search;

import com.dorlatro.search.ComparatorType;
import com.dorlatro.search.ConjunctionType;

import java.util.BitSet;

/**
 * A criterion with a BitSet value.
 */
public class RecordingBitSetAttributeCriterion extends RecordingAttributeCriterion {

	private BitSet value;

	public RecordingBitSetAttributeCriterion(ConjunctionType conjunction, RecordingAttribute attribute,
			ComparatorType comparator, BitSet value) {
		super(conjunction, attribute, comparator);
		this.value = value;
	}

	@Override
	public BitSet getValue() {
		return value;
	}
}
