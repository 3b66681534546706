package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.app.remoteui.common.PanelFactory;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.SimpleStringEncrypter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Edits one user of the remote UI: name (for a new user only), password, administrator right and
 * the TRs the user connects to. The dialog edits the profile it is given, which its callers copy
 * or make for it; getUserProfile returns it once OK was pressed.
 */
public class ConfigUserDlg extends TalnetixDlg implements ActionListener {

	private TRLanApplicationControl control;
	private UserProfile profile;
	private boolean newUser;
	private boolean okPressed = false;

	private JTextField txtUserName = new JTextField();
	private JPasswordField txtPassword = new JPasswordField();
	private JPasswordField txtConfirmPassword = new JPasswordField();
	private JCheckBox chkAdmin = new JCheckBox(Messages.getString("ConfigUserDlg.Administrator_4"));
	private JLabel lblMessage = new JLabel(" ");

	private TRProfileTableModel trModel;
	private JTable trTable;

	private JButton btnAddTR = new JButton(Messages.getString("ConfigUserDlg.Add_TR_5"));
	private JButton btnModifyTR = new JButton(Messages.getString("ConfigUserDlg.Modify_TR_6"));
	private JButton btnRemoveTR = new JButton(Messages.getString("ConfigUserDlg.Remove_TR_7"));
	private JButton btnOK = new JButton(Messages.getString("ConfigUserDlg.OK_8"));
	private JButton btnCancel = new JButton(Messages.getString("ConfigUserDlg.Cancel_9"));

	/**
	 * @param profile the user to edit, or null for a new user with default settings
	 * @param newUser whether the user is new: then the name and a password must be given
	 * @param allowAdminChange whether the administrator right may be changed
	 */
	public ConfigUserDlg(TRLanApplicationControl control, UserProfile profile, boolean newUser, boolean allowAdminChange) {
		super(control.getRootFrame(), true);
		this.control = control;
		this.profile = profile == null ? new UserProfile() : profile;
		this.newUser = newUser;

		txtUserName.setText(this.profile.getUserName());
		txtUserName.setEditable(newUser);
		chkAdmin.setSelected(this.profile.isAdminUser());
		chkAdmin.setEnabled(allowAdminChange);
		lblMessage.setForeground(Color.red);

		JPanel fields = new JPanel(new GridLayout(5, 2, 5, 5));
		fields.setBorder(BorderFactory.createEmptyBorder(5, 20, 5, 20));
		fields.add(new JLabel(Messages.getString("ConfigUserDlg.User_Name_1")));
		fields.add(txtUserName);
		fields.add(new JLabel(Messages.getString("ConfigUserDlg.Password_2")));
		fields.add(txtPassword);
		fields.add(new JLabel(Messages.getString("ConfigUserDlg.Confirm_Password_3")));
		fields.add(txtConfirmPassword);
		fields.add(new JLabel(""));
		fields.add(chkAdmin);
		fields.add(new JLabel(""));
		fields.add(lblMessage);

		// The table edits the profile's own list of TRs.
		trModel = new TRProfileTableModel(this.profile.getTRProfilesVector());
		trTable = new JTable(trModel);
		trTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		JPanel trButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		trButtons.add(btnAddTR);
		trButtons.add(btnModifyTR);
		trButtons.add(btnRemoveTR);
		// A TR is checked by connecting to it, which needs a logged in user.
		boolean canConnect = CurrentUser.getCurrentUser() != null;
		btnAddTR.setEnabled(canConnect);
		btnModifyTR.setEnabled(canConnect);

		JPanel trPanel = new JPanel(new BorderLayout());
		trPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("ConfigUserDlg.Total_Recalls_10")));
		trPanel.add(new JScrollPane(trTable), BorderLayout.CENTER);
		trPanel.add(trButtons, BorderLayout.SOUTH);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(btnOK);
		buttons.add(btnCancel);

		JPanel top = new JPanel(new BorderLayout());
		top.add(PanelFactory.getLabelPanel("user.gif", Messages.getString("ConfigUserDlg.User_Properties_11"),
				Messages.getString("ConfigUserDlg.Set_the_password_and_the_TRs_of_the_user_12")), BorderLayout.NORTH);
		top.add(fields, BorderLayout.CENTER);

		JPanel content = new JPanel(new BorderLayout());
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		content.add(top, BorderLayout.NORTH);
		content.add(trPanel, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);

		btnAddTR.addActionListener(this);
		btnModifyTR.addActionListener(this);
		btnRemoveTR.addActionListener(this);
		btnOK.addActionListener(this);
		btnCancel.addActionListener(this);

		setTitle(Messages.getString("ConfigUserDlg.User_13"));
		getContentPane().add(content);
		setSize(460, 520);
		setModal(true);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btnOK) {
			if (check()) {
				okPressed = true;
				setVisible(false);
			}
		} else if (e.getSource() == btnCancel) {
			okPressed = false;
			setVisible(false);
		} else if (e.getSource() == btnAddTR) {
			AddTRDlg dlg = new AddTRDlg(control, false, txtUserName.getText().trim());
			dlg.show();
			if (dlg.okPressed()) {
				trModel.addTR(dlg.getTRProfile());
				trModel.fireTableDataChanged();
			}
		} else if (e.getSource() == btnModifyTR) {
			int row = trTable.getSelectedRow();
			if (row < 0)
				return;
			AddTRDlg dlg = new AddTRDlg(control, true, txtUserName.getText().trim());
			dlg.setTRProfile(trModel.getTR(row));
			dlg.show();
			if (dlg.okPressed()) {
				trModel.setTR(dlg.getTRProfile(), row);
				trModel.fireTableDataChanged();
			}
		} else if (e.getSource() == btnRemoveTR) {
			int row = trTable.getSelectedRow();
			if (row < 0)
				return;
			if (trModel.removeTR(row)) {
				trModel.fireTableDataChanged();
			} else {
				JOptionPane.showMessageDialog(this, Messages.getString("ConfigUserDlg.Remove_the_cascaded_TRs_of_this_dialup_TR_first_14"));
			}
		}
	}

	/**
	 * A new user needs a name and a password; an existing user keeps the password when both
	 * password fields are left empty. Accepted values go into the profile.
	 */
	private boolean check() {
		String name = txtUserName.getText().trim();
		String password = new String(txtPassword.getPassword());
		if (name.length() == 0) {
			lblMessage.setText(Messages.getString("ConfigUserDlg.Must_provide_a_user_name_15"));
			return false;
		}
		if (!password.equals(new String(txtConfirmPassword.getPassword()))) {
			lblMessage.setText(Messages.getString("ConfigUserDlg.Passwords_do_not_match_16"));
			return false;
		}
		if (newUser && password.length() == 0) {
			lblMessage.setText(Messages.getString("ConfigUserDlg.Must_provide_a_password_17"));
			return false;
		}
		profile.setUserName(name);
		if (password.length() > 0) {
			profile.setPassword(SimpleStringEncrypter.getInstance().encrypt(password));
		}
		profile.setAdminUser(chkAdmin.isSelected());
		return true;
	}

	public boolean okPressed() {
		return okPressed;
	}

	public UserProfile getUserProfile() {
		return profile;
	}
}
