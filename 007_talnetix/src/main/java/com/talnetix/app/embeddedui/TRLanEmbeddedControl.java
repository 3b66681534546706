/*
 * Central controller for the embedded UI. It owns the option, search and log sub-controllers and
 * listens for key presses, session timeouts, auto-archive events and DSP errors. From these it
 * decides which card the TRLanEmbeddedClient shows. Start-up runs on two SessionTimer tasks. The
 * splash task (3 s) shows the system info card. The info task (10 s) either starts a rebuild or
 * starts the recorder, moves to the log view and clears the startup-in-progress flag. Keys on the
 * splash or info card are ignored except '5'. Otherwise a timed-out session must be unlocked by
 * password before keys reach the sub-controller of the current view. Archive progress and DSP loss
 * are reported through two separate InfoDlgUser dialogs.
 */
package com.talnetix.app.embeddedui;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.embeddedui.common.SessionManager;
import com.talnetix.app.embeddedui.common.SessionState;
import com.talnetix.app.embeddedui.common.SessionTimer;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwDlgMgr;
import com.talnetix.app.embeddedui.common.dlg.AdminRecoveryDlg;
import com.talnetix.app.embeddedui.common.dlg.InfoDlgUser;
import com.talnetix.app.embeddedui.common.dlg.MessageYesNoCancelDlg;
import com.talnetix.app.embeddedui.common.event.SessionTimeoutEvent;
import com.talnetix.app.embeddedui.common.event.SessionTimeoutListener;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.security.PasswordChecker;
import com.talnetix.app.embeddedui.common.util.ArchiveReminder;
import com.talnetix.app.embeddedui.common.util.FilterReminder;
import com.talnetix.app.embeddedui.common.util.RebuildManager;
import com.talnetix.app.embeddedui.common.util.RecordingStatusReminder;
import com.talnetix.app.embeddedui.log.LogControl;
import com.talnetix.app.embeddedui.option.OptionControl;
import com.talnetix.app.embeddedui.search.SearchControl;
import com.talnetix.app.remote.RecorderApp;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.LanguageType;
import com.talnetix.dom.archiver.AutoArchiveListener;
import com.talnetix.dom.archiver.AutoArchiver;
import com.talnetix.dom.recorder.RecorderStartMgr;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.hardware.dsp.DSP;
import com.talnetix.hardware.dsp.DSPErrorListener;
import com.talnetix.tech.timer.SafeTimer;
import com.talnetix.tech.timer.SafeTimerTask;
import com.talnetix.tech.util.AlarmList;
import com.talnetix.tech.util.Beep;
import com.talnetix.tech.util.Messages;

import java.util.Date;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

public class TRLanEmbeddedControl
	implements
		TRKeyListener,
		SessionTimeoutListener,
		AutoArchiveListener,
		DSPErrorListener {
	private OptionControl optionControl;
	private SearchControl searchControl;
	LogControl logControl;
	private SystemInfoViewTimerTask infoViewTimer;
	private SplashScreenTimerTask splashScreenTimer;
	DSPWarningTimerTask dspWarningTask;
	private ArchiveReminder archiveReminder;
	private FilterReminder filterReminder;
	private RecordingStatusReminder recordingStatusReminder;
    /**
     * Raised while the admin recovery dialog is handled. A SystemInfoViewTimerTask that still
     * fires in that window returns without leaving the info screen.
     */
    boolean infoScreenTimerCancelled = false;
    TRLanEmbeddedClient view;
    private static Date keyStartTime = null;
    /**
     * Used for auto-archive messages and the no-channels warning at start-up.
     */
    InfoDlgUser infoDlgUser = new InfoDlgUser();
    /**
     * Kept separate from infoDlgUser, so a DSP warning has its own in-progress state and can be
     * closed without touching an archive dialog.
     */
    InfoDlgUser dspDlgUser = new InfoDlgUser();
    /**
     * Schedules only the DSP warning close tasks, apart from SessionTimer.
     */
    private SafeTimer dspBoxTimer = new SafeTimer(true,"DSPWarningTimer");
    /**
     * True while DSP_FAILURE has been raised here and not yet cancelled. The close task uses it to
     * cancel the alarm exactly once.
     */
    boolean amBeeping = false;
    
	public TRLanEmbeddedControl(TRLanEmbeddedClient frame) {
        view = frame;
		
		logger.debug("Initialise main control."); //$NON-NLS-1$

		// brief pause before initialising the controls
		try {
			// An interrupt just ends the pause early.
			Thread.sleep(20);
		} catch (InterruptedException e) {
		}

		// set the running message language to the saved language setting
        LanguageType lt = EmbeddedDB.getInstance().getGeneralSettings().whatLanguage();
		// Set before the sub-controllers below are created.
		LanguageBundle.getInstance().setLanguage(lt);

		// Create and initialise components
		optionControl = new OptionControl(this);
		searchControl = new SearchControl(this);
		logControl = new LogControl(this);
		
		// Session timeouts arrive through sessionTimedout and sessionActive below.
		SessionState.getInstance().addSessionTimeoutListener(this);

		SessionTimer.getInstance();

		AutoArchiver.getInstance().addAutoArchiveListener(this);

		archiveReminder = new ArchiveReminder(view);
		filterReminder = new FilterReminder(view);
		recordingStatusReminder = new RecordingStatusReminder(view);

		// Set up frame for COMMON UI classes.
        InfoDlgUser.setFrame(frame);

		// DSP errors arrive through error() further down.
		DSP.getInstance().addErrorListener(this);
	}

	/**
	 * Checks if a rebuild is required and starts it if so. Otherwise
	 * starts recording.
	 */
	public void checkForRebuild() {
		// Does exactly one of the two: an automatic rebuild when one is needed, otherwise a normal
		// recorder start.
		if (RecorderApp.getInstance().checkForRebuild()) {
			RebuildManager.getInstance(view).rebuildAuto();
			return;
		}
		
		RecorderStartMgr.getInstance().startRecorder();
	}
	
	// start TRKeyListener.
	public void trKeyPressed(TRKeyEvent e) {
		// Beeps for every key, including the ones ignored below.
		Beep.beep();
		
		// ignore first return as well as menu keys if on info screen
		if (view.isSystemInfoView() || view.isSplash()) {
			// show the admin recovery dialog on '5'
			if (e.isNumberFive()) {
				// The old info task is cancelled and the flag is raised before the dialog opens.
				// After the dialog call returns, the session is timed out so the UI locks. A fresh
				// 10-second info timer then starts and the flag is cleared.
				infoViewTimer.cancel(); // cancel old timer!
				infoScreenTimerCancelled = true;
				AdminRecoveryDlg dlg = new AdminRecoveryDlg(view);
				dlg.setVisible(true);
				// lock the Ui
				SessionManager.getInstance().timeOut();
				// restart timer and set the cancelled flag to false!
				startSystemInfoViewTimer();
				infoScreenTimerCancelled = false;
			}
			// Any key other than '5' on these two cards is swallowed.
			return; // ignore any input
		}

		// Each accepted key restarts the inactivity timer before the timeout check.
		SessionManager.getInstance().resetTimer();
		
        if(SessionManager.getInstance().isSessionTimedOut()) {
			boolean ok;
			
        	// The password box is parented to the frame when no dialog is open, otherwise to the
        	// topmost open dialog.
        	if(SwDlgMgr.getInstance().getOpenDialogCount() == 0) 
        		ok = PasswordChecker.requestPassword(getFrame());
			else {
				System.out.println("EnterPassword ontop of other dlg");
				ok = PasswordChecker.requestPassword(SwDlgMgr.getInstance().getTopDlg());
			}
			
        	// On success, a standard user left on the option view is moved to the log view. On
        	// failure, focus returns to the current view only when no dialog would be covered.
        	if(ok){
                if (SessionState.getInstance().isStandardUser() && view.isOptionView()) {
                    view.showLogView();
                    logControl.handleEnterScreen();
                }
            } else {
				if (SwDlgMgr.getInstance().getOpenDialogCount() == 0) {
					view.grabFocus();
				}
			}
        	
        	// The key that triggered the password prompt is consumed and never reaches a view.
        	return;
        }

		// Leave the current screen, advance with showNext, then enter the new one. Only the log
		// and option screens get an enter call; search does not.
		if (e.isMenuKey()) {
			if (view.isLogView()) {
				logControl.handleLeaveScreen();
			} else if (view.isSearchView()) {
				searchControl.handleLeaveScreen();
			} else if (view.isOptionView()) {
				optionControl.handleLeaveScreen();
			}

			view.showNext();

			if (view.isLogView()) {
				logControl.handleEnterScreen();
			} else if (view.isOptionView()) {
				optionControl.handleEnterScreen();
			}
		} else if (view.isLogView()) {
			logControl.handleTRKeyPress(e);
		} else if (view.isSearchView()) {
			searchControl.handleTRKeyPress(e);
		} else if (view.isOptionView()) {
			optionControl.handleTRKeyPress(e);
		}
	}
	// end TRKeyListener.

	// start SessionTimeoutListener.
	public void sessionTimedout(SessionTimeoutEvent e) {

		// Leaves the option view, which for any user lands on log. On the search view, an open
		// yes/no/cancel dialog is cancelled and hidden instead.
		if (view.isOptionView()) {
			optionControl.handleLeaveScreen();
			view.showNext();
		} else if (view.isSearchView()) {
			SwDlg dlg = SwDlgMgr.getInstance().getTopDlg(); 
			if(dlg != null && dlg instanceof MessageYesNoCancelDlg) {
				((MessageYesNoCancelDlg)dlg).cancel();
				dlg.setVisible(false);
			}
		}

		// May block until all three views exist.
		view.lockViews(true);
		logControl.handleLocked();
	}

	public void sessionActive(SessionTimeoutEvent e) {
		view.lockViews(false);
	}
	// end SessionTimeoutListener.

	public JFrame getFrame() {
		return view;
	}

	public OptionControl getOptionControl() {
		return optionControl;
	}

	public SearchControl getSearchControl() {
		return searchControl;
	}

	public LogControl getLogControl() {
		return logControl;
	}

	/**
	 * Timer task that hides the info screen after a number of seconds,
	 * then checks for a rebuild and shows the log view.
	 */
	class SystemInfoViewTimerTask extends SafeTimerTask {

        public SystemInfoViewTimerTask() {
            super("SystemInfoViewTimerTask");
        }
        
		/**
		 * One-shot: cancels itself first, then does nothing more if admin recovery cancelled it.
		 * Otherwise it picks rebuild or recorder start, switches to the log view, and warns if the
		 * DSP reports 0 channels. Last it clears the startup-in-progress flag. Exceptions are
		 * logged so they do not escape the timer.
		 */
		public void run(){
            try {
                System.out.println("--- SystemInfoView Timer timeout");
                cancel();
                System.out.println("--- infoViewFinised");
                if(infoScreenTimerCancelled)
                    return;

                System.out.println("--- check rebuild/goto log view");

                checkForRebuild();

                view.showLogView();
                logControl.handleEnterScreen();

                // if we have no channels. Tell the user.
                if (DSP.getInstance().getNumberOfChannels() == 0) {
                    infoDlgUser.showDlg(Messages.getTitleString("TRLanEmbeddedControl.Warning_!_2"), Messages.getString("TRLanEmbeddedControl.No_Functional_DSP_Boards_!_If_problem_persists_restart._3"));
                    infoDlgUser.setShowOKButton(true);
                }

                RecorderStatusMgr.setStartupInProgress(false);
                System.gc();
            }
            catch (Exception e) {
                logger.error("Unexpected Exception", e);
            }
		}
	}

	/**
	 * Cancels any pending info task so only one is ever scheduled, then schedules a new one to
	 * fire after 10000 ms.
	 */
	public void startSystemInfoViewTimer() {
		System.out.println("Starting Info View Timer");
		// start info screen timer
		if (infoViewTimer != null) infoViewTimer.cancel();
		infoViewTimer = new SystemInfoViewTimerTask();
		infoViewTimer.setGUITask(true);
		infoViewTimer.setTimer(SessionTimer.getInstance());
		SessionTimer.getInstance().schedule(infoViewTimer, 10000L);
	}

	/**
	 * Same replace-then-schedule pattern as the info timer, with a 3000 ms delay.
	 */
	public void startSplashScreenTimer() {
		// start splash screen timer
		if (splashScreenTimer != null) splashScreenTimer.cancel();
		splashScreenTimer = new SplashScreenTimerTask();
		splashScreenTimer.setTimer(SessionTimer.getInstance());
		SessionTimer.getInstance().schedule(splashScreenTimer, 3000L);
	}

	class SplashScreenTimerTask extends SafeTimerTask {

        public SplashScreenTimerTask() {
            super("SplashScreenTimerTask");
        }
        
		public void run() {
			// Cancels itself before switching, so it runs once.
			cancel();
			view.showSystemInfoView();
		}
	}

	
	/*** AutoArchive start           ****/

	/* (non-Javadoc)
	 * @see com.talnetix.dom.archiver.AutoArchiveListener#autoArchiveStarted()
	 */
	public void autoArchiveStarted() {
		// Closes any open password box so the archive dialog is not hidden behind it. The OK
		// button stays hidden while archiving runs.
		if (PasswordChecker.isBoxOpen()) PasswordChecker.closeBox();
		
		infoDlgUser.showDlg(Messages.getTitleString("TRLanEmbeddedControl.Auto_Archive_6"), Messages.getString("TRLanEmbeddedControl.Auto_Archive_in_Progress_7")); //$NON-NLS-1$ //$NON-NLS-2$
		infoDlgUser.setShowOKButton(false);
	}

	/* (non-Javadoc)
	 * @see com.talnetix.dom.archiver.AutoArchiveListener#autoArchiveCompleted(boolean)
	 */
	public void autoArchiveCompleted(boolean moreToArchive) {
		// When moreToArchive is true, the note that not every call fit on the CD is appended to
		// the success message.
		if (PasswordChecker.isBoxOpen()) PasswordChecker.closeBox();
		
		String line = Messages.getString("TRLanEmbeddedControl._n(However_not_all_calls_would_fit_on_the_CD)_9"); //$NON-NLS-1$
		String message = Messages.getString("TRLanEmbeddedControl.Archive_was_successful_9"); //$NON-NLS-1$
		
		if (moreToArchive) {
			message = new StringBuffer().append(message).append(line).toString();
		}
		
		infoDlgUser.completeDlg(Messages.getString("TRLanEmbeddedControl.Auto_Archive_Complete_8"), message); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.talnetix.dom.archiver.AutoArchiveListener#autoArchiveStatus(java.lang.String)
	 */
	public void autoArchiveStatus(String status) {
		// Forwards progress text to the archive dialog opened in autoArchiveStarted.
		infoDlgUser.updateStatus(status);
	}

	/* (non-Javadoc)
	 * @see com.talnetix.dom.archiver.AutoArchiveListener#autoArchiveFailed(java.lang.String)
	 */
	public void autoArchiveFailed(String reason) {
		// Raises the AUTO_ARCHIVE_FAILED alarm. The dialog is told to cancel it when closed, so
		// the alarm lasts until the user dismisses the message.
		if (PasswordChecker.isBoxOpen()) PasswordChecker.closeBox();
	
		System.out.println("Raising AutoArchiveFailed alarm");
		AlarmList.getInstance().raiseAlarm("AUTO_ARCHIVE_FAILED");
                
		// cancel the alarm when the box is explicitly closed
		infoDlgUser.cancelAlarmOnComplete(true, "AUTO_ARCHIVE_FAILED");
		infoDlgUser.completeDlg(Messages.getString("TRLanEmbeddedControl.Auto_Archive_Failed_10"), new StringBuffer().append(Messages.getString("TRLanEmbeddedControl.Failed_!_-__11")).append(reason).toString()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/*** AutoArchive end             ****/

	static Logger logger =
		Logger.getLogger("com.talnetix.app.embeddedui");

	/**
	 * Only error code 3 is acted on. If a close task is already pending, it is replaced so the box
	 * stays up another 10 s. A new warning, with the DSP_FAILURE alarm and a 10-second close task,
	 * is shown only while the session is timed out and no DSP dialog is in progress. With an
	 * active session, only a console message is printed.
	 */
	public void error(int errorCode, String detail) {
        System.out.println("DSPErrorListener::Error"+errorCode);
		if(errorCode==3) {
			// if the box is up already, reset the timer so it stays up
			if(dspWarningTask!=null) {
				dspWarningTask.cancel();
				dspWarningTask = new DSPWarningTimerTask();
				dspWarningTask.setTimer(dspBoxTimer);
                System.out.println("Rescheduling DSPWarning close for 10 secs");
				dspBoxTimer.schedule(dspWarningTask, 10000L);
			}
			
			if(SessionManager.getInstance().isSessionTimedOut()) {
				if(dspDlgUser.isInProgress()) return;

				// display info about DSP loss
				System.out.println("Calling showDlg!");
				
				// raise the DSP failure alarm
				AlarmList.getInstance().raiseAlarm("DSP_FAILURE");
				amBeeping = true;
				
				dspDlgUser.showDlg(Messages.getTitleString("TRLanEmbeddedControl.Warning_!_2"), 
						     	   Messages.getString("TRLanEmbeddedControl.No_Functional_DSP_Boards_!_If_problem_persists_restart._3")); 
				dspDlgUser.setShowOKButton(true);
                
				// timer to close box after 10 secs. Makes screen come back if
				// no ok is pressed.
				dspWarningTask = new DSPWarningTimerTask();
				dspWarningTask.setTimer(dspBoxTimer);
				dspBoxTimer.schedule(dspWarningTask, 10000L);
			} else 
				System.out.println("Boxes open so not showing DSP warning");
		}
	}

	class DSPWarningTimerTask extends SafeTimerTask {
		public DSPWarningTimerTask() {
			super("DSPWarningTimerTask");
		}
		/**
		 * Cancels the alarm only if this class raised it, and closes the dialog only if it is
		 * still open. Clearing dspWarningTask means the next error starts a fresh cycle rather
		 * than rescheduling.
		 */
		public void run() {
            System.out.println("DSP Warning close timeout");
			if(amBeeping) {
				AlarmList.getInstance().cancelAlarm("DSP_FAILURE");
				amBeeping = false;
			}
			if(dspDlgUser.isInProgress()) {
                System.out.println("Closing DSP Warning");
				dspDlgUser.closeDlg();
			}
			dspWarningTask = null;
		}
	}
}
