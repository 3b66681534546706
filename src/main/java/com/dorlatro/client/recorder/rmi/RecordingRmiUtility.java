/*
 * Maps recording rows from a recorder's RMI database into RecordingDTOs. getDtoList walks the rows
 * and getDto converts each one, stamping the recorder's ID and building the file name from the
 * recorder's RMI host and the standard SSH port.
 */
package com.dorlatro.client.recorder.rmi;

import com.dorlatro.client.db.RecordingDTO;
import com.dorlatro.client.recorder.RecorderDTO;
import com.dorlatro.client.recorder.ssh.RecorderSshUtility;
import com.dorlatro.db.DBException;
import com.talnetix.base.recordings.Recording;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns the recording rows a recorder sends (com.talnetix.base.recordings.Recording) into
 * RecordingDTOs of that recorder. The file name becomes the scp URI of the recording on the
 * recorder, whose SSH address mirrors its RMI address.
 */
public class RecordingRmiUtility {

	/**
	 * The DTO of a row, or null for no row.
	 */
	public static RecordingDTO getDto(Object row, RecorderDTO recorderDto) throws DBException {
		if (row == null) {
			return null;
		}
		// A row of another type stops the whole conversion, so getDtoList returns nothing for a
		// batch that holds one stray row.
		if (!(row instanceof Recording)) {
			throw new DBException("Not a recording from " + recorderDto.description + ": " + row.getClass().getName());
		}
		Recording r = (Recording) row;
		RecordingDTO dto = new RecordingDTO();
		dto.dbId = r.getKey();
		// A recording with no start time gets 0, the epoch in milliseconds, rather than failing.
		dto.startDateTime = (r.getStartDateTime() == null) ? 0L : r.getStartDateTime().getTime();
		dto.duration = r.getCallLength();
		dto.recorderId = recorderDto.recorderId;
		try {
			dto.fileName = new URI("scp", null, recorderDto.rmiHost, RecorderSshUtility.SSH_PORT,
					r.getOriginalFileName(), null, null).toString();
		} catch (URISyntaxException e) {
			throw new DBException("Bad file name of a recording from " + recorderDto.description, e);
		}
		return dto;
	}

	/**
	 * The DTOs of the rows; no rows (null) give an empty list.
	 */
	public static List<RecordingDTO> getDtoList(List<?> rows, RecorderDTO recorderDto) throws DBException {
		List<RecordingDTO> dtoList = new ArrayList<RecordingDTO>();
		if (rows != null) {
			for (Object row : rows) {
				// A null element yields a null entry, which keeps the list aligned with the rows.
				dtoList.add(getDto(row, recorderDto));
			}
		}
		return dtoList;
	}
}
