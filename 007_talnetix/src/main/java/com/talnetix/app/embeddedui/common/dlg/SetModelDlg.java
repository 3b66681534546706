/*
 * Lets the user pick the model type from a fixed list and stores the choice in the embedded
 * database's general settings. The constructor builds the selector and the OK and Cancel buttons,
 * registers itself for navigation keys and loads the stored value. show resets focus and size on
 * each display. Select on OK saves and disposes, while Cancel or the menu key disposes without
 * saving.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.EmbedConstants;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwTextField;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class SetModelDlg extends SwDlg implements TRKeyListener{

	private JLabel lblSetModel;
	private SwTextField txtSetModel;
	private TabSequence tabSequence;
	private SwButton btnOk;
	private SwButton btnCancel;

	public SetModelDlg(SwDlg owner) {
		super(owner, Messages.getTitleString("SetModelDlg.0"));
		JPanel modelPanel = new JPanel();

		lblSetModel = new JLabel(Messages.getString("SetModelDlg.1"));
		txtSetModel = new SwTextField(EmbedConstants.getMODEL_TYPE());
		
		modelPanel.add(lblSetModel);
		modelPanel.add(txtSetModel);
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(modelPanel,BorderLayout.CENTER);
		
		JPanel buttonPanel = new JPanel();
		
		btnOk = new SwButton(Messages.getString("SetModelDlg.2"));
		btnOk.setOkButton(true);
		btnOk.setPreferredSize(new Dimension(90, 25));

		btnCancel = new SwButton(Messages.getString("SetModelDlg.3"));
		btnCancel.setCancelButton(true);
		btnCancel.setPreferredSize(new Dimension(90, 25));
		
		buttonPanel.add(btnOk);
		buttonPanel.add(btnCancel);

		getContentPane().add(buttonPanel,BorderLayout.SOUTH);
		
		addNavigateListener(this);
		
		tabSequence = new TabSequence();
		tabSequence.add(txtSetModel);
		tabSequence.add(btnOk);
		tabSequence.add(btnCancel);

		loadSettings();
	}

	/**
	 * The stored int is turned into a string and matched against the selector's values.
	 */
	public void loadSettings() {
		GeneralSettings settings = EmbeddedDB.getInstance().getGeneralSettings();
		txtSetModel.setTextByValue(Integer.toString(settings.getModelType()));
		
	}

	/**
	 * Fetches the settings object, changes only the model type, and writes the whole object back.
	 */
	public void saveSettings() {
		GeneralSettings settings = EmbeddedDB.getInstance().getGeneralSettings();
		settings.setModelType(txtSetModel.getActualIntValue());
		
		EmbeddedDB.getInstance().setGeneralSettings(settings);
	}

	/**
	 * On every show, focus returns to the selector and the size is reset before the superclass
	 * shows the dialog.
	 */
	public void show() {
		tabSequence.tabToFirst();
		setSize(256, 100);
		super.show();
	}

	/**
	 * Select while the selector has focus does nothing; only the two buttons act on it.
	 */
	public void trKeyPressed(TRKeyEvent ne) {
		if(ne.isSelectKey()) {
			if(btnOk.hasFocus()) {
				saveSettings();
				this.dispose();
			} else if(btnCancel.hasFocus()) {
				this.dispose();
			}
		} else if(ne.isUpKey()) {
			tabSequence.tabUp();
		} else if(ne.isDownKey()) {
			tabSequence.tabDown();
		} else if(ne.isMenuKey()) {
			this.dispose();
		}
		
	}

}
