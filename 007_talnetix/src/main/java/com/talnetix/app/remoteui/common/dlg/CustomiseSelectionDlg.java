/*
 * Shows a modal dialog of check boxes, one per column name, for choosing which columns to display.
 * A caller fills it with setColumnList, may re-tick boxes by name with setSelectionList, shows it,
 * and after it hides reads okPressed and getSelection. Both of these walk the check boxes of
 * pSelectionList in the order they were added, so bit j of the result matches the j-th name passed
 * to setColumnList.
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.remoteui.common.PanelFactory;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.BitSet;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CustomiseSelectionDlg extends TalnetixDlg implements ActionListener {

	public static final String ACTION_OK = "ACTION_OK";
	public static final String ACTION_CANCEL = "ACTION_CANCEL";

	private JButton btnOk = new JButton(Messages.getString("CustomiseSelectionDlg.OK_3"));
	private JButton btnCancel;
	
	/**
	 * Holds only JCheckBox children, stacked vertically; the methods below cast each child to
	 * JCheckBox and treat its position as the column index.
	 */
	private JPanel pSelectionList;

	/**
	 * False until OK is clicked; Cancel sets it back to false.
	 */
	private boolean okPressed;

	public CustomiseSelectionDlg(JFrame parent) {
		super(parent, true);
		btnOk.setActionCommand(ACTION_OK);
		btnCancel = new JButton(Messages.getString("CustomiseSelectionDlg.Cancel_4"));
		btnCancel.setActionCommand(ACTION_CANCEL);
		btnOk.addActionListener(this);
		btnCancel.addActionListener(this);

		// Create title panel
		JPanel pTitle = PanelFactory.getLabelPanel("table.gif", Messages
				.getString("CustomiseSelectionDlg.Customise_Display_JapTable_6"), Messages
				.getString("CustomiseSelectionDlg.Check_the_column_names_for_display._7"));
		// column names panel
		pSelectionList = new JPanel();
		pSelectionList.setLayout(new BoxLayout(pSelectionList, BoxLayout.Y_AXIS));
		JPanel p = new JPanel();
		p.setBorder(BorderFactory.createEmptyBorder(5, 50, 5, 50));
		p.setLayout(new BorderLayout());
		p.add(new JScrollPane(pSelectionList));

		// Create OK and Cancel buttons panel
		JPanel p2 = new JPanel();
		p2.setLayout(new FlowLayout(FlowLayout.RIGHT));
		p2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		p2.add(btnOk);
		p2.add(btnCancel);

		// Add everything into frame
		setSize(450, 400); // default
		setResizable(false);
		setModal(true);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(pTitle, BorderLayout.NORTH); // title
		getContentPane().add(p, BorderLayout.CENTER); // column selection panel
		getContentPane().add(p2, BorderLayout.SOUTH);
	}

	/**
	 * Adds a check box for each column, ticked where the column is enabled.
	 * 
	 * @param columns
	 *            the column names.
	 * @param columnEnabler
	 *            which columns are enabled.
	 */
	public void setColumnList(String[] columns, BitSet columnEnabler) {
		// Boxes are appended, not replaced, so a second call adds another full set after the
		// first. Example: columns {A, B, C} with bits 0 and 2 set gives A ticked, B unticked and C
		// ticked.
		for (int i = 0; i < columns.length; i++) {
			if (columnEnabler.get(i))
				pSelectionList.add(new JCheckBox(columns[i], true));
			else
				pSelectionList.add(new JCheckBox(columns[i], false));
		}
	}

	/**
	 * Ticks exactly the boxes whose label is a key of map and unticks all others; values in map
	 * are ignored, and keys that match no label have no effect.
	 */
	public void setSelectionList(HashMap map) {
		Component[] checks = pSelectionList.getComponents();
		for (int j = 0; j < checks.length; j++) {
			JCheckBox checkBox = (JCheckBox) checks[j];
			checkBox.setSelected(false);
			if (map.containsKey(checkBox.getText()))
				checkBox.setSelected(true);
		}
	}
	
	public BitSet getSelection() {
		HashMap map = new HashMap();
		Component[] checks = pSelectionList.getComponents();
		// Each bit is set explicitly from its box, so positions past the last box stay false and
		// length() ends at the highest ticked position.
		BitSet bs = new BitSet(checks.length);
		for (int j = 0; j < checks.length; j++) {
			JCheckBox checkBox = (JCheckBox) checks[j];
			if (checkBox.isSelected()) {
				bs.set(j, true);
				map.put(checkBox.getText(), checkBox.getText());
			} else
				bs.set(j, false);
			System.out.println("SETTING "+j+" = "+bs.get(j));
		}
		
		return bs;
	}

	public boolean okPressed() {
		return okPressed;
	}

	// ***************************************************
	// listener
	// ***************************************************

	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == btnOk) {
			okPressed = true;
		}
		else if (ae.getSource() == btnCancel)
		{
			okPressed = false;
		}
		
		// Either button ends here, and hiding a modal dialog returns from its show call, handing
		// control back to the caller, which then reads okPressed and getSelection.
		setVisible(false);
	}
}
