/*
 * Shows a modal form for heart beat settings: a checkbox, an address entry and a duration list,
 * with Set and Cancel buttons. Toggling the checkbox enables or disables the address and duration
 * fields and their labels together. Either button hides the dialog and records in ok whether Set
 * was chosen. The caller then reads isOk and getSetting, which returns the same NetworkSettings
 * object that was passed to the constructor.
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.remoteui.common.IPFields;
import com.talnetix.base.settings.NetworkSettings;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Class specifies and manages dialog that allows to edit heart beat settings.
 *
 */
public class HeartBeatDlg extends TalnetixDlg implements ActionListener, ItemListener
{
  private JButton btnSet;
  private JButton btnCancel;
  private JCheckBox chkHeartBeat;
  private IPFields txtIP;
  private JComboBox cboDuration;
  private JLabel lblIP;
  private JLabel lblDuration;
  
  /**
   * Starts false; Set makes it true and Cancel makes it false again.
   */
  boolean ok = false;
  
  /**
   * Held from the constructor and handed back as is by getSetting.
   */
  NetworkSettings setting;
  
  public HeartBeatDlg(JFrame root, NetworkSettings settings)
  {
    super(root, true);
    setting = settings;
    
    chkHeartBeat = new JCheckBox(Messages.getString("HeartBeatDlg.Enable_heart_beat_1")); //$NON-NLS-1$
    txtIP = new IPFields();
    cboDuration = new JComboBox();
    
    chkHeartBeat.addItemListener(this);
    lblIP = new JLabel(Messages.getString("HeartBeatDlg.IP_Address____2")); //$NON-NLS-1$
    lblDuration = new JLabel(Messages.getString("HeartBeatDlg.Duration____3")); //$NON-NLS-1$
    
    // Setting Panel that contains checkbox and other fields.
    JPanel settingsPanel = new JPanel();
    
    settingsPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 0, 20));
    // Three rows of caption and field; the empty label fills the cell beside the checkbox so the
    // checkbox keeps a row of its own.
    settingsPanel.setLayout(new GridLayout(3, 2));
    settingsPanel.add(chkHeartBeat);
    settingsPanel.add(new JLabel(""));
    settingsPanel.add(lblIP);
    settingsPanel.add(txtIP);
    settingsPanel.add(lblDuration);
    settingsPanel.add(cboDuration);
    
    btnSet = new JButton(Messages.getString("HeartBeatDlg.Set_4")); //$NON-NLS-1$
    btnSet.addActionListener(this);
    btnCancel = new JButton(Messages.getString("HeartBeatDlg.Cancel_5")); //$NON-NLS-1$
    btnCancel.addActionListener(this);
    
    // Buttons panel
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    buttonPanel.add(btnSet);
    buttonPanel.add(btnCancel);
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 20));
    
    // Content panel
    JPanel contentPanel = new JPanel();
    contentPanel.setLayout(new BorderLayout());
    contentPanel.add(settingsPanel, BorderLayout.NORTH);
    contentPanel.add(buttonPanel, BorderLayout.SOUTH);
    
    setTitle(Messages.getString("HeartBeatDlg.Heart_Beat_Settings_6")); //$NON-NLS-1$
    getContentPane().add(contentPanel);
    setSize(440, 230);
    setLocation(150, 150);
  }

  private void initSetting()
  {
    System.out.println("** TODO ** Need to uncomment code in HeartBeatDlg.initSetting()");
  }
  
  //
  // Return current settings.
  //
  public NetworkSettings getSetting()
  {
    System.out.println("** TODO ** Uncomment code to set heart beat settings, see HeartBeatDlg.java");
    
    // Returns the constructor's settings object itself, not a copy.
    return setting;
  }
  
  //
  // Specify whether or not use selected OK button
  //
  public boolean isOk() {
    return ok;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == btnSet)
    {
      ok = true;
    }
    else if (e.getSource() == btnCancel)
    {
      ok = false;
    }
    
    // An action from either button hides the dialog, after ok has been set.
    setVisible(false);
  }
  
  public void itemStateChanged(ItemEvent ie)
  {
    if (ie.getSource() == chkHeartBeat)
    {
      // The listener fires only on a change, so the four components keep their starting enabled
      // state until the box is first toggled; any state other than SELECTED disables them.
      if (ie.getStateChange() != ItemEvent.SELECTED)
      {
        txtIP.setEnabled(false);
        cboDuration.setEnabled(false);
        lblIP.setEnabled(false);
        lblDuration.setEnabled(false);
      }
      else
      {
        txtIP.setEnabled(true);
        cboDuration.setEnabled(true);
        lblIP.setEnabled(true);
        lblDuration.setEnabled(true);
      }
    }
  }
}
