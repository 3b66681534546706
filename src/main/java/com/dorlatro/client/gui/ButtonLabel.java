/*
 * Turns a press on an icon label into an ActionEvent. The mouse listener added in the constructor
 * builds one event, with the label as source and its current text as command, and hands it to
 * every listener registered through addActionListener.
 */
package com.dorlatro.client.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * A label with an icon that reports a mouse press to its action listeners, e.g. as a tab header.
 */
public class ButtonLabel extends JLabel {

	private static final long serialVersionUID = 2361340196000612530L;

	public ButtonLabel(String text, Icon icon) {
		super(text, icon, JLabel.LEFT);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// A press fires the event, not a full click, so the listeners react as soon as the
				// button goes down.
				ActionEvent ae = new ActionEvent(ButtonLabel.this, ActionEvent.ACTION_PERFORMED, getText());
				for(ActionListener al : listenerList.getListeners(ActionListener.class)) {
					al.actionPerformed(ae);
				}
			}
		});
	}

	public void addActionListener(ActionListener l) {
		listenerList.add(ActionListener.class, l);
	}
}
