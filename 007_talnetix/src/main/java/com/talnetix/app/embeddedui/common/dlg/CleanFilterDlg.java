/*
 * Shows a filter-cleaning notice with a single OK button. The notice has a red heading, a picture
 * of the fan location and an explanatory text. Both constructors differ only in owner type and
 * title key, and both call init to build the layout. The picture file depends on the model type in
 * the embedded settings. Pressing select while the button is visible disposes the dialog.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class CleanFilterDlg extends SwDlg implements TRKeyListener
{
	/**
	 * Protected so that subclasses can reach it; trKeyPressed closes the dialog only while this
	 * button is visible.
	 */
	protected SwButton btnOk;
	private JLabel lblHeading;
	private JTextArea txtMessage;
	private JLabel lblImage;

	public CleanFilterDlg(SwDlg owner)
	{
		super(owner, Messages.getTitleString("CleanFilterDlg.0")); //$NON-NLS-1$
		init();
	}

	public CleanFilterDlg(Frame owner)
	{
		super(owner, Messages.getTitleString("CleanFilterDlg.1")); //$NON-NLS-1$
		init();
	}

	/**
	 * Shared by both constructors and run after super, so the owner and title are already set.
	 */
	private void init()
	{

		this.setSize(380, 380);

		lblHeading = LabelGenerator.createJHeading(Messages.getString("CleanFilterDlg.2")); //$NON-NLS-1$
		lblHeading.setForeground(Color.RED);
		lblHeading.setHorizontalAlignment(JLabel.CENTER);

		lblImage = new JLabel();
		String imageFile = null;
		// model type 1 uses the flat unit picture, anything else the rack one
		if (EmbeddedDB.getInstance()
				.getGeneralSettings()
				.getModelType() == 1)
		{
			imageFile =
				"TR Fan Location.jpg"; //$NON-NLS-1$
		}
		else
		{
			imageFile = "TR-Rack-Fan Location.jpg"; //$NON-NLS-1$
		}
		// Loads the file from a path relative to the working directory; a missing file leaves the
		// label with no visible image rather than throwing.
		lblImage.setIcon(
			new ImageIcon(
				"images" //$NON-NLS-1$
					+ File.separator + imageFile));
		lblImage.setHorizontalAlignment(JLabel.CENTER);

		// The two message strings are joined directly, with no separator added between them.
		txtMessage =
			LabelGenerator.createJTextArea(
				Messages.getString("CleanFilterDlg.5") //$NON-NLS-1$
					+ Messages.getString("CleanFilterDlg.6"), //$NON-NLS-1$
				this.getBackground());

		JPanel txtPanel = new JPanel();
		txtPanel.setLayout(new BorderLayout());
		txtPanel.add(txtMessage);
		// The 90-pixel left inset indents the text to sit under the picture.
		txtPanel.setBorder(BorderFactory.createEmptyBorder(5, 90, 5, 5));

		btnOk = new SwButton(Messages.getString("CleanFilterDlg.7")); //$NON-NLS-1$
		btnOk.setPreferredSize(new Dimension(80, 25));


		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(lblHeading, BorderLayout.NORTH);
		panel.add(txtPanel, BorderLayout.SOUTH);
		// The image takes the center region, so it gets whatever height is left between the
		// heading and the text.
		panel.add(lblImage, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(btnOk);

		this.getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		addNavigateListener(this);
	}

	protected void setDefaultFocus()
	{
		// Puts focus on the OK button, the dialog's only control.
		btnOk.requestFocus();
	}

	public void trKeyPressed(TRKeyEvent ne)
	{
		if (ne.isSelectKey())
		{
			if (btnOk.isVisible())
			{
				// Keys other than select are ignored; select disposes the dialog instead of only
				// hiding it.
				this.dispose();
			}
		}
	}

}
