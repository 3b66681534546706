/*
 * Thin wrapper over a remote archive service. Each call passes the recorder's rmiSecurityKey and
 * turns any exception into the ServiceException that RecorderServiceFactory builds for this
 * recorder. Package-private construction keeps creation inside this package.
 */
package com.dorlatro.client.recorder;

import com.dorlatro.client.exception.ServiceException;
import com.talnetix.app.remote.TRArchiveServiceRI;

/**
 * The archive service of a connected recorder: the session of an archive taken by a client.
 */
public class RecorderArchiveService {

	private RecorderDTO recorderDto;
	private TRArchiveServiceRI archiveService;

	RecorderArchiveService(RecorderDTO recorderDto, TRArchiveServiceRI archiveService) {
		this.recorderDto = recorderDto;
		this.archiveService = archiveService;
	}

	public void startExternalArchive() throws ServiceException {
		// Exception is caught broadly, so runtime failures are wrapped the same way as remote
		// ones.
		try {
			archiveService.startExternalArchive(recorderDto.rmiSecurityKey);
		} catch (Exception e) {
			throw RecorderServiceFactory.getServiceException(recorderDto, e);
		}
	}

	public void endExternalArchive() throws ServiceException {
		try {
			archiveService.endExternalArchive(recorderDto.rmiSecurityKey);
		} catch (Exception e) {
			throw RecorderServiceFactory.getServiceException(recorderDto, e);
		}
	}
}
