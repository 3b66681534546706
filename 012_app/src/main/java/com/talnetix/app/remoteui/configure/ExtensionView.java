/*
 * A Swing view that edits extension monitoring settings: one form for the default settings and a
 * table of specialised per-extension settings. setConfig loads a configuration, licence and
 * hardware key into the widgets and into a table model that holds the working
 * ExtensionConfiguration. Add, edit and remove act only on that model's object. handleApply copies
 * the form values into its default settings and writes the whole configuration to the connection's
 * embedded settings. ROD mode and the allow-phone-key checkbox decide whether the phone-key
 * controls are enabled, and a licence check decides whether the table buttons are.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.app.remote.connection.Connection;
import com.talnetix.app.remote.connection.ConnectionException;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.FormPanel;
import com.talnetix.app.remoteui.common.dlg.ExtensionSettingsDlg;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.security.License;
import com.talnetix.base.settings.ExtensionConfiguration;
import com.talnetix.base.settings.ExtensionSettings;
import com.talnetix.base.settings.RODModeType;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

/**
 * View for editing the default and specialised extension settings.
 */
public class ExtensionView extends BaseView
{
    private JCheckBox chkEnableMonitoring;
    private JComboBox cboRodMode;
    private JTextField fldRodPhoneKey;
    private JCheckBox chkAllowPhoneKey;
    
    /**
     * These labels are kept as fields so the greying methods can enable and disable them along
     * with their controls.
     */
    private JLabel rodPhoneKeyLbl;
    private JLabel allowRodPhoneKeyLbl;
    
    /**
     * The configuration last passed to setConfig; handleRestore reloads the view from it.
     */
    private ExtensionConfiguration  config;
    private TRProfile profile;
    /**
     * Both stay null until setConfig runs; while featureLicense is null, enableView keeps the add,
     * edit and remove buttons disabled.
     */
    private License featureLicense = null;
    private String hardwareKey = null;

    /**
     * Owns the working configuration that the buttons change and handleApply sends.
     */
    private SpecializedExtensionsTableModel tableModel;
    private JTable table;
    private JButton addBtn;
    private JButton editBtn;
    private JButton removeBtn;




    /**
     * Both panels are built before this point, so every widget field is set before enableView or
     * setConfig can use it.
     */
    public ExtensionView(TRLanApplicationControl control)
    {
        super(control);

        JPanel defaultParamsPanel = createDefaultExtnParametersPanel();
        JPanel tablePanel = createTablePanel();
        
        thePanel.setLayout(new BorderLayout());
        thePanel.add(defaultParamsPanel, BorderLayout.NORTH);
        thePanel.add(tablePanel, BorderLayout.CENTER);
    }

    
    
    public JPanel createDefaultExtnParametersPanel()
    {
        final JPanel outerPanel = new JPanel(new BorderLayout());
        final FormPanel defaultSettingsFormPanel = new FormPanel(0,40,0,40);
        
        outerPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("ExtensionView.DefaultExtensionSettings")));
        outerPanel.add(defaultSettingsFormPanel, BorderLayout.CENTER);
        
        rodPhoneKeyLbl = new JLabel(Messages.getString("ChannelSettingEditDlg.rodPhoneKey"));
        allowRodPhoneKeyLbl = new JLabel(Messages.getString("ChannelSettingEditDlg.allowRodPhoneKey"));
        chkEnableMonitoring = new JCheckBox();
        cboRodMode = new JComboBox(RODModeType.getNames());
        // Any change of ROD mode recomputes which phone-key controls are usable.
        cboRodMode.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                updateGreyingForRodMode();
            }
        });
        fldRodPhoneKey = new JTextField();
        chkAllowPhoneKey = new JCheckBox();
        // The listener fires on select and deselect, so toggling the box greys or ungreys the
        // phone-key field at once.
        chkAllowPhoneKey.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                updateGreyingForCheckBox();
            }});

        defaultSettingsFormPanel.addComponentLine("LineSettingsView.Enable_Monitoring_1", chkEnableMonitoring);
        defaultSettingsFormPanel.addComponentLine("LineSettingsView.ROD_Mode", cboRodMode); 
        // The phone-key rows take the JLabel fields instead of text, so the greying methods can
        // disable the labels too.
        defaultSettingsFormPanel.addComponentLine(allowRodPhoneKeyLbl, chkAllowPhoneKey);
        defaultSettingsFormPanel.addComponentLine(rodPhoneKeyLbl, fldRodPhoneKey); 
        defaultSettingsFormPanel.finishedAddingComponents(false);
        
        
        return outerPanel;
    }
    
    private JPanel createTablePanel()
    {
        JPanel outerPanel = new JPanel(new BorderLayout());
        JPanel channelSettingsPanel = new JPanel(new BorderLayout());
        JPanel buttonPanel = new JPanel(new FlowLayout());
        
        
        addBtn  = new JButton(Messages.getString("ExtensionView.add")); //$NON-NLS-1$
        addBtn.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                handleAddButton();
            }
        });
        
    
        editBtn = new JButton(Messages.getString("ExtensionView.edit")); //$NON-NLS-1$
        editBtn.addActionListener(new ActionListener()        
        {
            public void actionPerformed(ActionEvent e)
            {
                handleEditButton();
            }
        });
        
        removeBtn = new JButton(Messages.getString("ExtensionView.remove")); //$NON-NLS-1$
        removeBtn.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                handleRemoveButton();
            }            
        });

        buttonPanel.add(addBtn);
        buttonPanel.add(editBtn);
        buttonPanel.add(removeBtn);
        
        outerPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("ExtensionView.SpecializedExtensionSettings"))); //$NON-NLS-1$
        outerPanel.add(channelSettingsPanel,  BorderLayout.CENTER);
        outerPanel.add(buttonPanel,  BorderLayout.SOUTH);

        tableModel = new SpecializedExtensionsTableModel();
        table = new JTable(tableModel);
        // The table is given a short viewport of 500 by 90 pixels, so the buttons below stay
        // visible.
        table.setPreferredScrollableViewportSize(new Dimension(500, 90));        
        JScrollPane pane = new JScrollPane(table);
        channelSettingsPanel.add(pane,BorderLayout.CENTER);
        
        return outerPanel;
    }   
    
    /**
     * The dialog's result is read right after setVisible returns. Only an OK press stores the
     * settings in the model, and the refresh is fired here because the model's setter does not
     * fire it.
     */
    public void handleAddButton()
    {
        final ExtensionSettingsDlg dlg = new ExtensionSettingsDlg(control.getRootFrame());
        dlg.setVisible(true);
        if(dlg.isOKButtonPressed())
        {
            tableModel.setExtensionSettings(dlg.getExtensionSettings());
            tableModel.fireTableDataChanged();
        }
    }
    
    public void handleEditButton()
    {
        // No row sorter is set on the table, so the selected view row is also the model index. A
        // value of -1 means nothing is selected, and the method does nothing.
        int selectedRow = table.getSelectedRow();
        if(selectedRow < 0)
            return;

        // The dialog opens pre-filled with the selected row's settings. On OK, the result goes
        // through the same setExtensionSettings path as a new entry.
        final ExtensionSettingsDlg dlg = new ExtensionSettingsDlg(control.getRootFrame(),
                                                                  tableModel.getExtensionSettings(selectedRow));        
        dlg.setVisible(true);

        if(dlg.isOKButtonPressed())
        {
            tableModel.setExtensionSettings(dlg.getExtensionSettings());
            tableModel.fireTableDataChanged();
        }
    }
    
    /**
     * Removes the selected row at once, with no confirmation. A value of -1 from the selection
     * means nothing is selected, and nothing happens.
     */
    public void handleRemoveButton()
    {
        int selectedRow = table.getSelectedRow();
        if(selectedRow < 0)
            return;
        
        tableModel.removeExtensionSettings(selectedRow);
        tableModel.fireTableDataChanged();
    }

    public void enableView(boolean enable)
    {
        // The table buttons need a licence that matches hardwareKey, has not expired and allows
        // specialised extensions. For example, a valid licence without that permission leaves all
        // three buttons off even when enable is true.
        boolean specialisedExtensionsAllowed = false;
        if(featureLicense != null)
        {
            boolean licenseValid = featureLicense.isValidForHardware(hardwareKey) && !featureLicense.isExpired();
            specialisedExtensionsAllowed = licenseValid && featureLicense.isSpecialisedExtensionsAllowed(); 
        }
        
        chkEnableMonitoring.setEnabled(enable);
        cboRodMode.setEnabled(enable);
        fldRodPhoneKey.setEnabled(enable);
        chkAllowPhoneKey.setEnabled(enable);
        
        addBtn.setEnabled(enable && specialisedExtensionsAllowed);
        editBtn.setEnabled(enable && specialisedExtensionsAllowed);
        removeBtn.setEnabled(enable && specialisedExtensionsAllowed);

        // Disabling empties the table model by setting its configuration to null, so the table
        // shows no rows until setConfig supplies a new one.
        if(!enable)
            tableModel.clear();
        
        // Re-enabling turns every form control on, including the phone-key ones. The ROD mode
        // check then greys out whatever the current mode and checkbox do not allow.
        if(enable)
            updateGreyingForRodMode();
    }
    
    public void updateGreyingForCheckBox()
    {
        // The field needs both conditions: the checkbox must be enabled, which depends on ROD
        // mode, and it must be ticked. A ticked but greyed checkbox therefore still keeps the
        // field disabled.
        if(chkAllowPhoneKey.isEnabled() && chkAllowPhoneKey.isSelected())
        {
            rodPhoneKeyLbl.setEnabled(true);
            fldRodPhoneKey.setEnabled(true);
        }
        else
        {
            rodPhoneKeyLbl.setEnabled(false);
            fldRodPhoneKey.setEnabled(false);
        }               
    }
    
    public void updateGreyingForRodMode()
    {
        // The combo's first entry, index 0 from RODModeType.getNames(), disables all phone-key
        // controls. Any other entry enables them.
        if(cboRodMode.getSelectedIndex() == 0)
        {
            rodPhoneKeyLbl.setEnabled(false);
            fldRodPhoneKey.setEnabled(false);
            chkAllowPhoneKey.setEnabled(false);
            allowRodPhoneKeyLbl.setEnabled(false);
        }
        else
        {
            rodPhoneKeyLbl.setEnabled(true);
            fldRodPhoneKey.setEnabled(true);
            chkAllowPhoneKey.setEnabled(true);
            allowRodPhoneKeyLbl.setEnabled(true);
        }
        // This must run last, because it reads the checkbox's enabled state that was just set
        // above. With a non-zero mode and the box unticked, the field ends up disabled again.
        updateGreyingForCheckBox();
    }
    
    /**
     * Loads the extension configuration and licence details into the view.
     */
    public void setConfig(ExtensionConfiguration aConfig, 
                          License featureLicense,
                          String hardwareKey,
                          TRProfile aProfile)
    {
        config = aConfig;
        profile = aProfile;
        this.featureLicense = featureLicense;
        this.hardwareKey = hardwareKey;
        
        // The table model gets its own new ExtensionConfiguration built from config. Edits and
        // handleApply work on that object, and config itself stays in place for handleRestore.
        tableModel.setExtensionConfiguration(new ExtensionConfiguration(config));        
        
        chkEnableMonitoring.setSelected(config.getDefaultSettings().isMonitoringEnabled());
        // The combo is matched by the mode's toString text, so this relies on the names from
        // RODModeType.getNames() matching it.
        cboRodMode.setSelectedItem(config.getDefaultSettings().getRodMode().toString());
        fldRodPhoneKey.setText(config.getDefaultSettings().getRodPhoneKey());
        chkAllowPhoneKey.setSelected(config.getDefaultSettings().isAllowRodPhoneKey());
        
        tableModel.fireTableDataChanged();
        // The call is passed true here, after all widgets have been filled from the new
        // configuration.
        allowUpdate(true);        
    }
    
    /**
     * The form values are written into the model's default settings, and then the model's whole
     * configuration, including the specialised entries, is sent with the connection's security
     * key. Remote and security exceptions pass to the caller, and the method returns 0 when the
     * write completes.
     */
    int handleApply(Connection con, String[] lines) throws TalnetixSecurityException, RemoteException,
            ConnectionException
    {
        ExtensionSettings dfltSettings = tableModel.getExtensionConfiguration().getDefaultSettings();
        
        dfltSettings.setMonitoringEnabled(chkEnableMonitoring.isSelected());
        dfltSettings.setAllowRodPhoneKey(chkAllowPhoneKey.isSelected());
        // The selected display name is turned back into a mode with RODModeType.lookup, which
        // reverses the combo's filling from getNames().
        dfltSettings.setRodMode(RODModeType.lookup((String)cboRodMode.getSelectedItem()));
        dfltSettings.setRodPhoneKey(fldRodPhoneKey.getText());
        
        tableModel.getExtensionConfiguration().setDefaultSettings(dfltSettings);
        
        con.getEmbeddedSettings().setExtensionConfiguration(tableModel.getExtensionConfiguration(),
                                                            con.getSecurityKey());
        return 0;
    }
    
    /**
     * The selection is cleared before reloading, so no row stays selected while setConfig rebuilds
     * the model from the stored configuration and licence.
     */
    void handleRestore()
    {
        table.getSelectionModel().clearSelection();
        setConfig(config, featureLicense, hardwareKey, profile);        
    }
    
    
    /**
     * A read-only table model over an ExtensionConfiguration's specialised entries, with one row
     * per entry and five columns. A null configuration, which is what clear() leaves, shows zero
     * rows.
     */
    class SpecializedExtensionsTableModel extends AbstractTableModel 
    {
        private ExtensionConfiguration extensionConfig;
            
        /**
         * The column order here must match the cases in getValueAt.
         */
        private String[] columnNames =
        {
            Messages.getString("EntensionView.Extension"), //$NON-NLS-1$
            Messages.getString("ExtensionView.Description"), //$NON-NLS-1$
            Messages.getString("ExtensionView.Monitoring"), //$NON-NLS-1$
            Messages.getString("ExtensionView.RodMode"), //$NON-NLS-1$
            Messages.getString("ExtensionView.RodPhoneKey")}; //$NON-NLS-1$

        public SpecializedExtensionsTableModel()
        {
            extensionConfig = new ExtensionConfiguration();
        }
           
        
        /**
         * The index is the table row, passed straight to the configuration's specialised list.
         */
        public ExtensionSettings getExtensionSettings(int index)
        {
            return extensionConfig.getSpecialisedExtensionSettings(index);
        }
        
        public void setExtensionSettings(ExtensionSettings settings)
        {
            extensionConfig.setExtensionSettings(settings);
        }
        
        public void removeExtensionSettings(int index)
        {
            extensionConfig.removeSpecialisedExtension(index);
        }

        public void clear()
        {
            // Setting the configuration to null rather than to an empty one is why getRowCount and
            // getValueAt check for null.
            extensionConfig = null;
            fireTableDataChanged();
        }
        
        public void setExtensionConfiguration(ExtensionConfiguration config)
        {
            extensionConfig = config;
            fireTableDataChanged();
        }
        
        public ExtensionConfiguration getExtensionConfiguration()
        {
            return extensionConfig;
        }
        
        public int getRowCount()
        {
            if(extensionConfig == null)
                return 0;
            
            return extensionConfig.getSpecialisedExtensionsList().size();
        }
        

        public int getColumnCount()
        {
            return columnNames.length;
        }

        public String getColumnName(int column)
        {
            return columnNames[column];
        }

        /**
         * Empty text is returned when there is no configuration or no specialised entries.
         * Otherwise the row index picks an entry, and the column picks one field of it.
         */
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            if(extensionConfig == null)
                return ""; //$NON-NLS-1$

            if(extensionConfig.getSpecialisedExtensionsList().size() == 0)
                return ""; //$NON-NLS-1$
            
            ExtensionSettings extensionSettings = extensionConfig.getSpecialisedExtensionSettings(rowIndex);
            
            switch (columnIndex)
            {
                case 0:
                    return extensionSettings.getExtension();
                case 1:
                    return extensionSettings.getDescription();
                case 2:
                    // The monitoring flag is shown as a localized Enabled or Disabled string
                    // rather than a boolean.
                    return extensionSettings.isMonitoringEnabled() ? Messages.getString("EntensionView.Enabled") : Messages.getString("EntensionView.Disabled");
                case 3:
                    return extensionSettings.getRodMode().toString();
                case 4:
                    // The phone key is shown only when that entry allows it. Otherwise the cell
                    // shows the localized "none" text, even if a key is stored.
                    if(extensionSettings.isAllowRodPhoneKey())
                        return extensionSettings.getRodPhoneKey();
                    return Messages.getString("ExtensionView.none");
            }
            // This is reached only for a column index outside 0 to 4.
            return null;
        }
    }

}
