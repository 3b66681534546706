/*
 * Keeps the list of recent calls shown to one listener: the recorder's active calls followed by up
 * to MAX_ROWS finished calls, latest first as the database query returns them. The single instance
 * is built when the class loads. It loads the list and registers with the database rebuilder, the
 * recorder and the housekeeper. Recorder events re-read the active calls, a rebuild or
 * housekeeping run reloads the finished calls, and each newly stored call is pushed onto the front
 * of the in-memory list.
 */
package com.talnetix.dom.recorder;

import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.DBRebuilder;
import com.talnetix.base.pmodel.DatabaseUnavailableException;
import com.talnetix.base.pmodel.RebuildCompleteListener;
import com.talnetix.base.recordings.Recording;
import com.talnetix.dom.housekeeper.HouseKeeper;
import com.talnetix.dom.housekeeper.HouseKeeperListener;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.hardware.dsp.DSP;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.log4j.Logger;

public class RecentCallsList implements RecorderListener, 
                                        RebuildCompleteListener,
                                        HouseKeeperListener{
                                           
   /**
    * Cap on finished calls kept in databaseCalls, and the capacity hint for the combined list.
    */
   public static final int MAX_ROWS = 1000;
                                           
   public static RecentCallsList getInstance() {
      return sInstance;
   }
   
   /**
    * Runs during class initialisation, so sInstance must stay declared after logger: static fields
    * initialise in text order, and reloadList logs on failure.
    */
   private RecentCallsList() {
      reloadList();
      DBRebuilder.getInstance().addCompleteListener(this);
      Recorder.getInstance().addListener(this);
      HouseKeeper.getInstance().addListener(this);
   }
   
   public static final String CALL_LIST="CALL_LIST";
   
   /**
    * Only one listener is held; a second call replaces the first. The new listener is told at once
    * so it can draw the current list.
    */
   public void addListener(RecentCallsListListener listener) {
      this.listener = listener;
      if(listener != null) {
         listener.listChanged();
      }
   }
   
   
   /**
    * Active calls come first, then finished calls. A new list is built on each call, so callers
    * can't disturb the stored lists.
    */
   public ArrayList getRecentCalls() {
      ArrayList recentCalls = new ArrayList(MAX_ROWS);
      recentCalls.addAll(currentCalls);
      recentCalls.addAll(databaseCalls);
      return recentCalls;
   }
   
   public void callStarted(int channelNumber, Recording callDetails) {
      currentCallsChanged(channelNumber);
   }
   
   public void callEnded(int channelNumber, Recording callDetails) {
      currentCallsChanged(channelNumber);
   }
   
    /**
         * Executed when any of the current calls change
         */
   public void currentCallsChanged(int channelNumber) {
      currentCalls = Recorder.getInstance().getCurrentCalls();
      if(listener != null) {
         listener.listChanged();
      }
   }
   
   /**
    * Gives no listChanged here: the recorder sends this before callEnded for the same call, and
    * callEnded refreshes the listener.
    */
   public void callAddedToDatabase(Recording recording) {
      logger.debug("Add Recording to Database List");
      if(recording.isCurrentCall()) {
         logger.debug("Strange call is still current"+recording);
         recording.setCurrentCall(false);
      }
      
      // Newest at the head; removeLast drops the oldest once the list passes MAX_ROWS, e.g. the
      // 1001st entry.
      databaseCalls.add(0,recording);
      if(databaseCalls.size()>MAX_ROWS) {
         databaseCalls.removeLast();
      }
   }
   
   public void housekeeperRemovedCalls() {
      RecorderStatusMgr.refreshNumberOfCalls();
      reloadList();
   }
   
   public void dtmfOrCli(int channelNumber) {
      currentCalls = Recorder.getInstance().getCurrentCalls();
      if(listener != null) {
         listener.listChanged();
      }
   }
   
   /**
    * The active calls are refreshed before the query. If the query fails, the previous
    * finished-call list is kept and the listener isn't told.
    */
   public void reloadList() {
      
      currentCalls = Recorder.getInstance().getCurrentCalls();
      
      ArrayList recentCalls=null; 
      try {
         // leave room for a current call on each of the 32 channels
         recentCalls = DBManager.getMainDB().getRecordingTable().getAllRecordingsLatestFirst(CALL_LIST, MAX_ROWS-DSP.MAX_CHANNELS);
      } catch(DatabaseUnavailableException e) {
         logger.debug("Cannot rebuild RecentCallList because database unavailable",e);
         return;
      } catch(SQLException e) {
         logger.error("Cannot rebuild RecentCallList because SQLException",e);
         return;
      } catch(SQLite.Exception e) {
         logger.error("Cannot rebuild RecentCallList because Exception",e);
         return;
      } catch(RuntimeException e) {
         logger.error("Cannot rebuild RecentCallList because RuntimeException",e);
         return;
      }
      // The old list is cleared only after a successful query, so a failed reload never leaves it
      // empty.
      databaseCalls.clear();
      databaseCalls.addAll(recentCalls);
      
      if(listener != null) {
         listener.listChanged();
      }
   }
   
     /**
         * Fired when a database rebuild is complete
         */
   public void rebuildComplete() {
      System.out.println("RecentCallList::rebuildComplete");
      reloadList();
   }
   
   public static void main(String args[]) {
   }
   
   private static Logger logger = Logger.getLogger("com.talnetix.dom.recorder");
   
   private RecentCallsListListener listener;
   private ArrayList currentCalls;
   
   private LinkedList databaseCalls = new LinkedList();
   
   private static RecentCallsList sInstance = new RecentCallsList();
}
