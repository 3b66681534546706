/*
 * Shows a centred 500x200 test window with one row per language, each row rendering that
 * language's translation of its three-letter key in a button and a label. The constructor sizes
 * and places the frame before createLayout fills it, and createLayout changes the shared
 * LanguageBundle language row by row.
 */
package com.talnetix.app.embeddedui;

import com.talnetix.app.common.property.LanguageBundle;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * All font test for embedded UI.
 *
 */
public class AWTFontTestApp extends JFrame {

    public AWTFontTestApp() {
		super();
		final Dimension size = new Dimension(500, 200);

		setSize(size);

		Dimension sc = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the frame; on a 1920x1080 screen this puts it at (710, 440).
		this.setLocation(sc.width / 2 - size.width / 2, sc.height / 2 - size.height / 2);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing the window ends the whole JVM.
				System.exit(0);
			}
		});
		createLayout();
    }


    public void createLayout( ) {
        String lgs[][] = {
            { "eng", LanguageBundle.ENGLISH },
            { "spa", LanguageBundle.SPANISH },
            { "ita", LanguageBundle.ITALIAN },
            { "ger", "German" },
            { "fre", LanguageBundle.FRENCH },
            { "por", LanguageBundle.PORTUGUES },
            { "bra", LanguageBundle.BRASILIAN },
            { "chn", LanguageBundle.CHINESE },
            { "jap", LanguageBundle.JAPANESE },
            { "kor", LanguageBundle.KOREAN }
        };

        // Three columns per row: the key, then the text in a button and in a label.
        getContentPane().setLayout(new GridLayout(lgs.length, 3));
        for (int i = 0; i < lgs.length; i++) {
            // The language stays set to the last row's afterwards.
            LanguageBundle.getInstance().setLanguage(lgs[i][1]);
            String val = LanguageBundle.getInstance().getText(lgs[i][0]);
            getContentPane().add(new JLabel(lgs[i][0]));
            getContentPane().add(new JButton(val));
            getContentPane().add(new JLabel(val));
        }
    }

    /**
     * for testing
     *
     * @param args Arguments
     */
    public static void main(String args[]) {
        AWTFontTestApp app = new AWTFontTestApp();
        app.show();
    }
}
