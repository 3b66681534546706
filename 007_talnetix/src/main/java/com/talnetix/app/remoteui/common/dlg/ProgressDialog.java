/*
 * Builds a modal dialog whose title and centered label both show the task text, with an hourglass
 * icon beside the label. Both constructors route into init, which sets the icon, size, layout and
 * modality.
 */
package com.talnetix.app.remoteui.common.dlg;

import java.awt.BorderLayout;
import java.awt.Container;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * Progress dialog to prompt a message to the user and show an hourglass to
 * prevent any further action.
 */
public class ProgressDialog extends TalnetixDlg {

    private JProgressBar progressBar;
    private JLabel taskDescription;

    public ProgressDialog(String task) {
        init(task);
    }

    public ProgressDialog(JFrame frame, String task) {
        super(frame, true);
        init(task);
    }

    private void init(String task) {
        taskDescription = new JLabel(task);
        // ImageIcon treats this string as a file path relative to the working directory, so the
        // icon appears only when an images folder sits there.
        taskDescription.setIcon(new ImageIcon("images" + File.separator
                + "hourGlass.gif"));

        setSize(290, 100);
        setTitle(task);
        Container pane = getContentPane();
        pane.setLayout(new BorderLayout());
        pane.add(taskDescription, BorderLayout.CENTER);
        super.setModal(true);
    }

}
