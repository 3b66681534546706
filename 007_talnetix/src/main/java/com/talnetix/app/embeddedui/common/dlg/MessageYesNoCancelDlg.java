/*
 * Asks a yes/no/cancel question with a heading and a message above three buttons, all placed
 * directly on the content pane by one GridBagLayout. The select key records which button has focus
 * and hides the dialog. Up and down keys move among Yes, No and Cancel, and setFocusOnNO makes No
 * the default focus. After the dialog hides, exactly one of isYes, isNo and isCancel is true, and
 * cancel resets the result.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.tech.util.Messages;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

public class MessageYesNoCancelDlg extends SwDlg implements TRKeyListener
{
  private static final int YES = 0;
  private static final int NO = 1;
  private static final int CANCEL = 2;
  private JLabel lblHeading;
  private JLabel lblMessage;
  private SwButton btnYes;
  private SwButton btnNo;
  private SwButton btnCancel;

  /**
   * Starts as CANCEL. Until a button is selected, isCancel() returns true.
   */
  private int choice = CANCEL;
  private TabSequence tabSequence;

  private boolean focusOnNo = false;

  public MessageYesNoCancelDlg(Frame owner)
  {
    super(owner,
          Messages.getTitleString("MessageYesNoCancelDlg.Message_1"));
    // now set the size
    this.setSize(360, 138);
// create our layout area
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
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

    // The labels end their rows with REMAINDER, so the three buttons share the next row. The
    // insets leave 20 pixels outside Yes and Cancel and 5 between buttons.
    c.gridwidth = 17;
    c.insets = new Insets(2, 20, 2, 0);
    btnYes =
      makeButton(Messages.getString("MessageYesNoCancelDlg.Yes_4"), gridbag, c); //$NON-NLS-1$
    c.insets = new Insets(2, 5, 2, 0);
    btnNo =
      makeButton(Messages.getString("MessageYesNoCancelDlg.No_5"), gridbag, c); //$NON-NLS-1$

    c.insets = new Insets(2, 5, 2, 20);
    c.gridwidth = 17;
    btnCancel =
      makeButton(Messages.getString("MessageYesNoCancelDlg.Cancel_6"), gridbag, c); //$NON-NLS-1$

    Container pane = this.getContentPane();
    pane.setLayout(gridbag);

    pane.add(lblHeading);
    pane.add(lblMessage);
    pane.add(btnYes);
    pane.add(btnNo);
    pane.add(btnCancel);

    addNavigateListener(this);

    tabSequence = new TabSequence();
    tabSequence.add(btnYes);
    tabSequence.add(btnNo);
    tabSequence.add(btnCancel);
    // Focus starts on Yes, the first entry in the sequence.
    tabSequence.tabToFirst();
  }

  public void trKeyPressed(TRKeyEvent ne)
  {
    // Select always hides the dialog. If no button has focus, the previous choice stays, which is
    // CANCEL on first use.
    if (ne.isSelectKey())
    {
      if (btnYes.hasFocus())
      {
        this.choice = YES;
      }
      else if (btnNo.hasFocus())
      {
        this.choice = NO;
      }
      else if (btnCancel.hasFocus())
      {
        this.choice = CANCEL;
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

  public void setFocusOnNO()
  {
    focusOnNo = true;

  }

  protected void setDefaultFocus()
  {
    // With the flag unset nothing is done here, so focus stays where the tab sequence put it.
    if (focusOnNo)
      btnNo.grabFocus();
  }

  public void setHeading(String heading)
  {
    lblHeading.setText(heading);
  }

  public void setMessage(String message)
  {
    lblMessage.setText(message);
  }

  public boolean isCancel()
  {
    return this.choice == CANCEL;
  }

  public boolean isNo()
  {
    return this.choice == NO;
  }

  public boolean isYes()
  {
    return this.choice == YES;
  }

  /**
   * Puts the result back to CANCEL, for example before reopening a dialog whose earlier choice was
   * Yes or No.
   */
  public void cancel()
  {
    choice = CANCEL;
  }

}
