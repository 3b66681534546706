/*
 * Holds the top-level groups of a search as a live, changeable list; the XML reader and callers
 * fill it in place.
 */
package com.dorlatro.client.db.search;

import java.util.ArrayList;
import java.util.List;

/**
 * A search over recordings: groups of criteria, in order. With no criterion it matches all
 * recordings.
 */
public class RecordingCriteria {

	private List<RecordingCriterionGroup> criterionGroupList = new ArrayList<RecordingCriterionGroup>();

	/** The groups, in order; the list may be changed. */
	public List<RecordingCriterionGroup> getCriterionGroupList() {
		return criterionGroupList;
	}
}
