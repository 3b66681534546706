/*
 * Converts free text to its stored hex form and builds LIKE patterns over that same form; both
 * begin with the marker.
 */
package com.dorlatro.db;

import java.nio.charset.StandardCharsets;

/**
 * The form in which a recorder's database keeps free text such as recording notes: the marker
 * ~FE~FF, then each UTF-16 (big endian) byte of the text as ~ and two upper case hex digits. The
 * stored text thus holds no character that SQL or a LIKE pattern treats specially.
 */
public final class DBCodec {

	private static final String MARKER = "~FE~FF";

	/** The width of one encoded UTF-16 unit: two bytes of three characters each. */
	private static final int UNIT_WIDTH = 6;

	private DBCodec() {
	}

	/**
	 * Returns the stored form of the text.
	 */
	public static String encode(String text) {
		StringBuilder sb = new StringBuilder(MARKER);
		appendEncoded(sb, text);
		return sb.toString();
	}

	/**
	 * Returns a value to compare with stored text in SQL: the stored form of the value, in which
	 * the LIKE wildcards stay wildcards (% for any text, _ for one character) and a backslash
	 * makes the character after it literal.
	 */
	public static String encodeForSql(String value) {
		StringBuilder sb = new StringBuilder(MARKER);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// In stored text % still matches any run of encoded characters, so it is copied
			// unchanged.
			if (c == '%') {
				sb.append('%');
			} else if (c == '_') {
				// One UTF-16 unit takes six characters, so _ becomes six underscores and matches,
				// for example, ~00~41 for A.
				for (int w = 0; w < UNIT_WIDTH; w++) {
					sb.append('_');
				}
			} else {
				// The escaped character is encoded as plain text, so \% matches a stored percent
				// sign; a trailing backslash is encoded as itself.
				if ((c == '\\') && (i + 1 < value.length())) {
					c = value.charAt(++i);
				}
				appendEncoded(sb, String.valueOf(c));
			}
		}
		return sb.toString();
	}

	private static void appendEncoded(StringBuilder sb, String text) {
		for (byte b : text.getBytes(StandardCharsets.UTF_16BE)) {
			// Masking gives a byte value from 0 to 255, so each byte prints as exactly two digits.
			sb.append(String.format("~%02X", b & 0xff));
		}
	}
}
