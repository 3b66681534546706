/*
 * Handles drops onto a JTree by copying the recordings chosen in the current search into the
 * folder named by the tree's selected node. importData reads the result list and selected indexes
 * from SearchState, sets up a ProgressMonitor and starts a SwingWorker. handleCopying runs in the
 * worker and calls handleCopy for each selection, and doCopyComplete runs once the worker
 * finishes. These methods share state through instance fields (target path, current source path
 * and recording, last error, copy count), so importData sets them before the worker starts. Each
 * copied file is registered in LocalFolderDatabase, and after a fully successful batch the
 * playback tree is refreshed and its selection restored.
 */
package com.talnetix.app.remoteui.playback;

import com.talnetix.app.embeddedui.common.util.SwingWorker;
import com.talnetix.app.remoteui.common.TalnetixTree;
import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.app.remoteui.common.dlg.ProgressDialog;
import com.talnetix.app.remoteui.common.util.BaseFrame;
import com.talnetix.app.remoteui.search.SearchState;
import com.talnetix.base.recordings.Recording;
import com.talnetix.tech.util.TalnetixFTP;
import com.talnetix.tech.util.FileMgr;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.ProgressMonitor;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Transferhandler subclass that provides playback
 * tree import support.
 */
public class TableTreeTransferHandler extends TransferHandler
{

    private ProgressDialog progressDialog;

    private String fromPath;

    private Recording recording;

    private String toPath;

    /**
     * Outcome of the latest handleCopy: null after a successful copy or the IOException message
     * after a failed one; handleCopying finally replaces it with the batch's first failure.
     */
    private String error;

    /**
     * Indexes into results for the selected search results.
     */
    private int selections[];

    ArrayList results;

    ProgressMonitor progressMonitor;
    /**
     * Reset for each drop; incremented once per handleCopy call that gets past the toPath check,
     * and shown in the completion dialog.
     */
    int copiedFiles = 0;

    static Pattern escaper = Pattern.compile("(\\\\)");

    public static String escapeBackslash(String input)
    {
        // Doubles every backslash, e.g. C:\rec\a.wav becomes C:\\rec\\a.wav; the replacement text
        // holds four backslash characters, which replaceAll reads as two literal ones.
        return escaper.matcher(input).replaceAll("\\\\\\\\");
    }

    /*
     *   Override the default importDate method
     *   to handle the drop of a tableRow
    */
    public boolean importData(JComponent c, Transferable t)
    {
        // canImport always returns true here, so any drop onto a JTree passes this test.
        if (c instanceof JTree && canImport(c, t.getTransferDataFlavors()))
        {
            results = SearchState.getInstance().getSearchResult();
            if (results == null)
            {
                System.out.println("ARRHHHGHH");
            }
            selections = SearchState.getInstance().getSearchSelections();
            // Without selections nothing is copied and the drop is refused.
            if (selections == null)
            {
                return false;
            }
            // the selected node of the tree is the copy target
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((JTree) c).getLastSelectedPathComponent();
            copiedFiles = 0;

            // The maximum is one step per selection plus one; progress is 0 here, 1 when the
            // worker starts, then advances per file. The blank note is non-null so that later
            // setNote calls show, and its length gives the note line room for long paths.
            progressMonitor = new ProgressMonitor(BaseFrame.getFrame(), Messages.getString("TableTreeTransferHandler.Copying_Files_3"), //$NON-NLS-1$
                    "                                                                                                                                                   ", 0, //$NON-NLS-1$
                    selections.length + 1);

            progressMonitor.setMillisToPopup(0);
            progressMonitor.setMillisToDecideToPopup(0);
            progressMonitor.setProgress(0);

            // We should not be able to get to this point, but it is good
            // to catch just in case something freaky was dragged
            if (node.getUserObject() instanceof String)
            {
                return false;
            }
            // The target folder is the string form of the selected node's user object.
            toPath = new String(node.getUserObject().toString());

            // Copying runs off the event thread in construct, and finished then shows the result
            // dialog.
            SwingWorker worker = new SwingWorker(null)
            {
                public Object construct()
                {
                    handleCopying();
                    return null;
                }

                public void finished()
                {
                    doCopyComplete();
                }
            };
            worker.start();

            return true;
        }
        return false;
    }

    final void handleCopying()
    {
        progressMonitor.setProgress(1);
        String firstError = null;
        String firstFromPath = null;
        for (int i = 0; i < selections.length; i++)
        {
            int selection = selections[i];
            recording = new Recording((Recording) results.get(selection));
            fromPath = new String(recording.getOriginalFileName());
            handleCopy(recording.getChannelNumber(), recording.getStartDate());
            // Keeps the first failure: a later successful copy resets error to null, so if file 2
            // of 3 fails and file 3 succeeds the batch would otherwise report success. The saved
            // error and its source path are restored after the loop for doCopyComplete.
            if (error != null && firstError == null)
            {
                firstError = error;
                firstFromPath = fromPath;
            }

            // Cancel is checked after each file, so the file in progress always finishes.
            if (progressMonitor.isCanceled())
            {
                break;
            }
        }
        if (firstError != null)
        {
            error = firstError;
            fromPath = firstFromPath;
        }
    }

    public boolean canImport(JComponent c, DataFlavor dfs[])
    {
        return true;
    }

    final void doCopyComplete()
    {
        progressMonitor.close();
        // error reflects the first file that failed, or is null when none failed.
        if (error != null)
        {
            JOptionPane.showMessageDialog(BaseFrame.getFrame(),
                    StringUtils.printf(Messages.getString("TableTreeTransferHandler.Could_not_copy_the_recording_from_%s_to_%s_%s_2"), //$NON-NLS-1$
                            escapeBackslash(fromPath), escapeBackslash(toPath), error),
                    Messages.getString("TableTreeTransferHandler.Copy_Failed_3"), //$NON-NLS-1$
                    JOptionPane.ERROR_MESSAGE);
        } else
        {
            JOptionPane.showMessageDialog(BaseFrame.getFrame(), StringUtils.printf(Messages.getString("TableTreeTransferHandler.Copied_%d_Files_5"), copiedFiles), //$NON-NLS-1$
                    Messages.getString("TableTreeTransferHandler.Copy_Complete_6"), //$NON-NLS-1$
                    JOptionPane.INFORMATION_MESSAGE);

            // After a successful batch, the last selected node is lifted past up to two levels of
            // DATE or CHANNEL rows; e.g. a channel leaf under a date node resolves to the resource
            // node two levels up, which is reapplied as the selection once the resources are
            // updated.
            TalnetixTree aTree = PlaybackTreeController.getInstance().getCurrentTree();

            DefaultMutableTreeNode node = (DefaultMutableTreeNode) aTree.getLastSelectedPathComponent();
            TalnetixTreeObject previousSelection = (TalnetixTreeObject) node.getUserObject();

            if (previousSelection.getTreeRowType() == TalnetixTreeObject.CHANNEL
                    || previousSelection.getTreeRowType() == TalnetixTreeObject.DATE)
            {
                previousSelection = (TalnetixTreeObject) ((DefaultMutableTreeNode) node.getParent()).getUserObject();
            }

            if (previousSelection.getTreeRowType() == TalnetixTreeObject.CHANNEL
                    || previousSelection.getTreeRowType() == TalnetixTreeObject.DATE)
            {
                previousSelection = (TalnetixTreeObject) ((DefaultMutableTreeNode) node.getParent().getParent()).getUserObject();
            }

            PlaybackTreeController.getInstance().doNotClearSearchResults();
            PlaybackTreeController.getInstance().localResourcesUpdated();
            PlaybackTreeController.getInstance().doNotClearSearchResults();
            aTree.setPlaybackSelection(previousSelection);
        }
    }

    /*
     * Copies the current recording into the target folder.
     */
    public void handleCopy(short channelNumber, String startDate)
    {
        String tmpFromPath;
        String tmpToPath = null;
        File fromFile = null;
        File toFile;

        // With no target folder the call returns without touching error or the progress count.
        if (toPath == null)
        {
            return;
        }

        tmpFromPath = null;
        tmpToPath = null;

        // The source path depends on the current search device: TR paths drop the first
        // '/var/calls' and are used as the remote path, CD paths have it replaced by the CD drive,
        // and local folder paths are used as they are.
        switch (SearchState.getInstance().getSearchDevice())
        {
            case SearchState.SD_TR:
            case SearchState.SD_REMOTE_RESOURCES:
                tmpFromPath = fromPath.replaceFirst("/var/calls", "");
                fromFile = new File(tmpFromPath);
                break;

            case SearchState.SD_CD:
            case SearchState.SD_CD_DRIVES:
                tmpFromPath = fromPath.replaceFirst("/var/calls", CurrentUser.getCurrentUser().findCDDrive());
                fromFile = new File(tmpFromPath);
                tmpFromPath = fromFile.getAbsolutePath();
                break;

            case SearchState.SD_LOCAL_FOLDERS:
                tmpFromPath = fromPath;
                fromFile = new File(tmpFromPath);
                tmpFromPath = fromFile.getAbsolutePath();
                break;
        }

        // The target name is prefixed with the one-based channel, e.g. channel 0 and a.wav give
        // 1_a.wav, so same-named files from different channels get different targets.
        String toFilePrefix = Integer.toString(channelNumber + 1) + "_";
        toFile = new File(toPath, (toFilePrefix + fromFile.getName()));
        tmpToPath = toFile.getAbsolutePath();

        System.out.println("Copying file " + escapeBackslash(tmpFromPath) + " to " + escapeBackslash(tmpToPath));
        progressMonitor.setNote(StringUtils.printf(Messages.getString("TableTreeTransferHandler.Copy_the_recording_from_%s_to_%s_5"), //$NON-NLS-1$
                escapeBackslash(tmpFromPath), escapeBackslash(tmpToPath)));

        switch (SearchState.getInstance().getSearchDevice())
        {
            case SearchState.SD_TR:
            case SearchState.SD_REMOTE_RESOURCES:
                TalnetixFTP ftp;
                // Remote recordings are fetched by FTP from the address of the TR profile being
                // searched, while local and CD ones are copied as binary files; in both cases the
                // copy is registered in LocalFolderDatabase and error is cleared only after the
                // transfer returns without an exception.
                try
                {
                    ftp = new TalnetixFTP(SearchState.getInstance().getSearchTRProfile().getAddress(), "trftp", "<FTP_PASSWORD>");
                    ftp.getFile(tmpFromPath, tmpToPath);
                    LocalFolderDatabase.getInstance().addRecording(recording, tmpToPath);
                    error = null;
                }
                catch (IOException e1)
                {
                    e1.printStackTrace();
                    error = e1.getMessage();
                }
                break;

            case SearchState.SD_LOCAL_FOLDERS:
            case SearchState.SD_CD_DRIVES:
            case SearchState.SD_CD:

                try
                {
                    FileMgr.copyBinaryFile(tmpFromPath, tmpToPath);
                    LocalFolderDatabase.getInstance().addRecording(recording, tmpToPath);
                    error = null;

                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    error = e.getMessage();
                }
                break;
            default:
                // nothing
        }

        // Progress is set to 1 plus the count before incrementing, so after n files it shows n;
        // the count grows whether or not this copy failed.
        progressMonitor.setProgress(1 + (copiedFiles++));
    }
}
