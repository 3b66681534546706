/*
 * Turns remote-control key presses on the log screen into live-call monitoring and recording
 * playback for the row selected in the call table. The constructor builds the view, starts a
 * background updater thread that holds the list of recent calls, wires a PlaybackDriver to the
 * view's centre label and table, and registers for monitoring callbacks. Each key branch looks up
 * the selected recording through getSelectedRecord, then drives MonitoringMgr or the embedded
 * PlaybackSession and keeps the status label, row flags and arrow-key enabling in step. Entering,
 * leaving or locking the screen resets the selection or shuts down monitoring and playback.
 */
package com.talnetix.app.embeddedui.log;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.embeddedui.TRLanEmbeddedControl;
import com.talnetix.app.embeddedui.common.BaseControl;
import com.talnetix.app.embeddedui.common.SessionManager;
import com.talnetix.app.embeddedui.common.dlg.MessageOkDlg;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.util.PlaybackDriver;
import com.talnetix.app.remote.RecorderApp;
import com.talnetix.base.pmodel.DatabaseUnavailableException;
import com.talnetix.base.recordings.Recording;
import com.talnetix.dom.monitoring.MonitoringListener;
import com.talnetix.dom.monitoring.MonitoringMgr;
import com.talnetix.dom.player.PlaybackManager;
import com.talnetix.dom.player.PlaybackSession;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.event.KeyEvent;
import java.io.FileNotFoundException;

import org.apache.log4j.Logger;

/**
 * Handles the keys of the log screen.
 * PLAY   -   on a current call, starts or stops local monitoring
 *            while playing, will pause play
 *            when NOT currently playing, will start playback
 * STOP   -   while monitoring, will stop monitoring
 *            while playing, will stop play
 *            when not currently playing, will call timeout
 */
public class LogControl extends BaseControl implements MonitoringListener
{
	private LogView view;
	private LogTableUpdater updater;
	private PlaybackDriver statusDriver;
	/**
	 * Fetched once when the control is created and used by the play/select branch and
	 * handleLeaveScreen; the stop, rewind, forward and skip branches fetch the session again from
	 * PlaybackManager.
	 */
	private PlaybackSession playbackSession = PlaybackManager.getInstance().getEmbeddedPlaybackSession();	

	public LogControl(TRLanEmbeddedControl parent)
	{
		super(parent); 
	    System.out.println("Initialise log control.");
		String viewName = LanguageBundle.getInstance().getText("log_view");		
		this.view = new LogView(this, viewName);


        //start the table updater, which will watch its ArrayList for changes.
		updater = new LogTableUpdater(view);
		// The updater's constructor has already loaded recentCallList, which getSelectedRecord
		// reads; start only begins its refresh loop on its own thread.
		updater.start();    			
		// The driver writes playback and monitoring state into the same centre label that
		// LogView.setMonitoring and clearStatus write.
		statusDriver = new PlaybackDriver(view.getProgressLabel(), view.getTable());		
				
		// Registering makes MonitoringMgr call monitoringCallEnded on this control.
		MonitoringMgr.getInstance().addListener (this); 
	}	

	/**
	 * Called through the listener registration when a monitored call ends; it clears the monitored
	 * flag on whichever row is selected at that moment and blanks the centre label.
	 */
	public void monitoringCallEnded(int channel)
	{ 
		// clean up display
		Recording rec = this.getSelectedRecord();
		if (rec != null)
		{
			rec.setMonitored(false);
		}
		view.clearStatus();
	}

	/**
	 * Undoes the monitoring setup done in the play branch: it turns off local monitoring on the
	 * selected row's channel, resets the label, driver and row flag, and re-enables arrow keys. It
	 * returns with nothing changed when no row is selected.
	 */
	private void stopMonitoring()
	{
		Recording rec = this.getSelectedRecord();
		if (rec == null)
		{
			return;
		}

		MonitoringMgr.getInstance().monitorLocally(false, rec.getChannelNumber());	
		view.setMonitoring(false);		
		statusDriver.setMonitoring(false);
		rec.setMonitored(false);
		view.getTable().enableArrowKeys(true);
		view.getScrollPane().enableArrowKeys(true);				
	}

	public void handleTRKeyPress(TRKeyEvent e)
	{
		System.out.println("handling Key" + KeyEvent.getKeyText(e.getKeyCode()));		
		// select or play
		if (e.isPlayKey() || e.isSelectKey())
		{
			// Every play or select press clears the monitoring label first, even when it goes on
			// to start monitoring.
			view.setMonitoring(false);
			Recording rec = this.getSelectedRecord();
			if (rec == null) return;

			// An active local monitor takes priority, so any play or select press while monitoring
			// only stops it.
			if (MonitoringMgr.getInstance().isLocallyMonitoring())
			{
				// if it is monitoring, then switch it off !
				stopMonitoring();
			}
			else if (rec.isCurrentCall())
			{				
				// no existing monitoring, so monitor the live call locally
				if (MonitoringMgr.getInstance().monitorLocally(true, rec.getChannelNumber()))
				{					
					view.setMonitoring(true);		
					rec.setMonitored(true);
					statusDriver.setMonitoring(true);																
					view.getTable().enableArrowKeys(false);
					view.getScrollPane().enableArrowKeys(false);					
				}
			}
			else
			{
				// finished recording: control its playback
				if (!playbackSession.isStop() && e.isSelectKey()) 
				{
					statusDriver.stopPlayback();					
					view.getTable().enableArrowKeys(true);
					view.getScrollPane().enableArrowKeys(true);
				}
				else if (!playbackSession.isStop() && !playbackSession.isPlaying() && e.isPlayKey())
				{
					playbackSession.play();
					statusDriver.play();
				}
				else if (playbackSession.isPlaying() && e.isPlayKey())
				{
					playbackSession.pause(); 
					statusDriver.pause();		
					view.getTable().enableArrowKeys(false);				
					view.getScrollPane().enableArrowKeys(false);				
				}				
				else
				{
					try
					{
						// The updater is told which recording is playing before the file is
						// opened.
						updater.setPlaybackRecording(rec);
						// If openFile throws, the driver is not started and the arrow keys are
						// left as they were.
						this.playbackSession.openFile(rec.getOriginalFileName()); 
						statusDriver.startPlayback(playbackSession);	
						view.getTable().enableArrowKeys(false);
						view.getScrollPane().enableArrowKeys(false);				
					}
					catch (FileNotFoundException fe)
					{
						// the recording file could not be opened, tell the user
						MessageOkDlg dlg = new MessageOkDlg(this.appControl.getFrame());
						dlg.setTitle(Messages.getTitleString("LogControl.Warning_3")); //$NON-NLS-1$
						dlg.setHeading(Messages.getString("LogControl.Playback_failed_4") ); //$NON-NLS-1$
						dlg.setMessage(StringUtils.printf(Messages.getString("LogControl.Can_not_find_recording_file_%s_5") , rec.getOriginalFileName())); //$NON-NLS-1$			
						dlg.setVisible(true);
						
					}					
				}

			}

		}
		else if (e.isStopKey())
		{
		    System.out.println("STOP KEY");
			Recording rec = this.getSelectedRecord();
			if (rec != null)
			{
				// Arrow keys are re-enabled for any selected row before the monitoring check.
				view.getTable().enableArrowKeys(true);
				view.getScrollPane().enableArrowKeys(true);				
				if (MonitoringMgr.getInstance().isLocallyMonitoring())
				{
					// if it is monitoring, then switch it off !
					MonitoringMgr.getInstance().monitorLocally(false, rec.getChannelNumber());	
					statusDriver.setMonitoring(false);	
					rec.setMonitored(false);
	
					// Returning here keeps the same press from also stopping playback or timing
					// out.
					return;									
				}				
			}
			PlaybackSession playbackSession = PlaybackManager.getInstance().getEmbeddedPlaybackSession();
			// A first Stop ends playback. A Stop while the session is already stopped ends the
			// session through timeOut. This path is also reached when no row is selected.
			if (!playbackSession.isStop())
			{ 
	        //if not in stop mode.. then stop playback
				statusDriver.stopPlayback();
			}
			else
			{
				//call timeout if already in stop mode
				SessionManager.getInstance().timeOut();								
			}
		}
		else if (e.isRewindKey())
		{
			Recording rec = this.getSelectedRecord();
			// Rewind, forward and skip are ignored for live calls and for no selection; otherwise
			// they act on the shared session.
			if (rec == null || rec.isCurrentCall())
			{
				return;
			}
			statusDriver.setRewind();
			PlaybackSession playbackSession = PlaybackManager.getInstance().getEmbeddedPlaybackSession(); 
			playbackSession.rewind();				
		}
		else if (e.isForwardKey())
		{
			Recording rec = this.getSelectedRecord();
			if (rec == null || rec.isCurrentCall())
			{
				return;
			}
			statusDriver.setFastForward();
			PlaybackSession playbackSession = PlaybackManager.getInstance().getEmbeddedPlaybackSession(); 
			playbackSession.fastForward();				
		}
		else if (e.isSkipKey())
		{
			Recording rec = this.getSelectedRecord();
			if (rec == null || rec.isCurrentCall())
			{
				return;
			}
			statusDriver.setFastFastForward();
			PlaybackSession playbackSession = PlaybackManager.getInstance().getEmbeddedPlaybackSession(); 
			playbackSession.fastFastForward();				
		}
		else if (e.isAsteriskKey())
		{		    			
			Recording rec = this.getSelectedRecord();
			if (rec == null)
			{
				return;
			}
			// tag this recording
			rec.setTagged(!rec.isTagged());			

			// refresh the table to indicate the tag
			view.refreshSelectedTableRow();
						
			if (!rec.isCurrentCall())
			{
				// only finished recordings are tagged in the database
				System.out.println("Tagging Not current.. so tagging in DB");
				// Database errors are printed and swallowed, leaving the in-memory tag toggled.
				try
				{
					//update db
					RecorderApp.getInstance().updateTagging(rec);
					
				}
				catch (DatabaseUnavailableException ef)
				{ 
					ef.printStackTrace();										
				}
				catch (Exception ef)
				{
					ef.printStackTrace();															
				}
			}

		}
	}

	/**
	 * The table's selected row index is used directly as an index into the updater's list. For
	 * example, row 2 gives the third element, so the table rows must be in list order. It returns
	 * null when nothing is selected (-1) or the list is empty.
	 */
	private Recording getSelectedRecord()
	{
		int selection = view.getTable().getSelectedRow();
		if (selection < 0) 
			return null;
		if (updater.recentCallList.size() == 0) 
			return null; 
		return (Recording)updater.recentCallList.get(selection);
	}

	public LogView getView() 
	{
		return view;
	}
	
	
	
	/**
	 * Monitoring is stopped before the playback session is closed, so leaving the screen ends
	 * both.
	 */
	public void handleLeaveScreen()
	{
		if (MonitoringMgr.getInstance().isLocallyMonitoring())
		{
			//if monitoring, then turn it off
			stopMonitoring();
		}			
	    playbackSession.close(); 
	}	 
	
	
	public void handleEnterScreen()
	{
	    System.out.println("Enter Log Screen");
	    // Only moves the selection if a row was already selected; the call count is refreshed
	    // afterwards.
	    updater.resetSelectionToTop();
	    view.refreshCallCount();
	}
	
    
	
	public void handleLocked()
	{
	    updater.resetSelectionToTop();
	}
	
	private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.log");
	
}
