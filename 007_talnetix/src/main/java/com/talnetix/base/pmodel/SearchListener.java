/*
 * Callback interface through which search progress, results with a count and date range, and
 * failure reasons reach the caller, for both main-database and CD searches.
 */
package com.talnetix.base.pmodel;

import java.util.ArrayList;

public interface SearchListener{
	public void searchStatus(String message);
	public void searchCallsComplete(ArrayList currentSearchRecords, int numberCallsFound, String startDate, String endDate);
	public void searchCallsFailed(String reason);
	public void searchCDComplete(ArrayList currentSearchRecords, int numberCallsFound, String startDate, String endDate);
	public void searchCDFailed(String reason);
}
