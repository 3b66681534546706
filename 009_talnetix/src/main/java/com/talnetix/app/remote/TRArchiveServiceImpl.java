/*
 * Runs manual archives for remote clients and keeps a text status that clients poll through
 * getArchiveStatus. startArchive checks the caller's level and refuses while an archive or
 * housekeeping run is active. It then hands the options to the Archiver along with a listener
 * whose callbacks rewrite manualArchiveStatus and clear manualArchiveOK on failure. cancelArchive
 * only asks the Archiver to stop, so the status field is shared between incoming RMI calls and the
 * listener's callbacks.
 */
package com.talnetix.app.remote;

import com.talnetix.app.bom.SecurityLevelType;
import com.talnetix.app.common.property.Messages;
import com.talnetix.base.search.SearchCriteria;
import com.talnetix.base.security.SecurityMgr;
import com.talnetix.base.settings.ArchiveCallsType;
import com.talnetix.base.settings.ArchiveDeviceType;
import com.talnetix.dom.archiver.ArchiveListener;
import com.talnetix.dom.archiver.Archiver;
import com.talnetix.dom.archiver.ManualArchiveOptions;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.os.SystemInfo;
import com.talnetix.tech.util.StringUtils;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import org.apache.log4j.Logger;

/**
 * the archive service impl takes an archive request and hands it to the
 * Archiver, keeping a status message of the progress.
 *
 */
public class TRArchiveServiceImpl extends UnicastRemoteObject implements TRArchiveServiceRI   {
	private static final long serialVersionUID = -3787021239667170807L;
	
	private static Logger logger = Logger.getLogger("com.talnetix.app.remote");
	/**
	 * Null until the first startArchive or cancelArchive call, so getArchiveStatus returns null
	 * before then; each later state writes its message here and logs it.
	 */
	private String manualArchiveStatus;
	/**
	 * Set true at the start of each archive and cleared only by the archiveFailed and error
	 * callbacks.
	 */
	private boolean manualArchiveOK;

	/**
	 * create the archive service.  this service is accessed by remote clients
	 * @param port rmi port
	 * @throws RemoteException if the object cannot be exported
	 */
	public TRArchiveServiceImpl(int port) throws RemoteException {
		super(port);
	}

	/* (non-Javadoc)
	 * @see com.talnetix.app.remote.TRArchiveServiceRI#getArchiveStatus(java.lang.String)
	 */
	@Override
	public String getArchiveStatus(String securityKey) 
	throws com.talnetix.base.exception.SecurityException, RemoteException
	{
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		return manualArchiveStatus;
	}

	/* (non-Javadoc)
	 * @see com.talnetix.app.remote.TRArchiveServiceRI#cancelArchive(java.lang.String)
	 */
	@Override
	public void cancelArchive(String securityKey) 
	throws com.talnetix.base.exception.SecurityException, RemoteException{
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		// The cancelling message shows at once; if the Archiver then calls archiveCancelled, that
		// callback replaces it with the cancelled message.
		manualArchiveStatus = Messages.getString("TRLanImpl.CancellingArchive"); //$NON-NLS-1$
		Archiver.getInstance().cancel();
	}

	/* (non-Javadoc)
	 * @see com.talnetix.app.remote.TRArchiveServiceRI#startArchive(java.lang.String, com.talnetix.base.settings.ArchiveCallsType, com.talnetix.base.settings.ArchiveDeviceType, boolean, com.talnetix.base.search.SearchCriteria)
	 */
	@Override
	public boolean startArchive(
		String securityKey, 
		ArchiveCallsType archiveType, 
		ArchiveDeviceType deviceType, 
		boolean deleteRecordings, 
		SearchCriteria searchCriteria) 
	throws com.talnetix.base.exception.SecurityException, RemoteException {
		// authorize the user
		if(deleteRecordings) {
			// Deleting recordings after archiving needs an ADMIN key, while a plain archive needs
			// only USER.
			SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		}
		else {
			SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		}
		
		// busy archiving?
		if(RecorderStatusMgr.isArchiving()) {
			// A run already in progress is refused with false, and the status says why;
			// housekeeping below is refused the same way.
			manualArchiveStatus = Messages.getString("TRLanImpl.AlreadyArchivingError"); //$NON-NLS-1$
			logger.error(manualArchiveStatus);
			return false;
		}
		
		// busy deleting?
		if(RecorderStatusMgr.isHouseKeeeping()) {
			manualArchiveStatus = Messages.getString("TRLanImpl.AlreadyAutoDeleting"); //$NON-NLS-1$
			logger.error(manualArchiveStatus);
			return false;
		}

		// start the progress
		manualArchiveStatus = Messages.getString("TRLanImpl.Archiving"); //$NON-NLS-1$
		logger.info(manualArchiveStatus);
		// Reset before the Archiver starts, so a failure from an earlier run cannot turn this
		// call's result false.
		manualArchiveOK = true;

		ManualArchiveOptions options = new ManualArchiveOptions(
				archiveType, 
				deviceType, 
				deleteRecordings, 
				searchCriteria ) ;
		
		// start the archive
		Archiver.getInstance().archiveCallsNow( options, new ArchiveListener() {
			// Every end state (completed, failed, cancelled) unlocks the CD tray when
			// isServerVersion is true. error only records its message and clears manualArchiveOK.
			public void archiveCompleted(boolean moreToArchive) {
				manualArchiveStatus = Messages.getString("TRLanImpl.ArchiveComplete"); //$NON-NLS-1$
				logger.info(manualArchiveStatus);

				// unlock the cd draw
				if(RecorderStatusMgr.isServerVersion()) {
					SystemInfo.getInstance().unlockCDDraw();
				}
			}
			public void archiveFailed(String error) {
				manualArchiveStatus = StringUtils.printf(
						Messages.getString("TRLanImpl.ArchiveFailed"), //$NON-NLS-1$
						error
						);
				
				logger.error(manualArchiveStatus);
				manualArchiveOK = false;

				// least I can do is unlock the drive
				if(RecorderStatusMgr.isServerVersion()) {
					SystemInfo.getInstance().unlockCDDraw();
				}
			}
			
			public void updateProgress(String status) {
				manualArchiveStatus = status;
				logger.info(manualArchiveStatus);
			}
			
			public void insertCD(String reason, int CDNumber) {
				manualArchiveStatus = StringUtils.printf( Messages.getString("TRLanImpl.insertCD"), reason, CDNumber );  //$NON-NLS-1$
				logger.info(manualArchiveStatus);
				
				try {
					// unlock the CD tray, then pause
					if(RecorderStatusMgr.isServerVersion()) {
						SystemInfo.getInstance().unlockCDDraw();
					}
					// Pauses 7 seconds on whichever thread calls insertCD, after the tray is
					// unlocked; an interrupt ends the pause early and is only logged.
					Thread.sleep(7000);
				} catch (InterruptedException e) {
					logger.error(e);
				}
			}
			
			public void archiveCancelled() {
				manualArchiveStatus = Messages.getString("TRLanImpl.Cancelled"); //$NON-NLS-1$
				logger.info(manualArchiveStatus);				

				// unlock the cd draw
				if(RecorderStatusMgr.isServerVersion()) {
					SystemInfo.getInstance().unlockCDDraw();
				}
			}
			
			public void error(String error) {
				manualArchiveStatus = StringUtils.printf( Messages.getString("TRLanImpl.ArchiveError"), error );  //$NON-NLS-1$
				logger.error(manualArchiveStatus);				
				manualArchiveOK = false;
			}
		});

		// Reflects only callbacks that ran before archiveCallsNow returned; a failure reported
		// later shows up in the status text, not in this value.
		return manualArchiveOK; 
	}	

}
