/*
 * Shows the hardware key and two license keys, channel and feature, with their validity for that
 * hardware key, their expiry, and for the channel license the ISDN and VoIP channel counts. Edited
 * keys are written to the embedded card. setConfig decodes each key string into a License, fills
 * the labels and colours the status labels through setStatus. handleApply copies the stored
 * LicenseSettings, puts the typed keys into the copy, redisplays it through setConfig, sends it
 * over the connection and asks the configure control to refresh its tab states. handleRestore
 * redisplays the stored settings.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.app.embeddedui.common.SpringUtilities;
import com.talnetix.app.remote.connection.Connection;
import com.talnetix.app.remote.connection.ConnectionException;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.FormPanel;
import com.talnetix.app.remoteui.common.LicenseField;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.security.License;
import com.talnetix.base.settings.LicenseSettings;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

public class LicenseView extends BaseView {
    /**
     * Foreground colour of a status label whose license is valid for the hardware key.
     */
    private Color DarkGreen = new Color(0, 150, 0);
    
    private static final long serialVersionUID = -6951734175237884568L;
    
    // Hardware key
    private JPanel hardwareKeyPanel;
    private JLabel hardwareKeyLbl;
    
    // Channel License
    private JPanel channelLicensePanel;
    private LicenseField channelLicenseField;
    private JLabel channelStatusLbl;
    private JLabel channelExpiryDateLbl;
    private JLabel isdnChannelsLbl;
    private JLabel voipChannelsLbl;
    
    // Feature license
    private JPanel featureLicensePanel;
    private LicenseField featureLicenseField;
    private JLabel featureStatusLbl;
    private JLabel featureExpiryDateLbl;

    /**
     * Last settings given to setConfig; stays null until a non-null object arrives, and is the
     * base that handleApply copies.
     */
    private LicenseSettings settings;
    /**
     * Hardware key from the last setConfig; setStatus checks each license against it.
     */
    private String hardwareKeyString;
	/**
	 * Result of the channel license check; when false, setConfig blanks the channel counts.
	 */
	private boolean channelLicenseValid = false;
	@SuppressWarnings("unused")
	private boolean featureLicenseValid = false;
	
    /**
     * Main constructor.
     */
    public LicenseView(TRLanApplicationControl control) {
        super(control);

        // Hardware key panel
        hardwareKeyPanel = new JPanel(new BorderLayout());
        hardwareKeyPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("LicenseView.HardwareKey")));
        // Placeholder text until setConfig writes the real key.
        hardwareKeyLbl = new JLabel("0000 - 0000 - 0000");
        hardwareKeyPanel.add(hardwareKeyLbl, BorderLayout.NORTH);
        hardwareKeyPanel.setPreferredSize(new Dimension(500, 30));
        
        // Channel License panel
        channelLicensePanel = new JPanel(new BorderLayout());
        channelLicensePanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("LicenseView.VOIPnISDNLicense")));
        JPanel topChannelPanel = new JPanel();
        topChannelPanel.setLayout(new SpringLayout());
        topChannelPanel.add(new JLabel(Messages.getString("LicenseView.LicenseKey")));
        channelLicenseField = new LicenseField();
        topChannelPanel.add(channelLicenseField);
        // Lays out the label and key field as one row of two columns.
        SpringUtilities.makeCompactGrid(topChannelPanel, 1, 2, 10, 3, 3, 3);
        channelLicensePanel.add(topChannelPanel, BorderLayout.NORTH);
        channelStatusLbl = new JLabel(" ");
        channelExpiryDateLbl = new JLabel(" ");
        isdnChannelsLbl = new JLabel(" ");
        voipChannelsLbl = new JLabel(" ");
        FormPanel bottomChannelPanel = new FormPanel();
        bottomChannelPanel.setColumns(2);
        bottomChannelPanel.addComponentLine("LicenseView.Status", channelStatusLbl);
        bottomChannelPanel.addComponentLine("LicenseView.ExpireDate", channelExpiryDateLbl);
        bottomChannelPanel.addComponentLine("LicenseView.ISDNchannels", isdnChannelsLbl);
        bottomChannelPanel.addComponentLine("LicenseView.VOIPchannels", voipChannelsLbl);
        bottomChannelPanel.finishedAddingComponents(false);
        channelLicensePanel.add(bottomChannelPanel, BorderLayout.CENTER);
        
        // Feature licensePanel
        featureLicensePanel = new JPanel(new BorderLayout());
        featureLicensePanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("LicenseView.FeatureLicense")));
        featureLicenseField = new LicenseField();
        featureStatusLbl = new JLabel(" ");
        featureExpiryDateLbl = new JLabel(" ");
        JPanel topFeaturePanel = new JPanel();
        topFeaturePanel.setLayout(new SpringLayout());
        topFeaturePanel.add(new JLabel(Messages.getString("LicenseView.LicenseKey")));
        featureLicenseField = new LicenseField();
        topFeaturePanel.add(featureLicenseField);
        SpringUtilities.makeCompactGrid(topFeaturePanel, 1, 2, 10, 3, 3, 3);
        featureLicensePanel.add(topFeaturePanel, BorderLayout.NORTH);
        FormPanel bottomFeaturePanel = new FormPanel();
        
        bottomFeaturePanel.addComponentLine("LicenseView.Status", featureStatusLbl);
        bottomFeaturePanel.addComponentLine("LicenseView.ExpireDate", featureExpiryDateLbl);
        bottomFeaturePanel.finishedAddingComponents(false);
        
        featureLicensePanel.add(bottomFeaturePanel, BorderLayout.CENTER);
        
        
        
        // condense the panels
        JPanel mainPanel = new JPanel(new SpringLayout());
        mainPanel.add(hardwareKeyPanel);
        mainPanel.add(channelLicensePanel);
        mainPanel.add(featureLicensePanel);
        // Stacks the three panels in a single column.
        SpringUtilities.makeCompactGrid(mainPanel, 3, 1, 10, 3, 3, 3);
        
        add(mainPanel);
    }

    public void enableView(boolean enable) {
        doSetEnabled(hardwareKeyPanel, enable);
        doSetEnabled(channelLicensePanel, enable);
        doSetEnabled(featureLicensePanel, enable);
    }

    public void setConfig(LicenseSettings settings, String hardwareKey) {
    	// A null argument leaves every label and both stored fields unchanged.
    	if(settings == null){
    		return;
    	}
    	
    	this.settings = settings;
    	// Must be stored before setStatus runs, because setStatus reads this field and not the
    	// argument.
    	hardwareKeyString = hardwareKey;
    	
    	// Channel license
    	License channelLicense = new License(settings.getChannelLicenseKey());
    	hardwareKeyLbl.setText(hardwareKey);
    	// The counts are written first and cleared just below if the license does not match the
    	// hardware key.
    	voipChannelsLbl.setText(Short.toString(channelLicense.getVoipChannels()));
    	isdnChannelsLbl.setText(Short.toString(channelLicense.getIsdnChannels()));
    	// A license without an expiry date is shown with the localized "never" text.
    	if(channelLicense.getExpiryDate() == null){
    		channelExpiryDateLbl.setText(Messages.getString("LicenseView.never"));
    	}else{
    		// Formats as day, abbreviated month name and four-digit year, in the default locale.
    		channelExpiryDateLbl.setText(new SimpleDateFormat("dd MMM yyyy").format(channelLicense.getExpiryDate()));
    	}
    	
    	channelLicenseField.setLicense(channelLicense, hardwareKeyString);
    	channelLicenseValid = setStatus(channelLicense, channelStatusLbl);
    	
    	// If channel license is not valid, don't show number of channels
    	if(!channelLicenseValid)
    	{
    		voipChannelsLbl.setText("");
    		isdnChannelsLbl.setText("");
    	}

    	
    	// Feature license
    	License featureLicense = new License(settings.getFeatureLicenseKey());
    	featureLicenseField.setLicense(featureLicense, hardwareKeyString);
    	featureLicenseValid = setStatus(featureLicense, featureStatusLbl);
    	if(featureLicense.getExpiryDate() == null){
    		featureExpiryDateLbl.setText(Messages.getString("LicenseView.never"));
    	}else{
    		featureExpiryDateLbl.setText(new SimpleDateFormat("dd MMM yyyy").format(featureLicense.getExpiryDate()));
    	}

        allowUpdate(true);
    }
    
    /**
     * Starts from the invalid text in red and switches to the valid text in dark green only when
     * the license matches the stored hardware key; the boolean result is the same check.
     */
    private boolean setStatus(License license, JLabel lbl) {
        String status = Messages.getString("LicenseView.Invalid");
        lbl.setForeground(Color.RED);
        
        boolean statusValid = license.isValidForHardware(hardwareKeyString);
        if (statusValid) {
            status = Messages.getString("LicenseView.Valid");
            lbl.setForeground(DarkGreen);
        }
	   	 
        lbl.setText(status);
        return statusValid;
    }

    /**
     * Returns 0 whenever it returns normally; failures reach the caller as exceptions.
     */
    int handleApply(Connection con, String[] lines)
            throws TalnetixSecurityException, RemoteException, ConnectionException {
    	
    	// Update object
    	LicenseSettings updatedSettings = new LicenseSettings(settings);
    	updatedSettings.setChannelLicenseKey(new String(channelLicenseField.getLicenseKey()));
    	updatedSettings.setFeatureLicenseKey(new String(featureLicenseField.getLicenseKey()));

        // Update panel and settings
    	setConfig(updatedSettings, hardwareKeyString);

    	// Update card
    	con.getEmbeddedSettings().setLicenseSettings(updatedSettings, con.getSecurityKey());
    	settings = updatedSettings;
    	
        // Update the configure control's enabled/disabled states
        (control.getConfigureControl()).refreshTabGreying();            


        return 0;
    }

    /**
     * Redisplays the stored settings; with nothing loaded yet, setConfig returns at once and
     * nothing changes.
     */
    void handleRestore() {
        // Simply reload the information as it was when we arrived at this
        // screen.
        setConfig(settings, hardwareKeyString);
    }

}
