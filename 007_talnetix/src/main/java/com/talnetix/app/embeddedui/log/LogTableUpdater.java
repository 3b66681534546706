package com.talnetix.app.embeddedui.log;

import com.talnetix.app.embeddedui.common.table.SwTable;
import com.talnetix.app.embeddedui.common.table.SwTableModel;
import com.talnetix.base.recordings.Recording;
import com.talnetix.dom.monitoring.MonitoringMgr;
import com.talnetix.dom.player.PlaybackManager;
import com.talnetix.dom.recorder.RecentCallsList;
import com.talnetix.dom.recorder.RecentCallsListListener;
import com.talnetix.dom.status.RecorderStatusMgr;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * This class is responsible for updating the length and status fields of 
 * the log's table view, and for reloading the list when it changes.
 */
public class LogTableUpdater extends Thread implements RecentCallsListListener
{
	private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.log");
	
	/**
	 * The run loop continues until this is set to false.
	 */
	public boolean running = true;
	public static final int MODE_PERIODIC_UPDATE = 0;
	public static final int MODE_REFRESH_MODEL = 1;

	private static Date lastDiskCheckTime = null;

	private boolean lastSelectedCurrentCall;

	private Recording playbackRecording;

	final SwTable table;
	/**
	 * The listener thread writes this and the run loop reads it. MODE_REFRESH_MODEL asks for a
	 * full reload.
	 */
	int mode = MODE_PERIODIC_UPDATE;
	int selectedRow;
	ArrayList recentCallList;	
	com.talnetix.app.embeddedui.log.LogView view;

	public LogTableUpdater(com.talnetix.app.embeddedui.log.LogView logView)
	{
		super("LogTableUpdater");
		  System.out.println("Create LogTableUpdater");

		// This is the list reference at construction. A full reload replaces it.
		recentCallList = RecentCallsList.getInstance().getRecentCalls();

		table = logView.getTable(); 
		mode = MODE_PERIODIC_UPDATE; 
		this.view = logView;

		RecentCallsList.getInstance().addListener(this);
	}

	public void setPlaybackRecording(Recording rec)
	{
		this.playbackRecording = rec;
	}

	public static int getDiskPercentage()
	{
		return RecorderStatusMgr.getAdjustedDiskPercentage(); 
	}

	public void listChanged()
	{
		// This only flags a reload. The run loop performs it on its next pass, at most about one
		// second later.
		mode = MODE_REFRESH_MODEL;
	}

	public void resetSelectionToTop()
	{
		System.out.println("resetSelectionToTOp");
		int selectedRow = this.table.getSelectedRow();
		// The reset happens only when a row is selected, so an empty selection stays empty.
		// setSelectionInterval then narrows the selection to exactly row 0.
		if (selectedRow != -1)
		{
			 //select first row

			this.table.changeSelection(0, 0, true, true);
			this.table.getSelectionModel().setSelectionInterval(0,0);           
		}
	}

	private void scrollToVisible(JTable table, int rowIndex, int vColIndex)
	{
		if (!(table.getParent() instanceof JViewport))
		{
			return;
		}
		// Returns silently unless the table sits directly in a viewport. For example, a cell at
		// y=200 with the view at y=150 is moved to y=50 before scrolling.
		JViewport viewport = (JViewport) table.getParent();

		// This rectangle is relative to the table where the
		// northwest corner of cell (0,0) is always (0,0).
		Rectangle rect = table.getCellRect(rowIndex, vColIndex, true);

		// The location of the viewport relative to the table
		Point pt = viewport.getViewPosition();

		// Translate the cell location so that it is relative
		// to the view, assuming the northwest corner of the
		// view is (0,0)
		rect.setLocation(rect.x - pt.x, rect.y - pt.y);


		// Scroll the area into view
		viewport.scrollRectToVisible(rect);
	}

	public void run()
	{

		while (this.running)
		{
		    try
		    {
				final SwTableModel model = (SwTableModel) table.getModel();
				switch (mode)
				{
					case MODE_PERIODIC_UPDATE:
						// The periodic pass holds the model's monitor while it reads the selection
						// and refreshes lengths.
						synchronized (model)
						{
							selectedRow = table.getSelectedRow();
							model.refreshLengthColumn();
						}
						try
						{
							// This sets the one-second period of the length column refresh.
							Thread.sleep(1000);
						}
						catch (InterruptedException e)
						{}
						break;

					case MODE_REFRESH_MODEL:
						System.out.println("LogTableUpdater::Refreshing whole LIST");
						
						//if playback is happening, then dont refresh the model
						//rather only refresh the length and status of the calls.
						if (!PlaybackManager.getInstance().getEmbeddedPlaybackSession().isStop())
						{
							
							// During playback the mode stays MODE_REFRESH_MODEL. The full reload
							// runs on the first pass after the session stops, so rows do not shift
							// under the playing recording.
							selectedRow = table.getSelectedRow();
							model.refreshLengthColumn();
							model.refreshStatusColumn();
							try
							{
								Thread.sleep(1000);									
							}
							catch (InterruptedException e)
							{}


						}
						else
						{
							// The mode is reset before reloading, so a listChanged arriving during
							// the reload triggers another one.
							mode = MODE_PERIODIC_UPDATE;
							
							// The reload changes the table's data and selection, so it runs on the
							// event thread that paints the table.
							SwingUtilities.invokeAndWait(new Runnable() { public void run() {
								Recording rec = null;
								selectedRow = table.getSelectedRow();
								if (selectedRow >= 0 && model.getRowCount()>0)
								{
									rec = model.getRecording(selectedRow);
								}
							
								//fetch the data for the table
								recentCallList = RecentCallsList.getInstance().getRecentCalls();
							
								//display this data				
								model.setNewData(recentCallList);
								//set the current selected row, 
								//take notice of monitoring channel, if it is there
								//then select this row, after all refresh has been done due to monitoring
								int monitoringChannel = MonitoringMgr.getInstance().getMonitoringChannel();
								// A monitored channel wins over the previous selection. The first row
								// with that channel is selected, and -1 means no monitoring.
								if (monitoringChannel != -1)
								{
									//find the channel
									for (int i = 0; i< recentCallList.size(); i++)
									{
										Recording rec1 = (Recording) recentCallList.get(i);
										if (monitoringChannel == rec1.getChannelNumber())
										{
											table.getSelectionModel().setSelectionInterval(i,i);									
											//also set selectedRow 
											selectedRow = i;
											break;
										}
									}								
									// if monitoring, disable arrows
								
									table.enableArrowKeys(false);
								}							
								else if (selectedRow >= 0)
								{
									//a row had been selected, so select that again
									table.getSelectionModel().setSelectionInterval(selectedRow,selectedRow);									
								}
								else if (recentCallList.size() > 0)
								{
									//no row selected, so select first row 
									table.getSelectionModel().setSelectionInterval(0,0);			
								}							
							
								view.setMonitoring(MonitoringMgr.getInstance().isLocallyMonitoring());
								//SET disk percentage usage
								view.setDiskPercentageUsage(getDiskPercentage());
							}});
						}
				}
		    }
		    catch (Exception e)
		    {
		        // Any exception is logged and the loop continues.
		        logger.error("Unexpected Exception ", e);
		    }
		}

	}

}
