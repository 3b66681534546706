/*
 * Drives call-database rebuilds from the UI and also listens for rebuild progress from
 * DBRebuilder. rebuildManual asks for confirmation and stops the recorder; both it and rebuildAuto
 * create a status dialog, start a worker that runs the rebuild, and show the dialog. The listener
 * callbacks then set the rebuilding flag, update the dialog text, and at the end close the dialog,
 * refresh the call count and restart the recorder. infoDlgUser is the state these paths share.
 */
package com.talnetix.app.embeddedui.common.util;

import com.talnetix.app.embeddedui.common.dlg.InfoDlgUser;
import com.talnetix.app.embeddedui.common.dlg.WarningMessageDlg;
import com.talnetix.app.remote.RecorderApp;
import com.talnetix.base.pmodel.DBRebuilder;
import com.talnetix.base.pmodel.RebuildListener;
import com.talnetix.dom.recorder.RecorderStartMgr;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.Frame;
import java.text.DateFormat;

public class RebuildManager implements RebuildListener
{
    private Frame parent;
    private InfoDlgUser infoDlgUser;
    private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT); 
    
    
    private static RebuildManager instance;
    
    /**
     * The owner is used only when the first instance is created; later calls return that instance
     * and ignore their argument.
     */
    public static RebuildManager getInstance(Frame owner)
    {
        if (instance == null)
            instance = new RebuildManager(owner);
        return instance;
    }
    
    
    /**
     * Each instance registers itself with DBRebuilder, so every instance built through this public
     * constructor receives all rebuild callbacks.
     */
    public RebuildManager(Frame parent)
    { 
        this.parent = parent;
        DBRebuilder.getInstance().addListener(this);
    }
    
    /**
     * Rebuild manual
     */
    public void rebuildManual()
    {
        // get confirmation        
        WarningMessageDlg wDlg = new WarningMessageDlg(parent);           
        wDlg.setSize(400, 220);
        wDlg.setTitle(Messages.getTitleString("RebuildManager.Rebuild_Call_Database_1")); //$NON-NLS-1$
        wDlg.setHeading(Messages.getString("RebuildManager.Rebuild_Database_2")); //$NON-NLS-1$

            StringBuffer messageBuffer = new StringBuffer();
            messageBuffer.append(Messages.getString("RebuildManager.WARNING__Rebuild_may_take_a_while_...%__3")); //$NON-NLS-1$
            messageBuffer.append(Messages.getString("RebuildManager.Recording_will_NOT_continue_during_rebuild._4")); //$NON-NLS-1$
            messageBuffer.append(Messages.getString("RebuildManager.%Click_Rebuild_Now_to_start_or_Cancel._5")); //$NON-NLS-1$
        wDlg.setMessage(
            messageBuffer.toString());

        wDlg.setOkBtnLabel(Messages.getString("RebuildManager.Rebuild_Now_6")); //$NON-NLS-1$
        wDlg.setCancelBtnLabel(Messages.getString("RebuildManager.Cancel_7")); //$NON-NLS-1$
        wDlg.setFocusOnNO();
        wDlg.setVisible(true);
        
        // A cancel returns here, before the recorder is stopped, so declining leaves recording
        // untouched.
        if (!wDlg.isOk()) return;

        // stop recording
        RecorderStartMgr.getInstance().stopRecorder();                
                        
        // show info dlg
        infoDlgUser = new InfoDlgUser(parent);    
        
        // The rebuild runs in the worker's construct method, not on the calling thread.
        SwingWorker worker = new SwingWorker()
        {
            public Object construct()
            {
                RecorderApp.getInstance().rebuildMainDatabase();
                return null;
            }
        };        
        // The worker is started before the status dialog is shown, so the rebuild is under way
        // whatever guiShowDlg does with the calling thread.
        worker.start();               

        infoDlgUser.guiShowDlg(Messages.getTitleString("RebuildManager.Rebuild_Status_8"), Messages.getString("RebuildManager.Rebuilding_Database..._(Recording_Stopped)_9")); //$NON-NLS-1$ //$NON-NLS-2$               
    }
    
    /**
     * Rebuild automatically
     */
    public void rebuildAuto()
    {
        // Unlike rebuildManual, there is no confirmation and no recorder stop here. rebuildEnd
        // still restarts the recorder afterwards.
        infoDlgUser = new InfoDlgUser(parent);    
        
        SwingWorker worker = new SwingWorker()
        {
            public Object construct()
            {
                RecorderApp.getInstance().autoRebuildMainDatabase();
                return null;
            }
        };        
        worker.start();        
        
        infoDlgUser.guiShowDlg(Messages.getTitleString("RebuildManager.Rebuild_Status_10"), Messages.getString("RebuildManager.Rebuilding_Database..._(Recording_Stopped)_11")); //$NON-NLS-1$ //$NON-NLS-2$
        
    }
    

    // RebuildListener interface
    
    public void rebuildStart()
    {
        // Marks the database as rebuilding for status readers until rebuildEnd clears the flag.
        RecorderStatusMgr.setDatabaseRebuilding(true);
    }
    
    public void nowProcessing(int count, int total)
    {        
        // The two %d placeholders take count then total, e.g. 120 and 500. This relies on
        // infoDlgUser having been set by rebuildManual or rebuildAuto before the worker started.
        infoDlgUser.updateStatus(StringUtils.printf(Messages.getString("RebuildManager.Rebuild_processed_%d_of_%d_12"), count, total)); //$NON-NLS-1$
    }
    
    public void rebuildEnd()
    {
        infoDlgUser.updateStatus(Messages.getString("RebuildManager.Rebuild_Complete_!_13")); //$NON-NLS-1$

        try
        {
            // The two-second pause leaves the completion message on screen before the dialog
            // closes. An interrupt only cuts the pause short; the cleanup still runs.
            Thread.sleep(2000);
        }
        catch (InterruptedException e)
        {
        }        
        infoDlgUser.closeDlg();
        
        // refresh the number of calls
        System.out.println("RebuildEnd: refreshing number of calls");        
        // The call count is refreshed before the rebuilding flag is cleared and recording
        // restarts, so status readers do not see a stale count once the flag drops.
        RecorderStatusMgr.refreshNumberOfCalls();
        
        RecorderStatusMgr.setDatabaseRebuilding(false);
        RecorderStartMgr.getInstance().startRecorder();
    } 

    
}
