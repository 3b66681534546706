/*
 * Shows an indeterminate progress bar and a message over the application frame until code
 * elsewhere disposes it. Because the dialog is modal, setVisible(true) blocks the calling thread.
 * The work must therefore already be running on another thread and must end by disposing the
 * dialog.
 */
package com.dorlatro.client.gui;

import com.dorlatro.client.app.framework.ApplicationFrame;
import com.dorlatro.i18n.LanguageBundle;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

/**
 * Modal busy dialog, shown while a worker runs and disposed by it when done. It cannot be closed
 * by the user.
 */
public class WorkInProgressDialog extends JDialog {

	private static final long serialVersionUID = -5873066474717939560L;

	public WorkInProgressDialog() {
		super(ApplicationFrame.getInstance(), LanguageBundle.getInstance().getText("dlg.work.in.progress.title"), true);

		JProgressBar progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);

		JLabel lblMessage = new JLabel(LanguageBundle.getInstance().getText("info.work.in.progress"));

		setLayout(new BorderLayout(10, 10));
		getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(lblMessage, BorderLayout.NORTH);
		add(progressBar, BorderLayout.CENTER);

		// The window's close button does nothing, leaving dispose to the work.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setResizable(false);
		pack();
	}
}
