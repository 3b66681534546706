/*
 * Lets the user edit the archiver's database connection settings and media folder in a modal
 * dialog with two tabs, backed by an ArchiverProperties object. The constructor builds the tabs
 * and buttons first and then fills the fields from the properties, using each key's default when
 * the key is absent and decrypting the stored password. Save runs validateDataEntry. Only when
 * every field passes does it write back the trimmed values and the re-encrypted password, store
 * them, set ok and dispose the dialog. Cancel and the window's close button both leave ok false,
 * which the caller reads through isOk after the dialog closes.
 */
package com.dorlatro.client.app.archiver;

import com.dorlatro.client.exception.ValidationException;
import com.dorlatro.client.gui.ButtonLabel;
import com.dorlatro.client.gui.FormEntryValidatorUtility;
import com.dorlatro.client.gui.SelectAllTextFocusListener;
import com.dorlatro.client.gui.ValidatingTextField;
import com.dorlatro.client.resources.ImageSize;
import com.dorlatro.client.resources.ResourcesUtility;
import com.dorlatro.i18n.LanguageBundle;
import com.dorlatro.security.PasswordUtility;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Modal dialog that edits the archiver's database settings and media folder. Callers read isOk()
 * after it closes to learn whether Save stored new values.
 */
public class ArchiverPreferencesDialog extends JDialog {

	private static final long serialVersionUID = 5014361466716245129L;

	/**
	 * Used only to position the dialog in initComponents. The JDialog superclass receives the
	 * owner separately through super.
	 */
	private JFrame owner;
	/**
	 * Read by initComponents to enable or disable Cancel, so it must be assigned before
	 * initComponents runs, as the constructor does.
	 */
	private boolean showCancel;

	/**
	 * The fields are filled from these properties at start, and Save writes to them and calls
	 * store(), so they hold the saved values afterwards.
	 */
	private ArchiverProperties appProperties;

	/**
	 * The tab labels use it to switch tabs, and each validator receives it together with the
	 * failing field's tab index.
	 */
	private JTabbedPane pnlTabs;

	/**
	 * Tab indices are passed to the validators with each field, so they must match the order in
	 * which initComponents adds the tabs.
	 */
	private final int dbTabIdx = 0;
	private final int mediaTabIdx = dbTabIdx + 1;

	private JTextField txtDbName;
	private JTextField txtDbHost;
	/**
	 * Built with the pattern "\\d". The port's value is checked separately by validateAsPort when
	 * Save is pressed.
	 */
	private ValidatingTextField txtDbPort;
	private JTextField txtDbUser;
	private JPasswordField txtDbPassword;

	private JTextField txtMediaDir;

	/**
	 * Stays false until Save has stored the values. Cancel sets it back to false.
	 */
	private boolean ok;

	private class SaveAction extends AbstractAction {

		private static final long serialVersionUID = -2967786516271391713L;

		public SaveAction() {
			super(LanguageBundle.getInstance().getText("btn.save"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The validator throws for the first bad field. Returning here keeps the dialog open
			// and writes nothing to the properties.
			try {
				validateDataEntry();
			}
			catch(ValidationException ex) {
				return;
			}

			appProperties.setProperty(ArchiverProperties.ARCHIVER_DB_NAME, txtDbName.getText().trim());
			appProperties.setProperty(ArchiverProperties.ARCHIVER_DB_HOST, txtDbHost.getText().trim());
			appProperties.setProperty(ArchiverProperties.ARCHIVER_DB_PORT, txtDbPort.getText().trim());
			appProperties.setProperty(ArchiverProperties.ARCHIVER_DB_USER, txtDbUser.getText().trim());
			// Unlike the other fields, the password is not trimmed. It is kept only in encrypted
			// form, and loadProperties decrypts it on the next open.
			appProperties.setProperty(ArchiverProperties.ARCHIVER_DB_PASSWORD,
					PasswordUtility.encrypt(new String(txtDbPassword.getPassword())));

			appProperties.setProperty(ArchiverProperties.ARCHIVER_MEDIA_DIR, txtMediaDir.getText().trim());

			// Runs only after all six keys have been set from the fields.
			appProperties.store();

			ok = true;

			// ok is set before dispose, so the caller sees true once the modal dialog returns.
			dispose();
		}
	}

	private class CancelAction extends AbstractAction {

		private static final long serialVersionUID = 7800711569880931788L;

		public CancelAction() {
			super(LanguageBundle.getInstance().getText("btn.cancel"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			ok = false;

			dispose();
		}
	}

	/**
	 * A tab of labelled fields beside a 48 px image.
	 */
	private JPanel getTabPanel(ImageIcon image, JLabel[] labels, JTextField[] fields) {
		// The first column holds right-aligned labels that do not grow, and the second holds
		// fields that take the extra width. "wrap" ends each row after its field, so fields must
		// have at least as many entries as labels, in matching order.
		JPanel pnlDataEntry = new JPanel(new MigLayout("", "[right, grow 0][fill, grow 100]", ""));
		for(int idx = 0; idx < labels.length; idx++) {
			// Every field selects its whole text when it gains focus.
			fields[idx].addFocusListener(new SelectAllTextFocusListener());
			pnlDataEntry.add(labels[idx]);
			pnlDataEntry.add(fields[idx], "wrap");
		}

		JLabel lblImage = new JLabel(image);
		lblImage.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JPanel pnlImage = new JPanel(new MigLayout("", "[]", ""));
		pnlImage.add(lblImage);

		JPanel pnl = new JPanel(new BorderLayout());
		pnl.add(pnlImage, BorderLayout.WEST);
		pnl.add(pnlDataEntry, BorderLayout.CENTER);
		return pnl;
	}

	/**
	 * Replaces a tab's header with a non-focusable clickable label. A click selects the tab and
	 * moves focus to its first field, so tabIdx must be the index at which the tab was added.
	 */
	private ButtonLabel getTabLabel(String key, ImageIcon icon, final int tabIdx, final JTextField firstField) {
		ButtonLabel lblTab = new ButtonLabel(LanguageBundle.getInstance().getText(key), icon);
		lblTab.setFocusable(false);
		lblTab.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				pnlTabs.setSelectedIndex(tabIdx);
				firstField.requestFocusInWindow();
			}
		});
		return lblTab;
	}

	private void initComponents() {
		txtDbName = new JTextField(20);
		txtDbUser = new JTextField();
		txtDbPassword = new JPasswordField();
		txtDbHost = new JTextField(20);
		txtDbPort = new ValidatingTextField(5, "\\d");
		txtMediaDir = new JTextField(30);

		LanguageBundle lb = LanguageBundle.getInstance();

		pnlTabs = new JTabbedPane();
		// The order in which tabs are added fixes dbTabIdx 0 and mediaTabIdx 1. A tab inserted
		// before these would misalign the headers and the validators' tab indices. The label and
		// field arrays are parallel: name, user, password, host, port.
		pnlTabs.addTab(null, getTabPanel(ResourcesUtility.getDbIcon(ImageSize.X48),
				new JLabel[] { new JLabel(lb.getText("form.field.name")), new JLabel(lb.getText("form.field.user.name")),
						new JLabel(lb.getText("form.field.password")), new JLabel(lb.getText("form.field.host")),
						new JLabel(lb.getText("form.field.port")) },
				new JTextField[] { txtDbName, txtDbUser, txtDbPassword, txtDbHost, txtDbPort }));
		// setTabComponentAt needs the tab to exist already, so it must follow the matching addTab.
		pnlTabs.setTabComponentAt(dbTabIdx,
				getTabLabel("btn.db", ResourcesUtility.getDbIcon(ImageSize.X22), dbTabIdx, txtDbName));

		pnlTabs.addTab(null, getTabPanel(ResourcesUtility.getArchiverIcon(ImageSize.X48),
				new JLabel[] { new JLabel(lb.getText("form.field.path")) },
				new JTextField[] { txtMediaDir }));
		pnlTabs.setTabComponentAt(mediaTabIdx,
				getTabLabel("btn.archive", ResourcesUtility.getArchiverIcon(ImageSize.X22), mediaTabIdx, txtMediaDir));

		CancelAction cancelAction = new CancelAction();
		// Without showCancel the button is shown disabled; closing the window still leaves ok false.
		cancelAction.setEnabled(showCancel);

		JPanel pnlButtons = new JPanel(new MigLayout("", "push[][]", ""));
		// The ok and cancel tags let MigLayout place the two buttons in the platform's usual
		// button order.
		pnlButtons.add(new JButton(new SaveAction()), "tag ok");
		pnlButtons.add(new JButton(cancelAction), "tag cancel");

		setLayout(new BorderLayout());
		add(pnlTabs, BorderLayout.CENTER);
		add(pnlButtons, BorderLayout.SOUTH);

		setIconImage(ResourcesUtility.getPreferencesIcon(ImageSize.X16).getImage());

		// Disposing on close without touching ok leaves it false, exactly as Cancel does.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// pack runs after every component is added so the size fits them. setLocationRelativeTo
		// then centres the dialog over owner.
		pack();

		setLocationRelativeTo(owner);
	}

	private void loadProperties() {
		txtDbName.setText(appProperties.getProperty(ArchiverProperties.ARCHIVER_DB_NAME,
				ArchiverProperties.ARCHIVER_DB_NAME_VALUE));
		txtDbHost.setText(appProperties.getProperty(ArchiverProperties.ARCHIVER_DB_HOST,
				ArchiverProperties.ARCHIVER_DB_HOST_VALUE));
		txtDbPort.setText(appProperties.getProperty(ArchiverProperties.ARCHIVER_DB_PORT,
				ArchiverProperties.ARCHIVER_DB_PORT_VALUE));
		txtDbUser.setText(appProperties.getProperty(ArchiverProperties.ARCHIVER_DB_USER,
				ArchiverProperties.ARCHIVER_DB_USER_VALUE));

		String dbPassword = appProperties.getProperty(ArchiverProperties.ARCHIVER_DB_PASSWORD,
				ArchiverProperties.ARCHIVER_DB_PASSWORD_VALUE);
		// An empty stored password is shown as empty instead of being passed to decrypt.
		txtDbPassword.setText("".equals(dbPassword) ? "" : PasswordUtility.decrypt(dbPassword));

		txtMediaDir.setText(appProperties.getProperty(ArchiverProperties.ARCHIVER_MEDIA_DIR,
				ArchiverProperties.ARCHIVER_MEDIA_DIR_VALUE));

		txtDbName.requestFocusInWindow();
	}

	/**
	 * Database tab fields first, then the media folder; the first failure throws.
	 */
	private void validateDataEntry() throws ValidationException {
		FormEntryValidatorUtility.validateAsNotBlank(pnlTabs, dbTabIdx, txtDbName,
				"error.properties.dbname.invalid");

		FormEntryValidatorUtility.validateAsNotBlank(pnlTabs, dbTabIdx, txtDbUser,
				"error.properties.dbuser.invalid");

		FormEntryValidatorUtility.validateAsPassword(pnlTabs, dbTabIdx, txtDbPassword,
				"error.properties.dbpassword.invalid");

		FormEntryValidatorUtility.validateAsHostname(pnlTabs, dbTabIdx, txtDbHost,
				"error.properties.dbhost.invalid");

		FormEntryValidatorUtility.validateAsPort(pnlTabs, dbTabIdx, txtDbPort,
				"error.properties.dbport.invalid");

		FormEntryValidatorUtility.validateAsNotBlank(pnlTabs, mediaTabIdx, txtMediaDir,
				"error.properties.media.dir.invalid");
	}

	/**
	 * The fields are assigned before initComponents because it reads showCancel and owner.
	 * loadProperties must come last, since it fills the fields that initComponents creates.
	 */
	public ArchiverPreferencesDialog(JFrame owner, ArchiverProperties appProperties, boolean showCancel) {
		super(owner, LanguageBundle.getInstance().getText("dlg.preferences.title"), true);

		this.owner = owner;
		this.showCancel = showCancel;

		this.appProperties = appProperties;

		ok = false;

		initComponents();

		loadProperties();
	}

	public boolean isOk() {
		return ok;
	}
}
