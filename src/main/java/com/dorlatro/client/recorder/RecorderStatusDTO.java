/*
 * Flags for what a recorder is doing; several may be true at once, and all start false.
 */
package com.dorlatro.client.recorder;

/**
 * What a recorder is busy with.
 */
public class RecorderStatusDTO {
	public boolean isStartingUp;
	public boolean isRebuildingDb;
	public boolean isHouseKeeping;
	public boolean isTranscoding;
	public boolean isAutoArchiving;
	public boolean isManualArchiving;
}
