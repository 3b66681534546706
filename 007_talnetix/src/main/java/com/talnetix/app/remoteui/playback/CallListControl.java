/*
 * Connects the playback toolbar buttons and the call-list table to actions on the selected
 * recordings: stepping through rows, choosing visible columns, saving a copy, deleting, adding
 * notes and emailing. The constructor registers this object as the listener on the buttons and on
 * the table's selection model. actionPerformed dispatches each button, and valueChanged enables or
 * disables the toolbar. Save, notes and email each gather input on the event thread, run the slow
 * work in a SwingWorker's construct, and finish with UI updates in finished. They hand data across
 * threads through instance fields, so a second operation started before finished would overwrite
 * them. SearchState's search device decides where files live: remote recorders are read over FTP,
 * CD paths are rebased onto the CD drive, and local folders are read directly.
 */
package com.talnetix.app.remoteui.playback;

import com.talnetix.app.embeddedui.common.util.SwingWorker;
import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.app.remoteui.common.PlayControlToolbar;
import com.talnetix.app.remoteui.common.connection.Connection;
import com.talnetix.app.remoteui.common.connection.ConnectionException;
import com.talnetix.app.remoteui.common.connection.ConnectionManager;
import com.talnetix.app.remoteui.common.dlg.CustomiseSelectionDlg;
import com.talnetix.app.remoteui.common.dlg.EmailFormatDlg;
import com.talnetix.app.remoteui.common.dlg.NotesDlg;
import com.talnetix.app.remoteui.common.dlg.ProgressDialog;
import com.talnetix.app.remoteui.common.util.BaseFrame;
import com.talnetix.app.remoteui.search.CallListModel;
import com.talnetix.app.remoteui.search.SearchController;
import com.talnetix.app.remoteui.search.SearchState;
import com.talnetix.base.pmodel.DatabaseUnavailableException;
import com.talnetix.base.pmodelRI.TalnetixBusyException;
import com.talnetix.base.recordings.FileConverter;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.os.SystemInfo;
import com.talnetix.tech.util.TalnetixFTP;
import com.talnetix.tech.util.FileMgr;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.SaveAsFileChooserFilter;
import com.talnetix.tech.util.StringUtils;
import com.talnetix.tech.util.TRMailer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CallListControl
implements ActionListener, ListSelectionListener
{
    /**
     * Holds three save filters with the accept-all filter switched off, so getFileFilter always
     * returns a SaveAsFileChooserFilter; the cast in handleSave relies on this.
     */
    private final JFileChooser fileChooser;
    private JButton btnStepForward;
    private JButton btnStepBack;
    private JButton btnCustomiseTable;
    private JButton notesButton;
    private JButton callDeleteButton;
    private JButton saveButton;
    private JButton emailButton;
    JTable table;
    PlaybackControl pControl;
    private PlayControlToolbar playControl;
    /**
     * Source path of the recording being saved; the worker thread rewrites it for the search
     * device before doCopy or doFTP reads it.
     */
    String originalFile;
    /**
     * Absolute path the user chose; its extension (.wav/.WAV, .mp3/.MP3 or anything else) picks
     * the conversion in doCopy and doFTP.
     */
    private String targetFile;
    /**
     * Reset to null before each save, set from an IOException message by doCopy or doFTP on the
     * worker thread, and read by doneCopyOrFTP on the event thread.
     */
    private String error;
    /**
     * One bit per possible column name, taken from the current user's preferences and replaced
     * when the customise dialog is confirmed.
     */
    private BitSet columnEnabler;
    /**
     * Created just after the save worker starts; doneCopyOrFTP hides it and sets it back to null.
     */
    private ProgressDialog progressDialog;
    /**
     * Set before the notes worker starts, so doAddNotes writes the same text to every selected
     * recording.
     */
    private String noteToAdd;
    /**
     * Ranges from 0 to the number of selected recordings plus one; it starts at 1, and the worker
     * sets it to 1 + i after recording i.
     */
    ProgressMonitor progressMonitor;
    /**
     * One path per selected recording, filled by prepareAttachments; entries are replaced in place
     * as files are copied or converted.
     */
    String[] attachments;
    /**
     * Format chosen in the email dialog: 0 keeps the recording file, 1 and 2 convert it to WAV,
     * and 1 then goes on to MP3.
     */
    private int attachmentFormat;
    
    /**
     * Every temporary file created while preparing one email; cleared when an email starts and
     * deleted in the worker's finished step.
     */
    Vector temporyEmailFiles = new Vector(); 
    /**
     * Takes the toolbar from control.playControlToolbar and the table from control.callListView,
     * so both must already exist on the control passed in.
     */
    public CallListControl(PlaybackControl control, PlaybackPanel p)
    {
        this.pControl = control; 
        this.playControl = pControl.playControlToolbar;

        btnStepForward = playControl.getBtnStepForward();
        btnStepBack = playControl.getBtnStepBack();
        btnCustomiseTable = playControl.getBtnCustomiseTable();
        notesButton = playControl.getBtnNote();
        notesButton.addActionListener(this);
        emailButton = playControl.getBtnEmail();
        emailButton.addActionListener(this);
        callDeleteButton = playControl.getBtnDeleteCall();
        callDeleteButton.addActionListener(this);
        saveButton = playControl.getBtnSave();
        saveButton.addActionListener(this);
        table = pControl.callListView.getTable();
        ListSelectionModel rowSM = table.getSelectionModel();
        rowSM.addListSelectionListener(this);
        // Runs the selection handler once so the toolbar's enabled state matches whatever is
        // selected now, rather than waiting for the first selection change.
        handleTableSelection(rowSM);
        btnStepForward.addActionListener(this);
        btnStepBack.addActionListener(this);
        btnCustomiseTable.addActionListener(this);
        columnEnabler = CurrentUser.getCurrentUser().getColumnPreferences();
        this.fileChooser = new JFileChooser();
        fileChooser.addChoosableFileFilter(new SaveAsFileChooserFilter(".WAV", Messages.getString("CallListControl..wav_(Uncompressed_8kHz_Audio)_2"))); //$NON-NLS-1$ //$NON-NLS-2$
        fileChooser.addChoosableFileFilter(new SaveAsFileChooserFilter(".TRC", Messages.getString("CallListControl..trc_(Total_Recall_Compressed_Format)_4"))); //$NON-NLS-1$ //$NON-NLS-2$
        fileChooser.addChoosableFileFilter(new SaveAsFileChooserFilter(".MP3", Messages.getString("CallListControl..mp3_Compressed_Audio_Format_1"))); //$NON-NLS-1$ //$NON-NLS-2$
        // Each filter can later append its own extension through getFileWithExtension, so a bare
        // name like "call" saved under the WAV filter gets a WAV extension.
        fileChooser.setAcceptAllFileFilterUsed(false); 

        // A double click first delivers a click with count 1, so playback stops and then starts
        // again on the count-2 event; a single click only stops it.
        table.addMouseListener(new MouseAdapter()
	            {
	                public void mouseClicked(MouseEvent e)
	                {
	                    if (SwingUtilities.isLeftMouseButton(e)
	                        && (e.getClickCount() == 2))
	                        pControl.doPlay();
	                    
	                    if (SwingUtilities.isLeftMouseButton(e)
                                && (e.getClickCount() == 1))
                            pControl.doStop();
	                }
	            });

    }

    /**
     * Builds a fresh model from the current search result and installs it through SearchController
     * instead of updating the old model; callers that need the selection back must reselect, as
     * the notes worker does.
     */
    public void refreshTable()
    {
        CallListModel callListModel = 
            new CallListModel(SearchState.getInstance().getSearchResult());
        SearchController.getInstance().setCallListModel(callListModel);        
    }


 

    /**
     * Processes List selection events for newly selected rows.
     */
    public void valueChanged(ListSelectionEvent e)
    {
        // The only selection model this object is registered on is the table's, so the cast holds.
        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
        handleTableSelection(lsm);
    } // valueChanged

    /**
     * handle any change to the Table selection. The Java Swing
     * internals make this have to be done in two ways - either via
     * event handler or by calling here.	  
     * @param lsm
     */
    private void handleTableSelection(ListSelectionModel lsm)
    {
        // An empty selection disables the whole toolbar. Any selection enables it, and then for
        // the two CD search devices the notes and delete buttons are switched off again, matching
        // the CD message in handleDeleteCall.
        if (lsm.isSelectionEmpty())
            playControl.setEnable(false);
        else
        {
            lsm.getMinSelectionIndex();
            table.getSelectedColumn();
            playControl.setEnable(true);
            if (SearchState.getInstance().getSearchDevice() == SearchState.SD_CD || SearchState.getInstance().getSearchDevice() == SearchState.SD_CD_DRIVES)
            {
                notesButton.setEnabled(false);
                callDeleteButton.setEnabled(false);
            }

        }
    }

    /**
     * Tags the MP3 from the recording: title is "date, time", artist is "Channel " plus the
     * channel number, and album carries the recorder ID. No output path is passed, and callers
     * elsewhere derive the MP3 name by swapping the extension. The wave file is deleted
     * afterwards, so callers must not use wavFile again.
     */
    private void convertWaveToMp3(String wavFile, Recording rec)
    {
        final String title = rec.getStartDate() + ", " + rec.getStartTime(); //$NON-NLS-1$
        final String artist = "Channel " + rec.getChannelNumber(); //$NON-NLS-1$
        final String album = "TotalRecall " + rec.getRecorderID(); //$NON-NLS-1$
        final String comment = rec.getNotes();        
        SystemInfo.getInstance().convertWaveToMp3(wavFile, title, album, artist, comment);
        
      
        //
        // Delete the wave file
        //
        FileMgr.deleteFile(wavFile);
    }
    
    
    /**
     * Runs on the worker thread. A .wav target gets the recording converted, a .mp3 target is
     * converted to a same-named .wav and then encoded, and any other extension is copied byte for
     * byte. Example: target "C:\out\call.mp3" becomes "C:\out\call.wav" for conversion, then the
     * MP3 is encoded and the WAV removed.
     */
    final void doCopy()
    {
		try
		{
		    if (targetFile.endsWith(".wav") || targetFile.endsWith(".WAV"))
		        FileConverter.convert(originalFile, targetFile);
		    else
		        if (targetFile.endsWith(".mp3") || targetFile.endsWith(".MP3"))
	            {
		            String wavFile = targetFile.replaceFirst("\\.mp3", ".wav");
		            wavFile = wavFile.replaceFirst("\\.MP3", ".WAV");
		            FileConverter.convert(originalFile, wavFile);
		            convertWaveToMp3(wavFile, SearchState.getInstance().getSelectedRecording());
	            }
		        else
		            FileMgr.copyBinaryFile(originalFile, targetFile);
		}
		catch (IOException e1)
		{
		    // Only the IOException message is kept; doneCopyOrFTP shows it later on the event
		    // thread.
		    error = e1.getMessage();
		}
    }
    
    
    /**
     * Perform FTP Copy.
     * Runs on a separate thread.
     */
	final void doFTP()
	{
	    
	    // Non-null only on the WAV path, so the finally block can remove the download if
	    // conversion throws.
	    String tmpFile = null;
		try
		{
		    // Connects to the address of the recorder profile being searched, using a fixed
		    // account name.
		    TalnetixFTP ftp = new TalnetixFTP(SearchState.getInstance()
		            .getSearchTRProfile().getAddress(),
		            "trftp", "FTP_PASSWORD_PLACEHOLDER"); //$NON-NLS-1$

            if (targetFile.endsWith(".wav") || targetFile.endsWith(".WAV"))
            {
                // Downloads to the target name plus "_tmp" and converts from there into the real
                // target. Example: "C:\a\call.wav" is fetched as "C:\a\call.wav_tmp".
                tmpFile = targetFile + "_tmp";//$NON-NLS-1$
                ftp.getFile(originalFile, tmpFile);
                FileConverter.convert(tmpFile, targetFile);
                FileMgr.deleteFile(tmpFile);
            }
            else
            if (targetFile.endsWith(".mp3") || targetFile.endsWith(".MP3"))
            {
                // Strips the MP3 extension to get a base name, downloads to base.trc, converts to
                // base.wav and encodes that. Example: "C:\a\call.mp3" uses "C:\a\call.trc" and
                // "C:\a\call.wav", and both are deleted afterwards.
                String baseName = targetFile.replaceFirst("\\.mp3", "");
                baseName = baseName.replaceFirst("\\.MP3", "");
                //
                // First FTP file to local PC
                //
                String trcFile = baseName + ".trc";
                String wavFile = baseName + ".wav";
                
                ftp.getFile(originalFile, trcFile);
                FileConverter.convert(trcFile, wavFile);
                
                // Builds the same tags as convertWaveToMp3, but the artist and album prefixes come
                // from Messages.
                final Recording rec = SearchState.getInstance().getSelectedRecording();
                final String title = rec.getStartDate() + ", " + rec.getStartTime(); //$NON-NLS-1$
                final String artist = Messages.getString("CallListControl.Channel__12") + rec.getChannelNumber(); //$NON-NLS-1$
                final String album = Messages.getString("CallListControl.TotalRecall__13") + rec.getRecorderID(); //$NON-NLS-1$
                final String comment = rec.getNotes();
                
                SystemInfo.getInstance().convertWaveToMp3(wavFile, title, album, artist, comment);
                
              
                //
                // Delete the wave file
                //
                FileMgr.deleteFile(wavFile);
                FileMgr.deleteFile(trcFile);
            }
            else
            {
		        // Any other extension is downloaded unchanged.
		        ftp.getFile(originalFile, targetFile);
            }

		}
		catch (IOException e1)
		{
		    error = e1.getMessage();
		}
		finally
        {
		    if (tmpFile != null)
		        FileMgr.deleteFile(tmpFile);
        }
	    
	}	  
	
    /**
     * Runs in the worker's finished step on the event thread. It closes the progress dialog and
     * reports a failure only when doCopy or doFTP set error.
     */
    final void doneCopyOrFTP()
    {
        progressDialog.setVisible(false);
        progressDialog = null;
        if (error != null)
        {
            JOptionPane.showMessageDialog(BaseFrame.getFrame(),
                StringUtils.printf(Messages.getString("CallListControl.Save_as_failed_!_%s_3"), new Object[] {error}), //$NON-NLS-1$
                Messages.getString("CallListControl.Save_as_Failed_4"), //$NON-NLS-1$
                JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Only local-folder searches can delete. Recorder and CD searches show a warning, and other
     * devices do nothing. Every removal shifts the later model rows up by one, so row = selection
     * - callsRemoved. Example: ascending selections {2, 5, 7} remove rows 2, 4 and 5.
     */
    private void handleDeleteCall()
    {
        int callsRemoved = 0;
        ArrayList recordings = SearchState.getInstance().getSearchResult();
        int[] selections = SearchState.getInstance().getSearchSelections();
        if (selections.length == 0)
            return;
        switch (SearchState.getInstance().getSearchDevice())
        {
            case SearchState.SD_TR:
                JOptionPane.showMessageDialog(BaseFrame.getFrame(),
                    Messages.getString("CallListControl.Cannot_Delete_a_remote_file_!_6"), Messages.getString("CallListControl.Delete_Failed_7"), //$NON-NLS-1$ //$NON-NLS-2$
                    JOptionPane.WARNING_MESSAGE);
                break;
            case SearchState.SD_CD:
                JOptionPane.showMessageDialog(BaseFrame.getFrame(),
                    Messages.getString("CallListControl.Cannot_Delete_a_file_from_a_CD_!_8"), Messages.getString("CallListControl.Delete_Failed_9"), //$NON-NLS-1$ //$NON-NLS-2$
                    JOptionPane.WARNING_MESSAGE);
                break;
            case SearchState.SD_LOCAL_FOLDERS:

                // let user be sure		
                PlaybackControl.getInstance().doStop();
                // Index 0 is the Yes button; No or closing the dialog leaves everything in place.
                int n =
                    JOptionPane.showConfirmDialog(BaseFrame.getFrame(),
                        StringUtils.printf(Messages.getString("CallListControl.Are_you_sure_you_want_to_delete_%d_calls__10"),  //$NON-NLS-1$
                        new Object[] {new Integer(selections.length)}),
                        Messages.getString("CallListControl.Delete_calls__11"), //$NON-NLS-1$
                        JOptionPane.YES_NO_OPTION);

                if (n != 0)
                    break;
                for (int i = 0; i < selections.length; i++)
                    try
                    {

                        int row = selections[i] - callsRemoved;

                        System.out.println("Deleting row " + row); //$NON-NLS-1$

                        LocalFolderDatabase.getInstance().removeRecording(
                            (Recording)recordings.get(row));
                        CallListModel model = SearchController.getInstance().getCallListModel(); 
                        model.removeRow(row);
                        callsRemoved++;
                    }
                    catch (Exception e)
                    {
                        // A failed deletion is reported and the loop moves on; callsRemoved is not
                        // increased, so the offsets for later rows stay correct.
                        e.printStackTrace();
                        JOptionPane.showMessageDialog(BaseFrame.getFrame(),
                            StringUtils.printf(Messages.getString("CallListControl.Cannot_delete_the_call_%s_12"), //$NON-NLS-1$
                                new Object[]{FileMgr.escapeBackslash(((Recording)recordings.get(i)).getOriginalFileName())}),
                            Messages.getString("CallListControl.Delete_calls__13"), JOptionPane.QUESTION_MESSAGE); //$NON-NLS-1$
                    }
                break;
            default:
                break;
        }
    }



    /**
     * Saves only the single selected recording. The device switch runs on the worker thread. For
     * remote searches "/var/calls" is stripped so the path is relative to the FTP root, e.g.
     * "/var/calls/a/b" becomes "/a/b". For CD searches that prefix is replaced by the CD drive
     * path found for the user. Local-folder paths are used as they are.
     */
    private void handleSave()
    {
        int returnVal = fileChooser.showSaveDialog(BaseFrame.getFrame());
    
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            File file = fileChooser.getSelectedFile();
            SaveAsFileChooserFilter filter = (SaveAsFileChooserFilter) fileChooser.
            getFileFilter();
            file = filter.getFileWithExtension(file);
            
            Recording rec = SearchState.getInstance().getSelectedRecording();
            // With no selected recording the approved dialog does nothing further and no message
            // is shown.
            if (rec != null)
            {
                originalFile = rec.getOriginalFileName();
                targetFile = file.getAbsolutePath();
                // Cleared so a failure from an earlier save is not reported again.
                error = null;
                SwingWorker worker = new SwingWorker(null)
                {
                    public Object construct()
                    {
                        switch (SearchState.getInstance().getSearchDevice())
                        {
                            case SearchState.SD_TR:
                            case SearchState.SD_REMOTE_RESOURCES:
                                //
                                // Strip the recorder's call directory for the FTP path
                                //
                                originalFile = originalFile.replaceFirst("/var/calls", "");                    
                                doFTP();
                                break;
                            case SearchState.SD_CD:
                            case SearchState.SD_CD_DRIVES:
                                originalFile = originalFile.replaceFirst("/var/calls",
                                                                CurrentUser
                                                                        .getCurrentUser()
                                                                        .findCDDrive());
                                doCopy();
                                break;
                            case SearchState.SD_LOCAL_FOLDERS:
                                //
                                //File is in a directory accessible from
                                // this client therefore just copy it.
                                //
                                doCopy();
                                break;
                            default:
                                break;
                        }
                        return null;
                    }

                    public void finished()
                    {
                        doneCopyOrFTP();
                    }
                };

                // activate the threaded part
                worker.start();
                // The dialog is created after the worker starts, and doneCopyOrFTP later hides it.
                progressDialog =
                    new ProgressDialog(BaseFrame.getFrame(), Messages.getString("CallListControl.Saving..._6")); //$NON-NLS-1$
                progressDialog.setVisible(true);
                System.out.println("convert " + originalFile + " to "
                    + targetFile);
            }
        }
    }
    
    /**
     * listen for button pressed events. e the event
     */
    public void actionPerformed(ActionEvent e)
    {
        // Moves the selection one row down unless the last row is selected. With no selection the
        // index is -1, so a non-empty table selects row 0, and an empty table (rowCount - 1 = -1)
        // does nothing.
        if (e.getSource() == btnStepForward)
        {
            int index = table.getSelectedRow();
            if (index < table.getRowCount() - 1)
                table.setRowSelectionInterval(++index, index);
        }
        else if (e.getSource() == btnStepBack)
        {
            // Moves one row up; with row 0 or no selection (-1) nothing changes.
            int index = table.getSelectedRow();
            if (index > 0)
                table.setRowSelectionInterval(--index, index);
        }
        else if (e.getSource() == btnCustomiseTable)
        {
            System.out.println("Customize Columns"); //$NON-NLS-1$
            // okPressed is read straight after show, so this relies on the dialog blocking until
            // it closes.
            CustomiseSelectionDlg dlg = new CustomiseSelectionDlg(pControl.getAppControl().getRootFrame());
            dlg.
                setColumnList(CallListModel.getPossibleColumnNames(), CurrentUser
                    .getCurrentUser().getColumnPreferences());
            dlg.show();
            if (dlg.okPressed())
            {

                // The selected row is remembered before a new model is installed and reapplied
                // afterwards if there was one.
                int index = table.getSelectedRow();
                columnEnabler = dlg.getSelection();
                // The new preferences are stored before the new model is built and its columns are
                // set up.
                CurrentUser.getCurrentUser().setColumnPreferences(columnEnabler);
                CallListModel model = new CallListModel(SearchState.getInstance()
                        .getSearchResult());
                model.setupCurrentColumns();
                SearchController.getInstance().setCallListModel(model);

                if (index > -1)
                    table.setRowSelectionInterval(index, index);
            }

        }
        else if (e.getSource() == saveButton)
        {
            // Save, delete, notes and email all stop playback before acting on the selected files.
            pControl.doStop();
            handleSave();
        }
        else if (e.getSource() == callDeleteButton)
        {
            pControl.doStop();
            handleDeleteCall();
        }
        else if (e.getSource() == notesButton)
        {
            pControl.doStop();
            handleAddNotes();
        }
        else if (e.getSource() == emailButton)
        {
            pControl.doStop();
            handleEmail();
        }
    }

    //
    // Notes routines
    // 

    private void addNote(Recording rec, String note)
    {
        // The notes are changed in memory first and then persisted: local-folder searches write to
        // LocalFolderDatabase, and recorder searches write to the remote main database with the
        // connection's security key. On any of the caught remote failures the old notes are put
        // back so memory matches the stored copy, and PlaybackControl reports the error. Other
        // devices keep the change in memory only.
        String oldNotes = rec.getNotes();
        rec.setNotes(note);
        
        if (SearchState.getInstance().getSearchDevice() == SearchState.SD_LOCAL_FOLDERS)
            LocalFolderDatabase.getInstance().addNote(rec);
        else
            if (SearchState.getInstance().getSearchDevice() == SearchState.SD_TR)
            {
                TRProfile currentTRProfile = SearchState.getInstance()
                        .getSearchTRProfile();
                try
                {
                    Connection con = ConnectionManager
                            .getConnection(currentTRProfile);
                    con.getMainDatabase().addNote(rec, con.getSecurityKey());
                }
                catch (ConnectionException e)
                {
                    rec.setNotes(oldNotes);
                    PlaybackControl.getInstance().handleConnectionException(e,
                        currentTRProfile, true);
                }
                catch (TalnetixSecurityException e)
                {
                    rec.setNotes(oldNotes);
                    PlaybackControl.getInstance().handleSecurityException(e,
                        currentTRProfile, true);
                }
                catch (RemoteException e)
                {
                    rec.setNotes(oldNotes);
                    PlaybackControl.getInstance().handleRemoteException(e,
                        currentTRProfile, true);
                }
                catch (DatabaseUnavailableException e)
                {
                    rec.setNotes(oldNotes);
                    PlaybackControl.getInstance().handleException(e,
                        currentTRProfile, true);
                }
                catch (TalnetixBusyException e)
                {
                    rec.setNotes(oldNotes);
                    PlaybackControl.getInstance().handleBusyException(e);
                }
            }
    }

    /**
     * Runs on the worker thread and replaces the notes of every selected recording with noteToAdd.
     * After recording i the monitor shows 1 + i. Cancelling stops the loop, but recordings already
     * processed keep the new note.
     */
    final void doAddNotes()
    {
        Recording[] recs = SearchState.getInstance().getSelectedRecordings();
        for (int i = 0; i < recs.length; i++)
        {
            Recording rec = recs[i];
            addNote(rec, noteToAdd);
            progressMonitor.setProgress( 1 + i);
            if (progressMonitor.isCanceled())
                return;
        }
    }



    /**
     * The dialog is prefilled with the notes of the single selected recording, or "" if it has
     * none, but the text is then applied to all selected recordings. Nothing happens when no
     * recording is selected. The monitor pops up at once (both delays are 0), and noteToAdd is set
     * before the worker starts.
     */
    private void handleAddNotes()
    {
        JFrame root = BaseFrame.getFrame();
        Recording[] recs = SearchState.getInstance().getSelectedRecordings();
        SearchState.getInstance().getSearchSelection();        
        Recording rec = SearchState.getInstance().getSelectedRecording();
        if (rec != null)
        {
            String previousNotes = ""; //$NON-NLS-1$
            
            if (rec.getNotes() != null)
                previousNotes = rec.getNotes();
            
            NotesDlg dlg = new NotesDlg(root, previousNotes);
            dlg.show();
            if (dlg.okPressed())
            {
                     
                progressMonitor = new ProgressMonitor(BaseFrame.getFrame(),
                                        Messages.getString("CallListControl.Adding_Notes_14"),//$NON-NLS-1$
                                        "", //$NON-NLS-1$
                                        0,
                                        recs.length + 1);
                progressMonitor.setMillisToPopup(0);
                progressMonitor.setMillisToDecideToPopup(0);
                progressMonitor.setProgress(1);  
                this.noteToAdd = dlg.getNotes();
                SwingWorker worker = new SwingWorker(null)
                {
                    public Object construct()
                    {
                        doAddNotes();
                        return null;
                    }


                    public void finished()
                    {
                        // Reads the selection index before refreshTable replaces the model, then
                        // selects that row again so the user stays on the same call.
                        int selectionIndex = SearchState.getInstance().getSearchSelection();
                        // force table to refresh
                        refreshTable();
                        table.getSelectionModel().
                            setSelectionInterval(selectionIndex, selectionIndex);
                        progressMonitor.close();
                        
                    }
                };
                // activate the threaded part
                worker.start();
                
                
            }

        }


    }

   
    
    private static boolean isNonAscii(String s)
    {
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            
            //
            // A question mark means a character was lost
            // in encoding.
            //
            // Also check for only ASCII based characters
            //
            if (c == '?')
                return true;
            else
                if (c > '\u0080')
                    return true;
        }
        return false;
    }


    /**
     * Translates the mailer's result code into an error dialog: 1, 2 and 4 lead to the mail-client
     * message, 3 to the cannot-email message, and other codes show nothing.
     */
    final void doEmail(String[] files)
    {
        switch((TRMailer.getInstance().mailFiles(files)))
        {
            case 1:
            case 2:
            case 4:    
                JOptionPane.showMessageDialog(BaseFrame.getFrame(),
                    Messages.getString("CallListControl._Emailing_failed,_check_outlook_or_outlook_express_is_installed_as_default_mail_client_15"), //$NON-NLS-1$
                    Messages.getString("CallListControl.Error_16"),
                    JOptionPane.ERROR_MESSAGE);
                
            case 3:
                JOptionPane.showMessageDialog(BaseFrame.getFrame(),
                    Messages.getString("CallListControl._Sorry..._cannot_email_these_files_17"), //$NON-NLS-1$
                    Messages.getString("CallListControl.Error_18"),
                    JOptionPane.ERROR_MESSAGE);
                break;
                
            default:
                break;
                
        }
    }
    
    /**
     * If the attachment is to be sent as Mp3 or Wave then TRC files will be
     * converted. TRC attachments with non-ASCII names are copied to a
     * temporary file, since some mail systems do not encode such
     * characters properly.
     * @param attachments
     * @param attachmentNumber
     */
    private void convertAttachmentToCorrectFormat(String[] attachments, int attachmentNumber,Recording rec)
    {
        // Format 0 keeps the file, but a path failing isNonAscii is copied into the temporary
        // folder under its base name. Formats 1 and 2 convert into a temporary file of the same
        // base name with .trc/.TRC swapped for .wav/.WAV. Format 1 then encodes that WAV and swaps
        // in the .mp3/.MP3 name. Every new file is recorded for later deletion. An IOException is
        // only printed, and the entry keeps the path it had at that point.
        try
        {
            switch(attachmentFormat)
            {
                case 0:
                    String originalFileName = attachments[attachmentNumber];
                    if (isNonAscii(originalFileName))
                    {
                        File orgFile = new File(originalFileName);
                        System.out.println("BaseName " + orgFile.getName()); //$NON-NLS-1$                   
                        String tmpFile = FileMgr.getFullTempPath(orgFile.getName());
                        FileMgr.copyBinaryFile(originalFileName, tmpFile);
                        attachments[attachmentNumber] = tmpFile;
                        temporyEmailFiles.add(tmpFile);
                    }
                    break;
                case 1:
                case 2:
                    originalFileName = attachments[attachmentNumber];
                    System.out.println("OriginalAttachmentName=" + originalFileName); //$NON-NLS-1$                   
                    
                    File orgFile = new File(originalFileName);
                    System.out.println("BaseName " + orgFile.getName()); //$NON-NLS-1$
                    String wavFile = FileMgr.getFullTempPath(orgFile.getName());
                    wavFile = wavFile.replaceFirst("\\.trc", ".wav");
                    wavFile = wavFile.replaceFirst("\\.TRC", ".WAV");
                    FileConverter.convert(originalFileName, wavFile);

                    System.out.println("WaveFile=" + wavFile); //$NON-NLS-1$                   

                    attachments[attachmentNumber] = wavFile;
                    temporyEmailFiles.add(wavFile);
                    break;
                default:
                    break;
            }
            
            if (attachmentFormat == 1)
            {
                String wavFile = attachments[attachmentNumber];
                String mp3File = wavFile.replaceFirst("\\.wav", ".mp3");
                mp3File = mp3File.replaceFirst("\\.WAV", ".MP3");            
                
                convertWaveToMp3(wavFile, rec);
                temporyEmailFiles.add(wavFile);                        
                attachments[attachmentNumber] = mp3File;
                temporyEmailFiles.add(mp3File);                                        
            }

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    final void prepareAttachments()
    {
        // Created only for recorder and remote-resource searches, and only those cases in the
        // switch below use it.
        TalnetixFTP ftp = null;
        
        if (SearchState.getInstance().getSearchDevice() == SearchState.SD_TR ||
            SearchState.getInstance().getSearchDevice() == SearchState.SD_REMOTE_RESOURCES    ) 
        {
            ftp = new TalnetixFTP(SearchState.getInstance().getSearchTRProfile().getAddress(),
                "trftp", "FTP_PASSWORD_PLACEHOLDER"); //$NON-NLS-1$
        }        
        
        Recording[] recs = SearchState.getInstance().getSelectedRecordings();
        //
        // Shouldn't get here if this test is false ..but just incase
        // bug happens otherwise the program will die.
        //
        if (recs != null && recs.length > 0)
        {
            // One slot per selected recording; a device not handled by the switch leaves its slot
            // null.
            attachments = new String[recs.length];
            
            for (int i = 0;i < recs.length;i++)
            {
                String originalFileName = new String(recs[i].getOriginalFileName());
                System.out.println("Original Filename =" + originalFileName);
                String tmpFileName = null;
                switch(SearchState.getInstance().getSearchDevice())
                {
                    case SearchState.SD_TR:
                    case SearchState.SD_REMOTE_RESOURCES:
                        // The "/var/calls" prefix is stripped so the path is relative to the FTP
                        // root.
                        originalFileName = originalFileName.replaceFirst("/var/calls","");
                        // The temporary name is built from the channel number expression, an
                        // underscore, the start time with colons removed and ".TRC"; e.g. a start
                        // time of "10:15:00" contributes "101500".
                        tmpFileName = 
                            new StringBuffer().append(FileMgr.getTemporaryPath())
                                .append(File.separator)
                                .append(recs[i].getChannelNumber() + 1)
                                .append("_")
                                .append(recs[i].getStartTime().replaceAll(":",""))
                                .append(".TRC")
                                .toString();
                        try
                        {
                            System.out.println("FTPing " + originalFileName + " to " + tmpFileName); //$NON-NLS-1$
                            ftp.getFile(originalFileName, tmpFileName);
                        }
                        catch (IOException e)
                        {
                            // A failed download is only logged; the temporary name is still
                            // recorded as the attachment and as a file to delete.
                            System.out.println("Failed to FTP " + originalFileName + " to " + tmpFileName);
                            e.printStackTrace();
                        }
                        temporyEmailFiles.add(tmpFileName);                        
                        attachments[i] = tmpFileName;
                        break;
                    case SearchState.SD_CD:
                    case SearchState.SD_CD_DRIVES:
                        originalFileName = originalFileName.replaceFirst("/var/calls",
                            CurrentUser.getCurrentUser().findCDDrive());
                        // CD paths are rebased onto the user's CD drive and passed through
                        // escapeBackslash before being used as attachments.
                        attachments[i] = FileMgr.escapeBackslash(originalFileName);
                        break;
                    case SearchState.SD_LOCAL_FOLDERS:
                        attachments[i] = originalFileName;
                        break;
                    default:
                        break;

                }
                
                // Conversion happens per recording right after its path is known, and progress is
                // set to 1 + i once it completes.
                convertAttachmentToCorrectFormat(attachments, i, recs[i]);

                progressMonitor.setProgress( 1 + i);
            }

        }        

    }
    
    
    /**
     * The format dialog comes first, and cancelling it ends the email with no other effect. The
     * temporary-file list is cleared before the worker starts, so finished deletes only files made
     * for this email.
     */
    private void handleEmail()
    {
        // ask the user for format
        EmailFormatDlg dlg = new EmailFormatDlg();
        dlg.setVisible(true);
        if (dlg.isCancel())
            return;
        this.attachmentFormat = dlg.getFormat();
     
        Recording[] recs = SearchState.getInstance().getSelectedRecordings();
        
        
               
        // The monitor's maximum is the number of selected recordings plus one; it starts at 1 and
        // pops up at once.
        progressMonitor = new ProgressMonitor(BaseFrame.getFrame(),
                                        Messages.getString("CallListControl.Preparing_Attachments_for_Email_27"),//$NON-NLS-1$
                                        "", //$NON-NLS-1$
                                        0,
                                        recs.length + 1);
        progressMonitor.setMillisToPopup(0);
        progressMonitor.setMillisToDecideToPopup(0);
        progressMonitor.setProgress(1);  
        temporyEmailFiles.clear();
        
        SwingWorker worker = new SwingWorker(null)
        {
            public Object construct()
            {
                prepareAttachments();
                return null;
            }


            public void finished()
            {
                progressMonitor.close();                
                // Runs on the event thread after prepareAttachments. The temporary files are
                // deleted as soon as mailFiles returns, so the mailer must have read its
                // attachments by then.
                doEmail(attachments);
                SearchState.getInstance().getSelectedRecordings();
                Iterator tmpFileIter = temporyEmailFiles.iterator();
                while(tmpFileIter.hasNext())
                {
                    String tmpFile = (String) tmpFileIter.next();        
                    System.out.println("Deleting tmpFile " + tmpFile); //$NON-NLS-1$
                    FileMgr.deleteFile(tmpFile);                
                }

                
            }
        };
        // activate the threaded part
        worker.start();        
        
    }

 


}
