/*
 * Search condition with a true or false value. The XML form stores it as text and reads it back
 * with Boolean.valueOf, so any text other than true, in any case, becomes false.
 */
package com.dorlatro.client.db.search;

import com.dorlatro.search.ComparatorType;
import com.dorlatro.search.ConjunctionType;

/**
 * A criterion with a Boolean value.
 */
public class RecordingBooleanAttributeCriterion extends RecordingAttributeCriterion {

	private Boolean value;

	public RecordingBooleanAttributeCriterion(ConjunctionType conjunction, RecordingAttribute attribute,
			ComparatorType comparator, Boolean value) {
		super(conjunction, attribute, comparator);
		this.value = value;
	}

	@Override
	public Boolean getValue() {
		return value;
	}
}
