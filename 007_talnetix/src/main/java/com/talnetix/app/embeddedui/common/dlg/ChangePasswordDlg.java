/*
 * Collects a new password typed twice and reports whether the user accepted it. Every key goes
 * through trKeyPressed. The select key moves from the first field to the second and then to OK. OK
 * compares the two entries: when they match it stores the password and hides the dialog, and when
 * they differ it shows an error box and clears both fields. Up, down and menu keys hand off to a
 * TabSequence holding the fields and buttons. Once the dialog is hidden, the caller reads isOK()
 * and getPassword().
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.FixedNumericDocument;
import com.talnetix.app.embeddedui.common.SpringUtilities;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

public class ChangePasswordDlg extends SwDlg implements TRKeyListener, FocusListener
{
	private JLabel messageLbl;
	private JLabel newPasswordLabel;
	private JLabel confirmNewPasswordLabel;
	private JPasswordField newPasswordTxt;
	private JPasswordField confirmNewPasswordTxt;
	
	private SwButton okButton;
	private SwButton cancelButton;
    
	private TabSequence tabSequence;
	
	/**
	 * Stays false until OK is pressed with matching entries, and is set back to false on a
	 * mismatch or on cancel.
	 */
	private boolean isOK;
	/**
	 * Null until the first successful OK; after that it holds the last accepted entry.
	 */
	private String password;
	
	public ChangePasswordDlg(SwDlg owner)
	{
		super(owner, Messages.getTitleString("ChangePasswordDlg.Change_Password_1"));

		setSize(500,165);
		
		JPanel formPanel = new JPanel();
		formPanel.setLayout(new SpringLayout());
		
		newPasswordLabel = LabelGenerator.createJHeading(Messages.getString("ChangePasswordDlg.New_password__2"));
		confirmNewPasswordLabel = LabelGenerator.createJHeading(Messages.getString("ChangePasswordDlg.Confirm_new_password__3"));
					
		// Each field needs its own document instance, because two fields sharing one document
		// would show the same text.
		newPasswordTxt = new JPasswordField(new FixedNumericDocument(8), "", 8);
		confirmNewPasswordTxt = new JPasswordField(new FixedNumericDocument(8), "", 8);
		
		formPanel.add(newPasswordLabel);
		formPanel.add(newPasswordTxt);
		formPanel.add(confirmNewPasswordLabel);
		formPanel.add(confirmNewPasswordTxt);
		
		// Makes 2 rows by 2 columns, filled in the order the components were added, so each label
		// sits to the left of its field.
		SpringUtilities.makeCompactGrid(formPanel, 2, 2, 45, 10, 10, 4);
		
		Container pane = this.getContentPane();
		pane.setLayout(new BorderLayout());
		pane.add(formPanel, BorderLayout.CENTER);
		
		okButton = makeButton("OK");
		okButton.setOkButton(true);
		
		cancelButton = makeButton(Messages.getString("ChangePasswordDlg.Cancel_4"));
		cancelButton.setCancelButton(true);
		
		Panel buttonPanel = new Panel();
		buttonPanel.setLayout (new FlowLayout());
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		
		Panel topPanel = new Panel();
		topPanel.setLayout(new BorderLayout());
		
		messageLbl = LabelGenerator.createJHeading("");
		messageLbl.setHorizontalAlignment(SwingConstants.CENTER);
		// A blank label above the message acts as a spacer row.
		topPanel.add(new JLabel(" "), BorderLayout.NORTH);
		topPanel.add(messageLbl, BorderLayout.CENTER);
		
		pane.add(buttonPanel, BorderLayout.SOUTH);
		pane.add(topPanel, BorderLayout.NORTH);
		
		addNavigateListener(this);
		
        // The order added here sets the up/down traversal order, with the two text fields first
        // and then the buttons.
        tabSequence = new TabSequence();
        tabSequence.add (newPasswordTxt);
        tabSequence.add (confirmNewPasswordTxt); 
        tabSequence.add(okButton);
        tabSequence.add(cancelButton);	
        
        this.addFocusListener(this);
        
	}
	
	public void setMessage(String message)
	{
		messageLbl.setText(message);
	}

	protected SwButton makeButton (String name) 
	{
		SwButton button = new SwButton (name);
		button.setPreferredSize(new Dimension (90,25));
		return button;
	}

	public void trKeyPressed(TRKeyEvent ne)
	{
		if (ne.isSelectKey())
		{
			// The component that has focus decides the action; if none of the four has focus,
			// select does nothing.
			if (okButton.hasFocus())
			{
				String newPassword = new String(newPasswordTxt.getPassword());
				String confirmPassword = new String(confirmNewPasswordTxt.getPassword());
								
				// Entries "1234" and "1243" differ, so they go to the error branch; identical
				// entries are accepted as they are.
				if (newPassword.equals(confirmPassword))
				{
					password = newPassword;
					isOK=true;
					// Hiding the dialog returns control to the caller, which then reads isOK() and
					// getPassword().
					this.setVisible(false);
				}
				else
				{
					isOK=false;
					MessageOkDlg dlg = new MessageOkDlg(this);
					dlg.setHeading(Messages.getString("ChangePasswordDlg.Error_7"));
					dlg.setMessage(Messages.getString("ChangePasswordDlg.The_passwords_do_not_match_8"));
					dlg.setVisible(true);
					// Both fields are cleared so that both entries are typed again from the start.
					newPasswordTxt.setText("");
					confirmNewPasswordTxt.setText("");
					newPasswordTxt.grabFocus();
				}
			} 
			else if (cancelButton.hasFocus())
			{
				isOK = false;	
				this.setVisible(false);			
			}
			else if (newPasswordTxt.hasFocus())
			{
				// Inside a field, select works like Enter and moves to the next input.
				confirmNewPasswordTxt.grabFocus();
			}
			else if (confirmNewPasswordTxt.hasFocus())
			{
				okButton.grabFocus();			
			}
		}
		else if (ne.isUpKey())
		{
			tabSequence.tabUp();
		}	
		else if (ne.isDownKey())
		{
			tabSequence.tabDown();
		}
		else if (ne.isMenuKey())
		{
			tabSequence.tabToOkCancel();
		}
		
	}

	public boolean isOK()
	{
		return isOK;
	}
	public String getPassword()
	{
		return password;
	}

	public void focusGained(FocusEvent e)
	{
		System.out.println("Change Password Box Got Focus");
		// Focus arriving on the dialog window itself is passed to the first field, so typing
		// starts there.
		newPasswordTxt.grabFocus();
		
	}

	public void focusLost(FocusEvent e)
	{
	}
	
	public static void main(String[] args)
	{
	}

}
