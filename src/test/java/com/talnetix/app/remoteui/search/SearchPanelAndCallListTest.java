/*
 * Checks the remote UI's search side without a display: SearchPanel converting criteria from the
 * tree's form into the database form, and CallListModel wrapped in TableSorter. The user logged in
 * once for the class decides which columns CallListModel offers, so logIn must run before any
 * model is built.
 */
package com.talnetix.app.remoteui.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.app.remoteui.common.TableSorter;
import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.settings.UserProfile;

import java.util.ArrayList;
import java.util.BitSet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The search panel turns what the user set into the criteria sent to the recorder, and the call
 * list shows the user's chosen columns, sorted for display with the selection mapped back to the
 * found calls. Headless.
 */
public class SearchPanelAndCallListTest {

	@BeforeClass
	public static void logIn() {
		// Column preferences are read through CurrentUser, which is static, so this user stays
		// current for every test in the class.
		UserProfile user = new UserProfile("operator", "");
		BitSet columns = new BitSet();
		columns.set(1); // Time(TR)
		columns.set(5); // Number
		// Bits 1, 5 and 8 give exactly three columns, in bit order, which is what
		// getAllColumnNames is expected to return.
		columns.set(8); // Channel
		user.setColumnPreferences(columns);
		CurrentUser.setCurrentUser(user);
	}

	@Test
	public void criteriaSetFromTheTreeComeBackFromThePanelInDatabaseForm() {
		SearchCriteria fromTree = new SearchCriteria(1000);
		// The tree hands over a single day in display form; the panel must return it as both the
		// from date and the to date in dotted year-first form.
		fromTree.setDateRange("05 Jan 2024");
		fromTree.setChannel(true, "4");
		SearchPanel panel = new SearchPanel();
		panel.setCriteria(fromTree);

		SearchCriteria sc = panel.getCriteria();
		assertTrue(sc.isSearchByChannel());
		assertEquals("4", sc.getChannel());
		assertTrue(sc.isSearchByDates());
		assertEquals("2024.01.05", sc.getDateFrom());
		assertEquals("2024.01.05", sc.getDateTo());
		assertFalse(sc.isSearchByNotes());
	}

	@Test
	public void callListShowsTheUsersColumnsAndSortsWithSelectionMappedBack() {
		ArrayList calls = new ArrayList();
		calls.add(call("10:00:00", "555", 2));
		calls.add(call("09:00:00", "777", 0));
		calls.add(call("11:00:00", "111", 9));
		CallListModel model = new CallListModel(calls);
		assertArrayEquals(new String[] { "Time(TR)", "Number", "Channel" }, model.getAllColumnNames());
		// The first call was stored with channel 2 and is expected to display as "03" in the
		// Channel column.
		assertEquals("03", model.getValueAt(0, 2));

		TableSorter sorter = new TableSorter(model);
		// Sorting ascending by Number puts "111" first, and that call is model row 2; modelIndex
		// maps view rows back to model rows.
		sorter.sortByColumn(1, true);
		assertEquals("111", sorter.getValueAt(0, 1));
		assertEquals(2, sorter.modelIndex(0));
		// Sorting descending by Time gives 11:00, 10:00, 09:00, so view row 2 is the 09:00 call at
		// model row 1.
		sorter.sortByColumn(0, false);
		assertEquals("11:00:00", sorter.getValueAt(0, 0));
		assertEquals("09:00:00", sorter.getValueAt(2, 0));
		assertEquals(1, sorter.modelIndex(2));

		// removing a call drops the sort order, so view and model rows agree again
		model.removeRow(0);
		// With model row 0 removed, the 777 and 111 calls remain in model order, so view row 0
		// shows 777 even though the last sort put 111 first.
		assertEquals(2, sorter.getRowCount());
		assertEquals("777", sorter.getValueAt(0, 1));
	}

	private static Recording call(String time, String number, int channel) {
		Recording r = new Recording();
		// Only the fields that the three chosen columns show are set.
		r.setStartTime(time);
		r.setPhoneNumber(number);
		r.setChannelNumber((short) channel);
		return r;
	}
}
