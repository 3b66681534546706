/*
 * Asks for a user name and password in a modal dialog, with the name prefilled from the last user
 * kept in the application state. Caret events on both fields keep the Login button enabled only
 * while both are non-empty. Login checks both fields again, showing a red message if one is empty,
 * before hiding the dialog. The caller then reads getUserName and getPassword, and can call
 * setMessage and clearPassword to report a failed attempt; Exit ends the whole process.
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.remoteui.TRLanApplicationControl;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

//
// Login dialog asking for user name and password.
//
public class LoginDlg extends TalnetixDlg implements ActionListener,
                                                            CaretListener
{
  private JLabel lblMessage;
  private JTextField txtUserName;
  private JPasswordField txtPassword;
  private JButton btnOk;
  private JButton btnCancel;
  
  /**
   * Source of the root frame and of the last user name.
   */
  private TRLanApplicationControl control;

  //
  // Constructor
  //
  public LoginDlg(TRLanApplicationControl control)
  {
    super(control.getRootFrame(), true);
    this.control = control;

    JTabbedPane tab = new JTabbedPane();
    // createLoginPanel builds lblMessage and both text fields here, so it must run before anything
    // below touches them.
    tab.addTab(Messages.getString("LoginDlg.Login_1"), createLoginPanel()); //$NON-NLS-1$
    tab.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
    
    // Heading
    JPanel pHeading =
        PanelFactory.getLabelPanel("users.gif",
                                   Messages.getString("LoginDlg.Login_3"), //$NON-NLS-1$
                                   Messages.getString("LoginDlg.Please_provide_username_and_password_to_access_application._4")); //$NON-NLS-1$

    // Setup buttons
    btnOk = new JButton(Messages.getString("LoginDlg.Login_5"));  //$NON-NLS-1$
    btnCancel = new JButton(Messages.getString("LoginDlg.Exit_6"));  //$NON-NLS-1$
    btnCancel.addActionListener(this);
    btnOk.addActionListener(this);
    // Starts disabled because both fields are empty; caretUpdate turns it on once both have text.
    btnOk.setEnabled(false);
    btnOk.setDefaultCapable(true);
    
    JPanel jpnButtons = new JPanel();
    jpnButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));
    jpnButtons.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
    jpnButtons.add(btnOk);
    jpnButtons.add(btnCancel);

    // All panels on main panel
    JPanel contentPanel = new JPanel();
    contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
    contentPanel.setLayout(new BorderLayout());
    contentPanel.add(pHeading, BorderLayout.NORTH);
    contentPanel.add(tab, BorderLayout.CENTER);
    contentPanel.add(jpnButtons, BorderLayout.SOUTH);
    setTitle(Messages.getString("LoginDlg.User_Login_7")); //$NON-NLS-1$
    getContentPane().add(contentPanel);
    setSize(400, 480);
    setLocation(150, 150);
    setResizable(false);
    setModal(true);
    
    // Enter in either field presses Login, but only while the button is enabled.
    getRootPane().setDefaultButton(btnOk);
    // This stays after btnOk is created: the text change can move the caret and run caretUpdate,
    // which uses btnOk. With the password still empty, the button stays disabled.
    txtUserName.setText(control.getState().getLastUser());
  }

  //
  // Process events in this dialog
  //
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == btnOk)
    {
      // Both fields are checked again here even though the button is enabled only when both are
      // filled. An empty name also wipes the password.
      if (txtUserName.getText().length() == 0)
      {
        txtPassword.setText(""); //$NON-NLS-1$
        lblMessage.setText(Messages.getString("LoginDlg.Must_provide_a_user_name._9")); //$NON-NLS-1$
      }
      else if (txtPassword.getPassword().length == 0)
      {
        lblMessage.setText(Messages.getString("LoginDlg.Must_provide_a_password._10")); //$NON-NLS-1$
      }
      else
      {
        // Hiding the modal dialog returns control to the caller, which then reads the entered
        // values.
        setVisible(false);
      }
    }
    else if (e.getSource() == btnCancel)
    {
      // Exit terminates the JVM with status 0 rather than only closing the dialog.
      System.exit(0);
    }
  }

  //
  // Focus the password field if a user name is already filled in,
  // otherwise the user name field
  //
  protected void onOpen()
  {
    if (txtUserName.getText().length() != 0)
      txtPassword.requestFocusInWindow();
    else
      txtUserName.requestFocusInWindow();
  }

  //
  // Update enable/disable state of confirm button
  //
  public void caretUpdate(CaretEvent e)
  {
    // Both fields share this listener, so every caret move in either of them, including typing,
    // checks the rule again.
    if (e.getSource() == txtUserName ||
        e.getSource() == txtPassword)
    {
      if (txtUserName.getText().length() > 0 &&
          txtPassword.getPassword().length > 0)
        btnOk.setEnabled(true);
      else
        btnOk.setEnabled(false);
    }
  }

  //
  // Create panel with user name and password fields
  //
  private JPanel createLoginPanel()
  {
    lblMessage = new JLabel();
    lblMessage.setForeground(Color.red);
    txtUserName = new JTextField();
    txtPassword = new JPasswordField();
    txtUserName.addCaretListener(this);
    txtPassword.addCaretListener(this);

    JPanel fieldsPanel = new JPanel();
    fieldsPanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
    // Three rows: name, password, and the error message below them in the right-hand column.
    fieldsPanel.setLayout(new GridLayout(3, 2));
    fieldsPanel.add(new JLabel(Messages.getString("TRLanLoginPanel.User_Name__7"))); //$NON-NLS-1$
    fieldsPanel.add(txtUserName);
    fieldsPanel.add(new JLabel(Messages.getString("LoginDlg.Password___12"))); //$NON-NLS-1$
    fieldsPanel.add(txtPassword);
    fieldsPanel.add(new JLabel("")); //$NON-NLS-1$
    fieldsPanel.add(lblMessage);
    
    
    
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());
    // NORTH keeps the fields at their preferred height at the top of the tab instead of stretching
    // them.
    panel.add(fieldsPanel, BorderLayout.NORTH);
    return panel;
  }

  //
  // Set message text that desribes an error
  //
  public void setMessage(String msg)
  {
    lblMessage.setText(msg);
  }
  
  //
  // Returns user name value
  //
  public String getUserName()
  {
    return txtUserName.getText();
  }
  
  //
  // Returns password value
  //
  public String getPassword()
  {
    // Builds a new String from the password characters on each call.
    return new String(txtPassword.getPassword());
  }
  
  //
  // Clear out password field
  //
  public void clearPassword()
  {
    // Moves the caret to the start and empties the field, leaving the user name as entered.
    txtPassword.setCaretPosition(0);
    txtPassword.setText(null);
  } 
}
