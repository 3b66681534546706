/*
 * Modal dialog that asks for a new password twice and records whether the user confirmed it.
 * Either constructor stores the numeric flag and then builds the panels in init, where
 * createLoginPanel must run first because it creates the fields and message label the rest uses.
 * On OK, actionPerformed keeps the dialog open with a message until both entries match and, when
 * numericOnly is set, contain only digits. Callers then read isConfirmed and getPassword.
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.remoteui.common.PanelFactory;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class ChangePasswordDialog extends TalnetixDlg implements ActionListener
{
	private JLabel lblMessage;
	private JPasswordField txtPassword;
	private JPasswordField confirmPassword;

	private JButton btnOk;
	private JButton btnCancel;
	private boolean confirmed;
	private boolean numericOnly;

	/**
     * @param parentFrame - owner frame of this dialog
	 */
	public ChangePasswordDialog( JFrame parentFrame, boolean adminPassword, boolean numericOnly)
	{
		// TalnetixDlg's own private init already ran inside super, so the onOpen hook is wired. The
		// init below is a separate overload.
		super( parentFrame, true );
		
		// Stored before init and read later in actionPerformed when OK is pressed.
		this.numericOnly = numericOnly;
		
		init(adminPassword);
	}

	public ChangePasswordDialog( TalnetixDlg dlg, boolean adminPassword, boolean numericOnly )
	{
		super( dlg, true );
		
		this.numericOnly = numericOnly;
		
		init(adminPassword);
	}

	protected void onOpen()
	{
		// Called from TalnetixDlg's windowOpened listener, so focus lands in the first field when
		// the window opens.
		txtPassword.grabFocus();
	}

	private void init(boolean adminPassword)
	{
		// Creates txtPassword, confirmPassword and lblMessage, which the later lines and onOpen
		// use.
		JPanel panel = createLoginPanel();

		JPanel pHeading = null;
		if (adminPassword) {
			pHeading = PanelFactory.getLabelPanel("users.gif",Messages.getString("ChangePasswordDialog.Change_Administrator_Password_2"),Messages.getString("ChangePasswordDialog.Please_enter_the_new_Administrator_Password_3")); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			pHeading = PanelFactory.getLabelPanel("users.gif",Messages.getString("ChangePasswordDialog.Change_User_Password_5"),Messages.getString("ChangePasswordDialog.Please_enter_the_new_User_Password_6")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		btnOk = new JButton(Messages.getString("ChangePasswordDialog.OK")); //$NON-NLS-1$
		btnCancel = new JButton(Messages.getString("ChangePasswordDialog.Cancel")); //$NON-NLS-1$

		btnCancel.addActionListener( this );
		btnOk.addActionListener( this );
		btnOk.setEnabled(true);
		btnOk.setDefaultCapable(true);

		JPanel jpnButtons = new JPanel();
		jpnButtons.setLayout( new FlowLayout( FlowLayout.RIGHT ) );
		jpnButtons.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 5 ) );

		jpnButtons.add( btnOk );
		jpnButtons.add( btnCancel );

		JPanel p = new JPanel();
		p.setBorder( BorderFactory.createEmptyBorder( 10, 10, 0, 10 ) );
		p.setLayout( new BorderLayout() );
		p.add( pHeading, BorderLayout.NORTH );
		p.add( panel, BorderLayout.CENTER );
		p.add( jpnButtons, BorderLayout.SOUTH );

		this.setTitle(Messages.getString("ChangePasswordDialog.Confirm_Password"));
		this.getContentPane().add( p );
		this.setSize( 400, 230 );
		this.setLocation(  150, 150 );
		this.setResizable( false );
		this.setModal(true);

		// OK is the root pane's default button, so Enter in either field submits through
		// actionPerformed.
		this.getRootPane().setDefaultButton(btnOk);

		txtPassword.requestFocusInWindow();
	}

	public void actionPerformed(ActionEvent e)
	{
		if( e.getSource() == btnOk )
		{
			// Compares the confirmation with getPassword; on a mismatch the message is shown and
			// the dialog stays open.
			if (!(new String(confirmPassword.getPassword())).equals(getPassword())) {
				setMessage(Messages.getString("ChangePasswordDialog.Passwords_do_not_match_!_7")); //$NON-NLS-1$
				return;
			}
			if (numericOnly)
			{
				char[] passwordChrs = txtPassword.getPassword();
				// Every character must be a digit; an empty entry runs no iterations and passes
				// this check.
				for (int i = 0; i < passwordChrs.length; i++)
				{
					if (!Character.isDigit(passwordChrs[i]))
					{
						lblMessage.setText(Messages.getString("ChangePasswordDialog.Must_enter_a_Numeric_PIN"));
						txtPassword.selectAll();
						return;
					}
				}
			}
			confirmed = true;
		}
		else if( e.getSource() == btnCancel )
		{
			confirmed = false;
		}


		// Reached only after a valid OK or after Cancel, since each failed check returns first and
		// leaves the dialog visible.
		this.setVisible( false );
	}

	public boolean isConfirmed()
	{
		// Starts false; only an OK that passes both checks sets it true, and Cancel sets it false.
		return confirmed;
	}

	private JPanel createLoginPanel()
	{
		lblMessage = new JLabel();
		lblMessage.setForeground(Color.red);

		txtPassword = new JPasswordField(4);
		confirmPassword = new JPasswordField(4);
		JPanel p = new JPanel();
		p.setBorder( BorderFactory.createEmptyBorder(10, 20, 10, 20 ) );
		// Three rows of two cells: the third row pairs an empty label with lblMessage so errors
		// appear under the fields.
		p.setLayout( new GridLayout( 3, 2 ) );

		LanguageBundle.getInstance().getText("channel"); //$NON-NLS-1$

		p.add( new JLabel(Messages.getString("LoginDlg.Password___12")) ); //$NON-NLS-1$
		p.add( txtPassword );
		p.add( new JLabel(Messages.getString("ChangePasswordDialog.Confirm_Password__8")) ); //$NON-NLS-1$
		p.add( confirmPassword );
		p.add( new JLabel("") ); //$NON-NLS-1$
		p.add( lblMessage );

		JPanel p2 = new JPanel();
		p2.setLayout( new BorderLayout() );
		p2.add(p, BorderLayout.NORTH);

		return p2;
	}

	public void setMessage(String msg)
	{
		lblMessage.setText(msg);
	}

	public String getPassword()
	{
		// Returns the first field's text; it is known to match the confirmation only when
		// isConfirmed is true.
		return new String(txtPassword.getPassword());
	}

	public void clearPassword()
	{
		// Clears only the first field; the confirmation field keeps its text.
		txtPassword.setText(""); //$NON-NLS-1$
	}

}
