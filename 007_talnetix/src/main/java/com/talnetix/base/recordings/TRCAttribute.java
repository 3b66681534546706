/*
 * Wraps an integer flag mask from a recording header and answers which named bits are set. Bits 0,
 * 2, 3, 6 and 7 each have a test; the ATTR_RES constants have none. toString gives compact letters
 * and toFullString comma-separated words, both in the order archived, damaged, timed out, tagged,
 * and neither shows the current bit.
 */
package com.talnetix.base.recordings;

public class TRCAttribute
{

	/**
	 * Single-bit masks. A mask of 0x4C has bits 2, 3 and 6 set, so it reads as tagged, archived
	 * and damaged.
	 */
	public static final int ATTR_CURRENT = (1 << 0);
	public static final int ATTR_RES_02 = (1 << 1);
	public static final int ATTR_TAGGED = (1 << 2);
	public static final int ATTR_ARCHIVED = (1 << 3);
	public static final int ATTR_RES_10 = (1 << 4);
	public static final int ATTR_RES_20 = (1 << 5);
	public static final int ATTR_DAMAGED = (1 << 6);
	public static final int ATTR_TIMEDOUT = (1 << 7);

	public TRCAttribute(int attribute)
	{
		this.attribute = attribute;
	}

	public boolean isCurrent() { return (attribute & ATTR_CURRENT) != 0; }

	public boolean isTagged() { return (attribute & ATTR_TAGGED) != 0; }

	public boolean isArchived() { return (attribute & ATTR_ARCHIVED) != 0; }

	public boolean isDamaged() { return (attribute & ATTR_DAMAGED) != 0; }

	public boolean isTimedOut() { return (attribute & ATTR_TIMEDOUT) != 0; }

	/**
	 * For 0x4C this gives AD*; a mask with none of the four bits gives an empty string.
	 */
	public String toString() {
        StringBuffer str = new StringBuffer();
        if(isArchived()) str.append("A"); //$NON-NLS-1$
        if(isDamaged()) str.append("D"); //$NON-NLS-1$
        if(isTimedOut()) str.append("T"); //$NON-NLS-1$
        if(isTagged()) str.append("*"); //$NON-NLS-1$
        return str.toString();
	}

	public String toFullString() {
        StringBuffer str = new StringBuffer();
        // The first flag suppresses the leading separator, so 0x4C gives "Archived, Damaged,
        // Tagged".
        boolean first = true;
		if(isArchived()) {
            if(!first) str.append(", ");
            str.append("Archived");
            first = false;
        }
		if(isDamaged()) {
            if(!first) str.append(", ");
            str.append("Damaged");
            first = false;
        }
		if(isTimedOut()) {
            if(!first) str.append(", ");
            str.append("TimedOut");
            first = false;
        }
		if(isTagged()) {
            if(!first) str.append(", ");
            str.append("Tagged");
            first = false;
        }
		return str.toString();
	}

	public int getAttributes() {
		return attribute;
	}

	private int attribute;

}
