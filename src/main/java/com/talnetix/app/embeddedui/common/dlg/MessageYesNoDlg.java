/*
 * WarningMessageDlg owned by a frame, with the OK and Cancel buttons relabelled Yes and No from
 * localised Messages strings, so the OK result means Yes.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.tech.util.Messages;

import java.awt.Frame;

/**
 * The dlg for asking the user a question with Yes and No buttons; isOk() tells whether Yes was
 * chosen.
 */
public class MessageYesNoDlg extends WarningMessageDlg
{
  public MessageYesNoDlg(Frame owner)
  {
    super(owner);
    setOkBtnLabel(Messages.getString("MessageYesNoDlg.Yes"));
    setCancelBtnLabel(Messages.getString("MessageYesNoDlg.No"));
  }
}
