package com.talnetix.tech.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilsTest {

	@Test
	public void substitutesPlaceholdersInOrderAndKeepsReplacementCharacters() {
		assertEquals("Channel 3 of 8", StringUtils.printf("Channel %d of %d", 3, 8));
		assertEquals("Path C:\\$1 on tr1", StringUtils.printf("Path %s on %s", "C:\\$1", "tr1"));
		assertEquals("Path %s on %s", StringUtils.printf("Path %s on %s", null, "tr1"));
	}

	@Test
	public void padsOnlyShortStrings() {
		assertEquals("ab   ", StringUtils.pad("ab", 5));
		assertEquals("abcdef", StringUtils.pad("abcdef", 5));
	}
}
