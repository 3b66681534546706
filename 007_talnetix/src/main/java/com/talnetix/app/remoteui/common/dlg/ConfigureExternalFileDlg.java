/*
 * Lets the user edit a list of directory paths in a modal, resizable dialog. The constructor
 * copies the given array into a Vector that the list shows. Add appends a directory picked with a
 * file chooser, while Remove and Remove All delete entries; each change redisplays the list and
 * updates which buttons are enabled. After the dialog hides, the caller reads okPressed(),
 * isRemovedSomePaths() and getDirectories().
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.remoteui.common.PanelFactory;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ConfigureExternalFileDlg extends TalnetixDlg implements
		ActionListener, ListSelectionListener {
	private JButton btnOk;
	private JButton btnCancel;
	private JButton btnAdd;
	private JButton btnRemove;
	private JButton btnRemoveAll;

	private boolean okPressed;
	/**
	 * Set as soon as Remove or Remove All is handled and never cleared, so it stays true even if
	 * the dialog is then cancelled.
	 */
	private boolean removedSomePaths = false;
	private JList lstDirectory;

	private Vector vDirectory = new Vector();

	private JFrame owner;

	public ConfigureExternalFileDlg(JFrame parent, String[] model) {
		super(parent, true);

		// A null model gives an empty list, and in that case Remove All starts disabled.
		for (int i = 0; model != null && i < model.length; i++) {
			vDirectory.add(model[i]);
		}

		owner = parent;

		lstDirectory = new JList(vDirectory);
		btnOk = new JButton(Messages.getString("ConfigureExternalFileDlg.OK_1")); //$NON-NLS-1$
		btnCancel = new JButton(Messages.getString("ConfigureExternalFileDlg.Cancel_2")); //$NON-NLS-1$
		btnAdd = new JButton(Messages.getString("ConfigureExternalFileDlg.Add_..._3")); //$NON-NLS-1$
		btnRemove = new JButton(Messages.getString("ConfigureExternalFileDlg.Remove_4")); //$NON-NLS-1$
		btnRemoveAll = new JButton(Messages.getString("ConfigureExternalFileDlg.Remove_All_5")); //$NON-NLS-1$

		lstDirectory.addListSelectionListener(this);
		btnOk.addActionListener(this);
		btnCancel.addActionListener(this);
		btnAdd.addActionListener(this);
		btnRemove.addActionListener(this);
		btnRemoveAll.addActionListener(this);

		btnRemove.setEnabled(false);

		if (vDirectory.size() == 0) {
			btnRemoveAll.setEnabled(false);
		}

		JPanel pTitle = PanelFactory.getLabelPanel("chip02.gif", //$NON-NLS-1$
				Messages.getString("ConfigureExternalFileDlg.Configure_External_Source_File_7"), //$NON-NLS-1$
				Messages.getString("ConfigureExternalFileDlg.Specify_where_about_the_external_file_is._8")); //$NON-NLS-1$

		JPanel p3 = new JPanel();
		p3.setLayout(new FlowLayout(FlowLayout.RIGHT));
		p3.add(btnAdd);
		p3.add(btnRemove);
		p3.add(btnRemoveAll);

		JPanel p1 = new JPanel();
		p1.setBorder(BorderFactory.createEmptyBorder(0, 20, 10, 20));
		p1.setLayout(new BorderLayout());
		p1.add(new JScrollPane(lstDirectory), BorderLayout.CENTER);
		p1.add(p3, BorderLayout.SOUTH);

		JPanel p2 = new JPanel();
		p2.setLayout(new FlowLayout(FlowLayout.RIGHT));
		p2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 20));
		p2.add(btnOk);
		p2.add(btnCancel);

		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		p.add(pTitle, BorderLayout.NORTH);
		p.add(p1, BorderLayout.CENTER);
		p.add(p2, BorderLayout.SOUTH);

		setSize(400, 320);
		setResizable(true);
		setContentPane(p);
		setModal(true);

		btnOk.setDefaultCapable(true);
		getRootPane().setDefaultButton(btnOk);
	}

	public void valueChanged(ListSelectionEvent e) {
		// Remove is enabled when the event reports a changed index of zero or more; getFirstIndex
		// is the start of the changed range, not necessarily a selected row.
		if (e.getFirstIndex() > -1) {
			btnRemove.setEnabled(true);
		} else {
			btnRemove.setEnabled(false);
		}
	}

	public void actionPerformed(ActionEvent e) {
		// Reset on every button press; only OK sets it back to true before the dialog hides, while
		// Add and Remove keep the dialog open.
		okPressed = false;

		if (e.getSource() == btnAdd) {
			JFileChooser chooser = new JFileChooser();
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

			int returnVal = chooser.showOpenDialog(owner);

			if (returnVal == JFileChooser.APPROVE_OPTION) {
				// No duplicate check is made, so the same directory can appear twice.
				vDirectory.addElement(chooser.getSelectedFile()
						.getAbsolutePath());
				lstDirectory.setListData(vDirectory);

				if (vDirectory.size() > 0) {
					btnRemoveAll.setEnabled(true);
				}

				// setListData replaces the list model, which clears the selection, so Remove has
				// nothing to act on.
				btnRemove.setEnabled(false);
			}
		} else if (e.getSource() == btnRemove) {
			removedSomePaths = true;

			int[] selection = lstDirectory.getSelectedIndices();

			// Indices come back in ascending order and are removed from last to first, so earlier
			// removals do not shift later ones. With selection [1, 3] in five paths, index 3 goes
			// first, then 1; going forward would remove 1 and then the path that was at 4.
			for (int i = selection.length - 1; i > -1; i--) {
				vDirectory.removeElementAt(selection[i]);
			}

			lstDirectory.setListData(vDirectory);

			if (lstDirectory.getModel().getSize() == 0) {
				btnRemoveAll.setEnabled(false);
			}

			btnRemove.setEnabled(false);
		} else if (e.getSource() == btnRemoveAll) {
			removedSomePaths = true;
			// A fresh Vector replaces the old one, and getDirectories reads this field, so it
			// returns an empty array afterwards.
			vDirectory = new Vector();
			lstDirectory.setListData(vDirectory);
			btnRemoveAll.setEnabled(false);
			btnRemove.setEnabled(false);
		} else if (e.getSource() == btnOk) {
			okPressed = true;

			setVisible(false);
		} else {
			// cancel press
			setVisible(false);
		}
	}

	/**
	 * Copies the current paths into a new array in list order; an empty list yields a zero-length
	 * array.
	 */
	public String[] getDirectories() {
		String[] temp = new String[vDirectory.size()];
		for (int i = 0; i < vDirectory.size(); i++) {
			temp[i] = (String) vDirectory.get(i);
		}

		return temp;
	}

	public boolean okPressed() {
		return okPressed;
	}

	public boolean isRemovedSomePaths() {
		return removedSomePaths;
	}

}
