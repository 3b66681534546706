/*
 * Message dialog based on MessageOKCancelDlg that calls showButton(false) right after
 * construction, leaving only Cancel.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.SwDlg;

/**
 * The dlg for displaying a message, e.g. the progress of a long task, with a Cancel button only.
 */
public class MessageCancelDlg extends MessageOKCancelDlg
{
  public MessageCancelDlg(SwDlg owner)
  {
    super(owner);
    showButton(false);
  }
}
