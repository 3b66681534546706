package com.talnetix.app.remoteui.playback;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.TalnetixButton;
import com.talnetix.app.remoteui.common.TalnetixTree;
import com.talnetix.app.remoteui.common.TalnetixTreeRenderer;
import com.talnetix.app.remoteui.common.util.ImageLoader;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultTreeModel;

/**
 * View with the playback trees and the local resource tree.
 */
public class PlaybackTreeView extends JPanel
{
    /** Open External Audio File button */
    protected JButton btnExternalFile;

    /** Configure CD Audio button */
    protected JButton btnCD;

    /** Add files to local database */
    protected JButton btnManualArchive;

    /** Date order tree */
    private TalnetixTree dateTree;

    /** Channel order tree */
    private TalnetixTree channelTree;

    /** Folder Tree */
    private JTree resourceTree;

    /** Tree tabs. */
    private JTabbedPane tabPane;

    private TRLanApplicationControl control;

    /**
     * Constructor.
     */
    public PlaybackTreeView(TRLanApplicationControl control)
    {
        this.control = control;

        btnCD = new TalnetixButton(ImageLoader.getIcon("cd.gif"), Messages.getString("PlaybackTreeView.Configure_CD__2")); //$NON-NLS-1$
        btnExternalFile = new TalnetixButton(ImageLoader.getIcon("filenav.gif"), Messages.getString("PlaybackTreeView.Configure_External_File_location_4")); //$NON-NLS-1$ //$NON-NLS-2$
        btnManualArchive = new TalnetixButton(ImageLoader.getIcon("add.gif"), Messages.getString("PlaybackTreeView.Manual_Archive_6")); //$NON-NLS-1$ //$NON-NLS-2$

        JToolBar toolbar = new JToolBar();
        toolbar.setAlignmentX(RIGHT_ALIGNMENT);

        toolbar.add(new JLabel(Messages.getString("PlaybackTreeView.Modify_Local_resources_7"))); //$NON-NLS-1$
        toolbar.add(btnCD);
        toolbar.add(btnExternalFile);

        // Set up the trees
        dateTree = new TalnetixTree();
        // Each tree gets its own renderer instance.
        dateTree.setCellRenderer(new TalnetixTreeRenderer());

        channelTree = new TalnetixTree();
        channelTree.setCellRenderer(new TalnetixTreeRenderer());

        // Tab order matters: getCurrentTree treats index 0 as the date tree, so the date tab has
        // to be added first.
        tabPane = new JTabbedPane(SwingConstants.BOTTOM);

        String lblDateChannel = LanguageBundle.getInstance().getText("date_channel");
        String lblChannelDate = LanguageBundle.getInstance().getText("channel_date");
        tabPane.addTab(lblDateChannel, ImageLoader.getIcon("notedate.gif"), new JScrollPane(dateTree));
        tabPane.addTab(lblChannelDate, ImageLoader.getIcon("line.gif"), new JScrollPane(channelTree));

        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());

        // The resource tree belongs to LocalResourceTreeView; this view only keeps a reference for
        // getResourceTree.
        LocalResourceTreeView lrt = new LocalResourceTreeView(control);
        resourceTree = lrt.getResourceTree();

        JSplitPane sp = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tabPane, lrt);
        // The tabbed trees take the top of the split and the local resource view the bottom.
        sp.setDividerLocation(300);
        p.add(sp, BorderLayout.CENTER);

        setLayout(new BorderLayout());
        add(p);
    }

    /**
     * Returns the time or channel tree,
     * depending on the user chosen tab.
     */
    public TalnetixTree getCurrentTree()
    {
        // Any other index, including -1 when no tab is selected, yields the channel tree.
        if (tabPane.getSelectedIndex() == 0)
        {
            return dateTree;
        }
        return channelTree;
    }

    public JTabbedPane getTreeTabs()
    {
        return tabPane;
    }

    /**
     * Returns the CD Audio button
     */
    public JButton getBtnCD()
    {
        return btnCD;
    }

    /**
     * Returns external file button.
     * @return button
     */
    public JButton getBtnExternalFile()
    {
        return btnExternalFile;
    }

    /**
     * Returns tree viewd by instrument/channel.
     */
    public TalnetixTree getChannelTree()
    {
        return channelTree;
    }

    /**
     * Returns tree viewd by time.
     */
    public TalnetixTree getDateTree()
    {
        return dateTree;
    }

    /**
     * Returns the local resource folder tree.
     */
    public JTree getResourceTree()
    {
        return resourceTree;
    }

    /**
     * Sets the model of the date tree.
     */
    public void setDateTreeModel(DefaultTreeModel model)
    {
        dateTree.setModel(model);
    }

    /**
     * Sets the model of the channel tree.
     */
    public void setChannelTreeModel(DefaultTreeModel model)
    {
        channelTree.setModel(model);
    }
}
