/*
 * Builds the playback panel from three parts: the shared search panel at the top, a table over the
 * given CallListModel in the middle, and the given play control toolbar at the bottom. The search
 * panel is created, fetched and refreshed by SearchController before its search button is stored.
 * The getters hand the table, button and panel to callers that attach behaviour to them.
 */
package com.talnetix.app.remoteui.playback;

import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.PlayControlToolbar;
import com.talnetix.app.remoteui.search.CallListModel;
import com.talnetix.app.remoteui.search.SearchController;
import com.talnetix.app.remoteui.search.SearchPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * This is the playback panel that will display a list of calls and other
 * filter criteria in the top of the panel
 */
public class CallListView extends JPanel {

  public CallListView (TRLanApplicationControl control,
      CallListModel model, PlayControlToolbar playControlToolbar) {
    super();
    this.control = control;

    SearchPanel.createSearchPanel();
    searchPanel = SearchPanel.getInstance();

    SearchController.getInstance().updateSearchPanel();
    btnSearch = searchPanel.getBtnSearch();

    table = new JTable (model);
    // Rows can be dragged, and several non-adjacent rows can be selected at once.
    table.setDragEnabled (true);
    table.setFont (new Font ("Dialog", Font.PLAIN, 11));
    table.setSelectionMode (ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    setLayout (new BorderLayout());
    // The empty border leaves 5 pixels above and below the content and 20 pixels on the left and
    // right.
    javax.swing.border.Border b = BorderFactory.createEmptyBorder (5, 20, 5, 20);
    setBorder (b);
    add (searchPanel, BorderLayout.NORTH);
    add (new JScrollPane (table), BorderLayout.CENTER);
    add (playControlToolbar, BorderLayout.SOUTH);

    // Keeps the panel at least 510 by 300 pixels wherever the enclosing layout honours minimum
    // sizes.
    setMinimumSize (new Dimension (510, 300));
  }

  public JTable getTable () {
    return table;
  }

  public JButton getBtnSearch () {
    return btnSearch;
  }
  
  public SearchPanel getSearchPanel() {
    return searchPanel;
  }


  private JTable table;
  private PlayControlToolbar playControlToolbar;

  private JButton btnSearch;

  private SearchPanel searchPanel;

  private TRLanApplicationControl control;

  @SuppressWarnings("unused")
  private CallListModel callListModel;
}
