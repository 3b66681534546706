package com.dorlatro.client.connector;

import com.dorlatro.client.callminer.CallMinerSftpClient;
import com.dorlatro.client.daemon.action.DownloadRecordingAction;
import com.dorlatro.client.daemon.action.EmailFilesAction;
import com.dorlatro.client.daemon.action.ExportRecordingToCallMinerAction;
import com.dorlatro.client.daemon.action.SaveRecordingAsAction;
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
import com.dorlatro.client.recorder.ssh.RecorderScpClient;
import com.dorlatro.daemon.DaemonActionTask;
import com.dorlatro.i18n.LanguageBundle;
import com.dorlatro.search.ComparatorType;
import com.dorlatro.search.ConjunctionType;
import com.dorlatro.search.Page;
import com.dorlatro.security.PasswordUtility;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Connector - invokes all actions needed to maintain a Connector State.
 */
public class Connector {

	private static final int SLEEP_TIME = 60;   // seconds
	private static final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss zZ");

	private static Logger logger = LoggerFactory.getLogger(Connector.class);

	private RecorderDTO recorderDto;
	private ConnectorStateService connectorStateService;
	private ScheduledExecutorService scheduler;
	private ScheduledFuture<?> connectorTaskFuture;

	/**
	 * Round-down a date-time.
	 *
	 * Useful to remove the milliseconds from a date-time.
	 *
	 * @param   dateTime  date-time to round-down
	 * @return            rounded-down date-time
	 */
	public Date roundDownDateTime(Date dateTime)
	{
		// Example: 1,700,000,123,456 ms has a remainder of 456 and becomes 1,700,000,123,000. For
		// dates before 1970 the Java remainder is negative, so those round toward 1970.
		long dateTimeMs = dateTime.getTime();
		long remainderMs = dateTimeMs % 1000L;
		dateTimeMs -= remainderMs;
		return new Date(dateTimeMs);
	}

	/**
	 * Do actions specified for the ConnectorState.
	 */
	private void doActions() {

		// Get connector state.
		ConnectorState myState = null;
		try {
			myState = connectorStateService.getConnectorStateForRecorder(recorderDto.dbId);
			if (myState == null) {
				logger.error("No connector state for " + recorderDto.description);
				return;
			}
		} catch (ServiceException e) {
			logger.error(LanguageBundle.getInstance().getText(e.getMessageKey(), e.getMessageArgs()), e);
			return;
		}

		// Get a reference to the recorder system service.
		RecorderSystemService recorderSystemService = RecorderServiceFactory.getInstance().getRecorderSystemService(recorderDto);
		// If any recorder service is unavailable, this run is skipped quietly. The next scheduled
		// run tries again.
		if (recorderSystemService == null) {
			return;
		}

		// Get a reference to the recorder database service.
		RecorderDBService recorderDbService = RecorderServiceFactory.getInstance().getRecorderDBService(recorderDto);
		if (recorderDbService == null) {
			return;
		}

		// Get a reference to the recorder monitor service.
		RecorderMonitorService recorderMonitorService = RecorderServiceFactory.getInstance().getRecorderMonitorService(recorderDto);
		if (recorderMonitorService == null) {
			return;
		}

		// Get a reference to the recorder archive service.
		RecorderArchiveService recorderArchiveService = RecorderServiceFactory.getInstance().getRecorderArchiveService(recorderDto);
		if (recorderArchiveService == null) {
			return;
		}

		// Return if the recorder is starting up, performing house-keeping, transcoding or archiving.
		RecorderStatusDTO rsDto = null;
		try {
			rsDto = recorderSystemService.getRecorderStatus();
		} catch (ServiceException e) {
			logger.error("Cannot get status of " +  recorderDto.description);
			logger.error(LanguageBundle.getInstance().getText(e.getMessageKey(), e.getMessageArgs()), e);
			return;
		}
		// Any busy state on the recorder postpones the whole run until the next scheduled attempt.
		if (rsDto.isStartingUp) {
			logger.info("Delaying archive - " + recorderDto.description + " is starting up");
			return;
		}
		if (rsDto.isRebuildingDb) {
			logger.info("Delaying archive - " + recorderDto.description + " is rebuilding its DB");
			return;
		}
		if (rsDto.isHouseKeeping) {
			logger.info("Delaying archive - " + recorderDto.description + " is house-keeping");
			return;
		}
		if (rsDto.isTranscoding) {
			logger.info("Delaying archive - " + recorderDto.description + " is transcoding");
			return;
		}
		if (rsDto.isAutoArchiving || rsDto.isManualArchiving) {
			logger.info("Delaying archive - " + recorderDto.description + " is archiving");
			return;
		}

		// Acquire the recorder external archive session.
		RecorderScpClient recorderScpClient = null;
		CallMinerSftpClient cmSftpClient = null;
		long processedCnt = 0L;
		try {
			// The session is started before any work. If it cannot start, the method returns
			// without calling endArchiveSession().
			recorderArchiveService.startExternalArchive();
		} catch (ServiceException e) {
			logger.warn("Delaying archive - cannot start external archive session on " + recorderDto.description);
			logger.warn(LanguageBundle.getInstance().getText(e.getMessageKey(), e.getMessageArgs()), e);
			return;
		}
		try {

			// Establish the time period for which recordings must be processed.
			Date processFromTime = new Date(myState.getProcessedTo());
			logger.info("Process-from time for " + recorderDto.description + ": " + sdf.format(processFromTime));
			Date processToTime = null;
			try {
				processToTime = recorderSystemService.getTime(true);
				processToTime = roundDownDateTime(processToTime);  // remove the milliseconds
			} catch (ServiceException e) {
				logger.error("Cannot get current time from " + recorderDto.description);
				logger.error(LanguageBundle.getInstance().getText(e.getMessageKey(), e.getMessageArgs()), e);
				this.endArchiveSession();  // end the external archive session
				return;
			}
			logger.info("Current time on " + recorderDto.description + ": " + sdf.format(processToTime));
			// The saved process-to point is the start of the oldest active recording, not the
			// recorder's current time, so recordings still in progress fall inside the next run's
			// window and are picked up once they have finished.
			Date pendigProcessedToTime = processToTime;  // only use if no active recordings exist
			try {
				List<RecordingDTO> activeRecordingsList = recorderMonitorService.getActiveRecordings();
				if (!activeRecordingsList.isEmpty()) {
					// The last entry of the active list is taken as the oldest recording.
					RecordingDTO oldestRecordingDto = activeRecordingsList.get(activeRecordingsList.size() - 1);
					pendigProcessedToTime = new Date(oldestRecordingDto.startDateTime);
					pendigProcessedToTime = roundDownDateTime(pendigProcessedToTime);  // remove the milliseconds
				}
			} catch (ServiceException e) {
				logger.error("Cannot get active recordings from " + recorderDto.description);
				logger.error(LanguageBundle.getInstance().getText(e.getMessageKey(), e.getMessageArgs()), e);
				this.endArchiveSession();  // end the external archive session
				return;
			}
			logger.info("Process-to time for " + recorderDto.description + ": " + sdf.format(pendigProcessedToTime));

			// Establish the basic selection criteria.
			RecordingCriteria selectionCriteria = new RecordingCriteria();

			RecordingCriterionGroup rcg = new RecordingCriterionGroup();
			selectionCriteria.getCriterionGroupList().add(rcg);
			// Selection is START_AT equal to processFromTime, OR after processFromTime AND before
			// the process-to time. The start is inclusive and the end exclusive, so a recording starting
			// exactly at the previous processed-to point is not lost between runs.
			RecordingAttributeCriterion rac = RecordingCriteriaUtility.getAttributeCriterion(
																RecordingAttribute.START_AT,
																ComparatorType.IS,
																processFromTime.getTime());
			rcg.getCriterionList().add(rac);

			rcg = new RecordingCriterionGroup(ConjunctionType.OR);
			selectionCriteria.getCriterionGroupList().add(rcg);
			rac = RecordingCriteriaUtility.getAttributeCriterion(
												RecordingAttribute.START_AT,
												ComparatorType.AFTER,
												processFromTime.getTime());
			rcg.getCriterionList().add(rac);
			rac = RecordingCriteriaUtility.getAttributeCriterion(
												ConjunctionType.AND,
												RecordingAttribute.START_AT,
												ComparatorType.BEFORE,
												pendigProcessedToTime.getTime());
			rcg.getCriterionList().add(rac);

			// Establish the basic filter criteria.
			RecordingCriteria filterCriteria = RecordingCriteriaUtility.getMatchAllRecordingCriteria();
			// A stored filter XML replaces the match-all filter completely.
			if (myState.getRecordingFilterCriteria() != null) {
				String criteriaXml = myState.getRecordingFilterCriteria();
				filterCriteria = RecordingCriteriaUtility.getRecordingCriteria(criteriaXml);
			}

			// Process the recordings page-by-page.
			long toProcessCnt = 0L;
			int pageSize = 100;
			long pageNo = 1L;
			Page<RecordingDTO> page = null;
			do {

				// Get the next page of recordings.
				try {
					page = recorderDbService.getPage(pageNo, pageSize, selectionCriteria, filterCriteria);
				} catch (ServiceException e) {
					logger.error("Cannot get a page of recordings to process from " + recorderDto.description);
					logger.error(LanguageBundle.getInstance().getText(e.getMessageKey(), e.getMessageArgs()), e);
					return;  // will still close the archive session
				}
				// The total count is read only from the first page and bounds the whole loop.
				if (pageNo == 1L) {
					toProcessCnt = page.getItemsAvailable();
					logger.info("Found " + toProcessCnt + " recordings to process on " + recorderDto.description);
					if (toProcessCnt <= 0L) {
						break;  // will still close the archive session
					}
				}

				// Process each DTO in turn.
				if (page.getPageItems().size() > 0) {
					// One-based item range of this page for the log. For example, with 100 items
					// per page, page 3 and 40 items, start is 201 and end is 240.
					long start = (page.getItemsPerPage() * (page.getPageNumber() - 1L)) + 1L;
					long end = (page.getItemsPerPage() * (page.getPageNumber() - 1L)) + page.getPageItems().size();
					if (end > toProcessCnt) {
						end = toProcessCnt;
					}
					logger.info("Processing " + start + " to " + end + " from " + toProcessCnt + " from " + recorderDto.description);

					// If necessary, create an SCP client.
					if (recorderScpClient == null) {
						// Create SCP client from details in 1st DTO in page.
						URI uri = null;
						try {
							// The recorder host and port for SCP are taken from the file URI of
							// the first recording. The single client is then reused for every
							// later page.
							uri = new URI(page.getPageItems().get(0).fileName);
						} catch (URISyntaxException e) {
							logger.error("Unexpected", e);
							// Throwing here ends all processing. The finally block still closes
							// the archive session and any open clients.
							throw new Exception("Ending action processing", e);
						}
						recorderScpClient = new RecorderScpClient(uri.getHost(), uri.getPort());
						try {
							recorderScpClient.open();
						} catch (IOException e) {
							logger.error("Cannot create an SCP client for " + recorderDto.description, e);
							throw new Exception("Ending action processing", e);
						}
					}

					// Process each recordings in page.
					for(RecordingDTO dto : page.getPageItems()) {
						Path toPath = null;

						// Download the recording.
						DownloadRecordingAction da = new DownloadRecordingAction(dto, myState.getDownloadDirName(), recorderScpClient);
						DaemonActionTask<Path> daTask = new DaemonActionTask<Path>(da);
						daTask.run();
						toPath = null;
						try {
							toPath = daTask.get();
						} catch (Exception e) {
							da.revert();
							// Nothing more to do for this recordings.
							continue;
						}
						// The DTO is updated in place so the later actions use the local copy, and
						// Save As below replaces it with its own output.
						dto.baseDir = myState.getDownloadDirName();
						dto.fileName = toPath.toString();

						// Save the downloaded recording into it's final resting place.
						SaveRecordingAsAction sa = null;
						if (myState.getEnableSaveAs()) {
							sa = new SaveRecordingAsAction(dto, myState.getSaveAsDirName(),
									myState.getSaveAsFileType(), myState.getSaveAsEncodingType(), myState.getSaveAsMetadataType());
							DaemonActionTask<Path> saTask = new DaemonActionTask<Path>(sa);
							saTask.run();
							toPath = null;
							try {
								toPath = saTask.get();
							} catch (Exception e) {
								// When Save As fails, the download is also removed and the
								// recording is not counted.
								sa.revert();
								da.revert();
								// Nothing more to do for this recordings.
								continue;
							}
							dto.baseDir = myState.getSaveAsDirName();
							dto.fileName = sa.getMediaFilePath().toString();
						}

						// Export the recording to CallMiner.
						ExportRecordingToCallMinerAction cma = null;
						if (myState.getEnableCallMiner()) {

							// Need the Save As recording file.
							if ((sa == null) || (sa.getMediaFilePath() == null)) {
								// CallMiner export needs the Save As media file. Without it, the
								// whole run ends through the outer catch, and processedTo is not
								// updated.
								throw new Exception("Save As disabled, cannot export recordings to " + myState.getCallMinerHost());
							}

							// If necessary, create an SFTP client.
							if (cmSftpClient == null) {
								// The SFTP client is opened once per run, on the first recording
								// that needs it, and closed in the finally block.
								String sftpPassword = PasswordUtility.decrypt(myState.getCallMinerPassword());
								cmSftpClient = new CallMinerSftpClient();
								try {
									cmSftpClient.open(myState.getCallMinerHost(), myState.getCallMinerUser(), sftpPassword);
								} catch (IOException e) {
									logger.error("Cannot create SFTP client for " + myState.getCallMinerHost(), e);
									throw new Exception("Ending action processing", e);
								}
							}

							// Create the export to CallMiner action.
							cma = new ExportRecordingToCallMinerAction(dto, cmSftpClient, myState.getCallMinerDirName());
							DaemonActionTask<Object> cmaTask = new DaemonActionTask<Object>(cma);
							cmaTask.run();
							try {
								cmaTask.get();
							} catch (Exception e) {
								// A failed CallMiner export or e-mail only reverts that action.
								// The recording is still counted as processed.
								cma.revert();
							}
						}

						// E-Mail the downloaded/Save As recording.
						EmailFilesAction ea = null;
						if (myState.getEnableEmail()) {

							// Use Save As over downloaded recording.
							int attachmentCnt = 1;
							if ((sa != null) && (sa.getMetadataFilePath() != null)) {
								attachmentCnt = 2;
							}
							File[] attachments = new File[attachmentCnt];
							// dto.fileName is the Save As media file when Save As ran, otherwise
							// the downloaded file. The metadata file is attached second, and only
							// when Save As produced one.
							attachments[0] = new File(dto.fileName);
							if ((sa != null) && (sa.getMetadataFilePath() != null)) {
								attachments[1] = sa.getMetadataFilePath().toFile();
							}

							ea = new EmailFilesAction(myState.getEmailFrom(),
									                  myState.getEmailTo(),
									                  myState.getEmailSubject(),
									                  myState.getEmailMessage(),
									                  attachments);
							DaemonActionTask<Boolean> eaTask = new DaemonActionTask<Boolean>(ea);
							eaTask.run();
							Boolean isSent = null;
							try {
								isSent = eaTask.get();
								if (!isSent) {
									logger.warn("Cannot e-mail recordings to " + myState.getEmailTo());
								}
							} catch (Exception e) {
								ea.revert();
							}
						}

						// Delete downloaded/Save As recording.
						// At this point any of the preceding 3 actions could have been reversed.
						if (myState.getEnableCleanup()) {
							// Cleanup runs after export and e-mail have used the files. revert()
							// is what removes the Save As output and the download.
							if (myState.getCleanupAfterSaveAs() && (sa != null)) {
								sa.revert();
							}
							if (myState.getCleanupAfterDownload()) {
								da.revert();
							}
						}

						// Count the processed recording.
						processedCnt += 1;
					}
				}

				// Check if we must stop processing.
				pageNo += 1L;
				// Processing stops between pages when stop() has cancelled the future, when a page
				// comes back empty, or when the count seen on page 1 has been reached.
				if (isStopped() || (page.getPageItems().size() <= 0)
				    || (processedCnt >= toProcessCnt)) {
					break;  // will still close the archive session
				}

			} while(true);

			// Update the connector's state.
			if (processedCnt >= toProcessCnt) {
				// This only caps the logged count.
				processedCnt = toProcessCnt;  // remove any problems in my calculation
				myState.setProcessedTo(pendigProcessedToTime.getTime());
				try {
					connectorStateService.updateConnectorState(myState);
				} catch (ServiceException e) {
					logger.error("Cannot update connector state for " + recorderDto.description);
					logger.error(LanguageBundle.getInstance().getText(e.getMessageKey(), e.getMessageArgs()), e);
				}
			}
			logger.info("Processed " + processedCnt + " recordings from " + recorderDto.description);

		} catch (Exception e) {
			logger.error("Unexpected", e);
		} finally {
			this.endArchiveSession();  // end the external archive session
			if (recorderScpClient != null) {
				recorderScpClient.close();
			}
			if (cmSftpClient != null) {
				cmSftpClient.close();
			}
		}
	}

	/**
	 * Terminate the external archive session, if possible.
	 */
	private void endArchiveSession() {

		// Get a reference to the recorder archive service.
		RecorderArchiveService recorderArchiveService = RecorderServiceFactory.getInstance().getRecorderArchiveService(recorderDto);
		if (recorderArchiveService == null) {
			logger.warn("Cannot end the external archive session on " + recorderDto.description);
			return;
		}

		try {
			recorderArchiveService.endExternalArchive();
		} catch (ServiceException e) {
			logger.warn("Cannot end the external archive session on " + recorderDto.description);
			logger.warn(LanguageBundle.getInstance().getText(e.getMessageKey(), e.getMessageArgs()), e);
		}
	}

	/**
	 * Check if this connector has been stopped.
	 * @return  <B>true</B> if connector has been stopped
	 */
	private boolean isStopped()
	{
		// A null future counts as stopped, as does a cancelled one.
		return ((connectorTaskFuture == null)
		        || connectorTaskFuture.isCancelled());
	}

	/**
	 * Constructor.
	 *
	 * @param dto                   recorder
	 * @param connectorStateService connector state service
	 */
	public Connector(RecorderDTO dto, ConnectorStateService connectorStateService) {
		this.recorderDto = dto;
		this.connectorStateService = connectorStateService;
		this.scheduler = null;
	}

	/**
	 * Start the connector.
	 */
	public void start() {

		// start() after stop() works, because stop() sets scheduler back to null. The first run
		// happens SLEEP_TIME seconds after start.
		if (scheduler != null) {
			// Already started.
			return;
		}
		logger.info("Connector for " + recorderDto.description + " starting ...");

		// Create the task that will be regularly executed.
		Runnable connectorTask = new Runnable() {
			@Override
			public void run() {
				if (logger.isDebugEnabled()) {
					logger.debug("Connector for " + recorderDto.description + " started scheduled work");
				}

				// An exception escaping run() would skip the rescheduling below, and no further
				// run would ever happen.
				try {
					doActions();
				} catch (Throwable t) {
					// Ensure scheduled task continues running.
					logger.error("Unexpected problem", t);
				}

				// Schedule the task to run again.
				if (isStopped() == false) {
					// Each run schedules the next one only after it finishes, so runs are spaced
					// SLEEP_TIME seconds apart and never overlap. Once stop() has cancelled the
					// current future, the chain ends here.
					connectorTaskFuture = scheduler.schedule(this, SLEEP_TIME, TimeUnit.SECONDS);
				}

				// Done.
				if (logger.isDebugEnabled()) {
					logger.debug("Connector for " + recorderDto.description + " completed scheduled work");
				}
			}
		};

		// Set up the task to run on a regular schedule.
		scheduler = Executors.newScheduledThreadPool(1);
		connectorTaskFuture = scheduler.schedule(connectorTask, SLEEP_TIME, TimeUnit.SECONDS);

		// Done.
		logger.info("Connector for " + recorderDto.description + " ready");

	}

	/**
	 * Stop the connector.
	 */
	public void stop() {

		if (scheduler == null) {
			// Already stopped.
			return;
		}
		logger.info("Connector for " + recorderDto.description + " stopping ...");

		// Remove pending job and shutdown the scheduler.
		if (connectorTaskFuture != null) {
			// cancel(false) lets a run in progress finish. That run sees isCancelled() and does
			// not reschedule itself.
			connectorTaskFuture.cancel(false);
		}
		scheduler.shutdown();

		// Wait until the scheduler has shutdown.
		boolean isTerminated = false;
		do {
			try {
				// Waits in 30-second steps until the current run ends. An interrupt forces
				// shutdownNow() and ends the wait.
				isTerminated = scheduler.awaitTermination(30, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				// Ensure scheduler is shutdown.
				scheduler.shutdownNow();
				isTerminated = true;
			}
			if (isTerminated == false) {
				logger.info("Connector for " + recorderDto.description + " terminating ...");
			}
		} while (isTerminated == false);

		// Done.
		scheduler = null;
		logger.info("Connector for " + recorderDto.description + " done");
	}
}
