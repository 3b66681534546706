/*
 * Builds the log screen: a scrolling table of recordings with a three-part status bar below it.
 * The left label shows the selected position and the total number of recordings, rewritten on
 * every selection change. The centre label is shared by the monitoring text, the playback driver
 * (through getProgressLabel) and clearStatus. The right label shows disk usage and turns red at
 * 100 percent or more. The control and the updater reach the table and scroll pane through the
 * getters to move the selection and toggle arrow keys.
 */
package com.talnetix.app.embeddedui.log;

import com.talnetix.app.embeddedui.common.BaseView;
import com.talnetix.app.embeddedui.common.table.SwScrollPane;
import com.talnetix.app.embeddedui.common.table.SwTable;
import com.talnetix.app.embeddedui.common.table.SwTableModel;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class LogView extends BaseView implements ListSelectionListener
{
	private LogControl control;
	private SwTable table;
	private JLabel lblLeft;
	private JLabel lblCenter;
	private JLabel lblRight;
	SwScrollPane scroller;
	
	public LogView(LogControl control, String viewName)
	{
		super("LogView", viewName);
		this.control = control;

		table = new SwTable();
		table.setFont(LabelGenerator.TABLE_TEXT_FONT);
		table.getTableHeader().setFont(LabelGenerator.TABLE_HEADING_FONT);
		
		// Registering here makes every selection change call valueChanged, which rewrites the
		// call-count label.
		table.getSelectionModel().addListSelectionListener(this);
			
		scroller = new SwScrollPane(table);
		scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		
		lblLeft = new JLabel();
		lblRight = new JLabel();
		lblCenter = new JLabel();

		lblLeft.setFont(LabelGenerator.SIZE11BOLD);
		lblRight.setFont(LabelGenerator.SIZE11BOLD);

		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new BorderLayout());
		// EAST inside a BorderLayout pushes the disk label to the right edge of its grid cell.
		rightPanel.add(lblRight, BorderLayout.EAST);
		
		JPanel statusPanel = new JPanel();
		// One row of three cells gives each status label an equal third of the width.
		statusPanel.setLayout(new GridLayout(1,3));
		statusPanel.add(lblLeft);
		statusPanel.add(lblCenter);
		statusPanel.add(rightPanel);

		JPanel contentPane = this.getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(scroller, BorderLayout.CENTER);
		
		contentPane.add(statusPanel, BorderLayout.SOUTH);

		// Starts with an empty centre label; no row is selected yet, so the row refresh does
		// nothing.
		setMonitoring(false);
	}

	public SwTable getTable()
	{       
		return this.table;
	}
	
	public SwScrollPane getScrollPane()
	{
		return this.scroller;
	}

	public void refreshCallCount()
	{
		// getMaxSelectionIndex is -1 with no selection, so adding 1 gives a 1-based position. For
		// example, row index 4 shows as 5, and no selection shows as 0.
		int selection = table.getSelectionModel().getMaxSelectionIndex() + 1;
		int count = com.talnetix.dom.status.RecorderStatusMgr.getNumberOfRecordings();
		lblLeft.setText(StringUtils.printf(Messages.getString("LogView.Call___%d/%d_1"), selection, count));  //$NON-NLS-1$
	}
	
	public void valueChanged(ListSelectionEvent e)
	{		
		refreshCallCount();
	}

	public void setDiskPercentageUsage(int diskUsage)
	{
		// Usage of 100 or above shows in red; anything lower resets the label to black.
		if (diskUsage >= 100)
		{
			lblRight.setForeground(Color.RED);						
		}
		else
		{
			lblRight.setForeground(Color.BLACK);						
		}
				
		lblRight.setText(StringUtils.printf(Messages.getString("LogView.Used___%d%_2"),diskUsage));			 //$NON-NLS-1$
	}
	public JLabel getProgressLabel()
	{
		return this.lblCenter;
	}

	public void setMonitoring(boolean flag)
	{
		this.lblCenter.setText (flag ? Messages.getString("LogView.[Monitoring]_3") : ""); //$NON-NLS-1$ //$NON-NLS-2$ 
		refreshSelectedTableRow();
	}	


	public void setPlayback(int progress)
	{
		this.lblCenter.setText ("|------------->>-----------|");
	}

	public void clearStatus()
	{
		this.lblCenter.setText ("");		
	}

	/**
	 * Firing a row update makes the table redraw the selected row, for example after its tag or
	 * monitored flag changes. It does nothing when no row is selected.
	 */
	public void refreshSelectedTableRow()
	{
		int row = table.getSelectedRow();

		//refresh the length of this selected row
		if (row >= 0)
		{
			SwTableModel model = (SwTableModel) table.getModel();
			model.fireTableRowsUpdated(row, row);
		}
		
	}

	public void setDefaultFocus()
	{
	    table.grabFocus();
	}  	
	
	private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.log");
}
