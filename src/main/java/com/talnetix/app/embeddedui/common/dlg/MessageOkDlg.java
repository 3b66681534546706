/*
 * Message dialog based on MessageOKCancelDlg that accepts a frame or a dialog as owner and hides
 * Cancel in both constructors.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.SwDlg;

import java.awt.Frame;

/**
 * The dlg for displaying messages to the user with an OK button only.
 */
public class MessageOkDlg extends MessageOKCancelDlg
{
  public MessageOkDlg(Frame owner)
  {
    super(owner);
    showCancelButton(false);
  }

  public MessageOkDlg(SwDlg owner)
  {
    super(owner);
    showCancelButton(false);
  }
}
