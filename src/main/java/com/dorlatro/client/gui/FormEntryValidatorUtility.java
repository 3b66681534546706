/*
 * Every public check reduces the field's content to one boolean and passes it to check, which
 * calls refuse only on failure. refuse posts the dialog with invokeLater and throws at once, so
 * the caller's thread unwinds before the dialog appears and never blocks on it. Without a screen
 * it throws without any dialog. The two-argument overloads pass no tab pane, so no tab is
 * switched.
 */
package com.dorlatro.client.gui;

import com.dorlatro.client.exception.ValidationException;
import com.dorlatro.i18n.LanguageBundle;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Checks of form entries. A refused entry throws a ValidationException with the given key; its
 * text is shown in an error dialog on the event thread, after which the field's tab (if any) is
 * selected and the field takes the focus. The forms call these from worker threads too.
 */
public class FormEntryValidatorUtility {

	/**
	 * Each octet is 250-255, 200-249, 100-199 or 0-99 with no leading zero: "256" and "01" are
	 * refused, while "0" and "255" pass.
	 */
	private static final String IP_ADDRESS_REGEX =
			"((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)";

	/**
	 * One label: it starts and ends with a letter or digit, has hyphens only inside, and is 1 to
	 * 63 characters long (1 + up to 61 + 1).
	 */
	private static final String HOSTNAME_LABEL_REGEX = "[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?";

	/**
	 * Dot-separated labels with no empty label, so a leading, trailing or doubled dot is refused.
	 * Digit-only labels are allowed, so dotted IPv4 addresses match this pattern too.
	 */
	private static final String HOSTNAME_REGEX =
			HOSTNAME_LABEL_REGEX + "(\\." + HOSTNAME_LABEL_REGEX + ")*";

	private static void refuse(final JTabbedPane tabs, final int tabIdx,
			final JTextComponent field, String key) throws ValidationException {
		// Resolved before posting, so the posted task captures finished text.
		final String msg = LanguageBundle.getInstance().getText(key);
		if(GraphicsEnvironment.isHeadless()) {
			// no screen to show it on
			throw new ValidationException(key);
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(field), msg,
						LanguageBundle.getInstance().getText("dlg.error.title"),
						JOptionPane.ERROR_MESSAGE);
				// tabIdx is only used together with a tab pane; the overloads pass 0 along with
				// null.
				if(tabs != null) {
					tabs.setSelectedIndex(tabIdx);
				}
				field.requestFocusInWindow();
				field.selectAll();
			}
		});
		throw new ValidationException(key);
	}

	private static void check(boolean isValid, JTabbedPane tabs, int tabIdx,
			JTextComponent field, String key) throws ValidationException {
		if(!isValid) {
			refuse(tabs, tabIdx, field, key);
		}
	}

	/**
	 * Refused when empty or only blanks.
	 */
	public static void validateAsNotBlank(JTabbedPane tabs, int tabIdx, JTextComponent field,
			String key) throws ValidationException {
		// trim drops leading and trailing characters up to U+0020, so "   " is refused but " a "
		// passes.
		check(field.getText().trim().length() > 0, tabs, tabIdx, field, key);
	}

	public static void validateAsNotBlank(JTextComponent field, String key)
			throws ValidationException {
		validateAsNotBlank(null, 0, field, key);
	}

	/**
	 * Refused when empty or holding a blank character anywhere.
	 */
	public static void validateAsPassword(JTabbedPane tabs, int tabIdx, JPasswordField field,
			String key) throws ValidationException {
		String password = new String(field.getPassword());
		// Not trimmed: a leading or trailing space refuses the whole password, like any inner
		// space or tab.
		check(password.length() > 0 && !password.matches(".*\\s.*"), tabs, tabIdx, field, key);
	}

	public static void validateAsPassword(JPasswordField field, String key)
			throws ValidationException {
		validateAsPassword(null, 0, field, key);
	}

	/**
	 * A host name of dot-separated labels (letters, digits, inner hyphens; at most 253 characters)
	 * or an IPv4 address.
	 */
	public static void validateAsHostname(JTabbedPane tabs, int tabIdx, JTextField field,
			String key) throws ValidationException {
		String host = field.getText().trim();
		check(host.length() <= 253 && host.matches(HOSTNAME_REGEX), tabs, tabIdx, field, key);
	}

	public static void validateAsHostname(JTextField field, String key)
			throws ValidationException {
		validateAsHostname(null, 0, field, key);
	}

	/**
	 * A port number from 1 to 65535.
	 */
	public static void validateAsPort(JTabbedPane tabs, int tabIdx, JTextField field,
			String key) throws ValidationException {
		String port = field.getText().trim();
		// The digit pattern runs first, so parseInt only sees one to five digits and cannot throw.
		// For example, "0" and "65536" are refused, and "00080" passes as 80.
		boolean isValid = port.matches("\\d{1,5}")
				&& Integer.parseInt(port) >= 1 && Integer.parseInt(port) <= 65535;
		check(isValid, tabs, tabIdx, field, key);
	}

	public static void validateAsPort(JTextField field, String key)
			throws ValidationException {
		validateAsPort(null, 0, field, key);
	}

	/**
	 * An IPv4 address in dotted decimal form, e.g. 192.168.1.10.
	 */
	public static void validateAsIpAddress(JTabbedPane tabs, int tabIdx, JTextField field,
			String key) throws ValidationException {
		check(field.getText().trim().matches(IP_ADDRESS_REGEX), tabs, tabIdx, field, key);
	}

	public static void validateAsIpAddress(JTextField field, String key)
			throws ValidationException {
		validateAsIpAddress(null, 0, field, key);
	}

	/**
	 * Always refuses: for entries that other checks found wrong, e.g. a duplicate.
	 */
	public static void declareInvalid(JTextField field, String key) throws ValidationException {
		refuse(null, 0, field, key);
	}
}
