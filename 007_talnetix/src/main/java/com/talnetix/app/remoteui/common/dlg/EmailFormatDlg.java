/*
 * Asks in a modal dialog which audio format to use for a call, offering three choices in a combo
 * box. The combo's selected index is the result: TRC, MP3 and WAV are 0, 1 and 2, matching the
 * order of AUDIO_FORMATS, so reordering that array changes what each constant means. The caller
 * shows the dialog, and once a button hides it reads isOK or isCancel, then getFormat or one of
 * the isMP3, isWAV and isTRC tests.
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.remoteui.common.PanelFactory;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class EmailFormatDlg extends TalnetixDlg implements ActionListener {

	private JButton btnOK;
	private JButton btnCancel;
	private JComboBox cboAudioFormat;
	/**
	 * Starts true, so isOK reports true before any button is clicked; only Cancel makes it false.
	 */
	private boolean ok = true; // The return value from this dialog box

	/**
	 * The position of each entry is the format code that getFormat returns, so entries must stay
	 * in the order of the constants below.
	 */
	private String[] AUDIO_FORMATS = {
			Messages.getString("EmailFormatDlg..TRC_TotalRecall_Compressed_Format_1"),
			Messages.getString("EmailFormatDlg..MP3_Compressed_Audio_Format_2"),
			Messages.getString("EmailFormatDlg..WAV_Uncompressed_Audio_Format_3") }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	// Audio Formats constants
	public static final int TRC = 0;
	public static final int MP3 = 1;
	public static final int WAV = 2;

	/**
	 * Constructor.
	 */
	public EmailFormatDlg() {

		btnOK = new JButton(Messages.getString("EmailFormatDlg.OK_4")); //$NON-NLS-1$
		btnCancel = new JButton(Messages.getString("EmailFormatDlg.Cancel_5")); //$NON-NLS-1$

		// add listeners from event handler
		btnOK.addActionListener(this);
		btnCancel.addActionListener(this);

		// create top panel
		JPanel pTitle = PanelFactory.getLabelPanel("cddrv.gif", Messages.getString("EmailFormatDlg.Select_Email_Format_7"), Messages.getString("EmailFormatDlg.Please_select_the_audio_format_for_your_call_8")); //$NON-NLS-1$ //$NON-NLS-2$

		// create center panel
		JPanel p1 = new JPanel();
		p1.setBorder(BorderFactory.createEmptyBorder(10, 30, 10, 30));
		p1.setLayout(new GridLayout(1, 1, 30, 0));
		// A combo built from a non-empty array selects its first entry, so the default format is
		// TRC, index 0.
		cboAudioFormat = new JComboBox(AUDIO_FORMATS);

		p1.add(cboAudioFormat);

		// create south panel
		JPanel p2 = new JPanel();
		p2.setLayout(new FlowLayout(FlowLayout.RIGHT));
		p2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		p2.add(btnOK);
		p2.add(btnCancel);

		// above centre panel
		JPanel p3 = new JPanel();
		p3.add(p1);

		// combine panels inside content pane
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		p.add(pTitle, BorderLayout.NORTH);
		p.add(p3, BorderLayout.CENTER);
		p.add(p2, BorderLayout.SOUTH);
		this.setSize(330, 200);
		this.setResizable(false);
		this.setContentPane(p);
		this.setModal(true);
	}

	public boolean isMP3() {
		if (cboAudioFormat.getSelectedIndex() == MP3)
			return true;
		return false;
	}

	public boolean isWAV() {
		if (cboAudioFormat.getSelectedIndex() == WAV)
			return true;
		return false;
	}

	public boolean isTRC() {
		if (cboAudioFormat.getSelectedIndex() == TRC)
			return true;
		return false;
	}

	public boolean isOK() {
		return ok;
	}

	/**
	 * Returns the raw combo index, which equals TRC, MP3 or WAV; it would be -1 only if nothing
	 * were selected.
	 */
	public int getFormat() {
		return cboAudioFormat.getSelectedIndex();
	}

	public boolean isCancel() {
		return !ok;
	}

	/**
	 * Hiding the dialog returns from its modal show; events from any other source are ignored and
	 * leave the dialog open.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btnCancel) {
			ok = false;
			this.setVisible(false);
		} else if (e.getSource() == btnOK) {
			ok = true;
			this.setVisible(false);
		}
	}
}
