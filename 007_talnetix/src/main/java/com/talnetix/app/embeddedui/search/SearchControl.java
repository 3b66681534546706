/*
 * Drives the embedded search screen: keypad events are turned into playback, tagging, archive and
 * search actions, and results come back through SearchListener and ArchiveListener callbacks.
 * Searches, tag-all and archiving each run on a SwingWorker thread while an InfoDlgUser progress
 * dialog is shown, and the later callbacks update or complete that same dialog, so infoDlgUser is
 * replaced before every worker starts. Main-database results are kept in currentRecords and CD
 * results in cdSearchRecords. The cdSearch flag decides which list playback reads and whether
 * tagging is allowed. The constructor registers with the Searcher and publishes itself as the
 * static instance that getInstance returns.
 */
package com.talnetix.app.embeddedui.search;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.embeddedui.TRLanEmbeddedControl;
import com.talnetix.app.embeddedui.common.BaseControl;
import com.talnetix.app.embeddedui.common.SessionManager;
import com.talnetix.app.embeddedui.common.SessionState;
import com.talnetix.app.embeddedui.common.dlg.InfoDlgUser;
import com.talnetix.app.embeddedui.common.dlg.LongMessageOKCancelDlg;
import com.talnetix.app.embeddedui.common.dlg.ManualArchiveDlg;
import com.talnetix.app.embeddedui.common.dlg.MessageOkDlg;
import com.talnetix.app.embeddedui.common.dlg.MessageYesNoCancelDlg;
import com.talnetix.app.embeddedui.common.dlg.SearchCallDlg;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.table.SwTableModel;
import com.talnetix.app.embeddedui.common.util.PlaybackDriver;
import com.talnetix.app.embeddedui.common.util.SwingWorker;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.app.remote.RecorderApp;
import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.DatabaseUnavailableException;
import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.base.pmodel.SearchListener;
import com.talnetix.base.pmodel.Searcher;
import com.talnetix.base.util.DateTimeFormatter;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.settings.ArchiveDeviceType;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.ManualArchiveSettings;
import com.talnetix.dom.archiver.ArchiveCallsType;
import com.talnetix.dom.archiver.ArchiveListener;
import com.talnetix.dom.archiver.Archiver;
import com.talnetix.dom.archiver.ManualArchiveOptions;
import com.talnetix.dom.player.PlaybackManager;
import com.talnetix.dom.player.PlaybackSession;
import com.talnetix.dom.recorder.RecentCallsList;
import com.talnetix.os.SystemInfo;
import com.talnetix.os.UpdateException;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.event.KeyEvent;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Stays registered as a search listener for its whole life, but adds itself as an archive listener
 * only when an archive is started from the Archive button, once per start.
 */
public class SearchControl extends BaseControl implements SearchListener,ArchiveListener
{
	/**
	 * The screen whose button focus and table selection decide what each select key does.
	 */
	SearchView view;
	private TabSequence tabSequence;
	/**
	 * Rows of the last main-database search, indexed by table row; it may hold fewer rows than
	 * numberOfCallsFound and is null until a search completes or fails, or results are cleared.
	 */
	ArrayList currentRecords;
	/**
	 * The total reported by the last search of either kind; the archive dialog gets the search
	 * criteria only when this is above zero and cdSearch is false.
	 */
	private int numberOfCallsFound;

	/**
	 * CD search results; playback reads from this list instead of currentRecords while cdSearch is
	 * true.
	 */
	private ArrayList cdSearchRecords;
	/**
	 * Set before each search worker starts and read by the worker, the callbacks, the search
	 * dialog prefill, the tag-all database update and the archive filter.
	 */
	SearchCriteria currentSearchCriteria;
	/**
	 * Captured once at construction; the stop key instead fetches the session again from
	 * PlaybackManager.
	 */
	private PlaybackSession playbackSession = PlaybackManager.getInstance().getEmbeddedPlaybackSession();
	private PlaybackDriver statusDriver;
	/**
	 * True from handleSearchCD until the next handleSearch; it blocks star tagging, makes playback
	 * rewrite file paths to the CD, and lets leaving the screen unmount the CD.
	 */
	private boolean cdSearch = false;
	static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.search");

	/**
	 * Last constructed instance; null until the constructor has run.
	 */
	private static SearchControl searchControl;

	/**
	 * Replaced at the start of each background operation, so callbacks arriving later always write
	 * into the most recently created dialog.
	 */
	InfoDlgUser infoDlgUser;
	/**
	 * Held in fields so the Runnable in insertCD can read the reason and number on the event
	 * thread.
	 */
	private String cdFailureReason;
	private int cdNumber;
	/**
	 * Set when a single call's tag is written to the database; handleLeaveScreen reloads the
	 * recent calls list once and clears it.
	 */
	private boolean taggingModified = false;
	/**
	 * Remembers the administrator's choice so archiveCompleted knows whether to empty the
	 * displayed list.
	 */
	private boolean deleteCalls = false;

	public SearchControl(TRLanEmbeddedControl control)
	{
		super(control);

		logger.debug("Initialise search control.");

		String viewName = LanguageBundle.getInstance().getText("search_view");
		// The view must exist before the tab sequence, which takes its buttons and table.
		view = new SearchView(this, viewName);

		// Up and Down keys move focus through this order: Search, Tag All, Archive, then the
		// table.
		tabSequence = new TabSequence();
		tabSequence.add(view.getBtnSearch());
		tabSequence.add(view.getBtnTagAll());
		tabSequence.add(view.getBtnArchive());
		tabSequence.add(view.getTable()); //table last so they are normally in right order

		//set up status bar looks after playing progress
		statusDriver = new PlaybackDriver(view.getProgressLabel(), view.getTable());

		// From here on searchStatus and the searchCalls/searchCD callbacks of every search arrive
		// at this control.
		Searcher.getInstance().addListener(this);
		
		searchControl = this;

	}
	
	public static SearchControl getInstance()
	{
		return searchControl;
	}

	/**
	 * Each key runs only the first matching branch of the chain. Up and Down move focus only while
	 * there is no session or it is stopped, so during playback the focus stays on the table.
	 */
	public void handleTRKeyPress(TRKeyEvent event)
	{
		System.out.println("Search Control handle key" + KeyEvent.getKeyText(event.getKeyCode()));
		if (event.isUpKey())
		{

			if (playbackSession == null || playbackSession.isStop())
			{
				tabSequence.tabUp();
			}
		}
		else if (event.isDownKey())
		{
			if (playbackSession == null || playbackSession.isStop())
			{
				tabSequence.tabDown();
			}
		}
		else if (event.isStopKey())
		{ //always kill playback or return to login screen

			// Stop while already stopped times the session out, which is how this screen is left.
			PlaybackSession playbackSession = PlaybackManager.getInstance().getEmbeddedPlaybackSession();
			if (!playbackSession.isStop())
			{
				statusDriver.stopPlayback();
				// Arrow keys are re-enabled here because starting or resuming playback disables
				// them.
				view.getTable().enableArrowKeys(true);
				view.getScrollPane().enableArrowKeys(true);
				playbackSession.stop();
			}
			else
			{
				SessionManager.getInstance().timeOut();
			}
		}
		else if (event.isRewindKey())
		{
			// Rewind, forward and skip go to both the status driver and the session without
			// checking whether anything is playing.
			statusDriver.setRewind();
			playbackSession.rewind();
		}
		else if (event.isForwardKey())
		{
			statusDriver.setFastForward();
			playbackSession.fastForward();
		}
		else if (event.isSkipKey())
		{
			statusDriver.setFastFastForward();
			playbackSession.fastFastForward();
		}
		else if (!cdSearch && (event.isAsteriskKey()||event.getKeyChar()=='*'))
		{
			System.out.println("Tagging");
			Recording rec = getSelectedRecord();
			if (rec == null)
			{
				System.out.println("No Such record");
				return;
			}
			else
			{
				rec.setTagged(!rec.isTagged());
				view.refreshSelectedTableRow();
				// Calls flagged as current get the in-memory flip only, with no database write.
				if (!rec.isCurrentCall())
				{
					System.out
							.println("Tagging Not current.. so tagging in DB");
					// Set before the update so the recent calls list is reloaded on leaving even
					// if the update throws.
					taggingModified = true;
					try
					{
						RecorderApp.getInstance().updateTagging(rec);
					}
					catch (DatabaseUnavailableException ex)
					{
						ex.printStackTrace();
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
			}

		}
		else if (event.isPlayKey())
		{
			// Play starts the selected recording when stopped, pauses when playing, and otherwise
			// resumes a paused session and locks the arrow keys.
			if (playbackSession.isStop())
			{
				handlePlayback();
			}
			else if (playbackSession.isPlaying())
			{
				playbackSession.pause();
				statusDriver.pause();
			}
			else
			{
				playbackSession.play();
				statusDriver.play();
				view.getTable().enableArrowKeys(false);
				view.getScrollPane().enableArrowKeys(false);
			}
		}
		else if (event.isSelectKey())
		{
			// Select acts on whichever control has focus; with the table focused it toggles
			// between stopping and starting playback.
			if (view.getTable().hasFocus())
			{
				if (!playbackSession.isStop())
				{
					statusDriver.stopPlayback();
					view.getTable().enableArrowKeys(true);
					view.getScrollPane().enableArrowKeys(true);
					playbackSession.stop();
				}
				else
				{
					handlePlayback();

				}
			}
			else if (view.getBtnArchive().hasFocus())
			{
				// Leaving first closes playback, unmounts a CD and clears CD results, so the
				// archive starts from a clean state.
				handleLeaveScreen();

				// For example, after a CD search, or a main search with zero results, the dialog
				// receives null instead of the criteria.
				boolean validSearchCriteria = !cdSearch
						&& numberOfCallsFound > 0;

				ManualArchiveSettings set = EmbeddedDB.getInstance().getManualArchiveSettings();
				ManualArchiveDlg dlg = new ManualArchiveDlg(appControl.getFrame(), set,validSearchCriteria?currentSearchCriteria:null);
				
				dlg.setVisible(true);
				
				if (!dlg.isOkPressed())
				{
					dlg.dispose();
					return;
				}
				
				// Only administrators see the delete prompt, so for other users archived calls are
				// never removed; Cancel in that prompt abandons the archive.
				boolean deleteArchivedCalls = false;
					if (SessionState.getInstance().isAdminUser())
					{
						MessageYesNoCancelDlg mDlg = new MessageYesNoCancelDlg(
								appControl.getFrame());
						mDlg.setTitle(Messages
								.getTitleString("SearchControl.Administrator_6"));
						mDlg
								.setHeading(Messages
										.getString("SearchControl.Archive_Option_7"));
						mDlg
								.setMessage(Messages
										.getString("SearchControl.Do_you_want_to_remove_the_calls_you_archive__8"));
						mDlg.setFocusOnNO();
						mDlg.setVisible(true);
						if (mDlg.isCancel())
						{
							mDlg.dispose();
							return;
						}
						deleteArchivedCalls = mDlg.isYes();
						mDlg.dispose();
					}


					Archiver.getInstance().addListener(this);

					if (currentSearchCriteria != null)
					{
						// This changes the shared criteria object, so a later tag-all or a
						// prefilled search dialog that reuses currentSearchCriteria carries the
						// same value.
						currentSearchCriteria.setMaxRows(-1);
					}

					handleManualArchive(dlg.getCallsType(), dlg.getArchiveDeviceType(),
							deleteArchivedCalls, currentSearchCriteria);

					System.out
							.println("ARCHIVE BEGIN WITH DELETE OPTION "
									+ deleteArchivedCalls);
					dlg.dispose();              

			}
			else if (view.getBtnTagAll().hasFocus())
			{
				handleTagging();
			}
			else if (view.getBtnSearch().hasFocus())
			{
				// The dialog is prefilled with the last criteria; getSearchCriteria(false) gives
				// main-database criteria and getSearchCriteria(true) gives CD criteria.
				SearchCallDlg dlg = new SearchCallDlg(this.appControl
						.getFrame(), currentSearchCriteria);
				dlg.setVisible(true);
				if (dlg.isSearchPressed())
				{
					this.handleSearch(dlg.getSearchCriteria(false));
				}
				else if (dlg.isSearchCDPressed())
				{
					this.handleSearchCD(dlg.getSearchCriteria(true));
				}

				dlg.dispose();
			}
		}

	}

	/**
	 * Always indexes currentRecords, never the CD list; returns null when no row is selected.
	 */
	private Recording getSelectedRecord()
	{
		int selection = this.view.getTable().getSelectedRow();
		if (selection < 0)
			return null;
		Recording rec;
		rec = (Recording) this.currentRecords.get(selection);
		return rec;
	}

	private void handlePlayback()
	{

		// Does nothing when no row is selected.
		int selection = view.getTable().getSelectedRow();
		if (selection < 0)
			return;

		Recording rec;
		// CD rows point at the recorder's path, so the first "/var/calls" is replaced by the CD
		// path: with CD path P, "/var/calls/a/b.wav" becomes "P/a/b.wav". The record itself is
		// changed.
		if (cdSearch)
		{
			rec = (Recording) cdSearchRecords.get(selection);
			System.out.println("Playing file was: "
					+ rec.getOriginalFileName());
			rec.setOriginalFileName(rec.getOriginalFileName().replaceFirst(
					"/var/calls", Searcher.getInstance().getCDPath()));
			logger.info("Play file from CD "+rec.getOriginalFileName());
		}
		else
		{
			// With no main results loaded yet there is nothing to play.
			if (currentRecords == null)
				return;
			rec = (Recording) currentRecords.get(selection);
		}
		try
		{

			// Arrow keys are locked only after openFile succeeds; a missing file shows a modal
			// warning and leaves them unchanged.
			playbackSession.openFile(rec.getOriginalFileName());
			view.getTable().enableArrowKeys(false);
			view.getScrollPane().enableArrowKeys(false);
			statusDriver.startPlayback(playbackSession);
			logger.info("Play local recording "+rec.getOriginalFileName());
		}
		catch (FileNotFoundException e)
		{
			MessageOkDlg dlg = new MessageOkDlg(appControl.getFrame());
			dlg.setTitle(Messages.getTitleString("SearchControl.Warning_14"));
			dlg
					.setHeading(Messages
							.getString("SearchControl.Playback_failed_15"));
			dlg
					.setMessage(StringUtils
							.printf(
									Messages
											.getString("SearchControl.Can_not_find_recording_file_%s_16"),
									rec.getOriginalFileName()));
			logger.warn("Can not find recording for playback "+rec.getOriginalFileName());
			
			dlg.setVisible(true);
			dlg.dispose();
		}
	}

	/**
	 * Stores the delete choice for archiveCompleted, starts the archive on a worker thread and
	 * then shows the progress dialog that the archive callbacks later update and complete.
	 */
	private void handleManualArchive(ArchiveCallsType archiveType, ArchiveDeviceType deviceType,
			boolean deleteCalls, SearchCriteria searchCriteria)
	{
		this.deleteCalls = deleteCalls;

		ManualArchiveOptions options = new ManualArchiveOptions(archiveType, deviceType, deleteCalls, searchCriteria);

		infoDlgUser = new InfoDlgUser(appControl.getFrame());

		SwingWorker worker = new SwingWorker(options)
		{
			public Object construct()
			{
				// argument is the options object handed to the SwingWorker constructor.
				Archiver.getInstance().archiveCallsNow(
						(ManualArchiveOptions) argument);
				return null;
			}
		};
		worker.start();
		infoDlgUser.guiShowDlg(Messages
						.getTitleString("SearchControl.Archiving_18"), Messages
						.getString("SearchControl.Archiving..._19"));

	}

	/**
	 * Does nothing without results. The view's tagging toggle chooses tag or untag; every
	 * displayed record is set in memory, then the database is updated by currentSearchCriteria
	 * rather than by the displayed rows.
	 */
	private void handleTagging()
	{
		if (currentRecords == null || currentRecords.size() == 0)
			return;
		infoDlgUser = new InfoDlgUser(appControl.getFrame());

		SwingWorker worker = new SwingWorker(currentRecords)
		{
			public Object construct()
			{
				if (argument == null)
				{
					return null;
				}

				boolean tag = view.isTaggingOn();
				if (tag)
				{
					logger.info("Tagging all matched calls");
				}
				else
				{
					logger.info("Untagging all matched calls");
				}

				for (int i = 0; i < currentRecords.size(); i++)
				{
					Recording rec = (Recording) currentRecords.get(i);
					rec.setTagged(tag);
				}

				try
				{
					// On success the progress dialog closes and the recent calls list reloads; on
					// failure the dialog is completed with the exception message instead.
					DBManager.getMainDB().getRecordingTable().updateTagging("LOCAL_USER",
							currentSearchCriteria, tag);
					infoDlgUser.closeDlg();
					RecentCallsList.getInstance().reloadList();
				}
				catch (Exception e)
				{
					infoDlgUser
							.completeDlg(
									Messages
											.getString("SearchControl.Warning_22"),
									StringUtils
											.printf(
													Messages
															.getString("SearchControl.Tagging_Failed_!_%s_23"),
													e.getMessage()));
				}

				return null;
			}

			//Runs on the event-dispatching thread.
			public void finished()
			{
				listChanged(currentRecords);
				view.setTaggingOn(!view.isTaggingOn());
			}
		};
		worker.start();

		// The title follows the toggle as read here, which still holds the mode the worker uses.
		if (view.isTaggingOn())
		{
			infoDlgUser
					.guiShowDlg(
							Messages
									.getTitleString("SearchControl.Tagging_24"),
							Messages
									.getString("SearchControl.Tagging..._25"));
		}
		else
		{
			infoDlgUser
					.guiShowDlg(
							Messages
									.getTitleString("SearchControl.Untagging_1"),
							Messages
									.getString("SearchControl.Untagging..._2"));

		}

	}

	/**
	 * Searches the main database: clears cdSearch, stores the criteria, then a worker unmounts any
	 * CD, ignoring errors, and runs the search; results arrive through searchCallsComplete or
	 * searchCallsFailed.
	 */
	private void handleSearch(SearchCriteria sc)
	{
		logger.info("Search Main database "+sc.toString());
		
		cdSearch = false;
		currentSearchCriteria = sc;

		// A tagged-calls search returns only tagged calls, so Tag All starts in untag mode; any
		// other search starts in tag mode.
		if (sc.isTaggedSearch())
		{
			this.view.setTaggingOn(false);
		}
		else
		{
			this.view.setTaggingOn(true);
		}

		infoDlgUser = new InfoDlgUser(appControl.getFrame());
		System.out.println("Starting Search");
		SwingWorker worker = new SwingWorker(sc)
		{
			public Object construct()
			{
				try
				{
					SystemInfo.getInstance().unMountCD();
				}
				catch (UpdateException e)
				{ //not much you can do
				}
				// Reads the field, which was set before the worker started, rather than the
				// worker's argument.
				Searcher.getInstance().searchCalls(currentSearchCriteria);
				return null;
			}
		};
		worker.start(); 
		System.out.println("Show Dlg Invoked");
		infoDlgUser
				.guiShowDlg(
						Messages
								.getTitleString("SearchControl.Searching_27"),
						Messages
								.getString("SearchControl.Searching_Call_Database_28"));
	}

	/**
	 * Searches a CD: currentRecords is emptied first, and results arrive through searchCDComplete
	 * or searchCDFailed.
	 */
	private void handleSearchCD(final SearchCriteria sc)
	{
		logger.info("Search CD " + sc.toString());
		currentSearchCriteria = sc;
		cdSearch = true;
		infoDlgUser = new InfoDlgUser(appControl.getFrame());

		if (currentRecords != null)
			currentRecords.clear();

		SwingWorker worker = new SwingWorker(sc)
		{
			public Object construct()
			{
				Searcher.getInstance()
						.searchCD((SearchCriteria) argument);
				return null;
			}
		};
		worker.start();

		infoDlgUser
				.guiShowDlg(
						Messages
								.getTitleString("SearchControl.Searching_30"),
						Messages
								.getString("SearchControl.Searching_CD..._31"));
	}

	/**
	 * Replaces the table model's data with the given list; used both as a callback and internally
	 * to show whichever list is current.
	 */
	public void listChanged(final ArrayList searchResultList)
	{
		logger.debug("List changed call back, rebuild model for table");
		SwTableModel model = (SwTableModel) view.getTable().getModel();
		model.setNewData(searchResultList);
	}

	public SearchView getView()
	{
		return view;
	}

	/**
	 * Always closes the playback session, but unmounts only when the last search was a CD search;
	 * unmount errors are ignored.
	 */
	private void ensureCDUnmounted()
	{

		playbackSession.close();
		if (cdSearch)
		{
			try
			{
				SystemInfo.getInstance().unMountCD();
			}
			catch (UpdateException e)
			{//not much you can do
			}
		}
	}

	/**
	 * Called before the archive dialog as well as on leaving; CD results are emptied, and a
	 * pending recent-calls reload runs once.
	 */
	public void handleLeaveScreen()
	{
		ensureCDUnmounted();
		if (cdSearch && cdSearchRecords != null)
		{
			cdSearchRecords.clear();
			listChanged(cdSearchRecords);
		}
		if (taggingModified)
		{
			RecentCallsList.getInstance().reloadList();
			taggingModified = false;
		}
		view.getTable().enableArrowKeys(true);
		view.getScrollPane().enableArrowKeys(true);

	}

	//searcher callbacks--------------------------
	public void searchStatus(String status)
	{
		infoDlgUser.updateStatus(status);
	}

	public void searchCallsComplete(ArrayList records, int numberFound, String earliestDate,
			String latestDate)
	{
		System.out.println("SearchCallsComplete");
		//numberOfCallsFound returns the real number of calls found in the database, but records
		//might only contain the first part of them.

		currentRecords = records;

		numberOfCallsFound = numberFound;

		if (numberOfCallsFound > 0)
		{
			String message = "";
			// For example, numberFound 1500 with 1000 records adds the note that only part of the
			// results is shown.
			if (numberOfCallsFound > currentRecords.size())
			{
				message = Messages
						.getString("SearchControl.(Only_displaying_first_1000_calls)_1");
			}

			String line1 = "";

			// The date range line is added only for searches by date.
			if (currentSearchCriteria.isSearchByDates())
			{
				line1 = StringUtils
						.printf(
								Messages
										.getString("SearchControl.Search_Date_Range__%s_-_%s__n_3"),
								DateTimeFormatter
										.getLongDate(currentSearchCriteria
												.getDateFrom()),
								DateTimeFormatter
										.getLongDate(currentSearchCriteria
												.getDateTo()));
			}

			infoDlgUser
					.completeDlg(
							Messages
									.getString("SearchControl.Search_Complete._4"),
							line1
									+ StringUtils
											.printf(
													Messages
															.getString("SearchControl.%d_calls_found_between_%s_and_%s._n_5"),
													new Object[] {
															new Integer(
																	numberOfCallsFound),
															earliestDate,
															latestDate })
									+ message);

		}
		else
		{
			infoDlgUser
					.completeDlg(
							Messages
									.getString("SearchControl.Search_Complete._No_Calls_Found_6"),
							"");
		}
		// The table refreshes and Tag All is enabled even when no calls were found.
		listChanged(currentRecords);
		view.getBtnTagAll().setEnabled(true);
		this.view.valueChanged(null);

	}

	/**
	 * Empties the list instead of leaving it null, so later selection and tag-all find an empty
	 * list; Tag All is disabled.
	 */
	public void searchCallsFailed(String message)
	{
		logger.warn("Search Failed "+message);
		if (currentRecords == null)
			currentRecords = new ArrayList();
		else
			currentRecords.clear();
		infoDlgUser.completeDlg(Messages
				.getString("SearchControl.Search_Failed_!_37"), message);
		listChanged(currentRecords);
		view.getBtnTagAll().setEnabled(false);
		view.valueChanged(null);

	}

	/**
	 * Mirrors searchCallsComplete for CD results, but keeps them in cdSearchRecords and disables
	 * Tag All because CD results cannot be tagged.
	 */
	public void searchCDComplete(ArrayList records, int numberFound, String earliestDate,
			String latestDate)
	{
		numberOfCallsFound = numberFound;
		String message = "";
		String line1 = "";

		// Unlike the main search, each '-' in the CD criteria dates is replaced with '.' before
		// formatting.
		if (currentSearchCriteria.isSearchByDates())
		{
			line1 = StringUtils
					.printf(
							Messages
									.getString("SearchControl.Search_Date_Range__%s_-_%s__n_3"),
							DateTimeFormatter
									.getLongDate(currentSearchCriteria
											.getDateFrom().replaceAll("-",
													"\\.")),
							DateTimeFormatter
									.getLongDate(currentSearchCriteria
											.getDateTo().replaceAll("-",
													"\\.")));
		}

		// The null check guards only this count comparison; a null list still reaches listChanged.
		if (records != null && numberOfCallsFound > records.size())
		{
			message = Messages
					.getString("SearchControl.(Only_displaying_first_1000_calls)_1");
		}

		cdSearchRecords = records;

		if (numberOfCallsFound > 0)
		{
			infoDlgUser.completeDlg(Messages
					.getString("SearchControl.Search_Complete._7"),
			// search criteria line
					line1
							+ StringUtils
									.printf(
											Messages
													.getString("SearchControl.%d_calls_found_between_%s_and_%s._n_8"),
											new Object[] {
													new Integer(
															numberOfCallsFound),
													earliestDate,
													latestDate })
							// the message
							+ message);
		}
		else
		{
			infoDlgUser
					.completeDlg(
							Messages
									.getString("SearchControl.Search_Complete._No_Calls_Found_9"),
							"");
		}
		listChanged(cdSearchRecords);
		view.getBtnTagAll().setEnabled(false);
		view.valueChanged(null);
	}

	/**
	 * Reuses existing list objects where present, shows an empty table and disables Tag All.
	 */
	public void clearAllResults()
	{
		if (cdSearchRecords == null)
			cdSearchRecords = new ArrayList();
		else
			cdSearchRecords.clear();
		if (currentRecords == null)
			currentRecords = new ArrayList();
		else
			currentRecords.clear();
		listChanged(cdSearchRecords);
		view.getBtnTagAll().setEnabled(false);
		view.valueChanged(null);
	}

	/**
	 * Shows the failure, empties the CD list and disables Tag All.
	 */
	public void searchCDFailed(String message)
	{

		if (cdSearchRecords == null)
			cdSearchRecords = new ArrayList();
		else
			cdSearchRecords.clear();
		infoDlgUser.completeDlg(Messages
				.getString("SearchControl.Search_Failed_!_41"), message);
		listChanged(cdSearchRecords);
		view.getBtnTagAll().setEnabled(false);
		view.valueChanged(null);

	}

	/**
	 * moreToArchive is not used; when the user chose to remove archived calls the displayed list
	 * is emptied and the recent calls list reloaded.
	 */
	public void archiveCompleted(boolean moreToArchive)
	{

		infoDlgUser
				.completeDlg(
						Messages
								.getString("SearchControl.Archive_42"),
						Messages
								.getString("SearchControl.Archive_Completed_Successfully_43"));

		if (deleteCalls)
		{
			if (currentRecords == null)
			{
				currentRecords = new ArrayList();
			}
			currentRecords.clear();
			listChanged(currentRecords);
			RecentCallsList.getInstance().reloadList();
		}

	}

	/**
	 * Completes the progress dialog with the archiver's error text.
	 */
	public void archiveFailed(String error)
	{

		infoDlgUser
				.completeDlg(
						Messages
								.getString("SearchControl.Archive_Failed_44"),
						StringUtils
								.printf(
										Messages
												.getString("SearchControl.Failed_!_%s_45"),
										error));
	}

	/**
	 * Completes the progress dialog with a cancelled message.
	 */
	public void archiveCancelled()
	{

		infoDlgUser
				.completeDlg(
						Messages
								.getString("SearchControl.Archive_Cancelled_!_46"),
						Messages
								.getString("SearchControl.Archive_Cancelled_by_User_47"));

	}

	/**
	 * Forwards archiver progress text to the current progress dialog.
	 */
	public void updateProgress(String status)
	{
		infoDlgUser.updateStatus(status);
	}

	/**
	 * invokeAndWait blocks the calling thread until the modal dialog closes; Cancel there cancels
	 * the whole archive, while interruption or dialog errors are only logged or printed.
	 */
	public void insertCD(String reason, int CDNumber)
	{
		cdFailureReason = reason;
		cdNumber = CDNumber;

		try
		{
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					try
					{
						LongMessageOKCancelDlg dlg = new LongMessageOKCancelDlg(
								appControl.getFrame());
						dlg.setSize(460, 145);
						dlg
								.setHeading(Messages
										.getString("SearchControl.Insert_CD_48"));
						dlg
								.setMessage(StringUtils
										.printf(
												Messages
														.getString("SearchControl.insert_cd_number"),
												SearchControl.this.cdFailureReason,
												SearchControl.this.cdNumber));
						dlg.setVisible(true);
						if (dlg.isCancel())
						{
							Archiver.getInstance().cancel();
						}
					}
					catch (Exception e1)
					{
						logger.error("UnexpectedException",e1);
					}
				}
			});
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Shows the error in the dialog's status line without completing the dialog.
	 */
	public void error(String error)
	{
		infoDlgUser.updateStatus(StringUtils.printf(Messages
				.getString("SearchControl.Error__%s_1"), error));
	}

}
