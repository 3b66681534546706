/*
 * Edits a device's date, time, time zone and NTP server fields and sends them over a remote
 * connection. setConfig loads a TimeDateSettings into the form: it converts the stored date into
 * 12-hour fields and splits the zone id into an area and a city. getConfig reverses this into a
 * new TimeDateSettings. Choosing an area refills the city list through handleTZAreaChanged, so
 * initTimeZone selects the area before the city. handleApply sends the form; when the device
 * rejects the time zone, it reloads the settings last passed to setConfig, which handleRestore
 * also reuses.
 */
package com.talnetix.app.remoteui.configure;

import com.activetree.view.AtIPAddressField;
import com.activetree.view.AtTimeField;
import com.talnetix.app.embeddedui.common.EmbedConstants;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.TalnetixDateButton;
import com.talnetix.app.remoteui.common.TalnetixIPAddress;
import com.talnetix.app.remoteui.common.CheckablePanel;
import com.talnetix.app.remoteui.common.TimePanel;
import com.talnetix.app.remoteui.common.connection.Connection;
import com.talnetix.app.remoteui.common.connection.ConnectionException;
import com.talnetix.app.services.SettingsInvalidException;
import com.talnetix.base.util.DateTimeFormatter;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.base.settings.TimeDateSettings;
import com.talnetix.tech.util.Environment;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Time settings.
 */
public class TimeDateSettingsView extends BaseView {
    /**
     * Holds the time in 12-hour form with a separate AM/PM flag, read as 0 = AM and 1 = PM in
     * getConfig.
     */
    private AtTimeField timeField = new AtTimeField();
    private JCheckBox chkSyncToUserTime;
    private TalnetixDateButton btnDate;
    private TimePanel pnlTime;
    private JComboBox cboTimeZoneArea, cboTimeZoneCity;
    private CheckablePanel chkPanel, chkNetworkSyncPanel;
    private TalnetixIPAddress ntpAddress1 = new TalnetixIPAddress("0.0.0.0");
    private TalnetixIPAddress ntpAddress2 = new TalnetixIPAddress("0.0.0.0");
    private TRLanApplicationControl control;
    private TRProfile trProfile;
    private TimeDateSettings config;

    /**
     * The part of a zone id before the first "/", e.g. "Europe" in "Europe/Paris".
     */
    public static String[] TIME_ZONE_AREAS = { "Africa", "America", "Antarctica", "Arctic", "Asia",
                                               "Atlantic", "Australia", "Europe", "Indian", "Pacific" };

    public TimeDateSettingsView(TRLanApplicationControl control) {
    	super(control);
        this.control = control;
		JPanel p1 = new JPanel();
        btnDate = new TalnetixDateButton(control.getRootFrame());
        pnlTime=new TimePanel();
        cboTimeZoneArea = new JComboBox(TIME_ZONE_AREAS);
        // Every area selection, including ones made in code, refills the city list.
        cboTimeZoneArea.addActionListener( new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		handleTZAreaChanged();
        	}
        });
        

        // The no-argument constructor gives a DefaultComboBoxModel, which handleTZAreaChanged
        // relies on when it casts the model.
        cboTimeZoneCity = new JComboBox();

        p1.setLayout(new GridLayout(5, 2));
        p1.add(new JLabel(Messages.getString("TimeDateSettingsView.Date_2")));
        p1.add(btnDate);
        p1.add(new JLabel(Messages.getString("TimeDateSettingsView.Time_3")));
        p1.add(timeField);
        p1.add(new JLabel(Messages.getString("TimeDateSettingsView.Time_Zone_Area__3")));
        p1.add(cboTimeZoneArea);
        p1.add(new JLabel(Messages.getString("TimeDateSettingsView.Time_Zone_City__4")));
        p1.add(cboTimeZoneCity);

        JPanel networkSyncPanel = new JPanel();
        networkSyncPanel.setLayout(new GridLayout(2, 2));
        networkSyncPanel.add(new JLabel(Messages.getString("TimeDateSettingsView.NTP_Addresss_1_5")));
        networkSyncPanel.add(ntpAddress1);
        networkSyncPanel.add(new JLabel(Messages.getString("TimeDateSettingsView.NTP_Addresss_2_6")));
        networkSyncPanel.add(ntpAddress2);

        // The manual date/time fields and the NTP address fields each sit in a CheckablePanel;
        // setConfig checks exactly one of the two based on isUseNTP.
        chkPanel = new CheckablePanel(Messages.getString("TimeDateSettingsView.Synchronise_with_time_5"), p1);
        chkNetworkSyncPanel = new CheckablePanel(Messages.getString("TimeDateSettingsView.Synchronise_with_Network_Clock_1"), networkSyncPanel);
        
        thePanel.setBorder(BorderFactory.createEmptyBorder(30, 60, 60, 60));
        thePanel.setLayout(new BorderLayout());
        thePanel.add(chkNetworkSyncPanel, BorderLayout.CENTER);
        // Manual time panel on top, NTP panel below it.
        thePanel.add(chkPanel, BorderLayout.NORTH);
    }

    public void enableView(boolean enable) {
        timeField.setEnabled(enable);
        ((AtIPAddressField)ntpAddress1).setEnabled( enable );
        ((AtIPAddressField)ntpAddress2).setEnabled( enable );
        chkNetworkSyncPanel.setEnabled(enable);
        // NTP server fields are always disabled
        ((AtIPAddressField)ntpAddress1).setEnabled(false);
        ((AtIPAddressField)ntpAddress2).setEnabled(false);
        chkNetworkSyncPanel.setEnabled(false);
         if (chkSyncToUserTime != null) {
            chkSyncToUserTime.setEnabled(enable);
        }
        btnDate.setEnabled(enable);
       	pnlTime.setEnabled(enable);
        cboTimeZoneArea.setEnabled(enable);
        cboTimeZoneCity.setEnabled(enable);
        chkPanel.setEnabled(enable);
    }

    /**
     * Returns a list of time zone for the given area
     * @param area
     * @return
     */
    public static String[] getTimeZoneList( String area)
    {
    	// Reads the property "time_zones_" + area and splits it on '%', so "Paris%Berlin" gives
    	// {"Paris", "Berlin"}. The city combo itself is filled from
    	// EmbedConstants.getTimeZoneList.
    	String zones = Environment.getInstance().getProperty( "time_zones_" + area);
    	StringTokenizer st = new StringTokenizer( zones ,"%");
    	String[] list = new String[st.countTokens()];
    	for(int i=0; i< list.length; i++) {
    		list[i] = st.nextToken();
    	}
    	return list;
    }
    /**
     * Returns the date in the browse field
     * @return
     */
    public String getDate()
    {
        // Text shorter than three characters counts as no date and returns null.
        if ( btnDate.getText().length() < 3) {
            return null;
        }
        return btnDate.getText();
    }

    public void setConfig(TimeDateSettings aConfig,TRProfile aProfile)
    {
    	// A null config is ignored, leaving both the form and the stored config unchanged.
    	if (aConfig == null)
            return;
    	config = aConfig;
    	trProfile = aProfile;
        chkNetworkSyncPanel.check(config.isUseNTP() );
        // The two checks are opposites, so only one mode shows as active.
        chkPanel.check(! config.isUseNTP() );

        Date date = DateTimeFormatter.parseDateTime( config.getDate());
        btnDate.setDate(date);
        // The calendar fields are read in the JVM's default time zone.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.HOUR runs 0-11, so midnight and noon both give 0 and are shown as 12; AM_PM
        // tells them apart. Example: 00:15 becomes 12 AM and 12:30 becomes 12 PM.
        int hour= c.get(Calendar.HOUR);
        if(hour==0) hour=12;
	  	
        timeField.setHoursOfTheDay(hour);
        timeField.setAmPm(c.get(Calendar.AM_PM));
        timeField.setMinutes(c.get(Calendar.MINUTE));
        timeField.setSeconds(c.get(Calendar.SECOND));

        initTimeZone( config.getTimeZone() );
        // ntp service
        String ntpAddr1Str = config.getNtpServerAddress();
        if( ntpAddr1Str!= null && ntpAddr1Str.length()>0 ) {
        	
            ntpAddress1.setAddress( ntpAddr1Str );
        } 
        String ntpAddr2Str = config.getNtpServer2Address();
        if( ntpAddr2Str!= null && ntpAddr2Str.length()>0 ) {
        	
            ntpAddress2.setAddress( ntpAddr2Str );
        }
        
        allowUpdate(true);
    }
    
    
    /**
     * Initializes the TimeZone
     * @param timezone
     */
    public void initTimeZone( String timezone ) {
        System.out.println("Init timezone to "+timezone );
        // "Europe/Paris" gives area Europe and city Paris, and "America/Argentina/Cordoba" gives
        // city "Argentina/Cordoba". A one-part id such as "UTC" changes nothing.
        String[] tzParts = timezone.split("/");
        if( tzParts.length > 1 ) {
            System.out.println("Set tz area="+tzParts[0]);
            cboTimeZoneArea.setSelectedItem( tzParts[0] );
            // Called directly so the city list belongs to the new area before the city is chosen.
            handleTZAreaChanged(); // update list.
            String city="";
            if( tzParts.length==2 ) city = tzParts[1];
            if( tzParts.length==3 ) city = tzParts[1] + "/" + tzParts[2];
             
            System.out.println("Setting city to "+city);
            // A city that is not in the list leaves the selection unchanged, because the combo is
            // not editable. Ids with four or more parts arrive here with an empty city.
            cboTimeZoneCity.setSelectedItem( city );

        }
    }
    
    public void handleTZAreaChanged()
    {
            String area = (String)cboTimeZoneArea.getSelectedItem();
            // The model is cleared and refilled in place, so the previous city selection is lost
            // whenever the area changes.
            DefaultComboBoxModel comboModel = (DefaultComboBoxModel)(cboTimeZoneCity.getModel());
            comboModel.removeAllElements();
            String[] cities = EmbedConstants.getTimeZoneList(area);
            for(int i=0; i<cities.length; i++)
            {
                comboModel.addElement(cities[i]);
            }
    }

    public TimeDateSettings getConfig()
    { 
        TimeDateSettings config = new TimeDateSettings();
        config.setNtpServerAddress(((AtIPAddressField)ntpAddress1).getModel().getAtString());
        config.setNtpServer2Address(((AtIPAddressField)ntpAddress2).getModel().getAtString());
        // Rebuilds the zone id as area + "/" + city, the reverse of initTimeZone. Example:
        // "America" and "Argentina/Cordoba" give "America/Argentina/Cordoba".
        String tz=((String)cboTimeZoneArea.getSelectedItem())+"/"+((String)cboTimeZoneCity.getSelectedItem());
        System.out.println("Settings timzone to "+tz );
        config.setTimeZone( tz );
        
        // convert the 12-hour field value (AM = 0, PM = 1) to a 24-hour value
        int hour = timeField.getHour();
        // Examples: 3 PM becomes 15, 12 PM stays 12, and 12 AM becomes 0 through the next line.
        if(timeField.getAmPm() == 1 && hour != 12) hour+=12;
        if(timeField.getHour()==12 && timeField.getAmPm() == 0) hour=0;
        
        // The numbers are not zero-padded, so 9:05:00 AM is appended to the date string as
        // "9:5:0".
        String dateStr = btnDate.getAltDateString() +" " + hour+":"+timeField.getMinute()+":"+timeField.getSecond();
        config.setDate( dateStr);
        
        return config;
    }
    
    
    boolean handleApply( Connection con,String ids[] ) throws ConnectionException, 
    		TalnetixSecurityException, 
    		RemoteException
    {
    	// Keeps the settings last loaded, so a rejected time zone can be rolled back into the
    	// form.
    	TimeDateSettings backup = this.config;
    	TimeDateSettings config = getConfig();
    	try {
    		// Only SettingsInvalidException is handled here; connection, security and remote
    		// failures propagate to the caller.
    		con.getEmbeddedSettings().setTimeDateSettings(config,con.getSecurityKey());
    		
    	} catch(SettingsInvalidException e) {
    		// Only a rejection whose message mentions "timezone" is reported and resets the form.
    		// Other SettingsInvalidException cases show the device's message and return false.
    		if( e.getMessage().indexOf("timezone")>=0 ) {
    			JOptionPane.showMessageDialog(control.getRootFrame(),Messages.getString("TimeDateSettingsView.changing_timezone"),Messages.getString("TimeDateSettingsView.update_failed"), JOptionPane.ERROR_MESSAGE);
    		
    			// restore
    			System.out.println("Restoring settings"+backup.toString());
    			setConfig(backup,trProfile);
    		} else {
    			JOptionPane.showMessageDialog(control.getRootFrame(),e.getMessage(),Messages.getString("TimeDateSettingsView.update_failed"), JOptionPane.ERROR_MESSAGE);
    			return false;
    		}
    	}
    	return true;
    }

	void handleRestore()
	{
		// Reloads the last settings given to setConfig; if none were loaded, setConfig returns
		// without changing anything.
		setConfig(config, trProfile);
	}
}
