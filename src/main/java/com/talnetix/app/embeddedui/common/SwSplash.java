/*
 * Shows the picture from Environment.getSplashImage centred in a BorderLayout panel. getName
 * always returns the same fixed name, whatever setName was given.
 */
package com.talnetix.app.embeddedui.common;

import com.talnetix.app.common.property.Environment;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Splash screen: the picture named by the app property image_splash.
 */
public class SwSplash extends JPanel {

  public SwSplash() {
    setLayout(new BorderLayout());
    add(new JLabel(new ImageIcon(Environment.getSplashImage())), BorderLayout.CENTER);
  }

  /**
   * The key of the splash card in the main frame.
   */
  public String getName() {
    return "SwSplash";
  }
}
