/*
 * Modal dialog that edits the connector settings on two tabs: database connection (name, host,
 * port, user, password) and local service (IP, port). The constructor builds the widgets with
 * initComponents and then fills them with loadProperties, which must come second because the panel
 * builders create the text fields it writes into. Save validates every field on both tabs, writes
 * the trimmed values into the shared properties object with the password encrypted, stores it,
 * sets ok and disposes; Cancel clears ok and disposes. Callers read isOk once the modal dialog
 * returns to learn whether anything was saved.
 */
package com.dorlatro.client.app.skysoft.connector;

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
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class SkysoftConnectorPreferencesDialog extends JDialog {

	private static final long serialVersionUID = -362281880006484768L;
	
	/**
	 * Kept only so initComponents can centre the packed dialog over it.
	 */
	private JFrame owner;
	/**
	 * Decides whether the Cancel action is enabled; closing the window still disposes the dialog
	 * with ok left false.
	 */
	private boolean showCancel;
	
	/**
	 * Shared settings object: read into the fields by loadProperties and written and stored by
	 * SaveAction.
	 */
	private SkysoftConnectorProperties appProperties;
	
	private JTabbedPane pnlTabs;
	
	/**
	 * Tab indexes must match the order of the addTab calls in initComponents, database first (0)
	 * and service second (1); they are used for tab switching and passed to every validator
	 * together with the tab pane.
	 */
	private final int dbTabIdx = 0;
	private final int serviceTabIdx = dbTabIdx + 1;
	
	private JTextField txtDbName;
	private JTextField txtDbHost;
	private ValidatingTextField txtDbPort;
	private JTextField txtDbUser;
	private JPasswordField txtDbPassword;
	
	private JTextField txtConnectorIp;
	private ValidatingTextField txtConnectorPort;

	private JButton btnSave;
	private JButton btnCancel;
	
	/**
	 * Starts false in the constructor; only a successful save sets it to true.
	 */
	private boolean ok;
	
	private class SaveAction extends AbstractAction {

		private static final long serialVersionUID = -4118570797879839971L;

		public SaveAction() {
			super(LanguageBundle.getInstance().getText("btn.save"));
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
	    	// Any validation failure returns here before a single property is written, so the
	    	// stored settings stay untouched and the dialog stays open.
	    	try {
	    		validateDataEntry();
	    	}
	    	catch(ValidationException ex) {
	    		return;
	    	}
			
			String dbName = txtDbName.getText().trim();
			String dbHost = txtDbHost.getText().trim();
			String dbPort = txtDbPort.getText().trim();
			String dbUser = txtDbUser.getText().trim();
			
			// The password comes back as a char array, not trimmed like the other fields, and is
			// turned into a String only for encryption below.
			char[] dbPassword = txtDbPassword.getPassword(); 			
	    	
	    	String connectorIp = txtConnectorIp.getText().trim();
	    	String connectorPort = txtConnectorPort.getText().trim();
			
			appProperties.setProperty(SkysoftConnectorProperties.SKYSOFT_CONNECTOR_DB_NAME, dbName);
			appProperties.setProperty(SkysoftConnectorProperties.SKYSOFT_CONNECTOR_DB_HOST, dbHost);
			appProperties.setProperty(SkysoftConnectorProperties.SKYSOFT_CONNECTOR_DB_PORT, dbPort);
			appProperties.setProperty(SkysoftConnectorProperties.SKYSOFT_CONNECTOR_DB_USER, dbUser);
			// Stored encrypted; loadProperties decrypts it again, so both sides depend on the same
			// PasswordUtility pair.
			appProperties.setProperty(SkysoftConnectorProperties.SKYSOFT_CONNECTOR_DB_PASSWORD, PasswordUtility.encrypt(new String(dbPassword)));
			
			appProperties.setProperty(SkysoftConnectorProperties.SKYSOFT_CONNECTOR_IP, connectorIp);
			appProperties.setProperty(SkysoftConnectorProperties.SKYSOFT_CONNECTOR_PORT, connectorPort);

	    	// ok is set only after store returns, so if store throws, the dialog stays open and
	    	// isOk still reports false.
	    	appProperties.store();
	    	
	    	ok = true;

	    	// Disposing ends the modal wait of whoever called setVisible.
	    	dispose();
		}
	}	
	
	private class CancelAction extends AbstractAction {

		private static final long serialVersionUID = -8583541805407805306L;

		public CancelAction() {
			super(LanguageBundle.getInstance().getText("btn.cancel"));
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			// Set explicitly so a cancel leaves isOk false.
			ok = false;
			
			dispose();		
		}
	}	
	
	/**
	 * Builds the database tab and, as a side effect, assigns the five database field members. Rows
	 * are laid out as name, user, password, host, port, an order that differs from the creation
	 * order above.
	 */
	private JPanel getDbPanel() {
		JLabel lblDbName = new JLabel(LanguageBundle.getInstance().getText("form.field.name"));
			txtDbName = new JTextField(20);
			txtDbName.addFocusListener(new SelectAllTextFocusListener());
		
		JLabel lblDbHost = new JLabel(LanguageBundle.getInstance().getText("form.field.host"));
			txtDbHost = new JTextField(20);
			txtDbHost.addFocusListener(new SelectAllTextFocusListener());
			
		JLabel lblDbPort = new JLabel(LanguageBundle.getInstance().getText("form.field.port"));
			txtDbPort = new ValidatingTextField(5, "\\d");
			txtDbPort.addFocusListener(new SelectAllTextFocusListener());
			
		JLabel lblDbUser = new JLabel(LanguageBundle.getInstance().getText("form.field.user.name"));
			txtDbUser = new JTextField();
			txtDbUser.addFocusListener(new SelectAllTextFocusListener());
		
		JLabel lblDbPassword = new JLabel(LanguageBundle.getInstance().getText("form.field.password"));
			txtDbPassword = new JPasswordField();
			txtDbPassword.addFocusListener(new SelectAllTextFocusListener());
		
		// Labels go in a right-aligned column that does not grow, fields in a column that fills
		// the extra width; each "wrap" ends a row.
		JPanel pnlDataEntry = new JPanel(new MigLayout("", "[right, grow 0][fill, grow 100]", ""));
			pnlDataEntry.add(lblDbName);
			pnlDataEntry.add(txtDbName, "wrap");
			
			pnlDataEntry.add(lblDbUser);
			pnlDataEntry.add(txtDbUser, "wrap");

			pnlDataEntry.add(lblDbPassword);
			pnlDataEntry.add(txtDbPassword, "wrap");
			
			pnlDataEntry.add(lblDbHost);
			pnlDataEntry.add(txtDbHost, "wrap");			
		
			pnlDataEntry.add(lblDbPort);
			pnlDataEntry.add(txtDbPort, "wrap");
			
		// The icon sits in its own panel on the west side, padded by 10 pixels on every edge, with
		// the form filling the centre.
		JLabel lblImage = new JLabel(ResourcesUtility.getDbIcon(ImageSize.X48));
			lblImage.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		JPanel pnlImage = new JPanel(new MigLayout("", "[]", ""));
			pnlImage.add(lblImage);
			
		JPanel pnl = new JPanel(new BorderLayout());
			pnl.add(pnlImage, BorderLayout.WEST);
			pnl.add(pnlDataEntry, BorderLayout.CENTER);
			
		return pnl;	
	}
	
	/**
	 * Builds the service tab the same way as the database tab and assigns the IP and port field
	 * members.
	 */
	private JPanel getServicePanel() {
		JLabel lblConnectorIp = new JLabel(LanguageBundle.getInstance().getText("form.field.ip"));
			txtConnectorIp = new JTextField(20);
			txtConnectorIp.addFocusListener(new SelectAllTextFocusListener());
		
		JLabel lblConnectorPort = new JLabel(LanguageBundle.getInstance().getText("form.field.port.local"));
			txtConnectorPort = new ValidatingTextField(5, "\\d");
			txtConnectorPort.addFocusListener(new SelectAllTextFocusListener());
			
		JPanel pnlDataEntry = new JPanel(new MigLayout("", "[right, grow 0][fill, grow 100]", ""));
			pnlDataEntry.add(lblConnectorIp);
			pnlDataEntry.add(txtConnectorIp, "wrap");
			
			pnlDataEntry.add(lblConnectorPort);
			pnlDataEntry.add(txtConnectorPort, "wrap");
			
		JLabel lblImage = new JLabel(ResourcesUtility.getStreamingIcon(ImageSize.X48));
			lblImage.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		JPanel pnlImage = new JPanel(new MigLayout("", "[]", ""));
			pnlImage.add(lblImage);
			
		JPanel pnl = new JPanel(new BorderLayout());
			pnl.add(pnlImage, BorderLayout.WEST);
			pnl.add(pnlDataEntry, BorderLayout.CENTER);
			
		return pnl;		
	}
	
	/**
	 * Initialize components.
	 */
	private void initComponents() {
		// Both tabs are added with a null title and then given a ButtonLabel as their tab
		// component; its listener selects that tab and moves focus to the tab's first field.
		pnlTabs = new JTabbedPane();

		ButtonLabel lblDbTab = new ButtonLabel(LanguageBundle.getInstance().getText("btn.db"), ResourcesUtility
				.getDbIcon(ImageSize.X22));
		// Keeps keyboard focus off the tab labels so it stays in the form fields.
		lblDbTab.setFocusable(false);
		lblDbTab.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				pnlTabs.setSelectedIndex(dbTabIdx);
				txtDbName.requestFocusInWindow();
			}
		});

		pnlTabs.addTab(null, getDbPanel());
		// The index given here must equal the index the preceding addTab produced, which is why
		// addTab and setTabComponentAt are called in pairs.
		pnlTabs.setTabComponentAt(dbTabIdx, lblDbTab);

		ButtonLabel lblFolderTab = new ButtonLabel(LanguageBundle.getInstance().getText("btn.skysoft.replay.service"), ResourcesUtility
				.getStreamingIcon(ImageSize.X22));
		lblFolderTab.setFocusable(false);
		lblFolderTab.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				pnlTabs.setSelectedIndex(serviceTabIdx);
				txtConnectorIp.requestFocusInWindow();
			}
		});

		pnlTabs.addTab(null, getServicePanel());
		pnlTabs.setTabComponentAt(serviceTabIdx, lblFolderTab);
		

		btnSave = new JButton(new SaveAction());
		
		CancelAction cancelAction = new CancelAction();
		// Cancel is disabled when showCancel is false; the window close button still disposes the
		// dialog through DISPOSE_ON_CLOSE.
		cancelAction.setEnabled(showCancel);
		btnCancel = new JButton(cancelAction);
		

		// "push" moves both buttons to the right, and the ok/cancel tags let MigLayout order them
		// by the platform's button convention.
		JPanel pnlButtons = new JPanel(new MigLayout("", "push[][]", ""));
		pnlButtons.add(btnSave, "tag ok");
		pnlButtons.add(btnCancel, "tag cancel");

		this.setLayout(new BorderLayout());
		add(pnlTabs, BorderLayout.CENTER);
		add(pnlButtons, BorderLayout.SOUTH);

		setIconImage(ResourcesUtility.getPreferencesIcon(ImageSize.X16).getImage());

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		// pack runs before setLocationRelativeTo so the final size is known when the dialog is
		// centred.
		pack();
		
		setLocationRelativeTo(owner);
	}
	
	/**
	 * Each field shows the stored value or, if the key is missing, the default constant from the
	 * properties class.
	 */
	private void loadProperties() {
		String dbName = appProperties.getProperty(SkysoftConnectorProperties.SKYSOFT_CONNECTOR_DB_NAME, SkysoftConnectorProperties.SKYSOFT_CONNECTOR_DB_NAME_VALUE);
		txtDbName.setText(dbName);
		
		String dbHost = appProperties.getProperty(SkysoftConnectorProperties.SKYSOFT_CONNECTOR_DB_HOST, SkysoftConnectorProperties.SKYSOFT_CONNECTOR_DB_HOST_VALUE);
		txtDbHost.setText(dbHost);
		
		String dbPort = appProperties.getProperty(SkysoftConnectorProperties.SKYSOFT_CONNECTOR_DB_PORT, SkysoftConnectorProperties.SKYSOFT_CONNECTOR_DB_PORT_VALUE);
		txtDbPort.setText(dbPort);
		
		String dbUser = appProperties.getProperty(SkysoftConnectorProperties.SKYSOFT_CONNECTOR_DB_USER, SkysoftConnectorProperties.SKYSOFT_CONNECTOR_DB_USER_VALUE);
		txtDbUser.setText(dbUser);
		
		String dbPassword = appProperties.getProperty(SkysoftConnectorProperties.SKYSOFT_CONNECTOR_DB_PASSWORD, SkysoftConnectorProperties.SKYSOFT_CONNECTOR_DB_PASSWORD_VALUE);
		// A non-empty stored password is decrypted for display; an empty one leaves the field
		// blank instead of being passed to decrypt.
		if("".compareTo(dbPassword) != 0) {
			txtDbPassword.setText(PasswordUtility.decrypt(dbPassword));
		}
		else {
			txtDbPassword.setText("");
		}
		
		String connectorIp = appProperties.getProperty(SkysoftConnectorProperties.SKYSOFT_CONNECTOR_IP, SkysoftConnectorProperties.SKYSOFT_CONNECTOR_IP_VALUE);
		txtConnectorIp.setText(connectorIp);
		
		String connectorPort = appProperties.getProperty(SkysoftConnectorProperties.SKYSOFT_CONNECTOR_PORT, SkysoftConnectorProperties.SKYSOFT_CONNECTOR_PORT_VALUE);
		txtConnectorPort.setText(connectorPort);

		txtDbName.requestFocusInWindow();
	}
	
	/**
	 * Checks run in a fixed order, database tab first, then service tab; the first failure throws
	 * ValidationException and the remaining fields are not checked.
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
		
		FormEntryValidatorUtility.validateAsIpAddress(pnlTabs, serviceTabIdx, txtConnectorIp,
				"error.skysoft.properties.service.ip.invalid");
		
		FormEntryValidatorUtility.validateAsPort(pnlTabs, serviceTabIdx, txtConnectorPort,
				"error.skysoft.properties.service.port.invalid");
	}	
	
	/**
	 * Constructor.
	 */
	public SkysoftConnectorPreferencesDialog(JFrame owner, SkysoftConnectorProperties appProperties, boolean showCancel) {
		// Modal is true, so setVisible blocks the caller until one of the actions or the window
		// close disposes the dialog.
		super(owner, LanguageBundle.getInstance().getText("dlg.preferences.title"), true);

		this.owner = owner;
		this.showCancel = showCancel;
		
		this.appProperties = appProperties; 
		
		ok = false;

		// Components must exist before loadProperties writes into them.
		initComponents();
		
		loadProperties();
	}
	
	/**
	 * Meaningful only after the modal dialog has closed; true means the values were validated and
	 * stored.
	 */
	public boolean isOk() {
		return ok;
	}
}
