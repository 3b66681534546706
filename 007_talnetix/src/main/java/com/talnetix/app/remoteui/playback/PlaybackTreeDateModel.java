/*
 * Builds Swing tree models for the playback view and fills their branches on demand.
 * getModel(boolean) makes a root holding a CD drives section and a local folders section that is
 * filled at once; outside remote replay it also adds one node per TR profile. CD and TR nodes
 * start with a '...' placeholder and stay unloaded until rebuildNode is called on them.
 * rebuildNode fetches a flat list of date/channel entries from the media database, a TR connection
 * or LocalFolderDatabase, and hands it to one of two groupers that turn it into a two-level
 * branch. The boolean pbDatesFirst picks either date nodes over channel leaves or channel nodes
 * over date leaves.
 */
package com.talnetix.app.remoteui.playback;

import com.talnetix.app.common.property.Environment;
import com.talnetix.app.remoteui.common.TalnetixTreeModel;
import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.app.remoteui.common.connection.Connection;
import com.talnetix.app.remoteui.common.connection.ConnectionManager;
import com.talnetix.app.remoteui.search.SearchState;
import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.DateChannelChannelComparator;
import com.talnetix.base.pmodel.DateChannelCriteria;
import com.talnetix.base.pmodel.DateChannelDateComparator;
import com.talnetix.base.pmodel.Searcher;
import com.talnetix.base.pmodelRI.TalnetixBusyException;
import com.talnetix.base.util.DateTimeFormatter;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.tech.util.DBCodec;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Builds the playback tree: local resources (CD drive, local folders) always, plus one node per TR
 * profile outside remote replay. Each node's TalnetixTreeObject row type decides how rebuildNode
 * fills it.
 */
public class PlaybackTreeDateModel extends TalnetixTreeModel
{
    /** Cached 'Remote Resources' node. */
    DefaultMutableTreeNode remoteResources;

    /** Formats source date. */
    private SimpleDateFormat initialDateFormat = new SimpleDateFormat("yyyy.MM.dd");

    private SimpleDateFormat targetDateFormat = new SimpleDateFormat("d MMM yyyy");


    public PlaybackTreeDateModel(UserProfile profile)
    {
        super(profile);
    }

    /**
     * Returns a user-friendly string for the given date in naturalized
     * form, e.g. Jan 10 2005  (the preference, however, is dependent on
     * the DateFormat set in the DateTimeFormatter.
     */
    public String getFormattedDate(String psDate)
    {
        // Parses the raw date string and prints it again in the user's display format; the
        // groupers compare these printed strings, so entries whose raw dates print the same end up
        // under one node.
        Date date = DateTimeFormatter.getDate(psDate);
        return DateTimeFormatter.getPrintableDateFormat().format(date);
    }

    /**
     * Rebuilds the children of the given node from the data source
     * its TalnetixTreeObject refers to (CD, Total Recall or local folders).
     */
    public void rebuildNode(DefaultMutableTreeNode ptnRebuild, boolean pbDatesFirst)
    {
        // The user object must be a TalnetixTreeObject; its row type and parent section select one
        // of four branches, and a node that matches none of them is left untouched.
        TalnetixTreeObject ato = (TalnetixTreeObject) ptnRebuild.getUserObject();
        ato.getParentSection();
        if (ato.getTreeRowType() == TalnetixTreeObject.CD)
        {
            System.out.println("Update CD Node");
            // Children, including the '...' placeholder added by addLocalResources, are removed
            // before loading, so a failed load leaves the CD node empty rather than stale.
            ptnRebuild.removeAllChildren();
            try
            {
                // The CD is loaded through Searcher before the recording table is queried under
                // the local user key.
                Searcher.getInstance().setCDPath(CurrentUser.getCurrentUser().findCDDrive());
                Searcher.getInstance().loadCD();
                ArrayList dateChannelList = DBManager.getMediaDB().getRecordingTable().getDateChannelCriteria("LOCAL_USER");
                // true gives date nodes holding channel leaves, false gives channel nodes holding
                // date leaves; with no connection passed, channel labels are plain numbers.
                if (pbDatesFirst)
                {
                    addDateChannelCriteria(dateChannelList, ptnRebuild, SearchState.SD_CD, null, null);
                }
                else
                {
                    addChannelDateCriteria(dateChannelList, ptnRebuild, SearchState.SD_CD, null, null);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (ato.getTreeRowType() == TalnetixTreeObject.TR)
        {
            System.out.println("Update TR Node");
            ptnRebuild.removeAllChildren();
            TRProfile trProfile = (TRProfile) ato.getTreeRowValue();
            try
            {
                // The connection supplies both the database and the security key passed to the
                // query, and its line descriptions later label the channel nodes.
                Connection con = ConnectionManager.getConnection(trProfile);
                ArrayList dateChannelList = con.getMainDatabase().getDateChannelCriteria(con.getSecurityKey());
                if (pbDatesFirst)
                {
                    addDateChannelCriteria(dateChannelList, ptnRebuild, SearchState.SD_TR, null, con);
                }
                else
                {
                    addChannelDateCriteria(dateChannelList, ptnRebuild, SearchState.SD_TR, null, con);
                }
            }
            catch (TalnetixBusyException busyException)
            {
                // A busy server is handed to PlaybackControl and the profile stays active; the
                // node stays empty because its children were already removed.
                PlaybackControl.getInstance().handleBusyException(busyException);
            }
            catch (Exception e)
            {
                // Any other failure marks the connection dead and the profile inactive, again
                // leaving the node empty.
                ConnectionManager.markConnectionDead(trProfile);
                trProfile.setActive(false);
                e.printStackTrace();
            }
        }
        else if ((ato.getParentSection() == TalnetixTreeObject.SECTION_TYPE_LOCAL_FOLDERS) && (ato.getTreeRowType() == TalnetixTreeObject.SECTION))
        {
            System.out.println("Update Local Folders Section Node");
            ptnRebuild.removeAllChildren();
            // Adds one FOLDER node per configured resource path and fills each at once by
            // recursion, carrying the path as both label and row value; an empty path list leaves
            // the section without children.
            String[] localFolderPaths = CurrentUser.getCurrentUser().getResourcePathsList();
            for (int i = 0; i < localFolderPaths.length; i++)
            {
                DefaultMutableTreeNode dmtn = new DefaultMutableTreeNode(
                        new TalnetixTreeObject(localFolderPaths[i], TalnetixTreeObject.FOLDER, TalnetixTreeObject.SECTION_TYPE_LOCAL_FOLDERS, localFolderPaths[i]));
                ptnRebuild.add(dmtn);
                rebuildNode(dmtn, pbDatesFirst);
            }
        }
        else if ((ato.getParentSection() == TalnetixTreeObject.SECTION_TYPE_LOCAL_FOLDERS) && (ato.getTreeRowType() == TalnetixTreeObject.FOLDER))
        {
            System.out.println("Update local folder node");
            // The row value set by the section branch is the folder path; it is encoded with
            // DBCodec for the lookup and passed as psInfo, so every date and channel node below
            // records which folder it came from.
            String localFolderPath = (String) ato.getTreeRowValue();
            System.out.println("Matching localfolderpath=" + localFolderPath);
            try
            {
                ArrayList dateChannelList = LocalFolderDatabase.getInstance().getDateChannelCriteria(DBCodec.encode(localFolderPath));
                if (pbDatesFirst)
                {
                    addDateChannelCriteria(dateChannelList, ptnRebuild, TalnetixTreeObject.SECTION_TYPE_LOCAL_FOLDERS, localFolderPath, null);
                }
                else
                {
                    addChannelDateCriteria(dateChannelList, ptnRebuild, TalnetixTreeObject.SECTION_TYPE_LOCAL_FOLDERS, localFolderPath, null);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public void refreshRemoteResources()
    {
        // Only drops the reference; getModel(boolean) assigns a new section node on every
        // non-replay call regardless.
        remoteResources = null;
    }

    private String getChannelDescription(int channel, Connection connection)
    {
        // Channels arrive zero-based and are shown one-based; a connection with a non-empty line
        // description adds it in parentheses, e.g. channel 2 with description 'Desk' gives
        // '3(Desk)', and with no connection just '3'.
        String channelString = String.valueOf(channel + 1);
        String lineDescription = null;
        if (connection != null)
        {
            lineDescription = connection.getLineDescription(channel);
        }
        if (lineDescription != null && lineDescription.length() > 0)
        {
            channelString = channelString + "(" + lineDescription + ")";
        }
        return channelString;
    }

    private void addDateChannelCriteria(ArrayList plstDateChannel, DefaultMutableTreeNode ptnParent, int piParentSection, String psInfo, Connection con)
    {
        String sLastDate = "";
        // Sorts the caller's list in place by date so that equal dates are adjacent; the loop then
        // opens a new date node only when the printed date changes and hangs one channel leaf per
        // entry under the current node. For example, entries (day A, ch 0), (day A, ch 2), (day B,
        // ch 0) yield day A with leaves '1' and '3', then day B with '1'.
        Collections.sort(plstDateChannel, new DateChannelDateComparator());

        DefaultMutableTreeNode dateNode = null;
        for (int k = 0; k < plstDateChannel.size(); k++)
        {
            DateChannelCriteria criteria = (DateChannelCriteria) plstDateChannel.get(k);
            String sDate = getFormattedDate(criteria.getDate());
            if (!sDate.equals(sLastDate))
            {
                dateNode = new DefaultMutableTreeNode(new TalnetixTreeObject(sDate, TalnetixTreeObject.DATE, piParentSection, psInfo));
                ptnParent.add(dateNode);
                sLastDate = sDate;
            }
            dateNode.add(new DefaultMutableTreeNode(
                    new TalnetixTreeObject(getChannelDescription(criteria.getChannel(), con), TalnetixTreeObject.CHANNEL, piParentSection, psInfo)));
        }
    }

    private void addChannelDateCriteria(ArrayList plstDateChannel, DefaultMutableTreeNode ptnParent, int piParentSection, String psInfo, Connection con)
    {
        int iLastChannel = -1;
        // Same pattern keyed on channel: a new channel node opens whenever channel+1 differs from
        // the last one, and the start value of -1 makes the first non-negative channel always open
        // a node. Each entry adds one date leaf, so duplicate date/channel pairs give duplicate
        // leaves.
        Collections.sort(plstDateChannel, new DateChannelChannelComparator());

        DefaultMutableTreeNode channelNode = null;
        for (int k = 0; k < plstDateChannel.size(); k++)
        {
            DateChannelCriteria criteria = (DateChannelCriteria) plstDateChannel.get(k);
            int iChannel = criteria.getChannel() + 1;
            if (iChannel != iLastChannel)
            {
                channelNode = new DefaultMutableTreeNode(
                        new TalnetixTreeObject(getChannelDescription(criteria.getChannel(), con), TalnetixTreeObject.CHANNEL, piParentSection, psInfo));
                ptnParent.add(channelNode);
                iLastChannel = iChannel;
            }
            channelNode.add(
                    new DefaultMutableTreeNode(new TalnetixTreeObject(getFormattedDate(criteria.getDate()), TalnetixTreeObject.DATE, piParentSection, psInfo)));
        }
    }

    private void addLocalResources(DefaultMutableTreeNode dmtnTree, boolean pbDatesFirst)
    {
        TalnetixTreeObject ato;
        DefaultMutableTreeNode dmtn;
        DefaultMutableTreeNode dmtnFakeChild;

        // The CD drives section holds a single drive node for the profile's CD drive, which loads
        // lazily through its placeholder. The local folders section is filled immediately by
        // rebuildNode with one branch per folder.
        ato = new TalnetixTreeObject(Messages.getString("PlaybackTreeDateModel.CD_Drives_9"), TalnetixTreeObject.SECTION, TalnetixTreeObject.SECTION_TYPE_CD_DRIVES);

        DefaultMutableTreeNode cdDrives = new DefaultMutableTreeNode(ato, true);
        dmtnTree.add(cdDrives);

        String driveLetter = userProfile.findCDDrive();
        dmtn = new DefaultMutableTreeNode(new TalnetixTreeObject(driveLetter, TalnetixTreeObject.CD, TalnetixTreeObject.SECTION_TYPE_CD_DRIVES), true);
        cdDrives.add(dmtn);
        // Placeholder child so the drive node can be expanded before it is loaded
        dmtnFakeChild = new DefaultMutableTreeNode(new TalnetixTreeObject("...", TalnetixTreeObject.FAKE_CHILD, TalnetixTreeObject.SECTION_TYPE_CD_DRIVES));
        dmtn.add(dmtnFakeChild);

        ato = new TalnetixTreeObject(Messages.getString("PlaybackTreeDateModel.Local_Folders_10"), TalnetixTreeObject.SECTION, TalnetixTreeObject.SECTION_TYPE_LOCAL_FOLDERS);
        DefaultMutableTreeNode localFolders = new DefaultMutableTreeNode(ato, true);

        dmtnTree.add(localFolders);
        rebuildNode(localFolders, pbDatesFirst);
    }


    public DefaultTreeModel getModel()
    {
        // The no-argument form always throws; models come from getModel(boolean).
        throw new RuntimeException("NOT Implemented");
    }


    public DefaultTreeModel getModel(boolean pbDatesFirst)
    {
        String sRootDescription;
        // The root label depends on remote replay mode and includes the user name.
        if (Environment.isRemoteReplay())
        {
            sRootDescription = (StringUtils.printf(Messages.getString("PlaybackTreeDateModel.TR_Replay_-_%1_2"), userProfile.getUserName()));
        }
        else
        {
            sRootDescription = (StringUtils.printf(Messages.getString("PlaybackTreeDateModel.TR_Mgr_-_%s_1"), userProfile.getUserName()));
        }
        DefaultMutableTreeNode dmtnRootNode = new DefaultMutableTreeNode(new TalnetixTreeObject(sRootDescription, TalnetixTreeObject.ROOT), true);
        // Local resources are added in both modes; in remote replay the tree ends there, with no
        // TR profiles.
        addLocalResources(dmtnRootNode, pbDatesFirst);

        // For replay we only need the one part
        if (Environment.isRemoteReplay())
        {
            return new DefaultTreeModel(dmtnRootNode);
        }
        else
        {
            if (remoteResources != null)
            {
            }
            remoteResources = new DefaultMutableTreeNode(new TalnetixTreeObject(Messages.getString("PlaybackTreeDateModel.Total_Recalls_4"), TalnetixTreeObject.SECTION, TalnetixTreeObject.SECTION_TYPE_REMOTE_RESOURCES),
                    true);
            dmtnRootNode.add(remoteResources);
            TRProfile[] trProfiles = userProfile.getTRProfiles();
            for (int i = 0; i < trProfiles.length; i++)
            {
                TRProfile trProfile = trProfiles[i];
                // The TRProfile user object is replaced at once by an TalnetixTreeObject, which
                // rebuildNode reads back as row type 4.
                DefaultMutableTreeNode trNode = new DefaultMutableTreeNode(trProfile, true);
                trNode.setUserObject(new TalnetixTreeObject(trProfile, TalnetixTreeObject.TR, SearchState.SD_TR));
                remoteResources.add(trNode);
                // Only non-dialup profiles and the dialup profile currently in use get the '...'
                // placeholder; other dialup profiles are added without children, so nothing is
                // loaded for them until rebuildNode runs on the node.
                if (!trProfile.isDialup() || ConnectionManager.getInstance().isCurrentDialupProfile(trProfile))
                {
                    DefaultMutableTreeNode dmtnFakeChild = new DefaultMutableTreeNode(new TalnetixTreeObject("...", TalnetixTreeObject.FAKE_CHILD, TalnetixTreeObject.SECTION_TYPE_REMOTE_RESOURCES));
                    trNode.add(dmtnFakeChild);
                }
            }
            return new DefaultTreeModel(dmtnRootNode);
        }
    }
}
