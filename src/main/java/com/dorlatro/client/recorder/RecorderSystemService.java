/*
 * Queries one recorder over its RMI system service and turns the answers into client types: the
 * busy flags become a RecorderStatusDTO and the clock text becomes a Date. Every call passes the
 * recorder's RMI security key from the RecorderDTO. Any remote failure is rethrown through
 * RecorderServiceFactory.getServiceException with that DTO, so callers only ever see
 * ServiceException.
 */
package com.dorlatro.client.recorder;

import com.dorlatro.client.exception.ServiceException;
import com.talnetix.app.bom.SystemStatus;
import com.talnetix.app.remote.TRSystemServiceRI;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * The system service of a connected recorder.
 */
public class RecorderSystemService {

	private RecorderDTO recorderDto;
	private TRSystemServiceRI systemService;

	/**
	 * Package-private, so only classes in this package build it; both arguments are kept and used
	 * on every call.
	 */
	RecorderSystemService(RecorderDTO recorderDto, TRSystemServiceRI systemService) {
		this.recorderDto = recorderDto;
		this.systemService = systemService;
	}

	public RecorderStatusDTO getRecorderStatus() throws ServiceException {
		SystemStatus ss = null;
		try {
			// Any exception from the remote call, runtime ones included, becomes a
			// ServiceException, so ss is never null past this block.
			ss = systemService.getSystemStatus(recorderDto.rmiSecurityKey);
		} catch (Exception e) {
			throw RecorderServiceFactory.getServiceException(recorderDto, e);
		}
		RecorderStatusDTO dto = new RecorderStatusDTO();
		dto.isStartingUp = ss.isStartupInProgress();
		dto.isRebuildingDb = ss.isDatabaseRebuilding();
		dto.isHouseKeeping = ss.isHouseKeeping();
		dto.isTranscoding = ss.isTranscoding();
		dto.isAutoArchiving = ss.isAutoArchiving();
		dto.isManualArchiving = ss.isManualArchiving();
		return dto;
	}

	/**
	 * The recorder's clock. The recorder tells it as text "yyyy.MM.dd HH:mm:ss" followed by the
	 * zone; isUtc reads the text as UTC, else as the recorder's local time.
	 */
	public Date getTime(boolean isUtc) throws ServiceException {
		String time = null;
		try {
			time = systemService.getTime(recorderDto.rmiSecurityKey);
		} catch (Exception e) {
			throw RecorderServiceFactory.getServiceException(recorderDto, e);
		}
		// A new formatter per call, since SimpleDateFormat keeps parse state and must not be
		// shared between threads. parse(String) stops after the seconds, so the trailing zone text
		// is not read and the zone set here decides the instant.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone(isUtc ? "UTC" : recorderDto.timeZoneId));
		try {
			return sdf.parse(time);
		} catch (ParseException e) {
			// Text that does not start with the expected pattern is reported under the integrity
			// message key.
			throw new ServiceException("error.recorder.rmi.integrity", e);
		}
	}
}
