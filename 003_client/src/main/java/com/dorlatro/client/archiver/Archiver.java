/*
 * Copies one recorder's recordings into an archive, using a single-thread scheduler that runs an
 * archive pass SLEEP_TIME seconds after start() and again after each pass ends. Each pass, in
 * doArchive, reads the stored archiver state and checks the recorder's status. It then opens an
 * external archive session and pages through recordings whose start time lies between the stored
 * archived-to time and the recorder's current time, handing each page to the archive service. When
 * every counted recording has been handed over, it advances the stored archived-to time. stop()
 * cancels the pending future, which makes isStopped true for both the task and the paging loop,
 * and then waits for the scheduler to end.
 */
package com.dorlatro.client.archiver;

import com.dorlatro.client.archive.ArchiveService;
import com.dorlatro.client.db.RecordingDTO;
import com.dorlatro.client.db.search.RecordingAttribute;
import com.dorlatro.client.db.search.RecordingAttributeCriterion;
import com.dorlatro.client.db.search.RecordingCriteria;
import com.dorlatro.client.db.search.RecordingCriteriaUtility;
import com.dorlatro.client.db.search.RecordingCriterionGroup;
import com.dorlatro.client.exception.ServiceException;
import com.dorlatro.client.recorder.RecorderArchiveService;
import com.dorlatro.client.recorder.RecorderDBService;
import com.dorlatro.client.recorder.RecorderDTO;
import com.dorlatro.client.recorder.RecorderMonitorService;
import com.dorlatro.client.recorder.RecorderServiceFactory;
import com.dorlatro.client.recorder.RecorderStatusDTO;
import com.dorlatro.client.recorder.RecorderSystemService;
import com.dorlatro.i18n.LanguageBundle;
import com.dorlatro.search.ComparatorType;
import com.dorlatro.search.ConjunctionType;
import com.dorlatro.search.Page;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Archiver
{
    /**
     * Delay in seconds before the first pass and between the end of one pass and the start of the
     * next.
     */
    private static final int SLEEP_TIME = 60;
    /**
     * A single formatter, shared by every Archiver, that is used only to log the from, current and
     * to times.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss zZ");
    private static Logger logger = LoggerFactory.getLogger(Archiver.class);

    /**
     * Drops the sub-second part by subtracting the remainder modulo 1000, so 1 700 ms becomes 1
     * 000 ms. For negative times the remainder is negative, so -1 500 ms becomes -1 000 ms, which
     * rounds toward zero.
     */
    public Date roundDownDateTime(Date dateTime)
    {
        long dateTimeMs = dateTime.getTime();
        long remainderMs = dateTimeMs % 1000;
        dateTimeMs = dateTimeMs - remainderMs;
        return new Date(dateTimeMs);
    }
    /**
     * Runs one archive pass. Any failure or busy state ends the pass early, and the scheduler
     * retries SLEEP_TIME seconds later from the same stored state.
     */
    private void doArchive()
    {
        ArchiverState myState = null;
        try
        {
            // The state is looked up by the recorder's database id, and its archived-to value is
            // the lower bound of this pass.
            myState = this.archiverStateService.getArchiverStateForRecorder(this.recorderDto.dbId);
            if (myState == null)
            {
                logger.error("No archiver state for " + this.recorderDto.description);
                return;
            }
        }
        catch (ServiceException e)
        {
            logger.error(LanguageBundle.getInstance().getText(e.getMessageKey(), e.getMessageArgs()), e);
            return;
        }
        // If any of the four services is unavailable, the pass ends silently before a session is
        // opened, so there is nothing to close.
        RecorderSystemService recorderSystemService = RecorderServiceFactory.getInstance().getRecorderSystemService(this.recorderDto);
        if (recorderSystemService == null) return;
        RecorderDBService recorderDbService = RecorderServiceFactory.getInstance().getRecorderDBService(this.recorderDto);
        if (recorderDbService == null) return;
        RecorderMonitorService recorderMonitorService = RecorderServiceFactory.getInstance().getRecorderMonitorService(this.recorderDto);
        if (recorderMonitorService == null) return;
        RecorderArchiveService recorderArchiveService = RecorderServiceFactory.getInstance().getRecorderArchiveService(this.recorderDto);
        if (recorderArchiveService == null) return;
        
        RecorderStatusDTO rsDto = null;
        try
        {
            rsDto = recorderSystemService.getRecorderStatus();
        }
        catch (ServiceException e)
        {
            logger.error("Cannot get current system status from " + this.recorderDto.description);
            logger.error(LanguageBundle.getInstance().getText(e.getMessageKey(), e.getMessageArgs()), e);
            return;
        }
        
        // Each of these four busy states skips the whole pass rather than waiting, and the checks
        // run before any session is opened.
        if (rsDto.isStartingUp)
        {
            logger.info("Delaying archive - " + this.recorderDto.description + " is starting up");
            return;
        }
        
        if (rsDto.isRebuildingDb)
        {
            logger.info("Delaying archive - " + this.recorderDto.description + " is rebuilding its DB");
            return;
        }
        
        if (rsDto.isHouseKeeping)
        {
            logger.info("Delaying archive - " + this.recorderDto.description + " is house-keeping");
            return;
        }
        
        if (rsDto.isTranscoding)
        {
            logger.info("Delaying archive - " + this.recorderDto.description + " is transcoding");
            return;
        }

        // Archiving is attempted only when the recorder is neither auto- nor manually archiving;
        // otherwise the else branch just logs a delay.
        if (!rsDto.isAutoArchiving && !rsDto.isManualArchiving)
        {
            try
            {
                // The session is opened before any time is read, and everything after it sits
                // inside a try whose finally block ends the session.
                recorderArchiveService.startExternalArchive();
            }
            catch (ServiceException e)
            {
                logger.warn("Delaying archive - cannot start external archive session on " + this.recorderDto.description);
                logger.warn(LanguageBundle.getInstance().getText(e.getMessageKey(), e.getMessageArgs()), e);
                return;
            }
            
            try
            {
                // The stored archived-to value is epoch milliseconds, which is the same unit that
                // setArchivedTo later receives.
                Date archiveFromTime = new Date(myState.getArchivedTo());
                logger.info("Archive from-time for " + this.recorderDto.description + ": " + sdf.format(archiveFromTime));
                Date archiveToTime = null;
                try
                {
                    archiveToTime = recorderSystemService.getTime(true);
                    // The current time is cut to whole seconds so that it matches the precision of
                    // the stored mark.
                    archiveToTime = roundDownDateTime(archiveToTime);
                }
                catch (ServiceException e)
                {
                    logger.error("Cannot get current time from " + this.recorderDto.description);
                    logger.error(LanguageBundle.getInstance().getText(e.getMessageKey(), e.getMessageArgs()), e);
                    this.endArchiveSession();
                    return;
                }
                logger.info("Current time on " + this.recorderDto.description + ": " + sdf.format(archiveToTime));
                
                // archived-to time stops at the oldest still active recording
                Date pendigArchivedToTime = archiveToTime;
                try
                {
                    List<RecordingDTO> activeRecordingsList = recorderMonitorService.getActiveRecordings();
                    if (!activeRecordingsList.isEmpty())
                    {
                        // The last element is taken as the oldest, so the list is expected to be
                        // ordered newest first. The stored mark then stops at that recording's
                        // start, for example 09:58:00 even if the current time is 10:05:00, so
                        // that still-running recording is selected again in a later pass.
                        RecordingDTO oldestRecordingDto = activeRecordingsList.get(activeRecordingsList.size() - 1);
                        pendigArchivedToTime = new Date(oldestRecordingDto.startDateTime);
                        pendigArchivedToTime = roundDownDateTime(pendigArchivedToTime);
                    }
                }
                catch (ServiceException e)
                {
                    logger.error("Cannot get active recordings from " + this.recorderDto.description);
                    logger.error(LanguageBundle.getInstance().getText(e.getMessageKey(), e.getMessageArgs()), e);
                    this.endArchiveSession();
                    return;
                }
                logger.info("Archive to-time for " + this.recorderDto.description + ": " + sdf.format(pendigArchivedToTime));
    
                // The selection is two groups: START_AT equal to the from-time, OR (START_AT after
                // the from-time AND before the current time). With from 10:00:00 and to 10:05:00,
                // a start at 10:00:00 matches the first group, a start at 10:04:59 matches the
                // second, and a start at 10:05:00 matches neither. The from-time is therefore
                // inclusive and the to-time exclusive.
                RecordingCriteria selectionCriteria = new RecordingCriteria();
                RecordingCriterionGroup rcg = new RecordingCriterionGroup();
                selectionCriteria.getCriterionGroupList().add(rcg);
                
                RecordingAttributeCriterion rac = RecordingCriteriaUtility.getAttributeCriterion(RecordingAttribute.START_AT, ComparatorType.IS, archiveFromTime.getTime());
                rcg.getCriterionList().add(rac);
    
                rcg = new RecordingCriterionGroup(ConjunctionType.OR);
                selectionCriteria.getCriterionGroupList().add(rcg);
                
                rac = RecordingCriteriaUtility.getAttributeCriterion(RecordingAttribute.START_AT, ComparatorType.AFTER, archiveFromTime.getTime());
                rcg.getCriterionList().add(rac);
    
                // The upper bound uses the current time, not the pending archived-to time, so
                // recordings started after the oldest active one are archived in this pass too.
                rac = RecordingCriteriaUtility.getAttributeCriterion(ConjunctionType.AND, RecordingAttribute.START_AT, ComparatorType.BEFORE, archiveToTime.getTime());
                rcg.getCriterionList().add(rac);
                
                // With no stored filter XML, every recording is accepted; otherwise the XML is
                // parsed into the filter passed alongside the selection.
                RecordingCriteria filterCriteria = RecordingCriteriaUtility.getMatchAllRecordingCriteria();
                if (myState.getRecordingFilterCriteria() != null)
                {
                    String criteriaXml = myState.getRecordingFilterCriteria();
                    filterCriteria = RecordingCriteriaUtility.getRecordingCriteria(criteriaXml);
                }
                
                long toArchiveCnt = 0;
                long archivedCnt = 0;
                
                // Page numbers start at 1, and the total count is read only from the first page.
                int pageSize = 100;
                long pageNo = 1;
                Page<RecordingDTO> page = null;
                // The loop ends when the archiver is stopped, when a page comes back empty, or
                // when the items seen reach the first page's total. It also ends on an archive
                // failure, which breaks out before the count grows.
                do
                {
                    try
                    {
                        page = recorderDbService.getPage(pageNo, pageSize, selectionCriteria, filterCriteria);
                    }
                    catch (ServiceException e)
                    {
                        logger.error("Cannot get a page recordings to archive from " + this.recorderDto.description);
                        logger.error(LanguageBundle.getInstance().getText(e.getMessageKey(), e.getMessageArgs()), e);
                        // This return leaves the stored mark unchanged, and the enclosing finally
                        // still ends the session.
                        return;
                    }
                    if (pageNo == 1)
                    {
                        toArchiveCnt = page.getItemsAvailable();
                        logger.info("Found " + toArchiveCnt + " recordings to archive on " + this.recorderDto.description);
                        // A zero total breaks out with both counts at 0, so the check after the
                        // loop passes and the mark still advances to the pending time.
                        if (toArchiveCnt <= 0)
                        {
                            break;
                        }
                    }
                    if (page.getPageItems().size() > 0)
                    {
                        // Bounds for the log only: with 100 items per page, page 3 and 42 items,
                        // start is 201 and end is 242. End is capped at the first page's total in
                        // case the result set grew.
                        long start = (page.getItemsPerPage() * (page.getPageNumber() - 1)) + 1;
                        long end = (page.getItemsPerPage() * (page.getPageNumber() - 1)) + page.getPageItems().size();
                        if (end > toArchiveCnt)
                        {
                            end = toArchiveCnt;
                        }
                        logger.info("Archiving " + start + " to " + end + " from " + toArchiveCnt + " from " + this.recorderDto.description);
                        
                        try
                        {
                            this.archiveService.add(page.getPageItems());
                        }
                        catch (ServiceException e)
                        {
                            logger.error("Cannot archive recordings from " + this.recorderDto.description);
                            logger.error(LanguageBundle.getInstance().getText(e.getMessageKey(), e.getMessageArgs()), e);
                            // Breaking here skips the count update, so the counts usually stay
                            // below the total and the mark is not advanced. The next pass then
                            // selects the same range again.
                            break;
                        }
                    }
                    pageNo++;
                    // The count uses the page's item count, not the number actually stored by the
                    // archive service.
                    archivedCnt = archivedCnt + page.getPageItems().size();
                }
                while (!this.isStopped() && (page.getPageItems().size() > 0) && (archivedCnt < toArchiveCnt));
                
                // The mark advances only when the items seen reach the total. A stop in the middle
                // keeps the old from-time, so the next pass re-selects from there.
                if (archivedCnt >= toArchiveCnt)
                {
                    // The count is clamped so that the final log never reports more than the first
                    // page's total.
                    archivedCnt = toArchiveCnt;
                    // mark time until which recordings are archived
                    myState.setArchivedTo(pendigArchivedToTime.getTime());
                    try
                    {
                        // A failed update is only logged, so the next pass reuses the previous
                        // archived-to time.
                        this.archiverStateService.updateArchiverState(myState);
                    }
                    catch (ServiceException e)
                    {
                        logger.error("Cannot update archive state for " + this.recorderDto.description);
                        logger.error(LanguageBundle.getInstance().getText(e.getMessageKey(), e.getMessageArgs()), e);
                    }
                }
                logger.info("Archived " + archivedCnt + " recordings from " + this.recorderDto.description);
            }
            finally
            {
                this.endArchiveSession();
            }
        }
        else
        {
            logger.info("Delaying archive - " + this.recorderDto.description + " is archiving");
        }
    }

    /**
     * Looks the archive service up again rather than taking it as a parameter. A missing service
     * or a failure is logged as a warning and is never rethrown to the caller.
     */
    private void endArchiveSession()
    {
        RecorderArchiveService recorderArchiveService = RecorderServiceFactory.getInstance().getRecorderArchiveService(this.recorderDto);
        if (recorderArchiveService == null)
        {
            logger.warn("Cannot end the external archive session on " + this.recorderDto.description);
            return;
        }
        try
        {
            recorderArchiveService.endExternalArchive();
        }
        catch (ServiceException e)
        {
            logger.warn("Cannot end the external archive session on " + this.recorderDto.description);
            logger.warn(LanguageBundle.getInstance().getText(e.getMessageKey(), e.getMessageArgs()), e);
        }
    }
    
    private boolean isStopped()
    {
        // True before start() has scheduled anything, and after stop() has cancelled the current
        // future. Because the task replaces the future on each reschedule, only the latest one is
        // checked.
        return ((this.archiveTaskFuture == null) || this.archiveTaskFuture.isCancelled());
    }
    
    
    /**
     * The recorder whose id selects the archiver state and whose description labels every log
     * line.
     */
    private RecorderDTO recorderDto;
    private ArchiverStateService archiverStateService;
    private ArchiveService archiveService;
    
    /**
     * Null until start() and again after stop() finishes. That null value is what makes start()
     * and stop() return early when called twice.
     */
    private ScheduledExecutorService scheduler;
    /**
     * Replaced after every pass by the next one-shot schedule, so stop() always cancels the
     * pending run.
     */
    private ScheduledFuture<?> archiveTaskFuture;
    
    /**
     * Only stores the collaborators; nothing is scheduled until start() is called.
     */
    public Archiver(RecorderDTO dto, ArchiverStateService archiverStateService, ArchiveService archiveService)
    {
        this.recorderDto = dto;
        this.archiverStateService = archiverStateService;
        this.archiveService = archiveService;
        this.scheduler = null;
    }
    
    public void start()
    {
        if (this.scheduler != null) return;
        logger.info("Archiver for " + this.recorderDto.description + " starting ...");
        // The task schedules itself again after each run instead of using a fixed-rate schedule,
        // so passes never overlap and the gap is measured from the end of a pass.
        Runnable archiveTask = new Runnable()
        {
            @Override
            public void run()
            {
                if (logger.isDebugEnabled())
                {
                    logger.debug("Archiver for " + recorderDto.description + " started scheduled work");
                }
                try
                {
                    Archiver.this.doArchive();
                }
                catch (Throwable t)
                {
                    logger.error("Unexpected problem", t);
                }
                // When the future was cancelled by stop(), the task does not reschedule, and the
                // chain ends.
                if (!Archiver.this.isStopped())
                {
                    Archiver.this.archiveTaskFuture = Archiver.this.scheduler.schedule(this, SLEEP_TIME, TimeUnit.SECONDS);
                }
                if (logger.isDebugEnabled())
                {
                    logger.debug("Archiver for " + recorderDto.description + " completed scheduled work");
                }
            }
        };
        // A single worker thread, so at most one pass runs at a time for this recorder.
        this.scheduler = Executors.newScheduledThreadPool(1);
        this.archiveTaskFuture = this.scheduler.schedule(archiveTask, SLEEP_TIME, TimeUnit.SECONDS);
        logger.info("Archiver for " + this.recorderDto.description + " ready");
    }

    public void stop()
    {
        if (this.scheduler == null) return;
        logger.info("Archiver for " + this.recorderDto.description + " stopping ...");
        if (this.archiveTaskFuture != null)
        {
            // Passing false lets a running pass finish. That pass then sees isStopped true in its
            // paging loop and after doArchive returns.
            this.archiveTaskFuture.cancel(false);
        }
        this.scheduler.shutdown();
        boolean isTerminated = false;
        // Waits in 30-second steps, logging each time the scheduler is still busy, until it
        // terminates.
        do
        {
            try
            {
                isTerminated = this.scheduler.awaitTermination(30, TimeUnit.SECONDS);
            }
            catch (InterruptedException e)
            {
                // On interruption, running work is abandoned and waiting stops.
                this.scheduler.shutdownNow();
                isTerminated = true;
            }
            if (!isTerminated)
            {
                logger.info("Archiver for " + this.recorderDto.description + " terminating ...");
            }
        }
        while (!isTerminated);
        // Resetting the field allows a later start() to build a new scheduler.
        this.scheduler = null;
        logger.info("Archiver for " + this.recorderDto.description + " done");
    }
}
