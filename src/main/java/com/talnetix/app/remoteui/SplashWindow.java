/*
 * A borderless JWindow that holds the image in an etched label. In its constructor it sizes itself
 * to the image, centres itself on the screen and shows itself.
 */
package com.talnetix.app.remoteui;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * Shows the product image in the middle of the screen while the application starts.
 */
public class SplashWindow extends JWindow {

	public SplashWindow(ImageIcon image, Frame owner) {
		super(owner);
		JLabel label = new JLabel(image);
		label.setBorder(BorderFactory.createEtchedBorder());
		getContentPane().add(label, BorderLayout.CENTER);
		pack();
		// A null argument centres the window on the screen rather than on the owner.
		setLocationRelativeTo(null);
		setVisible(true);
	}
}
