/*
 * Runs a background job that converts old PCMA or PCMU call recordings to Speex whenever
 * compression is enabled in the general settings. A timer runs TranscoderWorker at a fixed period.
 * Each run picks batches of eligible recordings (oldest first), transcodes each file, swaps the
 * output file into place, and then updates the recording rows. The first three steps null out
 * entries in a shared String array, so later steps skip files that were abandoned, rejected or not
 * renamed. Every step first checks okToTranscode. That check lets shutdown, call load, a database
 * rebuild, archiving or housekeeping cut a run short.
 */
package com.talnetix.dom.transcoder;

import com.talnetix.app.bom.EncoderNames;
import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.DBRebuilder;
import com.talnetix.base.pmodel.RecordingTable;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.db.EmbeddedDB;
import com.talnetix.base.settings.db.SettingsAdaptor;
import com.talnetix.base.util.DateTimeFormatter;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.tech.timer.SafeTimer;
import com.talnetix.tech.timer.SafeTimerTask;
import com.talnetix.tech.util.FileMgr;

import java.util.Calendar;

import org.apache.log4j.Logger;

public class SpeexTranscoder extends SettingsAdaptor
{
    private static Logger logger = Logger.getLogger("com.talnetix.dom.transcoder");
    /**
     * Created eagerly when the class loads, so the constructor's listener registration happens
     * once, before any getInstance caller uses it.
     */
    private static SpeexTranscoder sInstance = new SpeexTranscoder();
    /**
     * Reset at the start of each worker run, so it holds the count for the latest run only.
     */
    private int numberTranscoded;

    private TranscoderWorker worker;
    private SafeTimer timer;
    private boolean stopTranscoding;
    /**
     * Set by each getFilesToTranscode call and used for that call's queries.
     */
    private RecordingTable table;
    /**
     * Fixed at MAX_BATCH_SIZE. The worker loop only continues when a query returned exactly this
     * many names, which means more rows may remain.
     */
    private int batchSize;

    private TranscoderListener listener;

    private static final int MAX_BATCH_SIZE = 10;
    private static final int MAX_PER_RUN = 100;
    private static final int MAX_ACTIVE_CALLS = 1;
    /**
     * In milliseconds: 5 × 60 × 1000 = 300000.
     */
    private static final int TASK_PERIOD = 5 * 60 * 1000; // 5 mins

    public static SpeexTranscoder getInstance()
    {
        return sInstance;
    }

    protected int getNumberTranscoded()
    {
        return numberTranscoded;
    }

    public void generalSettingsChanged()
    {
        GeneralSettings generalSetting =
            EmbeddedDB.getInstance().getGeneralSettings();
        // Compression enabled starts the job and compression disabled stops it. Both calls
        // tolerate repeats: initialise returns early when a worker exists, and shutdown checks for
        // null.
        if (! generalSetting.isDisableCompression())
            initialise();
        else
            shutdown();
    }

    public void initialise()
    {
        // A non-null worker means the job is already scheduled, so a second call does not create a
        // second timer.
        if (worker != null)
            return;
        numberTranscoded = 0;
        stopTranscoding = false;

        timer = new SafeTimer(true, "Transcoder Timer");
        worker = new TranscoderWorker();
        worker.setTimer(timer);

        // The first run comes after 400 × 1000 ms (400 seconds), then every TASK_PERIOD.
        timer.schedule(worker, 400 * 1000, TASK_PERIOD);
        logger.info("Transcoder initialised.");
    }

    public void shutdown()
    {
        // okToTranscode reads this flag, so a run already in progress stops at its next check,
        // even mid-batch.
        stopTranscoding = true;
        if (worker != null)
        {
            worker.cancel();
            timer.cancel();
        }
        // Clearing worker lets a later initialise schedule a fresh timer and task.
        worker = null;
        timer = null;
        logger.info("Transcoder shutdown.");
    }

    private boolean okToTranscode()
    {
        boolean okToTranscode = true;

        // The limit is a strict greater-than on MAX_ACTIVE_CALLS (1): one active call still allows
        // transcoding, and two postpone it.
        if (RecorderStatusMgr.getNumberOfActiveCalls() > MAX_ACTIVE_CALLS)
        {
            logger.info("Too many active calls - postponing transcoding.");
            okToTranscode = false;
        }
        else if (DBRebuilder.getInstance().isRebuilding())
        {
            logger.info("Database rebuilding - postponing transcoding.");
            okToTranscode = false;
        }
        else if (RecorderStatusMgr.isArchiving())
        {
            logger.info("Archiving in progress - postponing transcoding.");
            okToTranscode = false;
        }
        else if (RecorderStatusMgr.isHouseKeeeping())
        {
            logger.info("Housekeeping in progress - postponing transcoding.");
            okToTranscode = false;
        }

        // The stop flag is checked last and overrides any of the conditions above.
        return okToTranscode && !stopTranscoding;
    }

    /**
     * Returns null when the recording table cannot be opened or both queries fail. It can return
     * an empty array when no rows match.
     */
    private String[] getFilesToTranscode()
    {
        String[] fileNames = null;

        try
        {
            table = DBManager.getMainDB2().getRecordingTable();
        }
        catch (SQLite.Exception sqle)
        {
            logger.warn("Transcoder failed on: " + sqle.getMessage());
            table = null;
            return null;
        }

        // Try to get files started more than 1 month ago first

        StringBuffer selectSQL = new StringBuffer();
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        String lastMonthStr =
            DateTimeFormatter.getFormattedDate(lastMonth.getTime(), false);

        // Selects rows that are A-law or mu-law encoded, not current, not archived, not tagged,
        // and have bit 0 of attributes clear. It also requires a start date before one month ago,
        // a non-zero file size and a callLength above 1000. Rows come oldest first, at most
        // MAX_BATCH_SIZE of them.
        selectSQL.append("SELECT originalFileName FROM recording WHERE ( ");
        selectSQL.append("audioEncoding='");
        selectSQL.append(EncoderNames.getEncoderValue("PCMA"));
        selectSQL.append("' OR audioEncoding='");
        selectSQL.append(EncoderNames.getEncoderValue("PCMU"));
        selectSQL.append("') AND (NOT current) AND (NOT archived) AND (NOT " +
            "tagged) AND ((attributes&1)!=1) AND (startDate < '");
        selectSQL.append(lastMonthStr);
        selectSQL.append("') AND (fileSize!='0') AND (callLength>'1000') " +
            "ORDER BY startDateTime LIMIT ");
        selectSQL.append(MAX_BATCH_SIZE);
        selectSQL.append(";");

        try
        {
            fileNames =
                table.executeStringListQuery("Transcoder",
                    selectSQL.toString());
        }
        catch (Exception e)
        {
            logger.warn("Transcoder failed on: " + e.getMessage());
            fileNames = null;
        }

        // The fallback is the same query without the startDate condition, so recent recordings are
        // only taken once no eligible older ones remain.
        if (fileNames == null || fileNames.length == 0)
        {
            // There were no files older than a month that could be
            // transcoded, so get ANY eligible file.

            selectSQL.setLength(0);
            selectSQL.append("SELECT originalFileName FROM recording WHERE ( ");
            selectSQL.append("audioEncoding='");
            selectSQL.append(EncoderNames.getEncoderValue("PCMA"));
            selectSQL.append("' OR audioEncoding='");
            selectSQL.append(EncoderNames.getEncoderValue("PCMU"));
            selectSQL.append("') AND (NOT current) AND (NOT archived) AND (NOT " +
                "tagged) AND ((attributes&1)!=1) ");
            selectSQL.append(" AND (fileSize!='0') AND (callLength>'1000') " +
                "ORDER BY startDateTime LIMIT ");
            selectSQL.append(MAX_BATCH_SIZE);
            selectSQL.append(";");

            try
            {
                fileNames =
                    table.executeStringListQuery("Transcoder",
                        selectSQL.toString());
            }
            catch (Exception e)
            {
                logger.warn("Transcoder failed on: " + e.getMessage());
                fileNames = null;
            }
        }
        return fileNames;
    }

    /**
     * All updates go in one transaction. Each row gets the Speex encoding and the file's new size
     * read from disk. Null entries, which were skipped, dropped or failed earlier, get no update.
     */
    private void updateDatabase(String[] fileList)
    {
        StringBuffer updateSQL = new StringBuffer();
        updateSQL.append("BEGIN TRANSACTION;");

        for (int i = 0; i < fileList.length; i++)
        {
            if (fileList[i] != null)
            {
                long fileSize = FileMgr.getFileSize(fileList[i]);

                updateSQL.append("UPDATE Recording SET audioEncoding='");
                updateSQL.append(EncoderNames.getEncoderValue("SPEEX"));
                updateSQL.append("',fileSize='");
                updateSQL.append(fileSize);
                updateSQL.append("' WHERE originalFileName='");
                // Single quotes are doubled so a quote in a file name stays inside the SQL string
                // literal.
                updateSQL.append(fileList[i].replace("'", "''"));
                updateSQL.append("'; ");
            }
        }

        updateSQL.append("COMMIT;");
        // An empty list returns here, so no empty transaction is sent.
        if (fileList.length == 0)
            return;

        try
        {
            DBManager.getMainDB().executeQuerySync("Transcoder",
                updateSQL.toString());
        }
        catch (Exception e)
        {
            logger.warn("Transcoder failed on: " + e.getMessage());
            table = null;
            return;
        }
    }

    /**
     * Returns how many files were attempted and not rejected. A result of -2 marks the file as
     * unknown encoding and nulls its entry, so rename and update skip it. Every other result is
     * counted.
     */
    private int transcodeFiles(String[] fileList)
    {
        int counter = 0;
        for (int i = 0; i < fileList.length; i++)
        {
            if (!okToTranscode())
            {
                // Transcoding is not allowed now, so drop the rest of the batch
                for (int j = i; j < fileList.length; j++)
                    fileList[j] = null;
                return counter;
            }

            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException ie)
            {
            }

            SpeexFileTranscoder sft = new SpeexFileTranscoder();
            logger.info("Transcoding file: " + fileList[i]);
            int ret = sft.transcodeFile(fileList[i]);
            if (ret == -2)
            {
                // Cannot transcode, so set to unknown
                setAudioEncodingUnknown(fileList[i]);
                fileList[i] = null;
            }
            else
            {
                counter++;
            }

        }
        return counter;
    }

    /**
     * For each name, the original is moved to name.in, then name.out is moved onto the original
     * name, then name.in is deleted. If the first move fails, the original stays untouched. If the
     * second move fails, name.in is moved back. In both cases the entry is nulled so the database
     * keeps its old encoding. A failed delete of name.in is only logged.
     */
    private void renameFiles(String[] fileList)
    {
        for (int i = 0; i < fileList.length; i++)
        {
            if (fileList[i] != null)
            {
                StringBuffer theName = new StringBuffer(fileList[i]);
                StringBuffer inName = new StringBuffer(theName.toString());
                inName.append(".in");
                StringBuffer outName = new StringBuffer(theName.toString());
                outName.append(".out");

                if (!FileMgr.moveFile(theName.toString(), inName.toString()))
                {
                    logger.warn("Transcoder cannot rename:" + theName);
                    fileList[i] = null;
                }
                else if (!FileMgr.moveFile(outName.toString(),
                    theName.toString()))
                {
                    FileMgr.moveFile(inName.toString(), theName.toString());
                    logger.warn("Transcoder cannot rename:" + outName);
                    fileList[i] = null;
                }
                else if (!FileMgr.deleteFile(inName.toString()))
                {
                    logger.warn("Transcoder cannot remove:" + inName);
                }
            }
        }
    }

    /**
     * Only one listener is held; each call replaces the previous one.
     */
    public void addListener(TranscoderListener listener)
    {
        this.listener = listener;
    }

    private SpeexTranscoder()
    {
        logger.debug("Transcoder starting ...");
        batchSize = MAX_BATCH_SIZE;
        numberTranscoded = 0;
        timer = null;
        worker = null;
        table = null;
        listener = null;
        // Registers with EmbeddedDB so settings changes reach generalSettingsChanged.
        EmbeddedDB.getInstance().addListener(this);
        logger.info("Transcoder is ready.");
    }

    /**
     * A null name does nothing. Otherwise it runs its own single-row transaction, separate from
     * the batch update.
     */
    private void setAudioEncodingUnknown(String fileName)
    {
        if (fileName != null)
        {
            StringBuffer updateSQL = new StringBuffer();
            updateSQL.append("BEGIN TRANSACTION;");
            updateSQL.append("UPDATE Recording SET audioEncoding='");
            updateSQL.append(EncoderNames.getEncoderValue("UNKNOWN"));
            updateSQL.append("' WHERE originalFileName='");
            updateSQL.append(fileName.replace("'", "''"));
            updateSQL.append("'; ");
            updateSQL.append("COMMIT;");

            try
            {
                DBManager.getMainDB().executeQuerySync("Transcoder",
                    updateSQL.toString());
            }
            catch (Exception e)
            {
                logger.warn("Transcoder setAudioEncodingUnknown failed on: " +
                    e.getMessage());
            }
        }
    }

    class TranscoderWorker extends SafeTimerTask
    {
        public TranscoderWorker()
        {
            super("Transcoder Worker");
        }

        /**
         * If conditions forbid transcoding at start, it returns before setting the transcoding
         * status or notifying the listener.
         */
        public void run()
        {
            logger.info("Transcoding started.");
            if (!okToTranscode())
                return;

            // Lowers the priority of the timer thread that runs this task.
            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
            numberTranscoded = 0;

            try
            {
                RecorderStatusMgr.setTranscoding(true);
                String[] fileNames = null;
                do
                {
                    try
                    {
                        Thread.sleep(100);
                    }
                    catch (InterruptedException ie)
                    {
                    }

                    if (!okToTranscode())
                        break;

                    fileNames = getFilesToTranscode();
                    // The post-query okToTranscode check drops a batch that was fetched while
                    // conditions changed.
                    if (fileNames == null || !okToTranscode())
                        break;

                    numberTranscoded += transcodeFiles(fileNames);
                    renameFiles(fileNames);
                    updateDatabase(fileNames);
                }
                // Example: a 10-name batch with 100 not yet reached runs again, while a 7-name
                // batch ends the run. Nulled entries still count toward the length. The count
                // rises by at most 10 per batch, so the run stops once 100 is reached.
                while (fileNames.length == batchSize &&
                    numberTranscoded < MAX_PER_RUN && okToTranscode());
            }
            catch (Exception e)
            {
                logger.error("Unexpected Exception ", e);
            }

            // Reached after normal completion and after any caught exception, so the transcoding
            // status is always cleared once it was set.
            if (listener != null)
                listener.transcodedCalls();
            logger.info("Number of transcoded files: " + numberTranscoded);
            RecorderStatusMgr.setTranscoding(false);
            logger.info("Transcoding completed.");
        }
    }

    /**
     * Starts the job, waits three minutes, then shuts it down.
     */
    public static void main(String[] args)
    {
        getInstance().initialise();
        try
        {
            Thread.sleep(3 * 60 * 1000);
        }
        catch (InterruptedException ie)
        {
        }
        getInstance().shutdown();
    }

}
