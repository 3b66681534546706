/*
 * A node of the search tree whose list mixes criteria and nested groups, which is how parentheses
 * nest. The XML form writes the conjunction attribute only when it is not null; the no-argument
 * constructor makes such a first group.
 */
package com.dorlatro.client.db.search;

import com.dorlatro.search.ConjunctionType;
import com.dorlatro.search.Joinable;

import java.util.ArrayList;
import java.util.List;

/**
 * A parenthesised part of a search: criteria and nested groups, each joined to the one before it
 * by its own conjunction.
 */
public class RecordingCriterionGroup implements Joinable {

	private ConjunctionType conjunction;

	private List<Joinable> criterionList = new ArrayList<Joinable>();

	/** A group that joins nothing before it (the first group). */
	public RecordingCriterionGroup() {
		this(null);
	}

	public RecordingCriterionGroup(ConjunctionType conjunction) {
		this.conjunction = conjunction;
	}

	@Override
	public ConjunctionType getConjunction() {
		return conjunction;
	}

	/** The criteria and nested groups, in order; the list may be changed. */
	public List<Joinable> getCriterionList() {
		return criterionList;
	}
}
