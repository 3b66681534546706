/*
 * Drives playback of recorded calls in the playback tab: it builds the panel from a tree view, a
 * call list and a play toolbar, then reacts to toolbar commands, tree-tab switches and slider
 * moves. A start command reads the selected recording from SearchState and picks a player by
 * search device. CD, CD-drive and local-folder sources use a StandAlonePlaybackSession; a TR uses
 * a RemotePlayer, with a separate, newly created dialup player when the selected TR profile is
 * dialup or cascaded. Players report elapsed time back through currentPlaybackTime, which moves
 * the slider and clock, and a slider value that differs from the last reported position is treated
 * as a seek. createPlaybackPanel must run before any command or callback, because it creates the
 * slider, clock button and tabs those handlers use.
 */
package com.talnetix.app.remoteui.playback;

import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.TalnetixControl;
import com.talnetix.app.remoteui.common.TalnetixTree;
import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.app.remoteui.common.PlayControlToolbar;
import com.talnetix.app.remoteui.common.TableSorter;
import com.talnetix.app.remoteui.common.audio.RemotePlayer;
import com.talnetix.app.remoteui.common.audio.StandAlonePlaybackSession;
import com.talnetix.app.remoteui.common.connection.Connection;
import com.talnetix.app.remoteui.common.connection.ConnectionException;
import com.talnetix.app.remoteui.common.connection.ConnectionManager;
import com.talnetix.app.remoteui.common.dlg.ProgressDialog;
import com.talnetix.app.remoteui.search.CallListModel;
import com.talnetix.app.remoteui.search.SearchController;
import com.talnetix.app.remoteui.search.SearchState;
import com.talnetix.base.pmodel.DatabaseUnavailableException;
import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.dom.player.CallPlayTimeDisplay;
import com.talnetix.dom.player.PlaybackTimeListener;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;
import com.talnetix.tech.util.TooManySessionsException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Controller for the playback part of the Remote App.
 * It is responsible for
 * 
 * 	- Creating the Playback Interface which contains:
 *		- Trees showing local resources
 *		- A list of calls
 *		- A play toolbar
 *	- Responding to changes of the tree tabs and the play slider
 *  - Responding to Pause, Play and Stop commands initiated from the GUI.
 */
public class PlaybackControl extends TalnetixControl implements PlaybackTimeListener, ActionListener, ChangeListener {

	/**
	 * Cap on the number of recordings fetched from each TR by loadCallListFromAllTRs.
	 */
	public static final int MAX_ROWS = 500;

	//  GUI Components
	private PlaybackTreeView treeView;

	private JButton btnCD;
	private JButton btnExternalFile;
	private JButton btnSearch;
	private JButton btnClock;

	private TalnetixTree channelTree;

	private TalnetixTree dateTree;

	private JTree resourceTree;
	private JTabbedPane treeTabs;

	CallListView callListView;
	private CallListModel callListModel;
	private CallListControl callListControl;
	public PlayControlToolbar playControlToolbar;

	// Player Controller Support
	private TRProfile currentTRProfile;
	private SearchCriteria currentSearchCriteria;
	private ArrayList currentSearchResults;
	private Exception currentSearchException;
	private String currentSearchErrorMessage;
	private ProgressDialog progressDialog;
	private int currentSearchDevice;

	private int childrenOnCD = 0;
	/**
	 * Session for CD and local-folder files; null when nothing is loaded, and doStop stops, closes
	 * and clears it.
	 */
	StandAlonePlaybackSession trcPlayer;
	JSlider playSlider;
	/**
	 * Last millisecond position pushed onto the slider by currentPlaybackTime; stateChanged
	 * compares the slider value with it to tell a player update from a user seek.
	 */
	private int lastPlayPosition;
	
	/**
	 * Rebuilt from the recording on each fresh start; while it is null, currentPlaybackTime
	 * ignores time reports.
	 */
	private CallPlayTimeDisplay callPlayTimeDisplay;

	/**
	 * Overwritten by every constructor call, so getInstance returns the most recently constructed
	 * controller, or null before any.
	 */
	private static PlaybackControl sInstance;

	/**
	 * True only while notifyTreesOfConnectionFailure is clearing the trees and search results.
	 */
	private boolean processingException = false;
	/**
	 *
	 * Player for non-dialup TRs; dialup and cascaded TRs use dialupPlayer.
	 *
	 */
	private RemotePlayer rpCurrentPlayer;
	/**
	 * Replaced on each dialup or cascaded start in doPlay and released and cleared in
	 * doStopDisconnectDialup.
	 */
	private RemotePlayer dialupPlayer;

	/**
	 *
	 * Constructor. Creates the remote player on the current user's playback port.
	 *
	 * @param control
	 *
	 */
	public PlaybackControl(TRLanApplicationControl control) {

		super(control);

		sInstance = this;

		// Any failure while reading the user profile or creating the player is only printed;
		// construction still completes.
		try {
			UserProfile up = getAppControl().getState().getCurrentUser();
			rpCurrentPlayer = new RemotePlayer(up.getPlaybackPort(), false);
			// Registers this controller so the remote player's elapsed-time reports reach
			// currentPlaybackTime.
			rpCurrentPlayer.addPlaybackTimeListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static PlaybackControl getInstance() {
		return sInstance;
	}

	/**
	 *
	 * Constructs a PlaybackPanel containing the tree view and the call list view.
	 *
	 */
	public PlaybackPanel createPlaybackPanel() {

		// Reset before the listener is attached and the slider zeroed, so if setValue(0) fires a
		// change event, stateChanged finds 0 equal to lastPlayPosition and returns without
		// seeking.
		lastPlayPosition = 0;

		// Create the Tree View
		treeView = new PlaybackTreeView(getAppControl());

		playControlToolbar = new PlayControlToolbar(this);
		playSlider = playControlToolbar.getSldProgress();
		playSlider.addChangeListener(this);
		playSlider.setValue(0);
		btnClock = playControlToolbar.getBtnClock();
		btnClock.setText("00:00:00");

		//Create the CallListModel, CallListView, and CallListControl
		callListModel = new CallListModel(new ArrayList());
		callListView = new CallListView(getAppControl(), callListModel, playControlToolbar);
		PlaybackPanel playbackPanel = new PlaybackPanel(getAppControl(), treeView, callListView);
		// The call list controller gets this controller and the finished panel.
		callListControl = new CallListControl(this, playbackPanel);

		treeTabs = treeView.getTreeTabs();
		// Tab switches reach stateChanged, which stops playback and refreshes local resources.
		treeTabs.addChangeListener(this);
		dateTree = treeView.getDateTree();
		channelTree = treeView.getChannelTree();
		resourceTree = treeView.getResourceTree();

		btnCD = treeView.btnCD;
		btnExternalFile = treeView.btnExternalFile;
		btnSearch = callListView.getBtnSearch();

		// The search controller shares this table and model, so search results fill this call
		// list.
		SearchController.getInstance().setTable(callListView.getTable(), callListModel);
		SearchController.getInstance().setMoreButton(playControlToolbar.getBtnMore());
		PlaybackTreeController.getInstance().setTrees(dateTree,channelTree);

		// Both the More and the Search button go through actionPerformed, which stops playback
		// before anything else.
		playControlToolbar.getBtnMore().addActionListener(this);
		btnSearch.addActionListener(this);

		getAppControl().getState().getCurrentUser();

		return playbackPanel;
	}

  /**
   * Any playback is stopped when the user leaves the tab.
   */
  public void handleLeavingTab() {
    doStop();
  }

  public void handleEnteringTab() {
    PlaybackTreeController.getInstance().localResourcesUpdated();
  }

	public void notifyTreesOfConnectionFailure() {
	  System.out.println("PlaybackControl notified of conneciton failure");

	  processingException = true;

	  PlaybackTreeController.getInstance().notifyTreesOfConnectionFailure();

	  SearchController.getInstance().clearTable();
	  SearchController.getInstance().clearSearchResults();

	  processingException = false;
	}

	/**
	 * Closes the dialup session, marks the dialup TR and each cascaded TR behind it inactive, then
	 * clears trees and search results as for a connection failure. Stop or close errors are only
	 * printed; the player is still released and cleared.
	 */
	public void doStopDisconnectDialup(){
	  if (dialupPlayer != null){
	    try{
	      dialupPlayer.stop();
	      dialupPlayer.closeSession();

	    } catch (RemoteException ex) {
	      ex.printStackTrace();
	    } catch (RuntimeException rte) {
	      rte.printStackTrace();
	      System.out.println("doStop caused a RuntimeException ");
	    }

	    dialupPlayer.finishedWithPlayer();
	    dialupPlayer = null;

	  }

	  playSlider.setValue(0);
	  btnClock.setText("00.00.00");

	  // The current dialup profile is used without a null check, so one must be set when this
	  // runs.
	  TRProfile currentDialupProfile = ConnectionManager.getInstance().getCurrentDialupProfile();
	  currentDialupProfile.setActive(false);
	  ConnectionManager.markConnectionDead(currentDialupProfile);
	  // The connection manager's profile and the current user's profile with the same ID are
	  // deactivated separately.
	  TRProfile prof = CurrentUser.getCurrentUser().getTRProfileByID(currentDialupProfile.getProfileID());
	  prof.setActive(false);

	  TRProfile[] cascades = CurrentUser.getCurrentUser().getCascadeTRsForDialHost(currentDialupProfile.getProfileID());
	  for (int i=0 ; i <cascades.length;i++){
	    TRProfile cas = CurrentUser.getCurrentUser().getTRProfileByID(cascades[i].getProfileID());
	    cas.setActive(false);
	  }

	  notifyTreesOfConnectionFailure();

	}

	/**
	 * Tells the search table sorter whether to ignore header clicks, and does nothing when no
	 * sorter exists. Starting playback turns clicks off; stopping or reaching end of file turns
	 * them back on.
	 */
	private void disableTableSorter(boolean disable) {
	  TableSorter tableSorter = SearchController.getInstance().getTableSorter();
	    if (tableSorter != null)
	      tableSorter.setDisableClicks(disable);
	  }

	 /**
	  * Re-enables sorting, closes the local session, then stops the remote player matching
	  * currentTRProfile. A cascaded profile that is not dialup meets both conditions below, so
	  * both the dialup player and rpCurrentPlayer are stopped for it.
	  */
	 public void doStop(){
	   disableTableSorter(false);

	   if (trcPlayer!=null){
	     trcPlayer.stop();
	     trcPlayer.close();
	     trcPlayer = null;
	   }
	   try{
	     if (dialupPlayer!= null && currentTRProfile != null && (currentTRProfile.isDialup() || currentTRProfile.isCascaded())){
	       dialupPlayer.stop();
	       dialupPlayer.closeSession();
	     }
	     if (rpCurrentPlayer != null && currentTRProfile != null && (!currentTRProfile.isDialup())){
	       rpCurrentPlayer.stop();
	       rpCurrentPlayer.closeSession();
	     }

	   }catch(RemoteException re){
	     // The flag passed with the profile is true here, as on every other remote failure path in
	     // doPlay.
	     handleRemoteException(re,currentTRProfile,true);
	   } catch (RuntimeException rte){
	       rte.printStackTrace();
	       System.out.println("doStop caused a RuntimeException ");
	   }

	   // The slider and clock are reset even when stopping raised an exception.
	   playSlider.setValue(0);
	   btnClock.setText("00.00.00");
	 }

	/**
	 * Starts or resumes the recording selected in SearchState, branching on the search device; it
	 * returns at once when no recording is selected. A playing local session is left alone and a
	 * paused one resumes; any other case opens a new session and disables table sorting.
	 */
	public void doPlay() {

	  Recording rec = SearchState.getInstance().getSelectedRecording();
	  if (rec == null)
	    return;

	  String fileName = rec.getOriginalFileName();
	  String fName = fileName;

	  // Local files whose path is mapped onto the CD drive
	  if ((SearchState.getInstance().getSearchDevice() == SearchState.SD_CD) ||
	      (SearchState.getInstance().getSearchDevice() == SearchState.SD_CD_DRIVES)){

	    try {

	      if (trcPlayer != null && trcPlayer.isPlaying()) return;
	      else if (trcPlayer != null && trcPlayer.isPaused()){
	        trcPlayer.play();
	      }
	      else {

	        disableTableSorter(true);
	        callPlayTimeDisplay = new CallPlayTimeDisplay(rec);

	        // Replaces the first "/var/calls" in the stored path with the CD drive path; for
	        // example "/var/calls/a/b.trc" with a drive of "D:" becomes "D:/a/b.trc".
	        fName = rec.getOriginalFileName().replaceFirst("/var/calls", CurrentUser.getCurrentUser().findCDDrive());
	        System.out.println("Playing " + fName);
	        // A session that exists but is neither playing nor paused is closed and a new one
	        // is opened.
	        if (trcPlayer != null){
	          trcPlayer.close();
	        }
	        trcPlayer = new StandAlonePlaybackSession(fName);
	        System.out.println("max slider val=" + (int) trcPlayer.getLength());
	        // The slider range is the session length, cast to int.
	        playSlider.setMaximum((int) trcPlayer.getLength());
	        trcPlayer.addListener(this);

	        // Playback starts at the current slider position, so a position chosen before pressing
	        // play is used.
	        trcPlayer.play(playSlider.getValue());

	      }
	    } catch (FileNotFoundException e1) {
	      // The warning shows the mapped file name that could not be opened.
	      JOptionPane.showMessageDialog(null,
	          StringUtils.printf(Messages.getString("PlaybackControl.Cannot_find_file_%s_5"), fName),  //$NON-NLS-1$
	          Messages.getString("PlaybackControl.Warning_6"),  //$NON-NLS-1$
	          JOptionPane.WARNING_MESSAGE);
	    }
	  } else if ((SearchState.getInstance().getSearchDevice() == SearchState.SD_LOCAL_FOLDERS)){

	    // Local files played from their original path
	    try {

	      if (trcPlayer != null && trcPlayer.isPlaying()) return;
	      else if (trcPlayer != null && trcPlayer.isPaused()){
	        trcPlayer.play();
	      }
	      else {

	        disableTableSorter(true);
	        callPlayTimeDisplay = new CallPlayTimeDisplay(rec);

	        fName = rec.getOriginalFileName();
	        System.out.println("Playing " + fName);

	        trcPlayer = new StandAlonePlaybackSession(fName);
	        System.out.println("max slider val=" + (int) trcPlayer.getLength());
	        playSlider.setMaximum((int) trcPlayer.getLength());
	        trcPlayer.addListener(this);

	        // This branch starts without a position argument, unlike the CD branch.
	        trcPlayer.play();

	      }
	    } catch (FileNotFoundException e1) {
	      JOptionPane.showMessageDialog(null,
	          StringUtils.printf(Messages.getString("PlaybackControl.Cannot_find_file_%s_9"), fileName),  //$NON-NLS-1$
	          Messages.getString("PlaybackControl.Warning_10"),  //$NON-NLS-1$
	          JOptionPane.WARNING_MESSAGE);
	    }
	  } else if (SearchState.getInstance().getSearchDevice() == SearchState.SD_TR) {

	    // Remote playback from the selected TR
	    TRProfile profile = PlaybackTreeController.getInstance().getCurrentTree().getSelectedTR();
	    // Assigned before the null check, so an empty selection also clears currentTRProfile and
	    // later stop and seek calls skip the remote players.
	    currentTRProfile = profile;

	    if (profile == null) {
	      return;
	    }

	    disableTableSorter(true);

	    try {

	      callPlayTimeDisplay = new CallPlayTimeDisplay(rec);
	      String trcFile;

	      // Case-insensitive search for ".trc" anywhere in the name; when it is absent, a fixed
	      // file name is requested instead.
	      if (rec.getOriginalFileName().toLowerCase().indexOf(".trc") < 0){
	        trcFile = "00000730.TRC";
	      }
	      else {
	        trcFile = rec.getOriginalFileName();
	      }
	      // Call length is scaled by 1000 to match the millisecond positions players report; a
	      // length of 90 gives a maximum of 90000.
	      playSlider.setMaximum((int)(rec.getCallLength()*1000L));
	      if(!(profile.isDialup()||profile.isCascaded())){
	        rpCurrentPlayer.openSession(profile,trcFile);
	        rpCurrentPlayer.play(playSlider.getValue());
	      }
	      else{
	        UserProfile up = getAppControl().getState().getCurrentUser();
	        // The previous dialup player is released before a new one is created on the user's
	        // dialup playback port.
	        if (dialupPlayer != null){
	          dialupPlayer.finishedWithPlayer();
	        }
	        dialupPlayer = new RemotePlayer(up.getDialupPlaybackPort(),true);
	        dialupPlayer.addPlaybackTimeListener(this);
	        dialupPlayer.openSession(profile,trcFile);
	        dialupPlayer.play(playSlider.getValue());

	      }

	    } catch (FileNotFoundException e) {
	      handleException(e, profile, true);
	    } catch (RemoteException e) {
	      handleRemoteException(e, profile, true);
	    } catch (UnknownHostException e) {
	      handleException(e, profile, true);
	    } catch (TooManySessionsException e){
	      // Too many open sessions is reported without disconnecting; the message includes the
	      // maximum session count.
	      handleExceptionNoDisconnect(e, profile, StringUtils.printf(Messages.getString("PlaybackManager.Already_have_%d_sessions_1"), e.getMaxSessions()));  //$NON-NLS-1$
	    } catch (TalnetixSecurityException e) {
	      handleSecurityException(e, profile, true);
	    } catch (ConnectionException e) {
	      handleConnectionException(e, profile, true);
	    }

	  }
	}

	/**
	 * Search and More clicks stop playback and then still fall through to the action command
	 * checks below.
	 */
	public void actionPerformed(ActionEvent e) {
	  System.out.println("PlaybackControl Action perfromed");

	  if (e.getSource() == btnSearch) {
	    doStop();
	  }
	  if(e.getSource() == playControlToolbar.getBtnMore()){
	    doStop();
	  }
	  if (e.getActionCommand().equals("START")){
	    doPlay();
	  } else if (e.getActionCommand().equals("STOP")){
	    doStop();

	  } else if ((e.getActionCommand().equals("PAUSE"))){
	    // Pause goes to the local session for CD, CD-drive and local-folder sources, or to the
	    // remote player matching currentTRProfile for a TR.
	    if ((SearchState.getInstance().getSearchDevice() == SearchState.SD_CD) ||
	        (SearchState.getInstance().getSearchDevice()==SearchState.SD_LOCAL_FOLDERS)||
	        (SearchState.getInstance().getSearchDevice() == SearchState.SD_CD_DRIVES)){
	      if (trcPlayer != null)
	        trcPlayer.pause();
	    }else if ((SearchState.getInstance().getSearchDevice() == SearchState.SD_TR)){
	      try{
	        // currentTRProfile is the one recorded by the last TR start in doPlay.
	        if ((currentTRProfile.isDialup())||(currentTRProfile.isCascaded())){

	          dialupPlayer.pause();
	        }
	        else{
	          rpCurrentPlayer.pause();
	        }
	      }catch(RemoteException re){
	        handleRemoteException(re,currentTRProfile,true);
	      }


	    }

	  }



	}

	/**
	 * Player callback: updates the clock text from the recording's time display and moves the
	 * slider to the reported position.
	 */
	public void currentPlaybackTime(long milliSecs) {
	  if (callPlayTimeDisplay == null) {
	    return;
	  }
	  btnClock.setText(callPlayTimeDisplay.getPlayTime(milliSecs));
	  // While the user drags the slider, the player does not move it, so the drag is not
	  // overridden; only the clock follows playback.
	  if (!playSlider.getValueIsAdjusting()){
	    // Stored before setValue so the change event finds equal values and does not seek; a
	    // report of 5000 sets lastPlayPosition to 5000, then setValue(5000) makes stateChanged
	    // return.
	    lastPlayPosition = (int)milliSecs;
	    playSlider.setValue(lastPlayPosition);
	  }
	}

	/**
	 * End of file only re-enables table sorting; the slider and the session are left as they are.
	 */
	public void handleEndOfFile() {
	  disableTableSorter(false);
	}
	public void stateChanged(ChangeEvent e){

	  if (e.getSource() == treeTabs){
	    doStop();
	    PlaybackTreeController.getInstance().localResourcesUpdated();
	    return;
	  }

	  // Any source other than the tree tabs is taken to be the play slider.
	  JSlider source = (JSlider)e.getSource();
	  // During a drag, only the clock previews the new time; the seek waits until the drag ends.
	  if (source.getValueIsAdjusting()){
	    if (callPlayTimeDisplay != null)
	      btnClock.setText(callPlayTimeDisplay.getPlayTime(source.getValue()));
	    return;
	  }

	  // A value equal to the last reported position came from currentPlaybackTime, not from the
	  // user.
	  if (source.getValue() == this.lastPlayPosition){
	    return;
	  }

	  // We are setting a new time!
	  if (((SearchState.getInstance().getSearchDevice() == SearchState.SD_CD) ||
	       (SearchState.getInstance().getSearchDevice() == SearchState.SD_LOCAL_FOLDERS) ||
	       (SearchState.getInstance().getSearchDevice() == SearchState.SD_CD_DRIVES))&& trcPlayer != null){
	    System.out.println("Jump to time " + source.getValue());
	    trcPlayer.jumpToTime(source.getValue());
	  }
	  if (SearchState.getInstance().getSearchDevice() == SearchState.SD_TR){
	    try {
	      if (currentTRProfile != null){
	        if (currentTRProfile.isDialup() || currentTRProfile.isCascaded()){
	          if (dialupPlayer != null)
	            dialupPlayer.jumpToTime(source.getValue());

	        } else {
	          rpCurrentPlayer.jumpToTime(source.getValue());
	        }
	      }
	    } catch (RemoteException e1) {
	      // Remote seek failures are only printed and do not go through the exception handlers.
	      e1.printStackTrace();
	    }
	  }
	}


	/**
	 * Loads the call list with calls from all TRs in specified tree.
	 * 
	 * @param root The root node of the tree containing list of TR's to iterate through.
	 */
  private void loadCallListFromAllTRs(DefaultMutableTreeNode root) {
    // A blank profile, so the failure messages below have a profile to read an address from even
    // if the first child fails.
    TRProfile profile = new TRProfile();
    try {
			CallListModel model = new CallListModel();
			// Each child's user object must be a TRProfile. Recordings from all TRs accumulate in
			// one model, up to MAX_ROWS per TR, and the model is handed to the search controller
			// after each TR.
			for (int i = 0; i < root.getChildCount(); i++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(i);
				profile = (TRProfile) node.getUserObject();
				Connection con = ConnectionManager.getConnection(profile);

				model.addAll(con.getMainDatabase().getAllRecordings(MAX_ROWS, con.getSecurityKey()));
				SearchController.getInstance().setCallListModel(model);
			}
    } catch (ConnectionException ce) {
      // The first failure ends the loop; the message appends the address of the TR being read.
      JOptionPane.showMessageDialog(null, ce.getMessage() + "," + profile.getAddress(), Messages.getString("PlaybackControl.Warning_20"), JOptionPane.WARNING_MESSAGE);  //$NON-NLS-1$  //$NON-NLS-2$
    } catch (RemoteException re) {
      JOptionPane.showMessageDialog(null, re.getMessage() + "," + profile.getAddress(), Messages.getString("PlaybackControl.Connection_Failed_22"), JOptionPane.WARNING_MESSAGE);  //$NON-NLS-1$  //$NON-NLS-2$
    } catch (TalnetixSecurityException ase) {
      JOptionPane.showMessageDialog(null, ase.getMessage() +  "," + profile.getAddress(), Messages.getString("PlaybackControl.Connection_Failed_22"), JOptionPane.WARNING_MESSAGE);  //$NON-NLS-1$  //$NON-NLS-2$
    } catch (SQLite.Exception se) {
      JOptionPane.showMessageDialog(null, se.getMessage() + "," + profile.getAddress(), Messages.getString("PlaybackControl.Connection_Failed_24"), JOptionPane.WARNING_MESSAGE);  //$NON-NLS-1$  //$NON-NLS-2$
    } catch (DatabaseUnavailableException de) {
      JOptionPane.showMessageDialog(null, de.getMessage() + "," + profile.getAddress(), Messages.getString("PlaybackControl.Connection_Failed_26"), JOptionPane.WARNING_MESSAGE);  //$NON-NLS-1$  //$NON-NLS-2$
    } catch (SQLException le) {
      JOptionPane.showMessageDialog(null, le.getMessage() + "," + profile.getAddress(), Messages.getString("PlaybackControl.Connection_Failed_28"), JOptionPane.WARNING_MESSAGE);  //$NON-NLS-1$  //$NON-NLS-2$
    }
  }

} // end PlaybackControl
