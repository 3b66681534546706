/*
 * Fetches a connected recorder's recordings in progress through its monitor service, passing the
 * logon key, and turns the remote rows into RecordingDTOs.
 */
package com.dorlatro.client.recorder;

import com.dorlatro.client.db.RecordingDTO;
import com.dorlatro.client.exception.ServiceException;
import com.dorlatro.client.recorder.rmi.RecordingRmiUtility;
import com.dorlatro.db.DBException;
import com.talnetix.app.remote.TRMonitorServiceRI;

import java.util.List;

/**
 * The monitor service of a connected recorder.
 */
public class RecorderMonitorService {

	private RecorderDTO recorderDto;
	private TRMonitorServiceRI monitorService;

	RecorderMonitorService(RecorderDTO recorderDto, TRMonitorServiceRI monitorService) {
		this.recorderDto = recorderDto;
		this.monitorService = monitorService;
	}

	/**
	 * The recordings in progress, youngest first.
	 */
	public List<RecordingDTO> getActiveRecordings() throws ServiceException {
		List<?> rows = null;
		try {
			rows = monitorService.getActiveRecordings(recorderDto.rmiSecurityKey);
		} catch (Exception e) {
			// Remote failures go through the factory so refused access and other failures get
			// different message keys; a failure converting the rows is reported as an integrity
			// error instead.
			throw RecorderServiceFactory.getServiceException(recorderDto, e);
		}
		try {
			return RecordingRmiUtility.getDtoList(rows, recorderDto);
		} catch (DBException e) {
			throw new ServiceException("error.recorder.rmi.integrity", e);
		}
	}
}
