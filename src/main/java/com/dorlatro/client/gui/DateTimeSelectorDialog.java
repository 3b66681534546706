/*
 * Lets the user set one instant through a date spinner and reports whether it was confirmed.
 * Callers preset it with setTime, then show it; setVisible blocks while the modal dialog is open.
 * Afterwards they read isOk and getTime. The OK and Cancel actions write the shared ok flag and
 * dispose the dialog.
 */
package com.dorlatro.client.gui;

import com.dorlatro.i18n.LanguageBundle;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

import net.miginfocom.swing.MigLayout;

/**
 * Modal dialog that picks a date and time to the second. isOk() tells whether OK closed it.
 */
public class DateTimeSelectorDialog extends JDialog {

	private static final long serialVersionUID = -8231797402853780404L;

	private SpinnerDateModel mdlDateTime;

	/**
	 * Starts false, so closing with the window button, which only disposes, counts as cancelled.
	 */
	private boolean ok = false;

	private class OkAction extends AbstractAction {

		private static final long serialVersionUID = -6937009409556406656L;

		public OkAction() {
			super(LanguageBundle.getInstance().getText("btn.ok"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			ok = true;
			dispose();
		}
	}

	private class CancelAction extends AbstractAction {

		private static final long serialVersionUID = 6171937218404484466L;

		public CancelAction() {
			super(LanguageBundle.getInstance().getText("btn.cancel"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Set explicitly, so a dialog shown again after an earlier OK reports the latest
			// choice.
			ok = false;
			dispose();
		}
	}

	public DateTimeSelectorDialog(JFrame owner) {
		super(owner, LanguageBundle.getInstance().getText("dlg.date.time.title"), true);

		// With no arguments the model starts at the current time and has no lower or upper bound.
		mdlDateTime = new SpinnerDateModel();
		JSpinner spnDateTime = new JSpinner(mdlDateTime);
		spnDateTime.setEditor(new JSpinner.DateEditor(spnDateTime, DisplayUtility.DATE_TIME_PATTERN));

		JPanel pnlDataEntry = new JPanel(new MigLayout("", "[right, grow 0][fill, grow 100]", ""));
		pnlDataEntry.add(new JLabel(LanguageBundle.getInstance().getText("form.field.date.time")));
		pnlDataEntry.add(spnDateTime, "wrap");

		// "push" moves both buttons to the right edge; the tags let MigLayout arrange OK and
		// Cancel in the platform's order.
		JPanel pnlButtons = new JPanel(new MigLayout("", "push[][]", ""));
		pnlButtons.add(new JButton(new OkAction()), "tag ok");
		pnlButtons.add(new JButton(new CancelAction()), "tag cancel");

		setLayout(new BorderLayout());
		add(pnlDataEntry, BorderLayout.CENTER);
		add(pnlButtons, BorderLayout.SOUTH);

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(owner);
	}

	public void setTime(long time) {
		mdlDateTime.setValue(new Date(time));
	}

	/**
	 * Milliseconds since 1970 UTC. After Cancel it still returns whatever the spinner holds, so
	 * check isOk first.
	 */
	public long getTime() {
		return mdlDateTime.getDate().getTime();
	}

	public boolean isOk() {
		return ok;
	}
}
