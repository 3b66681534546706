/*
 * Displays a hardware key derived from a network interface address and lets the user view and
 * retype two license keys, channel and feature, each entered as six separate fields. The
 * constructor builds the layout, then retrieveLicense loads LicenseSettings from EmbeddedDB, fills
 * the fields, and shows the expiry date and channel counts that License decodes. trKeyPressed
 * drives everything else: up and down move through a TabSequence, and select on OK joins the
 * fields back into key strings and saves them through storeLicense before closing. Cancel closes
 * without saving, and the hardware key fields are shown but never reached by the tab sequence.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.SwAnyNumberField;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.security.License;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.LicenseSettings;
import com.talnetix.os.InetInterface;
import com.talnetix.os.SystemInfo;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.SimpleHexAddressEncrypter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** View and enter the license keys */
public class LicenseSettingDlg extends SwDlg implements TRKeyListener
{
   /**
    * Drawn between key groups as a label only; it never becomes part of the stored key text.
    */
   private final String TOKEN_SEPARATOR = "-";
   /**
    * Six entry fields for the channel key, in key order. retrieveLicense fills them segment by
    * segment and getChannelLicenseAsEntered joins them.
    */
   private SwAnyNumberField[] txtChannelLicenseTokenArray;
   private JLabel txtChannelExpiryDate;
   private JLabel txtIsdnChannels;
   private JLabel txtVoipChannels;
   private SwAnyNumberField[] txtFeatureLicenseTokenArray;
   private JLabel txtFeatureExpiryDate;
   private SwButton btnOk;
   private SwButton btnCancel;
   private TabSequence tabSequence;
   /**
    * Loaded by retrieveLicense during construction and reused by storeLicense, which replaces only
    * the two key strings before saving the object back.
    */
   private LicenseSettings licenseSettings;

   /**
    * Constructor
    */
   public LicenseSettingDlg(Frame owner)
   {
      super(owner, Messages.getTitleString("LicenseSettingDlg.Enter_license")); //$NON-NLS-1$
      getContentPane().setLayout(new BorderLayout());
      setSize(440, 380);

      //----- MAC address segment
      JLabel lblHardwareKey = LabelGenerator.createJHeading(Messages.getString("LicenseSettingDlg.Hardware_key")); //$NON-NLS-1$
      String hardwareKey = null;
      // eth1 is preferred and eth0 is the fallback; the key is built from the first of the two
      // that SystemInfo returns.
      InetInterface eth = SystemInfo.getInstance().getInetInterface("eth1");
      if (eth == null)
         eth = SystemInfo.getInstance().getInetInterface("eth0");
         
      if (eth == null)
         hardwareKey = new String("0000 0000 0000"); // no network interface found, use a placeholder key
      else
         hardwareKey = SimpleHexAddressEncrypter.getInstance().encrypt(eth.getHardwareAddress());
      
      JPanel hardwareKeyTokenPanel = new JPanel();
      hardwareKeyTokenPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
      SwAnyNumberField tokenField;
      // StringTokenizer with no delimiter argument splits on whitespace. Each space-separated
      // group becomes its own field sized to that group's length, with a separator label between
      // groups but not after the last, so three groups give three fields and two labels.
      StringTokenizer st = new StringTokenizer(hardwareKey);
      while (st.hasMoreTokens()) {
         String tokenData = st.nextToken();
         tokenField = new SwAnyNumberField(tokenData.length());
         tokenField.setText(tokenData);
         hardwareKeyTokenPanel.add(tokenField);
         if (st.hasMoreTokens())
            hardwareKeyTokenPanel.add(new JLabel(TOKEN_SEPARATOR));
      }

      //----- Channel license number segment -----
      txtChannelLicenseTokenArray = new SwAnyNumberField[6];
      // The array length sets how many segments retrieveLicense later requests from License,
      // indices 0 to length-1.
      for (int tokenIdx = 0; tokenIdx < txtChannelLicenseTokenArray.length; tokenIdx++) {
         txtChannelLicenseTokenArray[tokenIdx] = new SwAnyNumberField(4);
      }
      JPanel channelLicenseTokenPanel = new JPanel();
      channelLicenseTokenPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
      for (int tokenIdx = 0; tokenIdx < txtChannelLicenseTokenArray.length; tokenIdx++) {
         channelLicenseTokenPanel.add(txtChannelLicenseTokenArray[tokenIdx]);
         // The separator goes after every field except the last, giving six fields and five
         // dashes.
         if (tokenIdx < txtChannelLicenseTokenArray.length - 1)
            channelLicenseTokenPanel.add(new JLabel(TOKEN_SEPARATOR));
      }
      
      JLabel lblChannelExpiryDate = LabelGenerator.createJHeading(Messages.getString("LicenseSettingDlg.Expiry_date")); //$NON-NLS-1$
      // The value labels start as a single space and keep it when the stored key is not valid,
      // because retrieveLicense sets them only for a valid license.
      txtChannelExpiryDate = LabelGenerator.createJValue(" ");

      JLabel lblIsdnChannels = LabelGenerator.createJHeading(Messages.getString("LicenseSettingDlg.Isdn_channel_count")); //$NON-NLS-1$
      txtIsdnChannels = LabelGenerator.createJValue(" ");

      JLabel lblVoipChannels = LabelGenerator.createJHeading(Messages.getString("LicenseSettingDlg.Voip_channel_count")); //$NON-NLS-1$
      txtVoipChannels = LabelGenerator.createJValue(" ");

      JLabel lblChannelLicenseKey = LabelGenerator.createJHeading(Messages.getString("LicenseSettingDlg.Channel_license_key")); //$NON-NLS-1$

      //----- Feature license number segment -----
      txtFeatureLicenseTokenArray = new SwAnyNumberField[6];
      for (int tokenIdx = 0; tokenIdx < txtFeatureLicenseTokenArray.length; tokenIdx++) {
         txtFeatureLicenseTokenArray[tokenIdx] = new SwAnyNumberField(4);
      }
      JPanel featureLicenseTokenPanel = new JPanel();
      featureLicenseTokenPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
      for (int tokenIdx = 0; tokenIdx < txtFeatureLicenseTokenArray.length; tokenIdx++) {
         featureLicenseTokenPanel.add(txtFeatureLicenseTokenArray[tokenIdx]);
         if (tokenIdx < txtFeatureLicenseTokenArray.length - 1)
            featureLicenseTokenPanel.add(new JLabel(TOKEN_SEPARATOR));
      }
      
      JLabel lblFeatureExpiryDate = LabelGenerator.createJHeading(Messages.getString("LicenseSettingDlg.Expiry_date")); //$NON-NLS-1$
      txtFeatureExpiryDate = LabelGenerator.createJValue(" ");
      
      JLabel lblFeatureLicenseKey = LabelGenerator.createJHeading(Messages.getString("LicenseSettingDlg.Feature_license_key")); //$NON-NLS-1$

      //----- Layout fileds in the panel -----
      JPanel filedsPanel = new JPanel();
      filedsPanel.setBorder( BorderFactory.createEmptyBorder(10, 10, 10, 10));
      GridBagLayout gbLayout = new GridBagLayout();
      
      filedsPanel.setLayout(gbLayout);
      GridBagConstraints gbConstraints = new GridBagConstraints();
      gbConstraints.weightx = 1.0;
      gbConstraints.gridheight = 1;
      gbConstraints.fill = GridBagConstraints.HORIZONTAL;

      // Rows are formed by toggling gridwidth. REMAINDER ends a row, so each heading and each key
      // panel takes a full row.
      gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
      gbLayout.setConstraints(lblHardwareKey, gbConstraints);
      filedsPanel.add(lblHardwareKey);
      // weightx is set to 0 here and never restored, so every component added after the hardware
      // key heading gets no extra horizontal space.
      gbConstraints.weightx = 0.0;
      gbConstraints.insets = new Insets(0, 10, 0, 10);
      gbLayout.setConstraints(hardwareKeyTokenPanel, gbConstraints);
      filedsPanel.add(hardwareKeyTokenPanel);
      
      gbConstraints.insets = new Insets(10, 0, 0, 0);
      gbLayout.setConstraints(lblChannelLicenseKey, gbConstraints);
      filedsPanel.add(lblChannelLicenseKey);
      gbConstraints.insets = new Insets(0, 10, 0, 10);
      gbLayout.setConstraints(channelLicenseTokenPanel, gbConstraints);
      filedsPanel.add(channelLicenseTokenPanel);

      // RELATIVE makes the heading the next-to-last cell and the following REMAINDER value fills
      // the rest, so each heading and its value share one row. The same pairing repeats for ISDN,
      // VoIP and feature expiry.
      gbConstraints.gridwidth = GridBagConstraints.RELATIVE;
      gbConstraints.insets = new Insets(10, 0, 0, 0);
      gbLayout.setConstraints(lblChannelExpiryDate, gbConstraints);
      filedsPanel.add(lblChannelExpiryDate);
      gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
      gbConstraints.insets = new Insets(10, 10, 0, 10);
      gbLayout.setConstraints(txtChannelExpiryDate, gbConstraints);
      filedsPanel.add(txtChannelExpiryDate);
      
      gbConstraints.gridwidth = GridBagConstraints.RELATIVE;
      gbConstraints.insets = new Insets(10, 0, 0, 0);
      gbLayout.setConstraints(lblIsdnChannels, gbConstraints);
      filedsPanel.add(lblIsdnChannels);
      gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
      gbConstraints.insets = new Insets(10, 10, 0, 10);
      gbLayout.setConstraints(txtIsdnChannels, gbConstraints);
      filedsPanel.add(txtIsdnChannels);

      gbConstraints.gridwidth = GridBagConstraints.RELATIVE;
      gbConstraints.insets = new Insets(10, 0, 0, 0);
      gbLayout.setConstraints(lblVoipChannels, gbConstraints);
      filedsPanel.add(lblVoipChannels);
      gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
      gbConstraints.insets = new Insets(10, 10, 0, 10);
      gbLayout.setConstraints(txtVoipChannels, gbConstraints);
      filedsPanel.add(txtVoipChannels);
      
      gbConstraints.insets = new Insets(10, 0, 0, 0);
      gbLayout.setConstraints(lblFeatureLicenseKey, gbConstraints);
      filedsPanel.add(lblFeatureLicenseKey);
      gbConstraints.insets = new Insets(0, 10, 0, 10);
      gbLayout.setConstraints(featureLicenseTokenPanel, gbConstraints);
      filedsPanel.add(featureLicenseTokenPanel);

      gbConstraints.gridwidth = GridBagConstraints.RELATIVE;
      gbConstraints.insets = new Insets(10, 0, 0, 0);
      gbLayout.setConstraints(lblFeatureExpiryDate, gbConstraints);
      filedsPanel.add(lblFeatureExpiryDate);
      gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
      gbConstraints.insets = new Insets(10, 10, 0, 10);
      gbLayout.setConstraints(txtFeatureExpiryDate, gbConstraints);
      filedsPanel.add(txtFeatureExpiryDate);
      
      getContentPane().add(filedsPanel, BorderLayout.CENTER);

      //----- Create Ok Cancel button and display -----
      btnOk = new SwButton(Messages.getString("LicenseSettingDlg.OK")); //$NON-NLS-1$
      btnOk.setPreferredSize(new Dimension(90, 25));
      btnOk.setOkButton(true);
      

      btnCancel = new SwButton(Messages.getString("LicenseSettingDlg.Cancel")); //$NON-NLS-1$
      btnCancel.setPreferredSize(new Dimension(90, 25));
      btnCancel.setCancelButton(true);
      
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new FlowLayout());
      buttonPanel.add(btnOk);
      buttonPanel.add(btnCancel);
      getContentPane().add(buttonPanel, BorderLayout.SOUTH);
      
      addNavigateListener(this);

      //make the tab buttons
      tabSequence = new TabSequence();

      // Tab order is the six channel fields, then the six feature fields, then OK, then Cancel.
      for (int tokenIdx = 0; tokenIdx < txtChannelLicenseTokenArray.length; tokenIdx++) {
         tabSequence.add(txtChannelLicenseTokenArray[tokenIdx]);
      }
      for (int tokenIdx = 0; tokenIdx < txtFeatureLicenseTokenArray.length; tokenIdx++) {
         tabSequence.add(txtFeatureLicenseTokenArray[tokenIdx]);
      }
      tabSequence.add(btnOk);
      tabSequence.add(btnCancel);

      // Runs last, after every field and label exists, because it writes straight into them.
      retrieveLicense();
   }

   /* (non-Javadoc)
    * @see com.talnetix.app.embeddedui.common.event.TRKeyListener#trKeyPressed(com.talnetix.app.embeddedui.common.event.TRKeyEvent)
    */
   public void trKeyPressed(TRKeyEvent ne) 
   {
      // Select on a key field does nothing; only the two buttons react. OK saves before dispose,
      // so the fields are read while the dialog still exists.
      if (ne.isSelectKey()) {
         if (this.btnOk.hasFocus()) {
            storeLicense();
            dispose();
         } else if (this.btnCancel.hasFocus()) {
            dispose();
         }
      } else if (ne.isUpKey()) {
         tabSequence.tabUp();
      } else if (ne.isDownKey()) {
         tabSequence.tabDown();         
      } else if (ne.isMenuKey()) {
         // The menu key does not close this dialog; it moves focus with tabToOkCancel on the
         // sequence.
         tabSequence.tabToOkCancel();
      }
    }
    
   /* (non-Javadoc)
    * @see com.talnetix.app.embeddedui.common.SwDlg#onOpen()
    */
   protected void onOpen()
   {
      // Focus starts on the first channel key field when the dialog opens.
      txtChannelLicenseTokenArray[0].requestFocusInWindow();
   }
   

   /**
    * read the licences from the database and show them in the GUI
    */
   private void retrieveLicense()
   {
      // An invalid stored key puts the same fixed filler in all six fields and leaves the expiry
      // date and channel counts blank.
      licenseSettings = EmbeddedDB.getInstance().getLicenseSettings();

      //----- Retrieve the channel license key -----      
      License channelLicense = new License(licenseSettings.getChannelLicenseKey());
      for (int tokenIdx = 0; tokenIdx < txtChannelLicenseTokenArray.length; tokenIdx++) {
         // For a valid key, field i receives License.getKeySegment(i). The key does not change
         // inside the loop, so the whole row follows one branch.
         if (channelLicense.isValid())
             txtChannelLicenseTokenArray[tokenIdx].setText(channelLicense.getKeySegment(tokenIdx));
		 else
		    txtChannelLicenseTokenArray[tokenIdx].setText("0000");
      }
      
      if (channelLicense.isValid()) {
	      //expiry date
	      Date expiryDate = channelLicense.getExpiryDate();
	      if (expiryDate != null) {
	         // Expiry is shown as a two-digit day, an abbreviated month name and a four-digit
	         // year. A null expiry date shows the does-not-expire message instead.
	         SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
	         txtChannelExpiryDate.setText(dateFormat.format(expiryDate));
	      } else {
	         txtChannelExpiryDate.setText(Messages.getString("LicenseSettingDlg.Does_not_expire")); //$NON-NLS-1$
	      }
	
	      //isdn channels
	      txtIsdnChannels.setText(Integer.toString(channelLicense.getIsdnChannels()));
	      
	      //voip channels
	      txtVoipChannels.setText(Integer.toString(channelLicense.getVoipChannels()));
      }
      
      //----- Retrieve the feature license key -----      
      License featureLicense = new License(licenseSettings.getFeatureLicenseKey());
      for (int tokenIdx = 0; tokenIdx < txtFeatureLicenseTokenArray.length; tokenIdx++) {
         if (featureLicense.isValid())
             txtFeatureLicenseTokenArray[tokenIdx].setText(featureLicense.getKeySegment(tokenIdx));
		 else
		    txtFeatureLicenseTokenArray[tokenIdx].setText("0000");
      }
      
      // The feature license shows only an expiry date; it has no channel counts.
      if (featureLicense.isValid()) {
   	      //expiry date
	      Date expiryDate = featureLicense.getExpiryDate();
	      if (expiryDate != null) {
	         SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
	         txtFeatureExpiryDate.setText(dateFormat.format(expiryDate));
	      } else {
	         txtFeatureExpiryDate.setText(Messages.getString("LicenseSettingDlg.Does_not_expire")); //$NON-NLS-1$
	      }
      }
   }

   /**
    * store the license keys in the database
    */
   private void storeLicense()
   {
	  // channel license key
      licenseSettings.setChannelLicenseKey(getChannelLicenseAsEntered());
      
      //feature license key
      licenseSettings.setFeatureLicenseKey(getFeatureLicenseAsEntered());

      // Only the two key strings were replaced in the object loaded at construction, so any other
      // values it holds are written back unchanged.
      EmbeddedDB.getInstance().setLicenseSettings(licenseSettings);
   }
   
   /**
    * validate the license key
    * @return true if valid license
    */
   private boolean isValidChannelLicense()
   {
      // Builds a License from the joined entered key and returns its validity; the field text
      // itself is left as it is.
      License license = new License(getChannelLicenseAsEntered());
      return license.isValid();
   }   
   
   /**
    * validate the license key
    * @return true if valid license
    */
   private boolean isValidFeatureLicense()
   {
      // Same check as the channel version, applied to the six feature fields.
      License license = new License(getFeatureLicenseAsEntered());
      return license.isValid();
   }

   /**
    * retrieve the channel license key that is entered in the fields
    * @return the license key 
    */
   private String getChannelLicenseAsEntered()
   {
       // Fields are appended in index order with no separator, so six groups of four characters
       // give a 24-character key; an empty field simply makes the string shorter.
       StringBuffer sb =  new StringBuffer();
       for (int tokenIdx = 0; tokenIdx < txtChannelLicenseTokenArray.length; tokenIdx++) {
          sb.append(txtChannelLicenseTokenArray[tokenIdx].getText());
       }
       return sb.toString();
   }
   
   /**
    * retrieve the feature license key that is entered in the fields
    * @return the license key 
    */
   private String getFeatureLicenseAsEntered()
   {
       // Mirrors getChannelLicenseAsEntered over the feature fields. Its result is what
       // storeLicense saves and isValidFeatureLicense checks.
       StringBuffer sb =  new StringBuffer();
       for (int tokenIdx = 0; tokenIdx < txtFeatureLicenseTokenArray.length; tokenIdx++) {
          sb.append(txtFeatureLicenseTokenArray[tokenIdx].getText());
       }
       return sb.toString();
   } 
}
