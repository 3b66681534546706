/*
 * Pads text with spaces and fills %s and %d placeholders in order. Each printf overload chains
 * String.replaceFirst, so each argument fills the first remaining placeholder of its kind, left to
 * right. String arguments go through Matcher.quoteReplacement so that $ and backslash come out
 * literally. Overloads taking strings return the template unchanged if any string argument is
 * null. Every method is static and no state is shared.
 */
package com.talnetix.tech.util;

import java.util.regex.Matcher;

public class StringUtils {
	/**
	 * Source of the spaces pad appends; a gap longer than this literal makes substring throw
	 * StringIndexOutOfBoundsException.
	 */
	private static final String PADDING = "                                                  ";

	/**
	 * Right-pads to the given width, for example "ab" with 5 gives "ab" plus three spaces; text
	 * already at or over the width is returned whole, never cut.
	 */
	public static String pad(String string, int length) {
		if (string.length() >= length) {
			return string;
		} else {
			return string + PADDING.substring(0, length - string.length());
		}
	}

	public static String printf(String string, String varArg) {
		if (varArg == null) {
			return string;
		}
		// Without quoteReplacement, an argument like "$5" would be read as a group reference and
		// throw; quoted, "cost %s" becomes "cost $5".
		return string.replaceFirst("%s", Matcher.quoteReplacement(varArg));
	}

	public static String printf(String string, String varArg, String varArg2) {
		// A null in either position skips both replacements, so the caller gets the raw template,
		// placeholders included.
		if ((varArg == null) || (varArg2 == null)) {
			return string;
		} else {
			// The second call searches the whole result, so if the first argument itself contains
			// %s, the second argument lands inside it.
			return string.replaceFirst("%s", Matcher.quoteReplacement(varArg))
					.replaceFirst("%s", Matcher.quoteReplacement(varArg2));
		}
	}

	public static String printf(String string, int varArg) {
		// Integer text holds only digits and a minus sign, so no quoting is needed; a template
		// with no %d comes back unchanged.
		return string.replaceFirst("%d", Integer.toString(varArg));
	}

	public static String printf(String string, int varArg, int varArg2) {
		return string.replaceFirst("%d", Integer.toString(varArg)).replaceFirst("%d", Integer.toString(varArg2));
	}
	
	public static String printf(String string, int varArg, long varArg2) {
		return string.replaceFirst("%d", Integer.toString(varArg)).replaceFirst("%d", Long.toString(varArg2));
	}

	public static String printf(String string, long varArg, long varArg2) {
		return string.replaceFirst("%d", Long.toString(varArg)).replaceFirst("%d", Long.toString(varArg2));
	}

	public static String printf(String string, int varArg, int varArg2, long varArg3) {
		return string.replaceFirst("%d", Integer.toString(varArg)).replaceFirst("%d", Integer.toString(varArg2))
				.replaceFirst("%d", Long.toString(varArg3));
	}

	public static String printf(String string, int varArg, int varArg2, long varArg3, long varArg4) {
		return string.replaceFirst("%d", Integer.toString(varArg)).replaceFirst("%d", Integer.toString(varArg2))
				.replaceFirst("%d", Long.toString(varArg3)).replaceFirst("%d", Long.toString(varArg4));
	}
	
	public static String printf(String string, String varArg, int varArg2) {
		if (varArg == null) {
			return string;
		} else {
			// %s and %d are filled independently, so "%d items in %s" and "%s has %d" both work;
			// only the null string blocks the number.
			return string.replaceFirst("%s", Matcher.quoteReplacement(varArg)).replaceFirst("%d", Integer.toString(varArg2));
		}
	}
	
	public static String printf(String string, String varArg, String varArg2, String varArg3) {
		if ((varArg == null) || (varArg2 == null) || (varArg3 == null)) {
			return string;
		} else {
			return string.replaceFirst("%s", Matcher.quoteReplacement(varArg))
					.replaceFirst("%s", Matcher.quoteReplacement(varArg2))
					.replaceFirst("%s", Matcher.quoteReplacement(varArg3));
		}
	}

	public static String printf(String string, int varArg, String varArg2, String varArg3) {
		// The int is never null, so only the string arguments are checked.
		if ((varArg2 == null) || (varArg3 == null)) {
			return string;
		} else {
			return string.replaceFirst("%d", Integer.toString(varArg))
					.replaceFirst("%s", Matcher.quoteReplacement(varArg2))
					.replaceFirst("%s", Matcher.quoteReplacement(varArg3));
		}
	}

	public static String printf(String string, int varArg, String varArg2, String varArg3, String varArg4, String varArg5) {
		if ((varArg2 == null) || (varArg3 == null) || (varArg4 == null) || (varArg5 == null)) {
			return string;
		} else {
			return string.replaceFirst("%d", Integer.toString(varArg))
					.replaceFirst("%s", Matcher.quoteReplacement(varArg2))
					.replaceFirst("%s", Matcher.quoteReplacement(varArg3))
					.replaceFirst("%s", Matcher.quoteReplacement(varArg4))
					.replaceFirst("%s", Matcher.quoteReplacement(varArg5));
		}
	}

	public static String printf(String string, String varArg, String varArg2, String varArg3, String varArg4) {
		if ((varArg == null) || (varArg2 == null) || (varArg3 == null) || (varArg4 == null)) {
			return string;
		} else {
			return string.replaceFirst("%s", Matcher.quoteReplacement(varArg))
					.replaceFirst("%s", Matcher.quoteReplacement(varArg2))
					.replaceFirst("%s", Matcher.quoteReplacement(varArg3))
					.replaceFirst("%s", Matcher.quoteReplacement(varArg4));
		}
	}

	/**
	 * Fills the placeholders left to right: a number fills the next %d, anything else the next
	 * %s. As in the fixed forms, a null argument leaves the template unfilled.
	 */
	public static String printf(String string, Object... varArgs) {
		// All elements are checked before any replacement, so a null anywhere returns the
		// untouched template.
		for (int i = 0; i < varArgs.length; i++) {
			if (varArgs[i] == null) {
				return string;
			}
		}
		String result = string;
		for (int i = 0; i < varArgs.length; i++) {
			// Any Number, including a Double such as 1.5, fills a %d; its text is inserted
			// unquoted.
			if (varArgs[i] instanceof Number) {
				result = result.replaceFirst("%d", varArgs[i].toString());
			} else {
				// Non-numbers use toString, so a Character or Boolean fills the next %s.
				result = result.replaceFirst("%s", Matcher.quoteReplacement(varArgs[i].toString()));
			}
		}
		return result;
	}
}
