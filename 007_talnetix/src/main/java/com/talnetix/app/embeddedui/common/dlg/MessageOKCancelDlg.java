/*
 * Shows a heading and a one-line message with OK and Cancel buttons, and records the choice made
 * with the select key. The constructors call init, which places the labels with a GridBagLayout,
 * puts the buttons right-aligned in a panel below, and starts the tab sequence on OK. Callers set
 * the texts, can ask for focus on Cancel, and read isOK or isCancel once the dialog hides.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwPanel;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * This is the dlg for displaying messages to the user with an OKCancel button
 * options.
 */
public class MessageOKCancelDlg extends SwDlg implements TRKeyListener
{
  private ImageIcon hourGlass =
      new ImageIcon("images"+File.separator+"hourGlass.gif");
  private static final int YES = 0;
  private static final int NO = 1;
  private static final int CANCEL = 2;
  private JLabel lblHeading;
  private JLabel lblMessage;
  private SwButton btnYes;
  private SwButton btnNo;
  private SwButton btnCancel;

  /**
   * Defaults to CANCEL, so hiding the dialog without choosing OK reports cancel.
   */
  private int choice = CANCEL;
  private TabSequence tabSequence;
  private boolean focusOnCancel = false;

  public MessageOKCancelDlg(Frame owner)
  {
    super(owner,
          Messages.getTitleString("MessageOKCancelDlg.Message_3"));
    this.init();
  }

  public MessageOKCancelDlg(SwDlg owner)
  {
    super(owner,
          Messages.getTitleString("MessageOKCancelDlg.Message_3"));
    this.init();
  }

  public void init()
  {
    this.setSize(420, 145);
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    // Both labels take a full row and stretch across; the heading has 15-pixel side insets and the
    // message 16.
    c.fill = GridBagConstraints.BOTH;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.weightx = 1.0;
    c.insets = new Insets(2, 15, 0, 15);
    lblHeading = LabelGenerator.createJHeading("");
    gridbag.setConstraints(lblHeading, c);
    c.insets = new Insets(0, 16, 0, 16);
    c.gridwidth = GridBagConstraints.REMAINDER;
    lblMessage = LabelGenerator.createJValue("");
    gridbag.setConstraints(lblMessage, c);

    // The constraints recorded for the buttons belong to the gridbag layout, but the buttons are
    // placed in the FlowLayout panel, so the constraints do not position them.
    btnYes =  makeButton(Messages.getString("MessageOKCancelDlg.OK_7"), //$NON-NLS-1$
                        gridbag, c);
    btnYes.setOkButton(true);

    btnCancel =  makeButton(Messages.getString("MessageOKCancelDlg.Cancel_8"), //$NON-NLS-1$
                           gridbag, c);
    btnCancel.setCancelButton(true);

    SwPanel mainPanel =
      new SwPanel();
    mainPanel.setLayout(gridbag);
    mainPanel.add(lblHeading);
    mainPanel.add(lblMessage);

    SwPanel buttonPanel =
      new SwPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    buttonPanel.add(btnYes);
    buttonPanel.add(btnCancel);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(mainPanel,
                         BorderLayout.CENTER);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    addNavigateListener(this);

    tabSequence = new TabSequence();
    tabSequence.add(btnYes);
    tabSequence.add(btnCancel);
    // Starts the sequence at its first entry, OK, so a select key with no prior movement chooses
    // OK.
    tabSequence.tabToFirst();
  }

  public void trKeyPressed(TRKeyEvent ne)
  {
    // Select always hides the dialog. If neither button has focus, choice keeps its earlier value,
    // which is CANCEL unless OK was chosen before.
    if (ne.isSelectKey())
    {
      if (btnYes.hasFocus())
      {
        choice = YES;
      }
      else if (btnCancel.hasFocus())
      {
        choice = CANCEL;
      }
      this.setVisible(false);
    }
    else if (ne.isUpKey())
    {
      tabSequence.tabUp();
    }
    else if (ne.isDownKey())
    {
      tabSequence.tabDown();
    }
  }

  public void setHeading(String heading)
  {
    lblHeading.setText(heading);
  }

  public void setMessage(String message)
  {
    lblMessage.setText(message);
  }
  public void showHourGlass(boolean show)
  {
    if (show)
      lblHeading.setIcon(hourGlass);
    else
      lblHeading.setIcon(null);
  }

  public boolean isCancel()
  {
    return choice == CANCEL;
  }

  public boolean isOK()
  {
    return choice == YES;
  }

  /**
   * Showing OK also requests focus on it.
   */
  public void showButton(boolean show)
  {
    btnYes.setVisible(show);
    if (show)
      btnYes.requestFocus();
  }

  public void showCancelButton(boolean show)
  {
    btnCancel.setVisible(show);
  }

  public void setFocusOnCancel()
  {
    // The flag is read only by setDefaultFocus; unless this is called, that method leaves focus
    // alone.
    focusOnCancel = true;

  }

  protected void setDefaultFocus()
  {
    if (focusOnCancel)
      btnCancel.grabFocus();
  }

  /**
   * Make button
   *
   * @param name String
   * @param gridbag GridBagLayout
   * @param c GridBagConstraints
   */
  protected SwButton makeButton(String name, GridBagLayout gridbag,
      GridBagConstraints c)
  {
    // Every button is 100 by 28 pixels, and the constraints are stored only in the given layout.
    SwButton button = new SwButton(name);
    button.setPreferredSize(new Dimension(100, 28));
    gridbag.setConstraints(button, c);
    return button;
  }

}
