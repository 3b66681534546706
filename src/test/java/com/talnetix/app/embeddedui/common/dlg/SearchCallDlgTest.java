/*
 * Builds SearchCallDlg from a SearchCriteria, changes that criteria afterwards, and checks that
 * getSearchCriteria builds its SQL from the dialog fields. It also checks that
 * MessageYesNoCancelDlg reads as cancel, not yes, when no answer is given.
 */
package com.talnetix.app.embeddedui.common.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnetix.base.pmodel.SearchCriteria;

import org.junit.Test;

/**
 * The search is made for what the search screen shows. Opens a dialog, so it needs a display
 * (Xvfb in CI).
 */
public class SearchCallDlgTest {

    @Test
    public void searchIsForTheDatesChannelAndNumberOnTheScreen() {
        SearchCriteria criteria = new SearchCriteria();
        // The later date is given first and the earlier second.
        criteria.setDateTimeRange(false, true, "2026.12.15", "2026.12.01", false, null, null);
        criteria.setChannel(true, "2");
        criteria.setPhoneNumber(true, "0123");
        SearchCallDlg dlg = new SearchCallDlg(null, criteria);
        // what the screen shows now counts, not what the criteria held
        criteria.setDateRange("2020.01.01");
        criteria.setChannel(false, "5");
        criteria.setPhoneNumber(false, "9");

        SearchCriteria searched = dlg.getSearchCriteria(false);
        // The dialog is disposed once its criteria are read, so its window does not stay open.
        dlg.dispose();

        // the dates in order, whichever way round they were entered
        assertEquals(" where  (startDate BETWEEN '2026.12.01' AND '2026.12.15')  and  channelNumber = '2'"
                     + " and  phoneNumber LIKE '%0123%' ", searched.getSQLWhereClause());
    }

    @Test
    public void archiveQuestionLeftUnansweredDeletesNoCalls() {
        MessageYesNoCancelDlg dlg = new MessageYesNoCancelDlg(null);
        // With no button pressed the answer counts as cancel, not yes.
        assertFalse(dlg.isYes());
        assertTrue(dlg.isCancel());
        dlg.dispose();
    }
}
