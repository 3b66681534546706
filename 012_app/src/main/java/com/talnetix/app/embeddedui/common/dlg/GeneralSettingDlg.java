/*
 * Shows a column of five buttons that open sub-dialogs for language, time and date, user password
 * and administrator password, plus a Return button that closes the menu. All input arrives through
 * trKeyPressed. Up and down move focus along a TabSequence built in the same order as the buttons.
 * Select acts on whichever button has focus, and the menu key closes the dialog. The
 * GeneralSettings object given to the constructor is changed in place when a password is accepted,
 * then written back whole to EmbeddedDB.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.TimeDateSettings;
import com.talnetix.tech.util.Messages;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import org.apache.log4j.Logger;

/** Dialog displayed reporting general settings */
public class GeneralSettingDlg extends SwDlg implements TRKeyListener
{
   private SwButton btnLanguage;
   private SwButton btnTimeDate;
   private SwButton btnPassword;
   private SwButton btnAdminPassword;
   private SwButton btnReturn;
   /**
    * Caller's settings object. A password change edits it in place and saves the whole object, so
    * any other values it holds are written back too.
    */
   private GeneralSettings settings;
   private TabSequence tabSequence;

   /**
    * Constructor
    * @param set general settings for the application
    */
   public GeneralSettingDlg(Frame owner, GeneralSettings set)
   {
      super(owner, Messages.getTitleString("GeneralSettingDlg.General_Settings_1"));
      setSize(256, 210);
      settings = set;

      GridBagLayout gridbag = new GridBagLayout();
      GridBagConstraints c = new GridBagConstraints();
      // One constraints object serves every button. BOTH fill with weightx 1.0 stretches each
      // button to the dialog width less the 22-pixel side insets, and REMAINDER puts each one on
      // its own row.
      c.fill = GridBagConstraints.BOTH;
      c.gridwidth = GridBagConstraints.REMAINDER; //end row
      c.weightx = 1.0;
      c.insets = new Insets(2, 22, 2, 22);

      String lang = LanguageBundle.getInstance().getText("language");
      btnLanguage = makeButton(lang, gridbag, c);

      String timeDate = LanguageBundle.getInstance().getText("time_date");
      btnTimeDate = makeButton(timeDate, gridbag, c);

      String pwd = LanguageBundle.getInstance().getText("password");
      btnPassword = makeButton(pwd, gridbag, c);

      String adPwd = LanguageBundle.getInstance().getText("admin_password");
      btnAdminPassword = makeButton(adPwd, gridbag, c);

      String ret = LanguageBundle.getInstance().getText("return");
      btnReturn = makeButton(ret, gridbag, c);
      
      // Buttons are added in the order they were created, which fixes their top-to-bottom rows;
      // the tab sequence below repeats that order so the up and down keys match the screen.
      getContentPane().setLayout(gridbag);
      getContentPane().add(btnLanguage);
      getContentPane().add(btnTimeDate);
      getContentPane().add(btnPassword);
      getContentPane().add(btnAdminPassword);
      getContentPane().add(btnReturn);
      
      addNavigateListener(this);
      
      tabSequence = new TabSequence();
      tabSequence.add(btnLanguage);
      tabSequence.add(btnTimeDate);
      tabSequence.add(btnPassword);
      tabSequence.add(btnAdminPassword);
      tabSequence.add(btnReturn);
      
      btnLanguage.requestFocus();
   }

   /* (non-Javadoc)
    * @see com.talnetix.app.embeddedui.common.event.TRKeyListener#trKeyPressed(com.talnetix.app.embeddedui.common.event.TRKeyEvent)
    */
   public void trKeyPressed(TRKeyEvent ne)
   {
      // Select acts only on the focused button; if none of the five has focus, nothing happens.
      if (ne.isSelectKey()) {
         if (btnLanguage.hasFocus()) {
            LanguageSettingDlg dlg = new LanguageSettingDlg((Frame)getOwner());
            dlg.setVisible(true);
         } else if (btnTimeDate.hasFocus()) {
            // Time and date settings are read fresh from EmbeddedDB on every selection rather than
            // taken from the settings field.
            TimeDateSettings set = EmbeddedDB.getInstance().getTimeDateSettings();
            DateTimeSettingDlg dlg = new DateTimeSettingDlg(this, set);
            dlg.setVisible(true);
         } else if (btnPassword.hasFocus() || btnAdminPassword.hasFocus()) {
            // Which password is being set is recorded before the password dialog is shown, so the
            // later branch does not depend on where focus sits once that dialog closes.
            boolean setAdmin = btnAdminPassword.hasFocus();
            
            ChangePasswordDlg dlg = new ChangePasswordDlg(this);
            if (setAdmin) {
               dlg.setMessage(Messages.getString("GeneralSettingDlg.Please_enter_the_new_administrator_password._1"));
            }
            else {
               dlg.setMessage(Messages.getString("GeneralSettingDlg.Please_enter_the_new_user_password._2"));
            }
            dlg.setVisible(true);
            
            // Only an accepted dialog changes anything. The new password goes into the user or
            // admin field, the settings are saved, and then the confirmation is shown. A cancelled
            // dialog leaves the stored passwords as they were.
            if (dlg.isOK()) {
               MessageOkDlg msgDlg = new MessageOkDlg((Frame)getOwner());
               if (!setAdmin) {
                  msgDlg.setHeading(Messages.getString("GeneralSettingDlg.New_user_password_accepted_2"));
                  settings.setPassword(dlg.getPassword());
                  logger.info(Messages.getString("GeneralSettingDlg.User_password_changed_3"));
               } else {
                  msgDlg.setHeading(Messages.getString("GeneralSettingDlg.New_administrator_password_accepted_4"));
                  settings.setAdminPassword(dlg.getPassword());
                  logger.info(Messages.getString("GeneralSettingDlg.Admin_password_changed_5")); //$NON-NLS-1$
               }
               
               EmbeddedDB.getInstance().setGeneralSettings(settings);
               
               msgDlg.setVisible(true);
            }
         } else if (btnReturn.hasFocus()){
            dispose();
         }
      } else if (ne.isUpKey()) {
         tabSequence.tabUp();
      } else if (ne.isDownKey()) {
         tabSequence.tabDown();         
      } else if (ne.isMenuKey()) {
         // The menu key closes the dialog the same way as selecting Return.
         dispose();
      }
   }
   
   /**
    * Helper function to make buttons
    * @param name
    * @param gridbag
    * @param c
    * @return <code>SwButton</code>
    */
   protected SwButton makeButton(String name, GridBagLayout gridbag, GridBagConstraints c)
   {
      SwButton button = new SwButton(name);
      button.setPreferredSize(new Dimension(190, 28));
      // GridBagLayout keeps its own copy of the constraints, so the caller may reuse the same
      // object for the next button.
      gridbag.setConstraints(button, c);
   
      return button;
   }
   
   /** Logger for this class */
   private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.common.dlg"); //$NON-NLS-1$
}
