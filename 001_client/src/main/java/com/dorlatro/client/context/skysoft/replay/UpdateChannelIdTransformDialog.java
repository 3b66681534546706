/*
 * Swing dialog that edits a SkysoftChannelIdTransform's channel id and extension by filling in the
 * hooks of UpdateSettingsDialog. getSettingsPanel builds the two text fields, and showSettings
 * copies the DTO into them. validateDataEntry rejects blank entries, and readSettings writes the
 * trimmed text back into settingsDto. The fields only exist once getSettingsPanel has run, so the
 * other hooks depend on it being called first.
 */
package com.dorlatro.client.context.skysoft.replay;

import com.dorlatro.client.exception.ValidationException;
import com.dorlatro.client.gui.FormEntryValidatorUtility;
import com.dorlatro.client.gui.SelectAllTextFocusListener;
import com.dorlatro.client.gui.UpdateSettingsDialog;
import com.dorlatro.client.gui.ValidatingTextField;
import com.dorlatro.client.resources.ImageSize;
import com.dorlatro.client.resources.ResourcesUtility;
import com.dorlatro.client.skysoft.SkysoftChannelIdTransform;
import com.dorlatro.i18n.LanguageBundle;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class UpdateChannelIdTransformDialog extends UpdateSettingsDialog<SkysoftChannelIdTransform> {

	private static final long serialVersionUID = 7192242041871477396L;

	@Override
	protected ImageIcon getSettingsImage() {
		return ResourcesUtility.getRebuildIcon(ImageSize.X48);
	}

	/**
	 * Created in getSettingsPanel and null before that call; read by showSettings,
	 * validateDataEntry and readSettings.
	 */
	private ValidatingTextField txtChannelId;
	private JTextField txtExtension;

	@Override
	protected JPanel getSettingsPanel() {

		JLabel lblsChannelId = new JLabel(LanguageBundle.getInstance().getText("form.field.channel"));
		txtChannelId = new ValidatingTextField(5, "\\d");
		txtChannelId.addFocusListener(new SelectAllTextFocusListener());

		JLabel lblExtension = new JLabel(LanguageBundle.getInstance().getText("form.field.extension"));
		txtExtension = new JTextField(20);
		txtExtension.addFocusListener(new SelectAllTextFocusListener());
		
		// The first column holds right-aligned labels that never grow, and the second column takes
		// all extra width. "wrap" ends each label/field row.
		JPanel pnlSettings = new JPanel(new MigLayout("", "[right, grow 0][fill, grow 100]", ""));
		pnlSettings.add(lblsChannelId);
		pnlSettings.add(txtChannelId, "wrap");
		pnlSettings.add(lblExtension);
		pnlSettings.add(txtExtension, "wrap");

		return pnlSettings;
	}

	@Override
	protected void validateDataEntry() throws ValidationException {

		FormEntryValidatorUtility.validateAsNotBlank(txtChannelId, "error.skysoft.channel.id.invalid");
		FormEntryValidatorUtility.validateAsNotBlank(txtExtension, "error.skysoft.extension.invalid");
	}

	@Override
	protected void readSettings() {

		// The text is trimmed before Integer.parseInt, so surrounding spaces do not cause a parse
		// error.
		int channelId = Integer.parseInt(txtChannelId.getText().trim());

		this.settingsDto.setChannelId(channelId);
		this.settingsDto.setExtension(txtExtension.getText().trim());
	}

	@Override
	protected void showSettings() {
		
		// A null channel id or extension is shown as an empty field rather than the text "null".
		txtChannelId.setText(settingsDto.getChannelId() == null ? "" : settingsDto.getChannelId().toString());
		txtExtension.setText(settingsDto.getExtension() == null ? "" : settingsDto.getExtension());

		// Selecting all the text and focusing the channel field lets the user overwrite the
		// current value by typing.
		txtChannelId.selectAll();
		txtChannelId.requestFocusInWindow();
	}

	public UpdateChannelIdTransformDialog(JFrame owner, SkysoftChannelIdTransform settingsDto) {
		super(owner, LanguageBundle.getInstance().getText("dlg.update.skysoft.channel.transform"), settingsDto);
		
		this.setIconImage(ResourcesUtility.getRebuildIcon(ImageSize.X16).getImage());
	}

}
