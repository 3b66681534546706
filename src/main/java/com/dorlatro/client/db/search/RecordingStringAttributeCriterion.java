/*
 * Search condition with a text value, stored as the element's text and read back unchanged. The
 * value must not be null when the criteria are written to XML.
 */
package com.dorlatro.client.db.search;

import com.dorlatro.search.ComparatorType;
import com.dorlatro.search.ConjunctionType;

/**
 * A criterion with a String value.
 */
public class RecordingStringAttributeCriterion extends RecordingAttributeCriterion {

	private String value;

	public RecordingStringAttributeCriterion(ConjunctionType conjunction, RecordingAttribute attribute,
			ComparatorType comparator, String value) {
		super(conjunction, attribute, comparator);
		this.value = value;
	}

	@Override
	public String getValue() {
		return value;
	}
}
