/*
 * Keeps one shared set of alarm names with no duplicates. A BeepTask on the list's own SafeTimer
 * checks it every second and beeps only while the set is not empty.
 */
package com.talnetix.tech.util;

import com.talnetix.tech.timer.SafeTimer;
import com.talnetix.tech.timer.SafeTimerTask;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * The alarms that are raised (e.g. AUTO_ARCHIVE_FAILED, DSP_FAILURE, ARCHIVE_REMINDER,
 * FILTER_REMINDER). While any alarm is raised the front panel beeps every second.
 */
public class AlarmList
{
    public static AlarmList getInstance()
    {
        return sInstance;
    }

    /**
     * Raising an alarm that is already raised changes nothing.
     */
    public synchronized void raiseAlarm(String alarm)
    {
        // Alarms are compared with equals, so two equal strings count as one alarm.
        if (!alarms.contains(alarm))
        {
            logger.info("Alarm raised: " + alarm);
            alarms.add(alarm);
        }
    }

    public synchronized void cancelAlarm(String alarm)
    {
        if (alarms.remove(alarm))
        {
            logger.info("Alarm cancelled: " + alarm);
        }
    }

    /**
     * Synchronized because the timer's thread reads the list while other threads change it.
     */
    private synchronized boolean isAlarmRaised()
    {
        return !alarms.isEmpty();
    }

    static class BeepTask extends SafeTimerTask
    {
        private final AlarmList alarmList;

        public BeepTask(AlarmList alarmList)
        {
            super("AlarmBeep");
            this.alarmList = alarmList;
        }

        public void run()
        {
            if (alarmList.isAlarmRaised())
            {
                Beep.beep();
            }
        }
    }

    private AlarmList()
    {
        // The first run comes after 1000 ms, then one every 1000 ms. Instance fields are set
        // before this body, so timer already exists. sInstance is built when the class is first
        // used, so the beeping starts then.
        timer.schedule(new BeepTask(this), 1000L, 1000L);
    }

    private ArrayList alarms = new ArrayList();

    private SafeTimer timer = new SafeTimer(true, "AlarmList");

    private static Logger logger = Logger.getLogger("com.talnetix.tech.util");

    private static AlarmList sInstance = new AlarmList();
}
