/*
 * Runs a software upgrade from CD behind a chain of dialogs. upgrade asks for confirmation, opens
 * a non-modal progress dialog kept in dlg, and starts a worker that calls doUpgrade and hides dlg
 * when finished. doUpgrade asks for the CD until a mount succeeds or the user cancels. It then
 * asks the user to confirm the current and CD versions, shows an installing image, triggers the
 * upgrade and shuts the application down. Failures in the version and upgrade steps are logged and
 * reported in an OK dialog parented to dlg.
 */
package com.talnetix.app.embeddedui.common.util;

import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.dlg.InfoDlgUser;
import com.talnetix.app.embeddedui.common.dlg.MessageCancelDlg;
import com.talnetix.app.embeddedui.common.dlg.MessageOkDlg;
import com.talnetix.app.embeddedui.common.dlg.WarningMessageDlg;
import com.talnetix.app.remote.RecorderApp;
import com.talnetix.dom.status.Version;
import com.talnetix.os.SystemInfo;
import com.talnetix.os.UpdateException;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import org.apache.log4j.Logger;

public class UpgradeManager
{
    private SwDlg parent;
    private InfoDlgUser infoDlgUser;
    
    
    private static UpgradeManager instance;
    private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui");
    
    /**
     * Set by upgrade before the worker starts; doUpgrade and finished both use it as the parent or
     * target dialog.
     */
    MessageCancelDlg dlg = null;
    
    
    /**
     * The owner is used only when the first instance is created; later calls return that instance
     * and ignore their argument.
     */
    public static UpgradeManager getInstance(SwDlg owner)
    {
        if (instance == null)
            instance = new UpgradeManager(owner);
        return instance;
    }
    
    
    public UpgradeManager(SwDlg parent)
    { 
        this.parent = parent;        
    }
    
 
    public void upgrade()
    {
        // get confirmation        
        WarningMessageDlg wDlg = new WarningMessageDlg(parent);              
        wDlg.setTitle(Messages.getTitleString("UpgradeManager.Upgrade_software_2")); //$NON-NLS-1$
        wDlg.setHeading(Messages.getString("UpgradeManager.Install_new_version_of_Total_Recall_3")); //$NON-NLS-1$
        wDlg.setMessage(Messages.getString("UpgradeManager.WARNING__%All_important_calls_should_be_backed_up_%before_an_upgrade_is_done._4")); //$NON-NLS-1$

        wDlg.setOkBtnLabel(Messages.getString("UpgradeManager.Upgrade_Now_5")); //$NON-NLS-1$
        wDlg.setCancelBtnLabel(Messages.getString("UpgradeManager.Do_Not_Upgrade_6")); //$NON-NLS-1$
        wDlg.setVisible(true);
        
        // Declining returns before any progress dialog or worker is created.
        if (!wDlg.isOk()) return;
                        
        // show info dlg
        dlg = new MessageCancelDlg(parent);
        dlg.setTitle(Messages.getTitleString("UpgradeManager.Upgrading_Software_7")); //$NON-NLS-1$
        dlg.setHeading(Messages.getString("UpgradeManager.Upgrade_In_Progress_8")); //$NON-NLS-1$
        // Non-modal, so setVisible returns at once and the worker can start while the dialog stays
        // up.
        dlg.setModal(false);
        dlg.setVisible(true);                   
        
        SwingWorker worker = new SwingWorker()
        {
            public Object construct()
            {
                doUpgrade();
                return null;
            }            
            
            public void finished()
            {
                // This is the only place the progress dialog is hidden; it happens after doUpgrade
                // returns by any path, whether cancel, decline or failure.
                dlg.setVisible(false);
            }
        };        
        worker.start();
                     
    }
    
    
    final void doUpgrade()
    {
        boolean cdMounted = false;
        
        // Each pass creates a fresh prompt parented to dlg. A failed mount raises UpdateException,
        // which is swallowed, so the user is asked again; only Cancel or a successful mount ends
        // the loop.
        while (!cdMounted)
        {
            infoDlgUser = new InfoDlgUser(dlg);
            infoDlgUser.setShowCancelButton(true);
            infoDlgUser.setShowOKButton(true);            
            infoDlgUser.showDlg(Messages.getTitleString("UpgradeManager.Upgrade_software_9"), Messages.getString("UpgradeManager.Insert_CD_Into_Drive_10")); //$NON-NLS-1$ //$NON-NLS-2$
            infoDlgUser.waitForDlgResult();
            
            if (infoDlgUser.isCancelled()) return;            
            
            try
            {
                SystemInfo.getInstance().mountCD();
                cdMounted = true;
            }
            catch (UpdateException e1)
            {
            }            
        }     
        
        String newVersion = null;        
        String oldVersion = null;
        try
        {
        
            // infoDlgUser still holds the prompt from the last loop pass and is reused for the
            // version question.
            oldVersion = Version.getCurrentVersion();
            newVersion = Version.getCDVersion();
            
            infoDlgUser.setShowCancelButton(true);
            infoDlgUser.setShowOKButton(true);            
            infoDlgUser.showDlg(Messages.getTitleString("UpgradeManager.Upgrade_software_11"), StringUtils.printf(Messages.getString("UpgradeManager.Upgrade_from_%s_to_%s__12"), oldVersion, newVersion)); //$NON-NLS-1$ //$NON-NLS-2$
            infoDlgUser.waitForDlgResult();
            
            // Any answer other than OK ends the upgrade with nothing installed.
            if (!infoDlgUser.isOK()) return;    
            logger.info(StringUtils.printf("Upgrade from %s to %s?", oldVersion, newVersion)); //$NON-NLS-1$
            // display installing screen
            try
            {
                // A failure to show the image is only printed; the upgrade still goes ahead.
                SystemInfo.getInstance().showImage("upgrade.gif"); //$NON-NLS-1$
            }
            catch (UpdateException e1)
            {
                e1.printStackTrace();
            }
            
            // triggerUpgrade runs before shutdown, so the upgrade is requested while the
            // application is still up.
            RecorderApp.getInstance().triggerUpgrade();
            
            // shutdown App
            RecorderApp.getInstance().shutdown();
        }
        catch (Exception exc)
        {
            // Catches any Exception from version lookup, triggerUpgrade or shutdown and reports it
            // in an OK dialog parented to the progress dialog.
            logger.error("Upgrade Failed ", exc); //$NON-NLS-1$
            MessageOkDlg mDlg = new MessageOkDlg(dlg);
            mDlg.setTitle(Messages.getTitleString("UpgradeManager.Upgrade_Failed_15")); //$NON-NLS-1$
            mDlg.setHeading(Messages.getString("UpgradeManager.Problems_ocurred__!_!_16")); //$NON-NLS-1$
            mDlg.setMessage(Messages.getString("UpgradeManager.Upgrade_was_not_complete._Contact_your_distributor_17")); //$NON-NLS-1$
            mDlg.setVisible(true);
        }      
    }
    
    
}
