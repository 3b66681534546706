/*
 * Holds recordings reported through recordingStarted so they can later be matched to a call, and
 * drops them some time after they end. A timer task calls expireOldRecordings every TASK_PERIOD
 * ms. That call keeps recordings that are still a current call, and keeps ended ones until
 * MAX_KEEP_TIME after their start plus call length. Adding, removing and expiring all synchronize
 * on recordingsLock.
 */
package com.talnetix.dom.cti;

import com.talnetix.base.recordings.Recording;
import com.talnetix.dom.recorder.RecorderListener;
import com.talnetix.tech.timer.SafeTimer;
import com.talnetix.tech.timer.SafeTimerTask;

import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Logger;

// This exists as a repository of recordings which cannot be immediately matched to a call

public class RecordingMatchCache implements RecorderListener{
	public static final int TASK_PERIOD=5000;
	public static final int MAX_KEEP_TIME = 60*1000; // keep for a minute after recording is seen to end...
	
	private static Logger logger=Logger.getLogger("com.talnetix.dom.cti");
	
    private Object recordingsLock=new Object();

	private SafeTimer timer;
	private RecordingMatchCacheWorker worker;
	
	private ArrayList recordings=new ArrayList();
	
	public RecordingMatchCache(){
		timer=new SafeTimer(true,"RecorderMatchCacheTimer");
		worker=new RecordingMatchCacheWorker();
		worker.setTimer(timer);
		// The task is scheduled with no initial delay and a period of TASK_PERIOD.
		timer.schedule(worker,0,TASK_PERIOD);
	}
	
	/**
	 * expireOldRecordings swaps in a new list, so a reference returned here stops seeing later
	 * changes.
	 */
	public ArrayList getRecordings(){
		return(recordings);
	}
	
	public void removeMatchedRecording(Recording rec){
		synchronized(recordingsLock){
			for(int i=0;i<recordings.size();i++){
				// Matches by identity rather than equals, so only the exact instance passed in is
				// removed.
				if(((Recording)recordings.get(i))==rec){
					// this is the recording to be removed
					recordings.remove(i);
				}
			}
		}
	}
	
	public void expireOldRecordings(){
		synchronized(recordingsLock){
			ArrayList recentRecordings=new ArrayList();
			for(int i=0;i<recordings.size();i++){
				Recording rec=(Recording)recordings.get(i);
				if(rec.isCurrentCall()==false){
					// is current time still within MAX_KEEP_TIME of starttime+calllength?
					// keep it as recent
					Date currentDate=new Date();
					// For example, a recording starting at T with a call length of 30000 is kept
					// until T + 90000.
					if(currentDate.getTime()<(rec.getStartDateTime().getTime()+rec.getCallLength()+MAX_KEEP_TIME)){
						recentRecordings.add(rec);
					}else{
						if(logger.isDebugEnabled()){
							logger.debug("RecordingMatchCache expiring \n" + rec.toCDRString());
						}
					}
				}else{
					recentRecordings.add(rec);
				}
			}
			// Survivors are collected into a new list and swapped in, so no elements are removed
			// in place while the loop walks by index.
			recordings=recentRecordings;
		}
	}

	public void recordingStarted(Recording rec) {
		synchronized(recordingsLock){
			recordings.add(rec);
		}
	}
	
	public void 	recordingEnded(Recording rec){
		// nothing for now
	}

	public void 	recordingUpdated(Recording rec){
		
	}

	public void 	recordingStored(Recording rec){
		
	}

	public void 	rodCodeForExtension(String extension){
		
	}
	
	class RecordingMatchCacheWorker extends SafeTimerTask{
		
		public RecordingMatchCacheWorker(){
			super("Recording Match Cache Worker");
		}
		
		public void run(){
			expireOldRecordings();
		}
		
	}
	
}
