/*
 * Subclasses supply the image, the panel and the transfer of values between the panel and
 * settingsDto. This class builds the frame around them and decides, on OK, whether the dialog may
 * close. The constructor calls getSettingsImage, getSettingsPanel and showSettings, in that order,
 * before a subclass constructor body runs. Those methods must therefore depend only on settingsDto
 * and not on fields the subclass sets itself.
 */
package com.dorlatro.client.gui;

import com.dorlatro.client.exception.ValidationException;
import com.dorlatro.i18n.LanguageBundle;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Modal dialog that edits one settings object: the image of getSettingsImage() beside the panel of
 * getSettingsPanel(), with OK and Cancel. The panel shows the object through showSettings(); OK
 * runs validateDataEntry() and, when that passes, readSettings() writes the entries back into the
 * object and isOk() turns true.
 */
public abstract class UpdateSettingsDialog<T> extends JDialog {

	private static final long serialVersionUID = -4649155405213525085L;

	/**
	 * Stored before the abstract calls in the constructor, so they can read it; getDto returns
	 * whatever readSettings left here.
	 */
	protected T settingsDto;

	/**
	 * Stays false on Cancel, on the window button and on refused entries.
	 */
	private boolean ok = false;

	protected abstract ImageIcon getSettingsImage();

	protected abstract JPanel getSettingsPanel();

	protected abstract void validateDataEntry() throws ValidationException;

	protected abstract void readSettings();

	protected abstract void showSettings();

	private class OkAction extends AbstractAction {

		private static final long serialVersionUID = 3326466460961553405L;

		public OkAction() {
			super(LanguageBundle.getInstance().getText("btn.ok"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				// Returning keeps the dialog open with the entries as typed, and readSettings
				// never runs on refused input.
				validateDataEntry();
			}
			catch(ValidationException ex) {
				return;
			}
			readSettings();
			ok = true;
			dispose();
		}
	}

	private class CancelAction extends AbstractAction {

		private static final long serialVersionUID = -3077566437829001287L;

		public CancelAction() {
			super(LanguageBundle.getInstance().getText("btn.cancel"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			ok = false;
			dispose();
		}
	}

	public UpdateSettingsDialog(JFrame owner, String title, T settingsDto) {
		super(owner, title, true);
		this.settingsDto = settingsDto;

		JLabel lblImage = new JLabel(getSettingsImage());
		lblImage.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JPanel pnlButtons = new JPanel(new MigLayout("", "push[][]", ""));
		pnlButtons.add(new JButton(new OkAction()), "tag ok");
		pnlButtons.add(new JButton(new CancelAction()), "tag cancel");

		setLayout(new BorderLayout());
		add(lblImage, BorderLayout.WEST);
		add(getSettingsPanel(), BorderLayout.CENTER);
		add(pnlButtons, BorderLayout.SOUTH);

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Fills the panel before pack, so the dialog is sized for the values shown.
		showSettings();
		pack();
		setLocationRelativeTo(owner);
	}

	public boolean isOk() {
		return ok;
	}

	public T getDto() {
		return settingsDto;
	}
}
