/*
 * Common JPanel type of the embedded screens, with no added behaviour.
 */
package com.talnetix.app.embeddedui.common;

import javax.swing.JPanel;

/**
 * Panel of the embedded screens and dialogs.
 */
public class SwPanel extends JPanel {

  public SwPanel() {
  }
}
