/*
 * Builds a Swing panel with four action buttons, a call table fed by a SwSearchCallListModel, a
 * read-only notes area and three status labels. The view holds no call logic: the buttons, table,
 * scroll pane and progress label are handed out through getters so other code can attach listeners
 * and push data. That code writes back through setNotes, setTaggingOn and refreshSelectedTableRow.
 * The view registers itself as the table's selection listener, so every selection change rewrites
 * the position and count labels.
 */
package com.talnetix.app.embeddedui.search;

import com.talnetix.app.common.property.Messages;
import com.talnetix.app.embeddedui.common.BaseView;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwPanel;
import com.talnetix.app.embeddedui.common.table.SwCallListTable;
import com.talnetix.app.embeddedui.common.table.SwScrollPane;
import com.talnetix.app.embeddedui.common.table.SwSearchCallListModel;
import com.talnetix.app.embeddedui.common.table.SwTable;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.tech.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/**
 * The search view is a general all in one view.  it locates calls, tags calls, and notes calls.
 *
 */
public class SearchView extends BaseView implements ListSelectionListener {

	private SwButton btnRecentCalls = new SwButton(Messages.getString("SearchView.Recent_Calls"), "search1.gif");
	private SwButton btnSearch = new SwButton(Messages.getString("SearchView.Search"), "search1.gif");
	private SwButton btnTagAll = new SwButton(Messages.getString("SearchView._Tag_All"), "tag.gif");
	private SwButton btnArchive = new SwButton(Messages.getString("SearchView.Archive"), "cddrive2.gif");
	private SwCallListTable table;
	private JTextArea txtNotes;
	private JLabel lblLeft, lblCenter, lblRight;
	private SwScrollPane scroller;
	/**
	 * Only records the state and relabels btnTagAll; nothing in this class reads it except
	 * isTaggingOn.
	 */
	private boolean taggingOn;

	/**
	 * constructor with the call list model feeding the internal table
	 * @param model call list model
	 * @param viewName view name
	 */
	public SearchView(SwSearchCallListModel model, String viewName) {
		super("SearchView", viewName);
		// All four buttons get the same 140 by 29 preferred size, so the centered FlowLayout row
		// shows them at equal width.
		btnRecentCalls.setPreferredSize(new Dimension(140, 29 ));
		btnSearch.setPreferredSize(new Dimension(140, 29 ));
		btnTagAll.setPreferredSize(new Dimension(140, 29 ));
		btnArchive.setPreferredSize(new Dimension(140, 29 ));

		table = new SwCallListTable();
        table.setModel( model );
        table.setFont( LabelGenerator.TABLE_TEXT_FONT );
        table.getTableHeader().setFont( LabelGenerator.TABLE_HEADING_FONT );
        // Widths come from the model by column index. This assumes that after setModel the column
        // model holds at least model.getColumnCount() columns; otherwise getColumn would throw.
        for( int columnIdx = 0; columnIdx < model.getColumnCount(); columnIdx++ ) {
            TableColumn column = table.getColumnModel().getColumn( columnIdx );
            column.setPreferredWidth( model.getColumnWidth( columnIdx ) );
        }
        
        // The listener is registered on the selection model and valueChanged never checks
        // getValueIsAdjusting, so the labels are rewritten on every intermediate change while a
        // drag selection is in progress.
        table.getSelectionModel().addListSelectionListener(this);
        
		scroller = new SwScrollPane( table );
		// The vertical scroll bar is never shown; the scroll pane itself stays reachable through
		// getScrollPane.
		scroller.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER );

		txtNotes = LabelGenerator.createJTextArea( "", getBackground() );
		txtNotes.setRows(2);
		txtNotes.setColumns(40);
		// Notes are display-only here, and setNotes is their only writer; the area takes the
		// view's background, so it reads as text framed by an etched border.
		txtNotes.setEditable(false);
		txtNotes.setBorder( BorderFactory.createEtchedBorder() );
		txtNotes.setFont( LabelGenerator.SIZE11 );

		lblLeft = new JLabel();
		lblLeft.setFont( LabelGenerator.SIZE11BOLD );
		lblRight= new JLabel();
		lblRight.setFont( LabelGenerator.SIZE11BOLD );

		lblCenter = new JLabel();
		lblCenter.setHorizontalAlignment(JLabel.CENTER );

        // p1 holds the button row (north), p2 the table (center) and p3 the notes above the three
        // labels (south); in p3, lblCenter takes whatever width lblLeft and lblRight leave.
        SwPanel p1 = new SwPanel();
        p1.setLayout(  new FlowLayout( FlowLayout.CENTER) );
		p1.add( btnSearch );
		p1.add( btnTagAll );
		p1.add( btnArchive );
		p1.add( btnRecentCalls );

        SwPanel p2 = new SwPanel();
        p2.setLayout(  new BorderLayout() );
		p2.add( scroller, BorderLayout.CENTER );

        SwPanel p3 = new SwPanel();
        p3.setLayout(  new BorderLayout() );
		p3.add( txtNotes, BorderLayout.NORTH );
		p3.add( lblLeft, BorderLayout.WEST );
		p3.add( lblCenter, BorderLayout.CENTER );
		p3.add( lblRight, BorderLayout.EAST );

		JPanel p = getContentPane(); // get a reference to super panel

		p.setLayout( new BorderLayout());
		p.add( p1, BorderLayout.NORTH );
		p.add( p2, BorderLayout.CENTER );
		p.add( p3, BorderLayout.SOUTH );
	}

	/**
	 * refresh the selected table row.  notes can change after the row is added
	 * to the model, requiring a refresh of the row so JTable represents the data.
	 */
	public void refreshSelectedTableRow() {
		// getSelectedRow returns -1 when nothing is selected, and the update below is then
		// skipped.
		int row = table.getSelectedRow();

		// Only the one row is refired, so the table redraws that row from the model's current data
		// without dropping the selection.
		if( row >= 0 ) {
			// must cast model to our search call list model
			// and fire that the specific row should change
			((SwSearchCallListModel)table.getModel()).fireTableRowsUpdated(row, row);
		}
	}

	/**
	 * return the progress label
	 * @return progress label
	 */
	public JLabel getProgressLabel() {
		// lblCenter doubles as the progress label, but valueChanged clears it on every selection
		// change, so progress text set by callers lasts only until the next selection.
		return lblCenter;
	}

	/**
	 * get the scroll pane
	 * @return scroll pane
	 */
	public SwScrollPane getScrollPane() {
		return scroller;
	}

	/**
	 * get the recent button
	 * @return recent calls button
	 */
	public SwButton getBtnRecentCalls() {
		return btnRecentCalls;
	}

	/**
	 * get the search button
	 * @return search button
	 */
	public SwButton getBtnSearch() {
		return btnSearch;
	}

	/**
	 * get the archive button
	 * @return archive button
	 */
	public SwButton getBtnArchive() {
		return btnArchive;
	}

	/**
	 * @return Returns the btnTagAll.
	 */
	public SwButton getBtnTagAll() {
		return btnTagAll;
	}

	/**
	 * set the tagging flag and the matching text of the tag button
	 * @param b true if tagging is currently on
	 */
	public void setTaggingOn(boolean b) {
		taggingOn = b;
		// The flag is stored before the relabel. When b is true the button shows the Tag All text,
		// and when false it shows the Untag All text.
		if( b )
			btnTagAll.setText( Messages.getString("SearchView._Tag_All"));
		else
			btnTagAll.setText( Messages.getString("SearchView.Untag_All"));
	}

	/**
	 * set the notes on the gui
	 * @param notes notes for a call
	 */
	public void setNotes(String notes) {
		txtNotes.setText(notes);
	}

	/**
	 * @return Returns the taggingOn.
	 */
	public boolean isTaggingOn() {
		return taggingOn;
	}

	/**
	 * get the table
	 * @return sw table.
	 */
	public SwTable getTable() {
		return table;
	}

	/**
	 * set the default focus on search button
	 */
    public void setDefaultFocus() {
       btnSearch.requestFocus();
    }

	/* (non-Javadoc)
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		// getMaxSelectionIndex is -1 with no selection, giving 0, so the label counts the last
		// selected row from one. Example: with row index 4 selected in a 10-row table, selection
		// is 5 and count is 10, and both go into the SearchView.Call format.
		int selection = table.getSelectionModel().getMaxSelectionIndex() + 1;
		int count = table.getRowCount();

		lblCenter.setText("");
		lblLeft.setText( StringUtils.printf( Messages.getString("SearchView.Call"),
				selection, count ) );
		// Shows the SearchView.Listed text with the row count appended, e.g. 10 for a 10-row
		// table.
		lblRight.setText( new StringBuffer()
		    .append(Messages.getString("SearchView.Listed"))
		    .append( count).toString() ) ;
	}
}
