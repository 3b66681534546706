/*
 * Base class of one search condition, holding the conjunction, attribute and comparator;
 * subclasses add a typed value through getValue(). A null conjunction means the condition joins
 * nothing before it. The XML writer names the element after the class of getValue(), so the
 * value's type decides the stored tag.
 */
package com.dorlatro.client.db.search;

import com.dorlatro.search.ComparatorType;
import com.dorlatro.search.ConjunctionType;
import com.dorlatro.search.Joinable;

/**
 * One condition of a search: a recording attribute compared with a value. The subclasses hold
 * the value, one class for each value type.
 */
public abstract class RecordingAttributeCriterion implements Joinable {

	private ConjunctionType conjunction;
	private RecordingAttribute attribute;
	private ComparatorType comparator;

	protected RecordingAttributeCriterion(ConjunctionType conjunction, RecordingAttribute attribute,
			ComparatorType comparator) {
		this.conjunction = conjunction;
		this.attribute = attribute;
		this.comparator = comparator;
	}

	@Override
	public ConjunctionType getConjunction() {
		return conjunction;
	}

	public RecordingAttribute getAttribute() {
		return attribute;
	}

	public ComparatorType getComparator() {
		return comparator;
	}

	public abstract Object getValue();
}
