/*
 * A modal dialog for adding or editing a TR connection profile, with one tab per connection type:
 * LAN, dialup and cascaded (a LAN TR reached through a dialup TR). The widgets shared across tabs
 * are built in init before the tabs that place them. Pressing Set validates only the selected tab
 * and disables the button. It then hands loginTRAndCreateTRProfile to a SwingWorker, which builds
 * a TRProfile and opens a connection. The outcome comes back through the errorMessage field to
 * doLoginAndCreateFinished, which either shows the error on the current tab or sets okPressed and
 * hides the dialog so the caller can read getTRProfile().
 */
package com.talnetix.app.remoteui.common.dlg;

import com.activetree.view.AtIPAddressField;
import com.talnetix.app.embeddedui.common.SpringUtilities;
import com.talnetix.app.embeddedui.common.util.SwingWorker;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.TalnetixIPAddress;
import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.app.remoteui.common.IntegerAndCommaField;
import com.talnetix.app.remoteui.common.IntegerField;
import com.talnetix.app.remoteui.common.PanelFactory;
import com.talnetix.app.remoteui.common.connection.ConnectionException;
import com.talnetix.app.remoteui.common.connection.ConnectionManager;
import com.talnetix.app.remoteui.common.connection.DialupMgr;
import com.talnetix.app.remoteui.common.util.ImageLoader;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.IPAddressMatcher;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.SimpleStringEncrypter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/**
 * An dlg which allows the user to add a dialup, lan based or cascaded TR. The
 * data is verified for validity and a connection to the TR is tested. If
 * successful, a TRProfile is created.
 * 
 */
public class AddTRDlg extends TalnetixDlg implements ActionListener {
	/**
	 * Colour for the "connecting" and success text; errors are shown in Color.red.
	 */
	private Color DarkGreen = new Color(0, 150, 0);

	/**
	 * Read through an AtIPAddressField cast wherever its text is needed; the same applies to
	 * cascadeIPAddress, which serves the cascaded tab.
	 */
	private TalnetixIPAddress ipAddress;
	private TalnetixIPAddress cascadeIPAddress;
	private IntegerAndCommaField dialupNumber;
	private JPasswordField txtPinLan;
	private JTextField txtDescriptionLan;
	private JPasswordField txtPinDialup;
	private JTextField txtDescriptionDialup;
	private JPasswordField txtPinCascaded;
	private JTextField txtDescriptionCascaded;
	private JLabel lblMessageLan;
	private JLabel lblMessageDialup;
	private JLabel lblMessageCascade;
	private JLabel lblBasePort;
	private IntegerField ifldBasePort;
	private JRadioButton rdoIPAddress;
	private JRadioButton rdoHostName;
	private JTextField txtHostName;

	private JLabel lblDialupNumber;
	private JLabel lblPin;
	private JLabel lblDescription;
	private JLabel lblModem;
	private JComboBox cboModem;
	private JButton btnSet;
	private JButton btnCancel;
	private int cascadeHostID;
	private JComboBox cboCascadeHost;

	/**
	 * Set to true only by doLoginAndCreateFinished after a login with no error, and set back to
	 * false by Cancel; callers read it through okPressed().
	 */
	private boolean okPressed = false;

	/**
	 * When not null this name is stored as the profile's user; otherwise the name comes from the
	 * control's current user state.
	 */
	private String user = null;

	/**
	 * Only changes the header and instruction texts; adding and modifying save through the same
	 * path.
	 */
	private boolean modifyTROnly;

	/**
	 * Replaced by a new profile on every Set attempt, so after a failed attempt it still holds
	 * that attempt's data.
	 */
	private TRProfile trProfile;

	private TRProfile[] dialupTRs;

	private TRLanApplicationControl control;

	/**
	 * Written by the worker's login step and read by its finished step; null means the connection
	 * succeeded, and it is reset before each attempt.
	 */
	private String errorMessage = null;

	private JTabbedPane tabs;

	private static AddTRDlg dlg;

	/**
	 * These indices follow the addTab order in init; the cascaded tab exists only when a current
	 * user is present.
	 */
	private static final int LAN_TAB = 0;
	private static final int DIALUP_TAB = 1;
	private static final int CASCADE_TAB = 2;

	/**
	 * Creates the message labels, radio buttons, base-port field and address fields before the tab
	 * builders run, because createLanTab and createCascadedTab add these shared instances rather
	 * than creating their own.
	 */
	private void init(TRLanApplicationControl control, boolean modifyTROnly) {

		this.control = control;
		this.modifyTROnly = modifyTROnly;

		this.lblMessageLan = new JLabel(" ");
		this.lblMessageLan.setForeground(Color.red);

		this.lblMessageDialup = new JLabel(" ");
		this.lblMessageDialup.setForeground(Color.red);

		this.lblMessageCascade = new JLabel(" ");
		this.lblMessageCascade.setForeground(Color.red);

		this.rdoIPAddress = new JRadioButton(Messages.getString("AddTRDlg.IP_Address_1"));
		this.rdoHostName = new JRadioButton(Messages.getString("AddTRDlg.HostName"));
		this.lblBasePort = new JLabel(Messages.getString("AddTRDlg.BasePort"));
		this.ifldBasePort = new IntegerField(5);
		// This default is what a new LAN profile stores as its RMI port unless the user edits it.
		this.ifldBasePort.setIntValue(10010);

		// The group makes the two choices exclusive, and both report to actionPerformed, which
		// enables the host-name field or the IP field to match.
		ButtonGroup bg = new ButtonGroup();
		bg.add(this.rdoIPAddress);
		bg.add(this.rdoHostName);

		rdoIPAddress.addActionListener(this);
		rdoHostName.addActionListener(this);

		ipAddress = new TalnetixIPAddress("0.0.0.0");
		cascadeIPAddress = new TalnetixIPAddress("10.0.1.203");

		dialupNumber = new IntegerAndCommaField(14);

		this.txtHostName = new JTextField();

		tabs = new JTabbedPane();
		tabs.addTab(Messages.getString("AddTRDlg.LAN_2"), createLanTab());
		tabs.addTab(Messages.getString("AddTRDlg.Dialup_3"), createDialupTab());
		// createCascadedTab dereferences CurrentUser.getCurrentUser(), so the tab is only built
		// when that user exists.
		if (com.talnetix.app.remoteui.common.CurrentUser.getCurrentUser() != null)
			tabs.addTab(Messages.getString("AddTRDlg.Cascaded_4"), createCascadedTab());

		btnSet = new JButton(Messages.getString("AddTRDlg.Set_14"));
		btnSet.addActionListener(this);

		btnCancel = new JButton(Messages.getString("AddTRDlg.Cancel_15"));
		btnCancel.addActionListener(this);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(btnSet);
		buttonPanel.add(btnCancel);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(15, 0, 10, 20));

		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		if (modifyTROnly) {
			p.add(PanelFactory.getLabelPanel("chip.gif", Messages.getString("AddTRDlg.Modify_Total_Recall_Settings_4"), Messages.getString("AddTRDlg.Allows_the_user_to_update_the_settings_of_the_TR_5")), BorderLayout.NORTH);
		} else {
			p.add(PanelFactory.getLabelPanel("chip.gif", Messages.getString("AddTRDlg.Add_Total_Recall_7"), Messages.getString("AddTRDlg.Select_the_TAB_for_the_type_of_TR_you_would_like_to_add_6")), BorderLayout.NORTH);
		}

		p.add(tabs, BorderLayout.CENTER);
		p.add(buttonPanel, BorderLayout.SOUTH);

		setTitle(Messages.getString("AddTRDlg.Add_TR_19"));
		getContentPane().add(p);
		// Fixed size and modal, so code that shows the dialog is blocked until Cancel or a
		// successful Set hides it.
		setSize(460, 450);
		setLocation(150, 150);
		setResizable(false);
		setModal(true);
	}

	/**
	 * Builds a 6-by-2 SpringLayout grid; makeCompactGrid needs exactly rows times columns
	 * components, so the twelve adds below must stay paired (the blank label pairs with the
	 * message label).
	 */
	private JPanel createLanTab() {
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		if (modifyTROnly) {
			p.add(createTextArea("recording.gif", Messages.getString("AddTRDlg.To_modify_the_settings_of_a_Total_Recall_connected_directly_to_the_LAN__7") + Messages.getString("AddTRDlg.update_the_IPAddress,_Pin_&_Description_fields_below_and_press_the_set_button_8") //$NON-NLS-1$ //$NON-NLS-2$
			), BorderLayout.NORTH);
		} else {
			p.add(createTextArea("recording.gif", Messages.getString("AddTRDlg.To_add_a_Total_Recall_connected_directly_to_the_LAN__9") + Messages.getString("AddTRDlg.enter_the_IPAddress,_PIN_and_description_of_the_TR_and_press_the_set_button_10") //$NON-NLS-1$ //$NON-NLS-2$
			), BorderLayout.NORTH);
		}

		JPanel mainPanel = new JPanel();

		JLabel lblPin = new JLabel(Messages.getString("AddTRDlg.PIN_11"));
		JLabel lblDescription = new JLabel(Messages.getString("AddTRDlg.Description_12"));

		txtPinLan = new JPasswordField();
		txtDescriptionLan = new JTextField();

		mainPanel.setLayout(new SpringLayout());

		mainPanel.add(rdoIPAddress);
		mainPanel.add(ipAddress);
		mainPanel.add(rdoHostName);
		mainPanel.add(txtHostName);
		mainPanel.add(lblPin);
		mainPanel.add(txtPinLan);
		mainPanel.add(lblDescription);
		mainPanel.add(txtDescriptionLan);
		mainPanel.add(lblBasePort);
		mainPanel.add(ifldBasePort);
		mainPanel.add(new JLabel(" "));
		mainPanel.add(lblMessageLan);
		// The IP-address mode is the default, so the host-name field starts disabled.
		rdoIPAddress.setSelected(true);
		txtHostName.setEnabled(false);

		SpringUtilities.makeCompactGrid(mainPanel, 6, 2, 30, 10, 50, 10);

		p.add(mainPanel, BorderLayout.CENTER);
		return p;

	}

	/**
	 * Returns an icon beside a read-only, word-wrapped, non-opaque text area, so the instructions
	 * appear as plain label text on the panel background.
	 */
	private JPanel createTextArea(String iconName, String text) {
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());

		JLabel iconLabel = new JLabel("  ");
		iconLabel.setIcon(ImageLoader.getIcon(iconName));

		JTextArea textArea = new JTextArea(2, 20);
		textArea.setText(text);
		textArea.setWrapStyleWord(true);
		textArea.setLineWrap(true);
		textArea.setEditable(false);
		textArea.setBackground(p.getBackground());
		textArea.setOpaque(false);
		textArea.setFont(new Font("Dialog", Font.PLAIN, 11));

		p.add(iconLabel, BorderLayout.WEST);
		p.add(textArea, BorderLayout.CENTER);

		p.setBorder(BorderFactory.createEmptyBorder(15, 50, 10, 45));

		return p;
	}

	/**
	 * Same layout scheme as the LAN tab but with 5 rows, so ten components must be added.
	 */
	private JPanel createDialupTab() {
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());

		if (modifyTROnly) {
			p.add(createTextArea("dialup.gif", Messages.getString("AddTRDlg.Allows_the_user_to_update_the_settings_for_the_Dialup_Total_Recall.__16") + Messages.getString("AddTRDlg.Modify_the_settings_by_updating_the_fields_below._17") //$NON-NLS-1$ //$NON-NLS-2$
			), BorderLayout.NORTH);
		} else {
			p.add(createTextArea("dialup.gif", Messages.getString("AddTRDlg.Allows_the_user_to_add_a_Total_Recall_which_will_be_connected_to_by_dialup._19") + Messages.getString("AddTRDlg.Please_fill_out_all_the_fields_below_and_press_the_Set_button._20") //$NON-NLS-1$ //$NON-NLS-2$
			), BorderLayout.NORTH);
		}

		JPanel mainPanel = new JPanel();
		mainPanel.setSize(400, 400);

		JLabel lblPin = new JLabel(Messages.getString("AddTRDlg.PIN_21"));
		JLabel lblDescription = new JLabel(Messages.getString("AddTRDlg.Description_22"));

		txtPinDialup = new JPasswordField();
		txtDescriptionDialup = new JTextField();

		mainPanel.setLayout(new SpringLayout());

		lblDialupNumber = new JLabel(Messages.getString("AddTRDlg.Dialup_Number_23"));
		mainPanel.add(lblDialupNumber);
		mainPanel.add(dialupNumber);

		lblModem = new JLabel(Messages.getString("AddTRDlg.Modem_24"));
		// The combo shows truncated names, but its indices still line up with DialupMgr's full
		// list, which getModemSelection relies on.
		cboModem = new JComboBox(getShortenedModemDevices());
		mainPanel.add(lblModem);
		mainPanel.add(cboModem);

		mainPanel.add(lblPin);
		mainPanel.add(txtPinDialup);
		mainPanel.add(lblDescription);
		mainPanel.add(txtDescriptionDialup);
		mainPanel.add(new JLabel(""));
		mainPanel.add(lblMessageDialup);

		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 30, 10, 10));
		SpringUtilities.makeCompactGrid(mainPanel, 5, 2, 30, 10, 50, 10);
		p.add(mainPanel, BorderLayout.CENTER);
		return p;
	}

	/**
	 * this makes the modem strings shorter so that they fit onto the dialogs
	 * better
	 */
	private String[] getShortenedModemDevices() {
		// Names of 28 characters or fewer are kept; a 40-character name is cut to its first 28
		// characters. The array keeps the source order and length.
		int MAX_LENGTH = 28;
		String[] longNames = DialupMgr.getInstance().getModemDevices();
		String[] shortNames = new String[longNames.length];
		for (int i = 0; i < longNames.length; i++) {
			if (longNames[i].length() <= MAX_LENGTH) {
				shortNames[i] = longNames[i];
			} else {
				shortNames[i] = longNames[i].substring(0, MAX_LENGTH);
			}
		}
		return shortNames;
	}

	/**
	 * this undoes the modem shortening from getShortenedModemDevices
	 */
	private String getModemSelection() {
		// Maps the combo index back to the full device name. It assumes DialupMgr returns the same
		// list in the same order as when the combo was built, and it returns null when nothing is
		// selected (index -1, for example when there are no modems).
		int selectionIndex = cboModem.getSelectedIndex();
		if (selectionIndex < 0)
			return null;
		else
			return DialupMgr.getInstance().getModemDevices()[selectionIndex];
	}

	/**
	 * The host combo shows getTRDialupDescriptions(); loginTRAndCreateTRProfile later indexes
	 * getDialupTRs() with the combo's selected index, so both lists are expected to share one
	 * order.
	 */
	private JPanel createCascadedTab() {
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());

		if (modifyTROnly) {
			p.add(createTextArea("dialup.gif", Messages.getString("AddTRDlg.Allows_the_user_to_modify_the_settings_of_a_LAN_TotalRecall__26") + Messages.getString("AddTRDlg.which_is_accessed_via_a_Dialup_Total_Recall_27") //$NON-NLS-1$ //$NON-NLS-2$
			), BorderLayout.NORTH);
		} else {
			p.add(createTextArea("dialup.gif", Messages.getString("AddTRDlg.Allows_the_user_to_add_a_LAN_Total_Recall_which_is_accessed_via__29") + Messages.getString("AddTRDlg.a_dialup_TR_30") //$NON-NLS-1$ //$NON-NLS-2$
			), BorderLayout.NORTH);
		}

		JPanel mainPanel = new JPanel();

		JLabel lblPin = new JLabel(Messages.getString("AddTRDlg.PIN_31"));
		JLabel lblDescription = new JLabel(Messages.getString("AddTRDlg.Description_32"));

		txtPinCascaded = new JPasswordField();
		txtDescriptionCascaded = new JTextField();

		mainPanel.setLayout(new SpringLayout());

		JLabel lblCascadeHost = new JLabel(Messages.getString("AddTRDlg.Dialup_Host_33"));
		cboCascadeHost = new JComboBox(com.talnetix.app.remoteui.common.CurrentUser.getCurrentUser().getTRDialupDescriptions());
		dialupTRs = com.talnetix.app.remoteui.common.CurrentUser.getCurrentUser().getDialupTRs();

		mainPanel.add(lblCascadeHost);
		mainPanel.add(cboCascadeHost);
		mainPanel.add(new JLabel(Messages.getString("AddTRDlg.IP_Address_34")));
		mainPanel.add(cascadeIPAddress);
		mainPanel.add(lblPin);
		mainPanel.add(txtPinCascaded);
		mainPanel.add(lblDescription);
		mainPanel.add(txtDescriptionCascaded);
		mainPanel.add(new JLabel(""));
		mainPanel.add(lblMessageCascade);

		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 30, 10, 10));
		SpringUtilities.makeCompactGrid(mainPanel, 5, 2, 30, 10, 50, 10);
		p.add(mainPanel, BorderLayout.CENTER);
		return p;
	}

	public AddTRDlg(TRLanApplicationControl control, boolean modifyTROnly) {
		super(control.getRootFrame(), true);
		init(control, modifyTROnly);
	}

	/**
	 * Same as the two-argument form, except that the given user name is later stored on the
	 * profile instead of the control's current user.
	 */
	public AddTRDlg(TRLanApplicationControl control, boolean modifyTROnly, String userName) {
		super(control.getRootFrame(), true);
		this.user = userName;
		init(control, modifyTROnly);
	}

	/**
	 * Checks run in order and stop at the first failure, which leaves its message on the tab's
	 * label; an empty PIN passes the numeric check.
	 */
	private boolean verifyDialupTab() {
		if (dialupNumber.getText().length() == 0) {
			lblMessageDialup.setText(Messages.getString("AddTRDlg.Must_enter_the_number_to_dial_for_the_TR_35"));
			return false;
		}

		String selectedModem = getModemSelection();
		if ((selectedModem == null) || (selectedModem.length() == 0)) {
			lblMessageDialup.setText(Messages.getString("AddTRDlg.Must_select_a_valid_modem_to_dialup_the_TR_36"));
			return false;
		}

		if (!numericPassword(txtPinDialup)) {
			lblMessageDialup.setText(Messages.getString("AddTRDlg.Must_enter_a_Numeric_PIN_!_37"));
			return false;
		}
		return true;
	}

	private boolean verifyLanTab() {
		// When the host-name field has text the IP address is not checked at all; only when that
		// field is empty must the IP field hold a valid address.
		if (this.txtHostName.getText().length() == 0
				&& !com.talnetix.tech.util.IPAddressMatcher.isIPAddress(((AtIPAddressField) ipAddress).getModel().getAtString())) {
			lblMessageLan.setText(Messages.getString("AddTRDlg.Must_enter_a_valid_IP_address._20"));
			return false;
		}

		if (!numericPassword(txtPinLan)) {
			lblMessageLan.setText(Messages.getString("AddTRDlg.Must_enter_a_Numeric_PIN_!_38"));
			return false;
		}
		return true;
	}

	/**
	 * Checks the PIN, then the address, then that at least one dialup host exists, stopping at the
	 * first failure.
	 */
	private boolean verifyCascadeTab() {
		if (!numericPassword(txtPinCascaded)) {
			lblMessageCascade.setText(Messages.getString("AddTRDlg.Must_enter_a_Numeric_PIN_!_39"));
			return false;
		}
		
		InetAddress casIPAddress;
		try {
			casIPAddress = InetAddress.getByName(cascadeIPAddress.getAddress());
			if (casIPAddress.getHostAddress().indexOf("10.0.1.") < 0) {
				lblMessageCascade.setText(Messages.getString("AddTRDlg.Cascade_IP_Address_must_start_with_10.0.1"));
				return false;
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}

		if (cboCascadeHost.getItemCount() == 0) {
			lblMessageCascade.setText(Messages.getString("AddTRDlg.Must_have_a_dialup_TR_before_adding_a_Cascaded_TR_40"));
			return false;
		}
		return true;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btnSet) {
			// Only the selected tab is validated and saved; data typed on the other tabs is
			// ignored.
			int tabIndex = tabs.getSelectedIndex();

			if (tabIndex == DIALUP_TAB) {
				if (!verifyDialupTab())
					return;
				// Turns the label green for the progress text; setMessage later sets red or green
				// for the result.
				lblMessageDialup.setForeground(DarkGreen);
				lblMessageDialup.setText(Messages.getString("AddTRDlg.Connecting_to_TR..._9"));
			}
			if (tabIndex == LAN_TAB) {
				if (!verifyLanTab())
					return;
				lblMessageLan.setForeground(DarkGreen);
				lblMessageLan.setText(Messages.getString("AddTRDlg.Connecting_to_TR..._9"));
			}
			if (tabIndex == CASCADE_TAB) {
				if (!verifyCascadeTab())
					return;
				lblMessageCascade.setForeground(DarkGreen);
				lblMessageCascade.setText(Messages.getString("AddTRDlg.Connecting_to_TR..._9"));
			}

			// Clears any earlier error and disables Set so that a second attempt cannot start
			// before doLoginAndCreateFinished enables it again.
			errorMessage = null;
			btnSet.setEnabled(false);
			// construct runs the login, which records failures in errorMessage, and finished then
			// reports the result from that field.
			SwingWorker worker = new SwingWorker(null) {
				public Object construct() {
					doLoginTRAndCreateTRProfile();
					return null; // return value not used by this program
				}

				public void finished() {
					doLoginAndCreateFinished();
				}
			};
			worker.start();
		} else if (e.getSource() == btnCancel) {
			// Hides the dialog without clearing the fields, so a later show still has the entered
			// values.
			okPressed = false;
			setVisible(false);
		} else if (e.getSource() == this.rdoHostName || e.getSource() == this.rdoIPAddress) {
			// Keeps only one address input editable, matching the selected radio button.
			if (this.rdoHostName.isSelected()) {
				this.txtHostName.setEnabled(true);
				((AtIPAddressField) ipAddress).setEnabled(false);
			} else {
				this.txtHostName.setEnabled(false);
				((AtIPAddressField) ipAddress).setEnabled(true);
			}
		}
	}

	/**
	 * Accepts only characters for which Character.isDigit is true, so "12a4" fails at 'a' and an
	 * empty PIN passes; on failure all of the text is selected so it can be retyped.
	 */
	private boolean numericPassword(JPasswordField p) {
		char[] password = p.getPassword();
		for (int i = 0; i < password.length; i++) {
			if (!Character.isDigit(password[i])) {
				p.selectAll();
				return false;
			}
		}
		return true;
	}

	/**
	 * Enables Set again in both outcomes; on success it clears the tab's message, records
	 * okPressed and hides the dialog, returning control to whoever showed it.
	 */
	final void doLoginAndCreateFinished() {
		btnSet.setEnabled(true);
		if (errorMessage != null) {
			setMessage(errorMessage, true);
		} else {
			okPressed = true;
			setMessage("", false);
			setVisible(false);
		}

	}

	/**
	 * Chooses the label of the tab selected at the moment it is called; the cascade case reaches
	 * default, which only breaks.
	 */
	private void setMessage(String txt, boolean error) {
		int tabIndex = tabs.getSelectedIndex();
		JLabel lblMessage = null;
		switch (tabIndex) {
		case LAN_TAB:
			lblMessage = lblMessageLan;
			break;
		case DIALUP_TAB:
			lblMessage = lblMessageDialup;
			break;
		case CASCADE_TAB:
			lblMessage = lblMessageCascade;
		default:
			break;
		}
		lblMessage.setText(txt);
		if (error) {
			lblMessage.setForeground(Color.red);
		} else {
			lblMessage.setForeground(DarkGreen);
		}
	}

	/**
	 * Turns the two checked failures into user-facing text in errorMessage; on success
	 * errorMessage keeps the null set before the worker started.
	 */
	final void doLoginTRAndCreateTRProfile() {
		try {
			loginTRAndCreateTRProfile();
			return;
		} catch (ConnectionException ce) {
			errorMessage = Messages.getString("AddTRDlg.Failed_to_connect_to_TR_!_Check_settings._23");
			return;
		} catch (TalnetixSecurityException ase) {
			errorMessage = "Cannot Login to TR. PIN number incorrect";
			return;
		}
	}

	/**
	 * Builds the profile from the selected tab's fields and opens a connection with it; any
	 * failure from the connection propagates to doLoginTRAndCreateTRProfile.
	 */
	private void loginTRAndCreateTRProfile() throws com.talnetix.base.security.TalnetixSecurityException, ConnectionException {
		trProfile = new TRProfile();

		// The profile ID is fetched before connecting, so it is taken even when the connection
		// later fails.
		int profileID = com.talnetix.app.remoteui.common.CurrentUser.getCurrentUser().getAndIncNextTRProfileID();
		trProfile.setProfileID(profileID);

		int tabIndex = tabs.getSelectedIndex();
		switch (tabIndex) {
		case LAN_TAB:
			// The host name is used whenever its field has text; otherwise the IP field's string
			// is used and the profile is marked as IP-based.
			if (this.txtHostName.getText().length() > 0) {
				trProfile.setAddress(this.txtHostName.getText());
				trProfile.setConnectUsingIPAddress(false);
			} else {
				trProfile.setConnectUsingIPAddress(true);
				trProfile.setAddress(((AtIPAddressField) ipAddress).getModel().getAtString());
			}
			trProfile.setConnectionType(TRProfile.CT_LAN);
			// The PIN is stored encrypted; setTRProfile decrypts it when filling the fields for
			// editing.
			trProfile.setPin(SimpleStringEncrypter.getInstance().encrypt(new String(txtPinLan.getPassword())));
			trProfile.setDescription(txtDescriptionLan.getText());
			// Only LAN profiles get the base-port value from the dialog.
			trProfile.setRmiPort(ifldBasePort.getIntValue());
			break;
		case DIALUP_TAB:
			trProfile.setDialupNumber(dialupNumber.getText());
			trProfile.setModem(getModemSelection());
			try {
				// The dialup profile takes its address from TRProfile.getTRDialupAddress(); if
				// that throws, the address is left unset and setup continues.
				trProfile.setAddress(TRProfile.getTRDialupAddress().getHostAddress());
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
			trProfile.setConnectionType(TRProfile.CT_DIALUP);
			// The dialup entry is registered before the connection attempt, passing the number as
			// both of its first two arguments.
			DialupMgr.getInstance().addDialupEntry(trProfile.getDialupNumber(), trProfile.getDialupNumber(), trProfile.getModem());
			trProfile.setPin(SimpleStringEncrypter.getInstance().encrypt(new String(txtPinDialup.getPassword())));
			trProfile.setDescription(txtDescriptionDialup.getText());
			break;
		case CASCADE_TAB:
			trProfile.setConnectionType(TRProfile.CT_CASCADED);
			trProfile.setAddress(((AtIPAddressField) cascadeIPAddress).getModel().getAtString());
			trProfile.setPin(SimpleStringEncrypter.getInstance().encrypt(new String(txtPinCascaded.getPassword())));
			trProfile.setDescription(txtDescriptionCascaded.getText());

			// verifyCascadeTab has already rejected an empty host combo, so this index points into
			// the dialup TR list, and the profile stores that host's profile ID.
			int hostIndex = cboCascadeHost.getSelectedIndex();
			TRProfile host = com.talnetix.app.remoteui.common.CurrentUser.getCurrentUser().getDialupTRs()[hostIndex];
			trProfile.setCascadeHostID(host.getProfileID());
		}
		if (user != null) {
			trProfile.setUser(user);
		} else
			trProfile.setUser(control.getState().getCurrentUser().getUserName());

		// The returned connection is not kept; the call tests that the profile can connect and log
		// in, and its exceptions drive the error message.
		ConnectionManager.getConnection(trProfile);
	}

	/**
	 * Returns the profile from the latest Set attempt, or a new empty one if none was made; it
	 * reflects a successful connection only when okPressed() is true.
	 */
	public TRProfile getTRProfile() {
		if (trProfile == null)
			trProfile = new TRProfile();
		return trProfile;
	}

	/**
	 * Selects the tab that matches the profile type and fills that tab's address fields; the PIN,
	 * description and base port are then copied into every tab regardless of type.
	 */
	public void setTRProfile(TRProfile tr) {
		if (tr.isLan()) {
			tabs.setSelectedIndex(LAN_TAB);
			if (tr.isIpAddress()) {
				rdoIPAddress.setSelected(true);
				((AtIPAddressField) ipAddress).setIPAddress(tr.getAddress());
			} else {
				rdoHostName.setSelected(true);
				this.txtHostName.setText(tr.getAddress());
				this.txtHostName.setEnabled(true);
				((AtIPAddressField) ipAddress).setEnabled(false);
			}
		} else if (tr.isDialup()) {
			tabs.setSelectedIndex(DIALUP_TAB);
			dialupNumber.setText(tr.getDialupNumber());
			String[] modems = DialupMgr.getInstance().getModemDevices();
			for (int i = 0; i < modems.length; i++) {
				// The loop does not stop at a match, so the last equal name wins; if none matches,
				// the combo keeps its current selection. The host loop below works the same way.
				if (modems[i].equals(tr.getModem())) {
					cboModem.setSelectedIndex(i);
				}
			}
		} else if (tr.isCascaded()) {
			tabs.setSelectedIndex(CASCADE_TAB);
			((AtIPAddressField) cascadeIPAddress).setIPAddress(tr.getAddress());
			TRProfile[] trs = com.talnetix.app.remoteui.common.CurrentUser.getCurrentUser().getDialupTRs();
			for (int i = 0; i < trs.length; i++) {
				if (trs[i].getProfileID() == tr.getCascadeHostID()) {
					cboCascadeHost.setSelectedIndex(i);
				}
			}
		}
		ifldBasePort.setIntValue(tr.getRmiPort());
		txtPinDialup.setText(SimpleStringEncrypter.getInstance().decrypt(tr.getPin()));
		txtPinLan.setText(SimpleStringEncrypter.getInstance().decrypt(tr.getPin()));
		txtPinCascaded.setText(SimpleStringEncrypter.getInstance().decrypt(tr.getPin()));
		txtDescriptionDialup.setText(tr.getDescription());
		txtDescriptionLan.setText(tr.getDescription());
		txtDescriptionCascaded.setText(tr.getDescription());
	}

	/**
	 * Resets the LAN IP, dialup number, PINs and descriptions; the host name, base port, cascade
	 * IP and both combos keep their values.
	 */
	public void clear() {
		ipAddress.clear();
		dialupNumber.setText("");
		txtPinDialup.setText("");
		txtPinLan.setText("");
		txtDescriptionDialup.setText("");
		txtDescriptionLan.setText("");
		txtDescriptionCascaded.setText("");
		txtPinCascaded.setText("");
	}

	public boolean okPressed() {
		return okPressed;
	}
}
