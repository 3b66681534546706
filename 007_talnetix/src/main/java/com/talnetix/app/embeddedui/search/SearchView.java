/*
 * Lays out the search screen in three bands. A centred row of Search, Tag All and Archive buttons
 * sits on top, a table in a scroll pane fills the middle, and a three-part status line runs along
 * the bottom. The view listens to the table's selection model itself, so each selection change
 * rewrites the status labels with the selected position and the row count. The getters expose the
 * buttons, table, scroll pane and centre progress label to other code. setTaggingOn keeps a flag
 * and the Tag All button's caption in step.
 */
package com.talnetix.app.embeddedui.search;

import com.talnetix.app.embeddedui.common.BaseView;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwPanel;
import com.talnetix.app.embeddedui.common.table.SwScrollPane;
import com.talnetix.app.embeddedui.common.table.SwTable;
import com.talnetix.app.embeddedui.common.table.SwTableModel;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SearchView extends BaseView implements ListSelectionListener
{
    public SearchView(SearchControl control, String text)
    {
        super("SearchView", text);
        this.control = control;

        btnSearch = new SwButton(Messages.getString("SearchView.Search...__1"),"search1.gif"); //$NON-NLS-1$ //$NON-NLS-2$

        btnTagAll = new SwButton(Messages.getString("SearchView._Tag_All____3"),"tag.gif"); //$NON-NLS-1$ //$NON-NLS-2$
        btnArchive = new SwButton(Messages.getString("SearchView.Archive__5"),"cddrive2.gif"); //$NON-NLS-1$ //$NON-NLS-2$

        // All three buttons get the same 160 by 29 preferred size, so the centred FlowLayout row
        // shows them at equal width.
        btnSearch.setPreferredSize(new Dimension(160, 29));
        btnTagAll.setPreferredSize(new Dimension(160, 29));
        btnArchive.setPreferredSize(new Dimension(160, 29));

        table = new SwTable();
        table.setFont(LabelGenerator.TABLE_TEXT_FONT);
        table.getTableHeader().setFont(LabelGenerator.TABLE_HEADING_FONT);
        // This registration is what drives valueChanged; without it the status labels are never
        // filled.
        table.getSelectionModel().addListSelectionListener(this);
        scroller = new SwScrollPane(table);
        scroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        lblLeft = new JLabel();
        lblRight = new JLabel();
        lblCenter = new JLabel();

        // Only the left and right labels are bold, and the centre progress label keeps its default
        // font.
        lblLeft.setFont(LabelGenerator.SIZE11BOLD);
        lblRight.setFont(LabelGenerator.SIZE11BOLD);

        // Placing lblRight at EAST in its own BorderLayout panel pushes its text to the right edge
        // of its status cell.
        SwPanel rightPanel = new SwPanel();
        rightPanel.setLayout(new BorderLayout());
        rightPanel.add(lblRight, BorderLayout.EAST);

        SwPanel buttonPanel = new SwPanel();
        buttonPanel.setLayout(new java.awt.FlowLayout(FlowLayout.CENTER));

        buttonPanel.add(btnSearch);
        buttonPanel.add(btnTagAll);
        buttonPanel.add(btnArchive);

        SwPanel scrollPanel = new SwPanel();
        scrollPanel.setLayout(new BorderLayout());
        scrollPanel.add(scroller, BorderLayout.CENTER);

        SwPanel statusPanel = new SwPanel();
        // GridLayout(1, 3) splits the status line into three equal cells, holding in order the
        // left label, the centre label and the right panel.
        statusPanel.setLayout(new GridLayout(1, 3));

        statusPanel.add(lblLeft);
        statusPanel.add(lblCenter);
        statusPanel.add(rightPanel);

        JPanel contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(buttonPanel, BorderLayout.NORTH);
        contentPane.add(scrollPanel, BorderLayout.CENTER);
        contentPane.add(statusPanel, BorderLayout.SOUTH);
    }

    /**
     * Notifies the model's listeners that the selected row changed so it is redrawn. With no
     * selection, getSelectedRow gives -1, and that value is passed on unchanged. The table's model
     * must be an SwTableModel, or the cast throws.
     */
    public void refreshSelectedTableRow()
    {
        int row = table.getSelectedRow();
        ((SwTableModel)(table.getModel())).fireTableRowsUpdated(row, row);
    }

    public JLabel getProgressLabel()
    {
        return lblCenter;
    }

    public SwScrollPane getScrollPane()
    {
        return scroller;
    }

    public SwButton getBtnArchive()
    {
        return btnArchive;
    }

    public SwButton getBtnSearch()
    {
        return btnSearch;
    }

    public SwButton getBtnTagAll()
    {
        return btnTagAll;
    }

    /**
     * A value of true shows the Tag All caption and false shows Untag All. The flag and caption
     * change together only through this method.
     */
    public void setTaggingOn(boolean b)
    {
        taggingOn = b;
        if (taggingOn)
            btnTagAll.setText(Messages.getString("SearchView._Tag_All____7")); //$NON-NLS-1$
        else
            btnTagAll.setText(Messages.getString("SearchView.Untag_All__8")); //$NON-NLS-1$
    }

    public boolean isTaggingOn()
    {
        return taggingOn;
    }

    public SwTable getTable()
    {
        return table;
    }

    public void setDefaultFocus()
    {
        btnSearch.requestFocus();
    }


    /**
     * With no selection, getMaxSelectionIndex returns -1, so selected becomes 0. If the 5th of 12
     * rows is selected, the values passed are 5 and 12. When several rows are selected, the
     * highest one is reported. Any progress text in the centre label is cleared on every change.
     */
    public void valueChanged(ListSelectionEvent e)
    {
        int selected = table.getSelectionModel().getMaxSelectionIndex() + 1;
        int count = table.getRowCount();

        lblCenter.setText("");
        lblLeft.setText(StringUtils.printf(Messages.getString("SearchView.Call___%d/%d_10"), selected, count)); //$NON-NLS-1$
        lblRight.setText(Messages.getString("SearchView.Listed____11") + count); //$NON-NLS-1$
    }


    private SearchControl control;
    private SwButton btnSearch, btnTagAll, btnArchive;
    private SwTable table;
    private JLabel lblLeft, lblCenter, lblRight;
    private SwScrollPane scroller;
    private boolean taggingOn;
}
