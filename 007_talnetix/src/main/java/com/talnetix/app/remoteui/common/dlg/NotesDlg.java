/*
 * Shows a modal editor for a short note, prefilled with the text passed in. OK and Cancel hide the
 * dialog and record the choice in ok, while Clear only empties the text. The caller reads
 * okPressed and then getNotes, which returns the text trimmed.
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.remoteui.common.LimitedTextArea;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Class specifies and manages dialog that allows to add notes
 */
public class NotesDlg extends TalnetixDlg implements ActionListener
{
  private JButton btnOk;
  private JButton btnCancel;
  private JButton btnClear;
  private JTextArea txtNotes;
  
  /**
   * Set true only by OK; Cancel sets it back to false.
   */
  private boolean ok = false;
  
  //
  // Constructor
  // 
  public NotesDlg(JFrame root, String notes)
  {
    super(root, true);
    
    setTitle(Messages.getString("NotesDlg.Add_note_dialog_1")); //$NON-NLS-1$
    btnOk = new JButton(Messages.getString("NotesDlg.OK"));  //$NON-NLS-1$
    btnCancel = new JButton(Messages.getString("NotesDlg.Cancel_3"));  //$NON-NLS-1$
    btnClear = new JButton(Messages.getString("NotesDlg.Clear_4")); //$NON-NLS-1$
    // The field is typed as JTextArea, so the rest of the class uses only JTextArea methods on it.
    txtNotes = new LimitedTextArea(80, '\'');
    txtNotes.setText(notes);
    
  
    btnOk.addActionListener(this);
    btnCancel.addActionListener(this);
    btnClear.addActionListener(this);

    // Buttons panel
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    buttonPanel.add(btnClear);
    buttonPanel.add(btnOk);
    buttonPanel.add(btnCancel);
    
    // Content panel
    JPanel contentPanel = new JPanel();
    contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    contentPanel.setLayout(new BorderLayout());
    contentPanel.add(txtNotes, BorderLayout.CENTER);
    contentPanel.add(buttonPanel, BorderLayout.SOUTH);
    
    // Now add it all to main panel
    setSize(270, 140);
    setResizable(true);
    setContentPane(contentPanel);
    setModal(true);
    btnOk.setDefaultCapable(true);
    // OK is the root pane's default button, tied to the Enter key.
    getRootPane().setDefaultButton(btnOk);
  }

  //
  // Returns string with user note (if any)
  //
  public String getNotes()
  {
    // Leading and trailing whitespace is removed, so a note of only spaces comes back as an empty
    // string.
    return txtNotes.getText().trim();
  }

  //
  // Process button actions
  //
  public void actionPerformed(ActionEvent e)
  {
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
    else if (e.getSource() == btnClear)
    {
      // Clear keeps the dialog open and does not change ok.
      txtNotes.setText(""); //$NON-NLS-1$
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
