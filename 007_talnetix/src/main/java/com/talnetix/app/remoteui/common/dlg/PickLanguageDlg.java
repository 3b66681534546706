/*
 * Lets the user pick one language from the codes reported by LanguageBundle, showing each code's
 * language name in a combo box. Codes and names sit in parallel arrays with the same index, so
 * getSelectedLanguage maps the combo selection straight back to a code. OK and Cancel hide the
 * modal dialog and set ok, and the caller checks okPressed before reading the language.
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Class specifies and manages dialog that allows to pick a language
 */
public class PickLanguageDlg extends TalnetixDlg implements ActionListener
{
  private JButton btnOk;
  private JButton btnCancel;
  private JLabel lblTitle;
  private JComboBox cboLanguage;
  /**
   * Language codes in the same order as the combo entries; index i of one matches index i of the
   * other.
   */
  private String[] supportedLanguages;
  private JTextArea txtNotes;
  
  private boolean ok = false;
  
  //
  // Constructor
  // 
  public PickLanguageDlg(JFrame root)
  {
    super(root, true);
    
    setTitle(Messages.getString("PickLanguageDlg.Title")); //$NON-NLS-1$
    // Reuses the NotesDlg message keys for the button captions.
    btnOk = new JButton(Messages.getString("NotesDlg.OK"));  //$NON-NLS-1$
    btnCancel = new JButton(Messages.getString("NotesDlg.Cancel_3"));  //$NON-NLS-1$
    lblTitle = new JLabel(Messages.getString("PickLanguageDlg.Heading"));  //$NON-NLS-1$
    
    supportedLanguages = LanguageBundle.getInstance().getSupportedLanguages();
    String[] displayLanguages = new String[supportedLanguages.length];
    // One display name per code, looked up through LanguageBundle in the same order as
    // supportedLanguages.
    for(int i = 0; i < supportedLanguages.length; i++) {
      // Display the language name
      displayLanguages[i] = LanguageBundle.getInstance().getLanguageName(supportedLanguages[i]);
    }
    
    // A non-empty list starts with its first entry selected.
    cboLanguage = new JComboBox(displayLanguages);
    
  
    btnOk.addActionListener(this);
    btnCancel.addActionListener(this);

    // Buttons panel
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    buttonPanel.add(btnOk);
    buttonPanel.add(btnCancel);
    
    // Content panel
    JPanel contentPanel = new JPanel();
    contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    contentPanel.setLayout(new BorderLayout());
    contentPanel.add(lblTitle, BorderLayout.NORTH);
    contentPanel.add(cboLanguage, BorderLayout.CENTER);
    contentPanel.add(buttonPanel, BorderLayout.SOUTH);
    
    // Now add it all to main panel
    setSize(270, 120);
    setResizable(true);
    setContentPane(contentPanel);
    setModal(true);
    btnOk.setDefaultCapable(true);
    getRootPane().setDefaultButton(btnOk);
  }

  //
  // Returns string with user note (if any)
  //
  public String getNotes()
  {
    return txtNotes.getText().trim();
  }

  public String getSelectedLanguage() {
    // Maps the selected index back to its code, e.g. the second name shown gives
    // supportedLanguages[1]. With no entry selected the index is -1 and the array lookup throws
    // ArrayIndexOutOfBoundsException.
    return supportedLanguages[cboLanguage.getSelectedIndex()];
  }
  
  //
  // Process button actions
  //
  public void actionPerformed(ActionEvent e)
  {
    // Only OK and Cancel are registered as sources, and both close the dialog.
    if (e.getSource() == btnOk)
    {
      ok = true;
      setVisible(false);
    }
    else if (e.getSource() == btnCancel)
    {
      ok = false;
      setVisible(false);
    }
  }
  
  //
  // Specify whether or not use selected OK button
  //
  public boolean okPressed()
  {
    return ok;
  }
}
