/*
 * Holds the filters for a search over the Recording table and turns them into SQLite query text.
 * Each filter is a criterion object bound to a column, and its setters turn that criterion on or
 * off and store its values. The query builders collect the criteria that are on, in a fixed order,
 * and join their fragments with " and ". They then add the optional follow-on condition built by
 * setFollowOnQuery. The full query, the count query and the bare where-clause all read this same
 * state, so set everything before building any of them.
 */
package com.talnetix.base.pmodel;

import com.talnetix.base.util.DateTimeFormatter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class SearchCriteria implements Serializable {
	/**
	 * Defaults to a limit of 1000 rows.
	 */
	public SearchCriteria() {
		this(1000);
	}

	/**
	 * Creates every criterion up front, each bound to its column or expression name, so the
	 * builders never meet a null criterion.
	 */
	public SearchCriteria(int rows) {
		maxRows = rows;
		criteriaDate = new CriteriaRange("startDate");
		criteriaTime = new CriteriaTimeRange("startTime");
		criteriaCallLength = new CriteriaRange("callLength");
		criteriaChannel = new CriteriaEqual("channelNumber");
		criteriaCallDirection = new CriteriaEqual("callDirection");
		criteriaPhoneNumber = new CriteriaLike("phoneNumber");
		criteriaNotesKeyword = new CriteriaLike("notes");
		criteriaTagged = new CriteriaEqual("tagged");
		criteriaFileName = new CriteriaLike("originalFileName");
	}

	/**
	 * Null date or time strings are filled in only so that DateTimeFormatter.getDate has something
	 * to parse. The matching "no" flag then makes that bound reach the criterion as null rather
	 * than as the filled-in value. Time strings go to the time criterion as given and are never
	 * reformatted.
	 */
	public void setDateTimeRange(boolean useGMT, boolean enableDate, String fromDateStr, String toDateStr, boolean enableTime, String fromTimeStr, String toTimeStr) {
		boolean noFromDate = false;
		boolean noFromTime = false;
		boolean noToDate = false;
		boolean noToTime = false;
		
		
		// Set up date range start and end
		if(fromDateStr==null) {
			// No date set, use ancient date
		    if(useGMT ) {
		        // The GMT path uses a dash-separated date and the local path a dot-separated one,
		        // matching the format each path's parser expects.
		        fromDateStr = "2003-01-01";        
		    } else {
		        fromDateStr = "2003.01.01";
		    }
			noFromDate = true;
		}

		if(toDateStr==null) {
			// No date set, use ancient date
            if(useGMT ) {
                toDateStr = "2003-01-01";        
            } else {
                toDateStr = "2003.01.01";
            }
			noToDate = true;
		}
		
		if(fromTimeStr==null) {
			// No time set, use midnight
			fromTimeStr = "00:00:00";
			noFromTime = true;
		}

		if(toTimeStr==null) {
			// No time set, use midnight
			toTimeStr = "00:00:00";
			noToTime = true;
		}
		
		// From Date
		Date fromDate = DateTimeFormatter.getDate(fromDateStr, fromTimeStr);

		// To Date
		Date toDate = DateTimeFormatter.getDate(toDateStr, toTimeStr);
				
	       String startDate = null;
	       String endDate = null;
		
        // GMT mode formats dates for SQLite's date() output. Local mode formats them to match the
        // stored startDate column.
        if (useGMT) {
            startDate = DateTimeFormatter.getSqliteFormattedDate(fromDate);
            endDate = DateTimeFormatter.getSqliteFormattedDate(toDate);
        } else {
            startDate = DateTimeFormatter.getFormattedDate(fromDate, useGMT);
            endDate = DateTimeFormatter.getFormattedDate(toDate, useGMT);
            
        }
        
        String startTime = fromTimeStr;
		String endTime = toTimeStr;
		
		
		// With GMT the date and time are derived from the epoch millisecond column in local time
		if(useGMT) {
		    // startDateTime holds epoch milliseconds, so dividing by 1000 gives the seconds
		    // SQLite's 'unixepoch' modifier expects. 'localtime' then converts the result to a
		    // local date or time string.
		    criteriaDate.setColumn("date(round(startDateTime/1000),'unixepoch','localtime')");
		    criteriaTime.setColumn("time(round(startDateTime/1000),'unixepoch','localtime')");
		} else {
            // Resets to the plain columns, so switching back from GMT mode does not leave the
            // expression columns in place.
            criteriaDate.setColumn("startDate");
            criteriaTime.setColumn("startTime");  
		}
		
		criteriaDate.setCriteria(enableDate, noFromDate?null:startDate, noToDate?null:endDate);
		criteriaTime.setCriteria(enableTime, noFromTime?null:startTime, noToTime?null:endTime);
	}
	
	public boolean isSearchByChannel() {
		return criteriaChannel.hasCriteria();
	}

	public String getChannel() {
		return criteriaChannel.getValue();
	}

	public String getStartTime() {
		return criteriaTime.getMin();
	}

	public String getEndTime() {
		return criteriaTime.getMax();
	}

	public boolean isSearchByDates() {
		return criteriaDate.hasCriteria();
	}
	
	public boolean isSearchByFileName() {
		return criteriaFileName.hasCriteria();
	}

	public boolean isSearchByTimes() {
		return criteriaTime.hasCriteria();
	}

	public boolean isSearchByNotes() {
		return criteriaNotesKeyword.hasCriteria();
	}

	public String getNoteKeyword() {
		return criteriaNotesKeyword.getValue();
	}

	public String getDateFrom() {
		return criteriaDate.getMin();
	}

	public String getDateTo() {
		return criteriaDate.getMax();
	}

	/**
	 * Sets a one-day range with the same value as both bounds. It keeps whichever column the last
	 * setDateTimeRange call chose, or "startDate" if none was made.
	 */
	public void setDateRange(String day) {
		criteriaDate.setCriteria(true, day, day);
	}

	public void setPhoneNumber(boolean enable, String phoneNumber) {
		criteriaPhoneNumber.setCriteria(enable, phoneNumber);
	}

	public String getPhoneNumber() {
		return criteriaPhoneNumber.getValue();
	}

	public void setCallLengthRange(boolean enable, String min, String max) {
		criteriaCallLength.setCriteria(enable, min, max);
	}

	public void setNoteKeyword(boolean enable, String noteKeyword) {
		criteriaNotesKeyword.setCriteria(enable, noteKeyword);
	}

	public void setFileName(boolean enable, String fileName) {
		criteriaFileName.setCriteria(enable, fileName);
	}
	
	public void setCallDirection(boolean enable, String direction) {
		criteriaCallDirection.setCriteria(enable, direction);
	}

	public String getCallDirection() {
		return criteriaCallDirection.getValue();
	}
	
	public void setChannel(boolean enable, String channel) {
		criteriaChannel.setCriteria(enable, channel);
	}
	
	/**
	 * Stores the channel as its decimal string, so both overloads hold the same kind of value.
	 */
	public void setChannel(boolean enable, int channel) {
		setChannel(enable, String.valueOf(channel));
	}
	
	public void setTagged(boolean enable, String val) {
		criteriaTagged.setCriteria(enable, val);
	}
	
	
	public String getTagged() {
		return criteriaTagged.getValue();
	}
	
	/**
	 * Returns false when the tagged criterion is off, without reading its value. When it is on,
	 * only the value "1" counts as a tagged search.
	 */
	public boolean isTaggedSearch() {
		return criteriaTagged.hasCriteria()?criteriaTagged.getValue().equals("1"):false;
	}

	public boolean isNumberSearch() {
		return criteriaPhoneNumber.hasCriteria();
	}

	public int getMaxRows() {
		return maxRows;
	}
	
	
	/**
	 * A value of zero or below drops the LIMIT clause from getSQLQuery.
	 */
	public void setMaxRows(int i) {
	    maxRows = i;  
	}

	public String getLocalFolder() {
		return criteriaFileName.getValue();
	}

	/* Make a list of the criteria which are turned on */
	private ArrayList getCriteriaList() {
	    // The order of these checks fixes the order of the fragments in every generated
	    // where-clause: date, time, call length, channel, direction, phone, notes, tagged, file
	    // name.
	    ArrayList al = new ArrayList();

		if (criteriaDate.hasCriteria()) {
			al.add(criteriaDate.getCriteria());
		}
		
		if (criteriaTime.hasCriteria()) {
			al.add(criteriaTime.getCriteria());
		}
		if (criteriaCallLength.hasCriteria()) {
			al.add(criteriaCallLength.getCriteria());
		}
		if (criteriaChannel.hasCriteria()) {
			al.add(criteriaChannel.getCriteria());
		}
		if (criteriaCallDirection.hasCriteria()) {
			al.add(criteriaCallDirection.getCriteria());
		}
		if (criteriaPhoneNumber.hasCriteria()) {
			al.add(criteriaPhoneNumber.getCriteria());
		}
		if (criteriaNotesKeyword.hasCriteria()) {
			al.add(criteriaNotesKeyword.getCriteria());
		}
		if (criteriaTagged.hasCriteria()) {
			al.add(criteriaTagged.getCriteria());
		}
		if (criteriaFileName.hasCriteria()) {
			al.add(criteriaFileName.getCriteria());
		}
		return al;
	}
	
	   /**
	    * For example, with date and channel criteria on and maxRows 1000, this yields "SELECT *
	    * from Recording  where <date> and <channel> order by ... LIMIT 1000;".
	    */
	   public String getSQLQuery() {
	        StringBuffer str = new StringBuffer();
	        str.append("SELECT * from Recording ");
	        
	        ArrayList list = getCriteriaList();
			if (list.size() > 0) {
				str.append(" where ");
				str.append(list.get(0));
				for (int i = 1; i < list.size(); i++) {
					str.append(" and ");
					str.append(list.get(i));
				}
			}
			// The follow-on condition joins with " and " when criteria exist. Otherwise it opens
			// the where-clause itself.
			if(followonQuery) {
			    if(list.size()>0) {
		            str.append(" and ");
			    }else {
			        str.append(" where ");
			    }
			    str.append(followOnSQL);
			}
				       
			// The sort keys are the same three columns, in the same order, that setFollowOnQuery
			// compares, so a follow-on query continues this ordering.
			str.append(" order by startDate DESC, startTime DESC, channelNumber DESC"); 
			
			if(maxRows>0) {
		        str.append(" LIMIT ");
		        str.append(maxRows);
			}
			
	        str.append(";");
	        return str.toString();
	    }
	
	
   /**
    * Uses the same where-clause logic as getSQLQuery but adds no ordering or LIMIT, so the count
    * covers every matching row.
    */
   public String getCountSQLQuery() {
        StringBuffer str = new StringBuffer();
        str.append("SELECT count(*) from Recording ");
        
        ArrayList list = getCriteriaList();
		if (list.size() > 0) {
			str.append(" where ");
			str.append(list.get(0));
			for (int i = 1; i < list.size(); i++) {
				str.append(" and ");
				str.append(list.get(i));
			}
		}
		
        if(followonQuery) {
            if(list.size()>0) {
                str.append(" and ");
            }else {
                str.append(" where ");
            }
            str.append(followOnSQL);
        }
		   
        str.append(";");
        
        return str.toString();
    }
	
	/**
	 * Returns an empty string when no criterion and no follow-on is set. Otherwise the result
	 * starts with " where ".
	 */
	public String getSQLWhereClause() {
		StringBuffer str = new StringBuffer();
        ArrayList list = getCriteriaList();
		if (list.size() > 0) {
			str.append(" where ");
			str.append(list.get(0));
			for (int i = 1; i < list.size(); i++) {
				str.append(" and ");
				str.append(list.get(i));
			}
		}
		
        if(followonQuery) {
            if(list.size()>0) {
                str.append(" and ");
            }else {
                str.append(" where ");
            }
            str.append(followOnSQL);
        }
		   
		return str.toString();
	}
		
	/**
	 * Shared by all three query builders until clearFollowOnQuery resets it.
	 */
	private boolean followonQuery = false;
	private String followOnSQL = null;
	
	/* Restricts the search to recordings ordered after the given one (next page of results) */
	public void setFollowOnQuery(String startDate, String startTime, int channel) {
	    // Quotes are doubled before the values are placed inside the quoted SQL text below.
	    startDate = quoteLiteral(startDate);
	    startTime = quoteLiteral(startTime);
	    followonQuery = true;
	    // Matches rows that come after the given row in descending order: an earlier date; or the
	    // same date with an earlier time; or the same date and time with a lower channel.
	    followOnSQL = new StringBuffer().append(" (\t(startDate < '")
	    	.append(startDate)
	    	.append("') ")
	    	
	        .append("\t\tOR ((startDate = '")
	    	.append(startDate)
	    	.append("') AND ")
	    	
			.append("\t\t\t(startTime < '")
			.append(startTime)
			.append("')) ")
			
            .append("   \tOR ((startDate = '")
	    	.append(startDate)
	    	.append("') AND ")
	    	
	        .append("\t\t\t(startTime = '")
			.append(startTime)
			.append("') AND ")
			
            .append("\t\t\t(channelNumber < '")
	    	.append(channel)
	    	.append("'))")
	    	
	        .append("    )").toString();
	}
	
	public void clearFollowOnQuery() {
	    this.followonQuery = false;
	    this.followOnSQL = null;
	}
	
	/* Doubles single quotes so the value stays inside an SQLite string literal */
	private static String quoteLiteral(String value) {
	    // For example, O'Neil becomes O''Neil. A null input stays null.
	    return value == null ? null : value.replace("'", "''");
	}
	
	/** Maximum number of rows returned by a search */
	private int maxRows;
	
	private CriteriaRange criteriaDate;
	private CriteriaRange criteriaTime;
	private CriteriaRange criteriaCallLength;
	private CriteriaEqual criteriaChannel;
	private CriteriaEqual criteriaCallDirection;
	private CriteriaLike criteriaPhoneNumber;
	private CriteriaLike criteriaNotesKeyword;
	private CriteriaEqual criteriaTagged;
	private CriteriaLike criteriaFileName;

	/**
	 * Returns the full search query, so printing the object shows the SQL it would run.
	 */
	public String toString() {
		return getSQLQuery();
	}
}
