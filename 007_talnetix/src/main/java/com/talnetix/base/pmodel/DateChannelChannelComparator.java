/*
 * Orders DateChannelCriteria by channel ascending, then by date string descending using
 * String.compareTo, so within one channel a date of "b" sorts before "a".
 */
package com.talnetix.base.pmodel;

import java.util.Comparator;

public class DateChannelChannelComparator implements Comparator
{
    public int compare(Object c1, Object c2)
    {
        DateChannelCriteria crit1 = (DateChannelCriteria) c1;
        DateChannelCriteria crit2 = (DateChannelCriteria) c2;

        if(crit1.getChannel() < crit2.getChannel()) return -1;
        if(crit1.getChannel() > crit2.getChannel()) return 1;
        int cVal = crit1.getDate().compareTo(crit2.getDate());
        if(cVal > 0) return -1;
        if(cVal < 0) return 1;
        return 0;
    }
}
