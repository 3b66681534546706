/*
 * Provides a button that shows focus through its border: etched normally and raised bevel while
 * focused. An optional SwTextArea description turns bold on focus and plain on loss. The ok and
 * cancel flags are only stored for callers to query.
 */
package com.talnetix.app.embeddedui.common;

import com.talnetix.app.embeddedui.common.util.LabelGenerator;

import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class SwButton extends JButton implements FocusListener {

  private boolean okButton = false;
  private boolean cancelButton = false;
  private SwTextArea description;


  public SwButton(String txt, String iconFileName) {
    super(txt);
    addFocusListener(this);
    setBorder(BorderFactory.createEtchedBorder());
    // The icon is loaded from the images directory relative to the working directory.
    ImageIcon icon = new ImageIcon("images" + File.separator + iconFileName);
    setIcon(icon);
    setFont(LabelGenerator.BUTTON_FONT);
  }

  public void setTextDescription(SwTextArea description) {
    this.description = description;
  }

  /**
   * This constructor sets no icon or font, unlike the one above.
   */
  public SwButton(String txt) {
    super(txt);
    addFocusListener(this);
    setBorder(BorderFactory.createEtchedBorder());
  }

  public void focusGained(FocusEvent e) {
    setBorder(BorderFactory.createRaisedBevelBorder());
    // The description is optional, so both focus handlers check it for null before restyling it.
    if (description != null) {
      description.setFont(description.getFont().deriveFont(Font.BOLD));
    }
  }

  public void focusLost(FocusEvent e) {
    setBorder(BorderFactory.createEtchedBorder());
    if (description != null) {
      description.setFont(description.getFont().deriveFont(Font.PLAIN));
    }
  }

  public boolean isCancelButton() {
    return cancelButton;
  }

  public boolean isOkButton() {
    return okButton;
  }

  public void setCancelButton(boolean b) {
    cancelButton = b;
  }

  public void setOkButton(boolean b) {
    okButton = b;
  }

  public void hideCursor()
  {
    // Hands both the button and its description to CursorHandler.
    CursorHandler.getInstance().hideCursor(this);
    CursorHandler.getInstance().hideCursor(description);
  }

}
