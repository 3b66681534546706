/*
 * Tests how RecordingCriteriaUtility turns recording criteria into XML and back, how it handles
 * text that is not criteria, and its match-all check. Criteria hold groups, and a group's
 * criterion list can hold both attribute criteria and nested groups, each with an optional
 * conjunction. The round trip must keep the types, values, order and conjunctions of all of them.
 */
package com.dorlatro.client.db.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorlatro.search.ComparatorType;
import com.dorlatro.search.ConjunctionType;

import java.util.BitSet;

import org.junit.Test;

public class RecordingCriteriaUtilityTest {

	@Test
	public void criteriaSurviveTheirXmlForm() {
		// Bits 0 and 5 make a sparse BitSet, so the round trip must keep the positions of the set
		// bits and not only their count.
		BitSet flags = new BitSet();
		flags.set(0);
		flags.set(5);
		RecordingCriteria rc = new RecordingCriteria();
		RecordingCriterionGroup g1 = new RecordingCriterionGroup();
		// The value holds characters that XML must escape, so getting it back equal shows that
		// escaping and unescaping agree.
		g1.getCriterionList().add(RecordingCriteriaUtility.getAttributeCriterion(RecordingAttribute.NOTES, ComparatorType.PATTERN, "a<b & \"c\""));
		// The overload taking a ConjunctionType sets the conjunction, while the three-argument one
		// leaves it null, as the later assertions on notes and b1 check.
		g1.getCriterionList().add(RecordingCriteriaUtility.getAttributeCriterion(ConjunctionType.OR, RecordingAttribute.CHANNEL, ComparatorType.IS, 7));
		RecordingCriterionGroup nested = new RecordingCriterionGroup(ConjunctionType.AND);
		// 1234567890123 is beyond the int range, so it must come back as a long.
		nested.getCriterionList().add(RecordingCriteriaUtility.getAttributeCriterion(RecordingAttribute.START_AT, ComparatorType.AFTER, 1234567890123L));
		nested.getCriterionList().add(RecordingCriteriaUtility.getAttributeCriterion(ConjunctionType.AND, RecordingAttribute.LOCKED, ComparatorType.IS_NOT, Boolean.TRUE));
		g1.getCriterionList().add(nested);
		RecordingCriterionGroup g2 = new RecordingCriterionGroup(ConjunctionType.OR);
		g2.getCriterionList().add(RecordingCriteriaUtility.getAttributeCriterion(RecordingAttribute.FLAGS, ComparatorType.IS, flags));
		rc.getCriterionGroupList().add(g1);
		rc.getCriterionGroupList().add(g2);

		RecordingCriteria back = RecordingCriteriaUtility.getRecordingCriteria(RecordingCriteriaUtility.getXml(rc));

		assertEquals(2, back.getCriterionGroupList().size());
		RecordingCriterionGroup b1 = back.getCriterionGroupList().get(0);
		// The first group was built with no conjunction, and it must come back as null rather than
		// a default.
		assertNull(b1.getConjunction());
		RecordingStringAttributeCriterion notes = (RecordingStringAttributeCriterion) b1.getCriterionList().get(0);
		assertEquals("a<b & \"c\"", notes.getValue());
		assertEquals(ComparatorType.PATTERN, notes.getComparator());
		assertNull(notes.getConjunction());
		// The casts check that each criterion comes back as the class for its value type: string,
		// integer, long, boolean and BitSet.
		RecordingIntegerAttributeCriterion channel = (RecordingIntegerAttributeCriterion) b1.getCriterionList().get(1);
		assertEquals(ConjunctionType.OR, channel.getConjunction());
		assertEquals(RecordingAttribute.CHANNEL, channel.getAttribute());
		assertEquals(Integer.valueOf(7), channel.getValue());
		// Index 2 of b1 must be the nested group, so the order within the list has to survive the
		// round trip.
		RecordingCriterionGroup bn = (RecordingCriterionGroup) b1.getCriterionList().get(2);
		assertEquals(ConjunctionType.AND, bn.getConjunction());
		assertEquals(Long.valueOf(1234567890123L), ((RecordingLongAttributeCriterion) bn.getCriterionList().get(0)).getValue());
		assertEquals(Boolean.TRUE, ((RecordingBooleanAttributeCriterion) bn.getCriterionList().get(1)).getValue());
		RecordingCriterionGroup b2 = back.getCriterionGroupList().get(1);
		assertEquals(ConjunctionType.OR, b2.getConjunction());
		assertEquals(flags, ((RecordingBitSetAttributeCriterion) b2.getCriterionList().get(0)).getValue());
	}

	@Test
	public void textThatIsNotCriteriaGivesNull() {
		// Unparseable text, a different root element and an unknown attribute name all give null
		// rather than an exception.
		assertNull(RecordingCriteriaUtility.getRecordingCriteria("not xml"));
		assertNull(RecordingCriteriaUtility.getRecordingCriteria("<other/>"));
		assertNull(RecordingCriteriaUtility.getRecordingCriteria("<criteria><group><long attribute=\"NO_SUCH\" comparator=\"IS\">1</long></group></criteria>"));
	}

	@Test
	public void onlyCriteriaWithoutAnyCriterionMatchAll() {
		RecordingCriteria rc = RecordingCriteriaUtility.getMatchAllRecordingCriteria();
		assertTrue(RecordingCriteriaUtility.isMatchAllCriteria(rc));
		RecordingCriterionGroup g = new RecordingCriterionGroup();
		// A group holding only an empty nested group still contains no criterion, so the criteria
		// still match all.
		g.getCriterionList().add(new RecordingCriterionGroup(ConjunctionType.AND));
		rc.getCriterionGroupList().add(g);
		assertTrue(RecordingCriteriaUtility.isMatchAllCriteria(rc));
		((RecordingCriterionGroup) g.getCriterionList().get(0)).getCriterionList()
				.add(RecordingCriteriaUtility.getAttributeCriterion(RecordingAttribute.DTMF, ComparatorType.IS, "1"));
		// One criterion anywhere, even two levels down, means the criteria no longer match all.
		assertFalse(RecordingCriteriaUtility.isMatchAllCriteria(rc));
	}
}
