/*
 * A timer task that runs a minute after construction and every minute after that. Each run goes
 * through a chain of early returns. Only when every check passes does it raise the
 * RECORDING_STOPPED alarm and show an OK box. The box is shown inside run, and the alarm is
 * cancelled and the flag reset once setVisible returns. Any exception is logged instead of being
 * thrown out of run.
 */
package com.talnetix.app.embeddedui.common.util;

import com.talnetix.app.embeddedui.common.SessionManager;
import com.talnetix.app.embeddedui.common.SwFrame;
import com.talnetix.app.embeddedui.common.dlg.MessageOkDlg;
import com.talnetix.app.embeddedui.common.security.PasswordChecker;
import com.talnetix.base.pmodel.DBRebuilder;
import com.talnetix.dom.recorder.Recorder;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.tech.timer.SafeTimer;
import com.talnetix.tech.timer.SafeTimerTask;
import com.talnetix.tech.util.AlarmList;
import com.talnetix.tech.util.Messages;

import org.apache.log4j.Logger;

/**
 * Checks every minute, like ArchiveReminder and FilterReminder, that the recorder is recording.
 * When it has stopped outside start-up, a rebuild or an archive while the panel is locked, the
 * RECORDING_STOPPED alarm sounds and a box tells the user until it is closed.
 */
public class RecordingStatusReminder extends SafeTimerTask
{
    /**
     * Set while the box is up, so later runs do not open a second box.
     */
    private boolean boxDisplayed = false;
    private SafeTimer timer = new SafeTimer(true, "RecordingStatusReminderTimer");
    private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.common.util");
    private SwFrame frame;

    public RecordingStatusReminder(SwFrame frame)
    {
        super("RecordingStatusReminderTask");
        this.frame = frame;
        setGUITask(true);
        // First run after 60000 ms, then a run every 60000 ms.
        timer.schedule(this, 1000 * 60, 1000 * 60);
        setTimer(timer);
    }

    public void run()
    {
        try
        {
            if (RecorderStatusMgr.isStartupInProgress()) return;
            if (boxDisplayed) return;
            // Only a timed-out session goes on; while the session is active, the run returns here.
            if (!SessionManager.getInstance().isSessionTimedOut()) return;
            if (DBRebuilder.getInstance().isRebuilding()) return;
            if (RecorderStatusMgr.isArchiving()) return;
            if (PasswordChecker.isBoxOpen()) return;
            if (Recorder.getInstance().isRecording()) return;

            // Set before the box is shown, so a run that comes while the box is open returns at
            // the boxDisplayed check.
            boxDisplayed = true;
            AlarmList.getInstance().raiseAlarm("RECORDING_STOPPED");
            MessageOkDlg okDlg = new MessageOkDlg(frame);
            okDlg.setHeading(Messages.getString("RecordingStatusReminder.Recording_Stopped"));
            okDlg.setMessage(Messages.getString("RecordingStatusReminder.The_recorder_is_not_recording_calls"));
            okDlg.setVisible(true);
            // The alarm sounds for as long as the box is up and is cancelled right after.
            AlarmList.getInstance().cancelAlarm("RECORDING_STOPPED");
            boxDisplayed = false;
            okDlg.dispose();
        }
        catch (Exception exc)
        {
            logger.error("Unexpected Exception", exc);
        }
    }
}
