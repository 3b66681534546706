/*
 * Drives call searches for the search panel through one shared instance. Button presses copy the
 * panel's criteria into the SearchState singleton, a background worker runs doCurrentSearch
 * against the selected device (a TR unit, a CD or local folders), and the worker's finished
 * callback doCurrentSearchComplete rebuilds the table model and reports the outcome. SearchState
 * is the hand-off between these steps: doCurrentSearch leaves either a result list or an error
 * message there, and table selections are written back to it as model row indexes. setTable and
 * setMoreButton must be called before a search runs, since both the table and the button are used
 * unguarded.
 */
package com.talnetix.app.remoteui.search;

import com.talnetix.app.embeddedui.common.util.SwingWorker;
import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.app.remoteui.common.TableSorter;
import com.talnetix.app.remoteui.common.connection.Connection;
import com.talnetix.app.remoteui.common.connection.ConnectionException;
import com.talnetix.app.remoteui.common.connection.ConnectionManager;
import com.talnetix.app.remoteui.common.dlg.ProgressDialog;
import com.talnetix.app.remoteui.common.util.BaseFrame;
import com.talnetix.app.remoteui.playback.LocalFolderDatabase;
import com.talnetix.app.remoteui.playback.PlaybackControl;
import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.base.pmodel.SearchListener;
import com.talnetix.base.pmodel.SearchRangeResult;
import com.talnetix.base.pmodel.Searcher;
import com.talnetix.base.pmodelRI.TalnetixBusyException;
import com.talnetix.base.util.DateTimeFormatter;
import com.talnetix.base.recordings.FileHeader;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.DBCodec;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.BitSet;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SearchController implements ActionListener, ListSelectionListener, SearchListener
{

	private SearchController()
	{
	}

	/**
	 * Registers this instance as the search button's listener and as a listener of the shared
	 * Searcher.
	 */
	public void updateSearchPanel()
	{
		// Attach to Search Button
		searchButton = SearchPanel.getInstance().getBtnSearch();
		searchButton.addActionListener(this);

		Searcher.getInstance().addListener(this);
	}

	/**
	 * Installs the raw model and listens for selection changes; the sorted view is only put in
	 * place later by setCallListModel. An initial selection pass makes SearchState match the table
	 * at once.
	 */
	public void setTable(JTable table, CallListModel model)
	{
		searchTable = table;
		table.setModel(model);

		ListSelectionModel rowSM = table.getSelectionModel();
		rowSM.addListSelectionListener(this);
		handleTableSelection(rowSM);
	}

	public JTable getTable()
	{
		return searchTable;
	}

	public void setMoreButton(JButton moreButton)
	{
		this.moreButton = moreButton;
		this.moreButton.addActionListener(this);
	}

	public TableSorter getTableSorter()
	{
		return tableSorter;
	}

	public CallListModel getCallListModel()
	{
		return callListModel;
	}

	/**
	 * Wraps the model in a new TableSorter bound to the table header and shows the sorter, so
	 * later selections are translated back through it. setTable must have been called first.
	 */
	public void setCallListModel(CallListModel model)
	{
		callListModel = model;
		tableSorter = new TableSorter(callListModel);
		tableSorter.setTableHeader(searchTable.getTableHeader());
		searchTable.setModel(tableSorter);
	}

	public void valueChanged(ListSelectionEvent e)
	{
		ListSelectionModel lsm = (ListSelectionModel) e.getSource();
		handleTableSelection(lsm);
	}

	/**
	 * Stores the lowest selected row and all selected rows in SearchState as model indexes. With
	 * nothing selected getMinSelectionIndex gives -1, which is stored as -1. Until a sorter
	 * exists, view and model indexes are the same and are stored unchanged.
	 */
	private void handleTableSelection(ListSelectionModel lsm)
	{
		int selectedRow = lsm.getMinSelectionIndex();
		int[] selectedRows = searchTable.getSelectedRows();

		if (tableSorter != null)
		{
			System.out.println("Selected Row=" + selectedRow);

			if (selectedRow > -1)
			{
				selectedRow = tableSorter.modelIndex(selectedRow);
			}

			for (int i = 0; i < selectedRows.length; i++)
			{
				if (selectedRows[i] > -1)
				{
					selectedRows[i] = tableSorter.modelIndex(selectedRows[i]);
				}
			}

			System.out.println("Selected Model Row=" + selectedRow);
		}

		SearchState.getInstance().setSearchSelection(selectedRow);
		SearchState.getInstance().setSearchSelections(selectedRows);

		int selectedCol = searchTable.getSelectedColumn();

		if (selectedCol < 0)
		{
			// no column is currently selected
			return;
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == searchButton)
		{
			// The more button is disabled for every search; only doCurrentSearchComplete turns it
			// back on, when more than 999 calls were found.
			moreButton.setEnabled(false);

			// User has requested Search
			SearchCriteria critera = SearchPanel.getInstance().getCriteria();
			SearchState.getInstance().setSearchCriteria(critera);

			System.out.println("SearchDevice=" + SearchState.getInstance().getSearchDevice());

			// construct runs the search in the worker, and finished then updates the table and
			// shows the result dialog. The progress dialog is created after start, and
			// doCurrentSearchComplete is what hides it.
			SwingWorker worker = new SwingWorker(null)
			{
				public Object construct()
				{
					SearchController.this.doCurrentSearch();
					return null;
				}

				public void finished()
				{
					SearchController.this.doCurrentSearchComplete();
				}
			};
			worker.start();

			progressDialog = new ProgressDialog(BaseFrame.getFrame(), Messages.getString("SearchController.Searching..._1"));
			progressDialog.setVisible(true);
		}
		else if (e.getSource() == moreButton)
		{
			moreButton.setEnabled(false);

			// Get existing search criteria and add the last example
			SearchCriteria critera = SearchPanel.getInstance().getCriteria();
			ArrayList searchRecords = SearchState.getInstance().getSearchResult();

			// With more than one record already held, the next query continues after the last
			// row's start date, time and channel. Otherwise the criteria are used just as the
			// panel gives them.
			if (searchRecords != null && searchRecords.size() > 1)
			{
				Recording lastRow = (Recording) searchRecords.get(searchRecords.size() - 1);

				critera.setFollowOnQuery(lastRow.getStartDate(), lastRow.getStartTime(), lastRow
						.getChannelNumber());
			}

			SearchState.getInstance().setSearchCriteria(critera);

			SwingWorker worker = new SwingWorker(null)
			{
				public Object construct()
				{
					SearchController.this.doCurrentSearch();
					return null;
				}

				public void finished()
				{
					SearchController.this.doCurrentSearchComplete();
				}
			};
			worker.start();

			progressDialog = new ProgressDialog(BaseFrame.getFrame(), Messages.getString("SearchController.Searching..._1"));
			progressDialog.setVisible(true);
		}
	}

	public void clearTable()
	{

		// Shows an empty model directly, without a sorter, and disables the more button.
		callListModel = new CallListModel(new ArrayList());
		
		searchTable.setModel(callListModel);

		moreButton.setEnabled(false);
	}

	/**
	 * Resets SearchState to the root device with no results, count or selection; the table itself
	 * is not touched.
	 */
	public void clearSearchResults()
	{
		SearchState.getInstance().setSearchDevice(SearchState.SD_ROOT);
		SearchState.getInstance().setNumberCallsFound(0);
		SearchState.getInstance().setSearchResult(new ArrayList());
		SearchState.getInstance().setSearchSelection(-1);
		SearchState.getInstance().setSearchSelections(null);
	}

	/**
	 * Dashes become dots so a yyyy-MM-dd value parses with the yyyy.MM.dd pattern, as a dotted one
	 * does. A value that doesn't parse throws ParseException, which doCurrentSearch records as the
	 * search error.
	 */
	private void setSearchDates(String earliest, String latest) throws ParseException
	{
		SearchState searchState = SearchState.getInstance();

		DateFormat dateFormatPrintable = DateTimeFormatter.getPrintableDateFormat();

		String printableEarliestDate = dateFormatPrintable
				.format(dateFormatDB.parse(earliest.replaceAll("-", "\\.")));
		String printableLatestDate = dateFormatPrintable.format(dateFormatDB.parse(latest
				.replaceAll("-", "\\.")));

		searchState.setEarliestDate(printableEarliestDate);
		searchState.setLatestDate(printableLatestDate);
	}

	public void doCurrentSearch()
	{
		SearchState searchState = SearchState.getInstance();

		// Clear the current search results and error
		searchState.setSearchResult(null);
		// Clearing both lets doCurrentSearchComplete tell the outcome apart: a non-null result
		// means success, and otherwise a non-null error is shown.
		searchState.setSearchError(null);

		SearchCriteria currentSearchCriteria = searchState.getSearchCriteria();

		try
		{
			switch (searchState.getSearchDevice())
			{
				// The group of all remote resources is not searched; it only reports an error
				// asking for a single device.
				case SearchState.SD_REMOTE_RESOURCES:
					System.out.println("Search All TRs");
					searchState.setSearchResult(null);
					searchState.setSearchError(Messages.getString("SearchController.Please_select_a_device_to_Search_9"));
					break;
				case SearchState.SD_TR:
					TRProfile currentTRProfile = searchState.getSearchTRProfile();
					
					Connection con = null;
					ArrayList alCallsFoundBySearch;
					try
					{
						con = ConnectionManager.getConnection(currentTRProfile);

						System.out.println(currentTRProfile.getAddress() + " : "
								+ currentSearchCriteria.getSQLQuery());
						
						alCallsFoundBySearch = con.getMainDatabase().getMatchingRecordings(
								currentSearchCriteria, con.getSecurityKey());						
					}
					catch (RemoteException e)
					{
						PlaybackControl.getInstance().handleRemoteException( e, currentTRProfile, false);
						throw new RemoteException( e.getMessage());
					}
					catch (ConnectionException e)
					{
						PlaybackControl.getInstance().handleConnectionException(e,currentTRProfile, false);
						throw new ConnectionException( e.getMessage());
					}
					catch (TalnetixSecurityException e)
					{
						PlaybackControl.getInstance().handleSecurityException(e,currentTRProfile, false);
						throw new TalnetixSecurityException( e.getMessage());
					}
					catch (TalnetixBusyException e)
					{
						PlaybackControl.getInstance().handleBusyException( e);
						throw new TalnetixBusyException("", e.getReasonType());
					}
					
					searchState.setSearchResult(alCallsFoundBySearch);

					// have to get the date range result for calls found by
					// searching remote TR 
					SearchRangeResult rangeResult_TR = con.getMainDatabase()
							.getSearchRangeResult(con.getSecurityKey(), currentSearchCriteria);
					// doCurrentSearchComplete uses this count, not the size of the returned list,
					// for its message and the more button.
					searchState.setNumberCallsFound(rangeResult_TR.getCount());

					// Dates are converted only when something matched, so an empty search leaves
					// the earlier earliest and latest dates in place.
					if (rangeResult_TR.getCount() > 0)
					{
						setSearchDates(rangeResult_TR.getMinDate(), rangeResult_TR.getMaxDate());
					}
					break;
				case SearchState.SD_CD:
				case SearchState.SD_CD_DRIVES:
					// A missing or blank drive setting ends the search through searchCDFailed,
					// which sets a null result and an error message.
					String cdDriveLetter_local = CurrentUser.getCurrentUser().findCDDrive();

					if (cdDriveLetter_local == null || cdDriveLetter_local.equals(""))
					{
						searchCDFailed(Messages.getString("SearchController.No_CD_Drive_Configured_!_4"));
					}
					else
					{
						System.out.println("Search CD " + cdDriveLetter_local);

						File cdDriveDir = new File(cdDriveLetter_local);
						// The listing only checks that the drive can be read, since list returns
						// null otherwise. The search itself runs on the media database under the
						// name LOCAL_USER.
						String[] files = cdDriveDir.list();

						if (files == null)
						{
							// Can't read from CD
							searchCDFailed(Messages.getString("SearchController.Cannot_Read_CD_6"));
						}
						else
						{
							searchState.setSearchResult(DBManager.getMediaDB().getRecordingTable()
									.getMatchingRecordings("LOCAL_USER", currentSearchCriteria));

							SearchRangeResult rangeResult = DBManager.getMediaDB()
									.getRecordingTable().getSearchRangeResult("LOCAL_USER",
											currentSearchCriteria);
							searchState.setNumberCallsFound(rangeResult.getCount());

							if (rangeResult.getCount() > 0)
							{
								setSearchDates(rangeResult.getMinDate(), rangeResult.getMaxDate());
							}
						}
					}
					break;
				case SearchState.SD_LOCAL_FOLDERS:
					searchState.setSearchResult(LocalFolderDatabase.getInstance().getRecordings(
							currentSearchCriteria));
					SearchRangeResult rangeResult = LocalFolderDatabase.getInstance()
							.getSearchRangeResult(currentSearchCriteria);
					searchState.setNumberCallsFound(rangeResult.getCount());

					if (rangeResult.getCount() > 0)
					{
						setSearchDates(rangeResult.getMinDate(), rangeResult.getMaxDate());
					}
					break;
				default:
					searchState.setSearchResult(null);
					searchState.setSearchError(Messages.getString("SearchController.Please_select_a_CD_a_local_folder_or_a_remote_TR_unit_before_searching"));
					break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Set the search result to the error message
			searchState.setSearchError(e.getMessage());
		}
	}

	/**
	 * Loads one recording file as a one-row result. It reads the file header, fills SearchState as
	 * if a local-folder search had found one call dated on its start date, and shows it through a
	 * new sorted model. On a read failure the stack trace is printed and SearchState is left as it
	 * was.
	 */
	public void setSearchResult(String file)
	{
		ArrayList records = new ArrayList(1);
		FileHeader header = new FileHeader();
		try
		{
			Recording recording = header.readRecording(new FileInputStream(file), new File(file));
			recording.setOriginalFileName(file);

			records.add(recording);
			SearchState.getInstance().setNumberCallsFound(1);
			SearchState.getInstance().setSearchResult(records);
			SearchState.getInstance().setSearchSelection(-1);
			SearchState.getInstance().setSearchSelections(null);
			SearchState.getInstance().setEarliestDate(recording.getStartDate());
			SearchState.getInstance().setLatestDate(recording.getStartDate());
			SearchState.getInstance().setSearchDevice(SearchState.SD_LOCAL_FOLDERS);

			callListModel = new CallListModel(SearchState.getInstance().getSearchResult());
			setCallListModel(callListModel);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Keeps only the records whose notes contain the decoded note keyword. It walks from the end
	 * so removing an entry does not shift the ones still to visit. The count drops by one per
	 * removal: with 10 found and 3 lacking the keyword, 7 remain and the count becomes 7.
	 */
	private void pruneSearchResults(SearchCriteria criteria)
	{
		String note = DBCodec.bareBonesDecode(criteria.getNoteKeyword());
		int numberOfCalls = SearchState.getInstance().getNumberCallsFound();

		ArrayList results = SearchState.getInstance().getSearchResult();

		for (int i = results.size() - 1; i >= 0; i--)
		{
			if (((Recording) results.get(i)).getNotes().indexOf(note) < 0)
			{
				results.remove(i);
				numberOfCalls--;
				SearchState.getInstance().setNumberCallsFound(numberOfCalls);
			}
		}
	}

	/**
	 * Runs after doCurrentSearch and expects actionPerformed to have set progressDialog. If both
	 * the result and the error are null, no message is shown.
	 */
	public void doCurrentSearchComplete()
	{
		progressDialog.setVisible(false);
		progressDialog = null;

		if (SearchState.getInstance().getSearchResult() != null)
		{
			SearchCriteria currentSearchCriteria = SearchState.getInstance().getSearchCriteria();

			if (currentSearchCriteria.isSearchByNotes())
			{
				pruneSearchResults(currentSearchCriteria);
			}

			// A new model and a new sorter replace the old ones, so any sort order and selection
			// on the previous results are dropped.
			callListModel = new CallListModel(SearchState.getInstance().getSearchResult());
			setCallListModel( callListModel);

			String msg = "";

			if (SearchState.getInstance().getNumberCallsFound() > 0)
			{
				msg = StringUtils
						.printf(
								Messages.getString("SearchController.Found_%d_matching_calls_between_%s_and_%s_n_1"),
								SearchState.getInstance().getNumberCallsFound(),
								SearchState.getInstance().getEarliestDate(),
								SearchState.getInstance().getLatestDate());
			}
			else
			{
				msg = Messages.getString("SearchController.No_matching_calls_found_n_2");
			}

			// A count of 1000 or more enables the more button, whose follow-on query continues
			// after the last row held, and adds a note that only the first 1000 calls are shown.
			if (SearchState.getInstance().getNumberCallsFound() > 999)
			{
				moreButton.setEnabled(true);

				msg += StringUtils.printf(Messages.getString("SearchController.(Only_displaying_the_first_%d_calls)_2"), 1000);
			}

			JOptionPane.showMessageDialog(BaseFrame.getFrame(), msg, Messages.getString("SearchController.Search_Result_13"),JOptionPane.INFORMATION_MESSAGE);
		}
		else if (SearchState.getInstance().getSearchError() != null)
		{
			JOptionPane.showMessageDialog(BaseFrame.getFrame(), StringUtils.printf(Messages.getString("SearchController.Search_Failed_!_%s_14"), SearchState.getInstance().getSearchError()), Messages.getString("SearchController.Search_Failed_15"), JOptionPane.ERROR_MESSAGE);
		}
	}

	// SearchListener methods
	public void searchStatus(String status)
	{
	}

	/**
	 * Left empty; results from doCurrentSearch reach the table through SearchState instead.
	 */
	public void searchCallsComplete(ArrayList records, int numberFound, String earliestDate,
			String latestDate)
	{
	}

	public void searchCallsFailed(String message)
	{
	}

	/**
	 * Stores a finished CD search in SearchState with no selection. Unlike
	 * doCurrentSearchComplete, it does not rebuild the table model.
	 */
	public void searchCDComplete(ArrayList records, int numberFound, String earliestDate,
			String latestDate)
	{
		System.out.println("EarliestDate = " + earliestDate);
		System.out.println("LatestDate= " + latestDate);

		SearchState.getInstance().setNumberCallsFound(numberFound);
		SearchState.getInstance().setSearchResult(records);
		SearchState.getInstance().setSearchSelection(-1);
		SearchState.getInstance().setSearchSelections(null);
		SearchState.getInstance().setEarliestDate(earliestDate);
		SearchState.getInstance().setLatestDate(latestDate);
	}

	/**
	 * Marks a failed search with a null result and the message as the error, which
	 * doCurrentSearchComplete then shows as a failure. doCurrentSearch also calls it directly.
	 */
	public void searchCDFailed(String message)
	{
		SearchState.getInstance().setSearchResult(null);
		SearchState.getInstance().setSearchError(message);
	}

	public static SearchController getInstance()
	{
		return sInstance;
	}

	/**
	 * The pattern for database dates after setSearchDates has turned dashes into dots.
	 */
	private SimpleDateFormat dateFormatDB = new SimpleDateFormat("yyyy.MM.dd");

	// Local Members
	private TableSorter tableSorter = null; // Sorting and mapping of view to model
	private ProgressDialog progressDialog; // Display the progress
	private BitSet columnEnabler; // Defines the available columns in the model
	/**
	 * Built when the class initialises, together with sInstance, so the CallListModel constructor
	 * reads the current user's column preferences at that point.
	 */
	private CallListModel callListModel = new CallListModel(); // Defines the data to display
	private JTable searchTable; // Defines the result area of the search panel
	private JButton searchButton; // The button for searching
	private JButton moreButton; // The button for more results

	/**
	 * The single instance returned by getInstance; the constructor is private.
	 */
	private static SearchController sInstance = new SearchController();
}
