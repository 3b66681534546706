/*
 * Opens a window centred on the screen with one grid row per supported language. Each row shows
 * the short language code as an AWT Label, then the text stored under that code in the language's
 * own bundle, as both a Swing JButton and a JLabel. This puts the AWT and Swing rendering side by
 * side.
 */
package com.talnetix.app.embeddedui;

import com.talnetix.app.common.property.LanguageBundle;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;

public class AWTFontTestApp extends Frame {
  public AWTFontTestApp() {
    Dimension appSize = new Dimension(500,200);
    setSize(appSize);
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // With a 1920x1080 screen the 500x200 frame is placed at (710, 440).
    setLocation(screenSize.width / 2 - appSize.width / 2,
                 screenSize.height / 2 - appSize.height / 2);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        // Closing the window ends the whole JVM.
        System.exit(0);
      }
    });
    createLayout();
  }

  public void createLayout() {
    // Each short code is also used as the text key, looked up under the language beside it.
    String[][] lgs = {{"eng", LanguageBundle.ENGLISH},
                      {"spa", LanguageBundle.SPANISH},
                      {"ita", LanguageBundle.ITALIAN},
                      {"ger", LanguageBundle.GERMAN},
                      {"fre", LanguageBundle.FRENCH},
                      {"por", LanguageBundle.PORTUGUESE},
                      {"bra", LanguageBundle.BRAZILIAN},
                      {"chn", LanguageBundle.CHINESE},
                      {"jap", LanguageBundle.JAPANESE},
                      {"kor", LanguageBundle.KOREAN}};
    // Three columns match the three components added for each language, so each language fills
    // exactly one row.
    setLayout(new GridLayout(lgs.length,3));

    for (int i=0; i < lgs.length; i++) {
      // This switches the shared bundle, so the last language in the table stays active after the
      // layout is built.
      LanguageBundle.setLanguage(lgs[i][1]);
      String val = LanguageBundle.getText(lgs[i][0]);
      add(new Label(lgs[i][0]));
      add(new JButton(val));
      add(new JLabel(val));
    }
  }

  public static void main(String[] args) {
    AWTFontTestApp app = new AWTFontTestApp();
    app.show();
  }
}
