/*
 * Shows a heading and a read-only, line-wrapping text area above OK and Cancel buttons, and
 * records which button the user picked with the select key. Callers fill it with setHeading and
 * setText or setMessage. They may hide either button or put an hourglass icon on the heading, then
 * read isOK or isCancel once the dialog hides. Up and down keys move focus between the two buttons
 * through a tab sequence. Select closes the dialog only when a visible button has focus.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.CursorHandler;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwPanel;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTextArea;

public class LongMessageOKCancelDlg extends SwDlg implements TRKeyListener
{
  private ImageIcon hourGlass =
    new ImageIcon("images" + File.separator + "hourGlass.gif");
  private static final int OK = 1;
  private static final int CANCEL = 2;
  private SwButton btnOk;
  private SwButton btnCancel;
  private TabSequence tabSequence;
  private JLabel lblHeading;
  private JTextArea txtField;

  /**
   * Starts as CANCEL, so if the dialog is hidden by anything other than selecting OK, isOK returns
   * false and isCancel returns true.
   */
  private int choice =
    CANCEL;

  public LongMessageOKCancelDlg(Frame owner, String title)
  {
    super(owner,title);
    init();
  }

  public LongMessageOKCancelDlg(SwDlg owner, String title)
  {
    super(owner,title);
    init();
  }

  public LongMessageOKCancelDlg(Frame owner)
  {
    super(owner, "");
    init();
  }
  public LongMessageOKCancelDlg(SwDlg owner)
  {
    super(owner, "");
    init();
  }

  public void setHeading(String heading)
  {
    lblHeading.setText(heading);
  }

  /**
   * All four constructors call this. It puts the heading and text in the centre with the buttons
   * right-aligned below, registers this dialog for navigation keys, and orders the tab sequence OK
   * then Cancel.
   */
  private void init()
  {
    this.setSize(300, 140);

    btnOk = new SwButton("OK");
    btnOk.setPreferredSize(new Dimension(90, 25));
    btnOk.setOkButton(true);
    btnCancel = new SwButton("Cancel");
    btnCancel.setPreferredSize(new Dimension(90, 25));
    btnCancel.setCancelButton(true);
    SwPanel p =
      new SwPanel();
    p.setLayout(new FlowLayout(FlowLayout.RIGHT));
    p.add(btnOk);
    p.add(btnCancel);

    lblHeading = LabelGenerator.createJHeading("");
    txtField = new JTextArea();
    txtField.setEditable(false);
    txtField.setLineWrap(true);
    txtField.setFont(LabelGenerator.VALUE);
    // Giving the text area the button's background makes it read as plain message text rather than
    // an input box.
    txtField.setBackground(btnOk.getBackground());

    SwPanel p1 =
      new SwPanel();
    p1.setLayout(new BorderLayout());
    p1.add(lblHeading, BorderLayout.NORTH);
    p1.add(txtField,
           BorderLayout.CENTER);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(p1,
                         BorderLayout.CENTER);
    getContentPane().add(p, BorderLayout.SOUTH);

    this.addNavigateListener(this);

    tabSequence = new TabSequence();
    tabSequence.add(btnOk);
    tabSequence.add(btnCancel);
  }

  protected void setDefaultFocus()
  {
    btnOk.requestFocusInWindow();
  }

  /**
   * Runs with the dialog opening; without it the read-only text area would still show a caret.
   */
  protected void onOpen()
  {
    //hide the caret
    CursorHandler.getInstance().hideCursor(txtField);
  }

  public void setText(String text)
  {
    txtField.setText(text);

  }

  /**
   * Has the same effect as setText; both replace the whole text area contents.
   */
  public void setMessage(String text)
  {
    txtField.setText(text);
  }

  public boolean isCancel()
  {
    return choice == CANCEL;
  }

  public boolean isOK()
  {
    return choice == OK;
  }

  public void showHourGlass(boolean show)
  {
    if (show)
      lblHeading.setIcon(hourGlass);
    else
      lblHeading.setIcon(null);
  }
  /**
   * Showing the button also moves focus onto it, so a following select key acts on OK straight
   * away.
   */
  public void showButton(boolean show)
  {
    btnOk.setVisible(show);
    if (show)
      btnOk.requestFocus();
  }

  public void showCancelButton(boolean show)
  {
    btnCancel.setVisible(show);
  }

  public void trKeyPressed(TRKeyEvent ne)
  {
    if (ne.isSelectKey())
    {
      // The visibility checks stop a hidden button that still holds focus from closing the dialog.
      // If neither branch matches, the key is ignored and the dialog stays open.
      if (btnOk.isVisible() && btnOk.hasFocus())
      {
        choice = OK;
        setVisible(false);
      }
      else if (btnCancel.isVisible() && btnCancel.hasFocus())
      {
        choice = CANCEL;
        setVisible(false);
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
  }

}
