/*
 * Holds the metadata of one voice recording and converts it between three forms: a live recording
 * started on a channel, a call record read from a recorder file header, and a newline-separated
 * string of seventeen fields. getStringHeader writes that string in the same order that the
 * String[] constructor and setValues read it back, so the writer and the two readers must change
 * together. The tagged, archived, current and monitored flags and the damaged bit of the
 * attributes mask feed a cached displayStatus string, and every setter that changes one of them
 * rebuilds it. Size and call length are linked: size is 600 plus 1000 per second of call length,
 * and the running length is derived back from size.
 */
package com.talnetix.base.recordings;

import com.talnetix.base.util.DateTimeFormatter;
import com.talnetix.tech.util.DBCodec;
import com.talnetix.tech.util.Messages;

import java.io.Serializable;
import java.util.Date;

/**
 * Recordings - Class representing a voice recording.
 */
public class Recording implements Serializable {
    /**
     * Text forms of a boolean flag returned by getArchived, getCurrentCall, getTagged and
     * getFetched; they match the 1 and 0 that getStringHeader writes and that the parsing code
     * tests for.
     */
    public static final String TRUE  = "1";
    public static final String FALSE = "0";

    //recording status attributes;
    private static final short DAMAGED  = 0x0001;
    private static final short TIMEDOUT = 0x0002;
    private static final short CONTINUED = 0x0004;
    private static final short RESERVED = 0x0008;

    //member data
    private long pKey;

    private String originalFileName;
    private short channelNumber;
    private int   callDirection;
    /**
     * Start instant. The four formatted date and time strings below are computed from it only in
     * the constructors; setStartDateTime and the string setters change each one on its own.
     */
    private Date startDateTime;
    private String startDate;
    private String startTime;
    private String startDateGMT;
    private String startTimeGMT;
    private String phoneNumber;
    private String notes;
    /**
     * Call length that toString splits into minutes and seconds; size is derived from it only in
     * the constructors and setValues.
     */
    private long  callLength;
    private boolean archived;
    private boolean currentCall;
    private boolean monitored;
    private boolean tagged;
    private short attributes;
    /**
     * Not part of the string form written by getStringHeader; it is read only through isFetched
     * and getFetched.
     */
    private boolean fetched = false; //non persistent attribute

    /**
     * Byte count from which getCurrentCallLength derives the running length; a new live recording
     * starts at 600 and grows through addToSize.
     */
    private long size;
    private String recorderID;
    /**
     * Cached result of buildDisplayStatus, returned by getStatus; it must be rebuilt whenever
     * tagged, archived, currentCall, monitored or attributes changes.
     */
    private String displayStatus;

    /**
     * Constructor.
     */
    public Recording() {
        this(0);
    }

    /**
     * Constructor.
     * @param channelNumber channelNumber
     */
    public Recording(int channelNumber) {
        // Live recording on the given channel with no file name, stamped with the current time.
        this(null, channelNumber, new Date());
    }

    /**
     * Constructor.
     * @param currentTime currentTime
     * @param channelNumber channelNumber
     */
    public Recording(Date currentTime, int channelNumber) {
        this(null, channelNumber, currentTime);
    }

    /**
     * Constructor.
     * @param originalFileName originalFileName
     * @param channelNumber channelNumber
     * @param currentTime currentTime
     */
    public Recording(String originalFileName, int channelNumber, Date currentTime) {
        pKey = -1;
        this.originalFileName	= originalFileName;
        this.channelNumber		= (short)channelNumber;
        callDirection			= CallDirection.UNKNOWN.getType();
        startDateTime			= currentTime;
        // The local and GMT strings are formatted once here from the same instant; the true
        // argument produces the values stored in the GMT fields.
        startDate				= DateTimeFormatter.getFormattedDate(currentTime, false);
        startTime				= DateTimeFormatter.getFormattedTime(currentTime, false);
        startDateGMT			= DateTimeFormatter.getFormattedDate(currentTime, true);
        startTimeGMT			= DateTimeFormatter.getFormattedTime(currentTime, true);
        notes					= "";
        callLength				= 0;
        // 600 with a call length of 0 matches getSizeFromCallLength, so getCurrentCallLength
        // starts at 0 and rises by one for every 1000 bytes passed to addToSize.
        size					= 600;
        phoneNumber				= null;
        currentCall				= true;
        tagged					= false;
        archived				= false;
        monitored				= false;
        attributes				= 0;
        fetched					= false;
        // Same default that the string constructor gives a 16-field input without a recorder ID.
        recorderID				= "-1";
        // Built here so that getStatus never returns null for a new object.
        buildDisplayStatus();
    }

    /**
     * Constructor.
     * @param fields
     */
    public Recording(String[] fields) {
        // Parses the layout written by getStringHeader. The array needs at least 16 entries, and a
        // non-numeric value in a numeric field throws NumberFormatException. Fields 11 to 13
        // become true only for exactly 1.
        pKey		     = Long.parseLong(fields[0]);
        originalFileName = fields[1];
        channelNumber    = Short.parseShort(fields[2]);
        callDirection    = Short.parseShort(fields[3]);
        startDate        = fields[4];
        startTime        = fields[5];
        startDateGMT	 = fields[6];
        startTimeGMT     = fields[7];
        callLength       = Long.parseLong(fields[8]);
        // Size is not part of the string form and is rebuilt from callLength: 125 gives 125600,
        // and getCurrentCallLength turns that back into 125.
        size			 = getSizeFromCallLength();
        phoneNumber		 = fields[9];
        notes			 = fields[10];
        archived		 = (Short.parseShort(fields[11]) == 1);
        currentCall		 = (Short.parseShort(fields[12]) == 1);
        tagged			 = (Short.parseShort(fields[13]) == 1);
        attributes		 = Short.parseShort(fields[14]);
        // Field 15 is the start instant in epoch milliseconds, as written by getStringHeader.
        startDateTime    = new Date(Long.parseLong(fields[15]));
        // A 16-field input carries no recorder ID and gets the same -1 default as a live
        // recording.
        if(fields.length >= 17) {
        	recorderID   = fields[16];
        }else {
        	recorderID   = "-1";
        }
        buildDisplayStatus();
    }

    /**
     * Copy Constructor.
     * @param org
     */
    public Recording(Recording org) {
        // Copies field by field. Each non-null string is copied, and the Date is rebuilt from its
        // millisecond value so that setValues, which changes startDateTime in place, cannot change
        // the other object through it. A null source field leaves the matching field here null.
        this.pKey = org.pKey;
        if (org.originalFileName != null) {
            this.originalFileName	= new String(org.originalFileName);
        }
        this.channelNumber		 = org.channelNumber;
        this.callDirection       = org.callDirection;
        if (org.startDate != null) {
            this.startDate           = new String(org.startDate);
        }
        if (org.startTime != null) {
            this.startTime           = new String(org.startTime);
        }
        if (org.startDateGMT != null) {
            this.startDateGMT		 = new String(org.startDateGMT);
        }
        if (org.startTimeGMT != null) {
            this.startTimeGMT        = new String(org.startTimeGMT);
        }
        this.callLength = org.callLength;
        this.size = org.size;
        if (org.phoneNumber != null) {
            this.phoneNumber 		= new String(org.phoneNumber);
        }
        if (org.notes != null) {
            this.notes				= new String(org.notes);
        }
        this.archived = org.archived;
        this.currentCall = org.currentCall;
        this.tagged = org.tagged;
        this.attributes = org.attributes;
        if(org.startDateTime != null) {
        	this.startDateTime = new Date(org.startDateTime.getTime());
        }
        if(org.recorderID != null) {
        	this.recorderID = new String(org.recorderID);
        }
        buildDisplayStatus();
    }

    /**
     * set the values from an array.
     * @param fields
     */
    public void setValues(String[] fields) {
        // Same parsing as the String[] constructor, applied to an existing object. startDateTime
        // is updated in place with setTime, so it must not be null, and any caller still holding
        // the Date from getStartDateTime sees the new value.
        pKey = Long.parseLong(fields[0]);
        originalFileName = fields[1];
        channelNumber	 = Short.parseShort(fields[2]);
        callDirection	 = Short.parseShort(fields[3]);
        startDate 		 = fields[4];
        startTime 		 = fields[5];
        startDateGMT	 = fields[6];
        startTimeGMT 	 = fields[7];
        callLength 		 = Long.parseLong(fields[8]);
        size			 = getSizeFromCallLength();
        phoneNumber 	 = fields[9];
        notes 			 = fields[10];
        archived		 = (Short.parseShort(fields[11]) == 1);
        currentCall 	 = (Short.parseShort(fields[12]) == 1);
        tagged			 = (Short.parseShort(fields[13]) == 1);
        attributes 		 = Short.parseShort(fields[14]);
        startDateTime.setTime(Long.parseLong(fields[15]));
        if(fields.length >= 17) {
        	recorderID   = fields[16];
        }else {
        	recorderID   = "-1";
        }
        buildDisplayStatus();
    }

    /**
     * Writes fields 0 to 16 one per line in the order the String[] constructor and setValues read
     * them, followed by a trailing newline. Booleans become 1 or 0, the start instant becomes
     * epoch milliseconds, and StringBuffer writes a null string as the text null. The monitored,
     * fetched and size fields are not written.
     */
    public String getStringHeader() {
        StringBuffer sqlBuf = new StringBuffer();

        sqlBuf.append(pKey);
        sqlBuf.append('\n').append(originalFileName);
        sqlBuf.append('\n').append(channelNumber);
        sqlBuf.append('\n').append(callDirection);
        sqlBuf.append('\n').append(startDate);
        sqlBuf.append('\n').append(startTime);
        sqlBuf.append('\n').append(startDateGMT);
        sqlBuf.append('\n').append(startTimeGMT);
        sqlBuf.append('\n').append(callLength);
        sqlBuf.append('\n').append(phoneNumber);
        sqlBuf.append('\n').append(notes);
        sqlBuf.append('\n').append(archived ? 1 : 0);
        sqlBuf.append('\n').append(currentCall ? 1 : 0);
        sqlBuf.append('\n').append(tagged ? 1 : 0);
        sqlBuf.append('\n').append(attributes);
        sqlBuf.append('\n').append(startDateTime.getTime());
        sqlBuf.append('\n').append(recorderID);
        sqlBuf.append('\n');

        return sqlBuf.toString();
    }

    /**
     * Builds a recording from a recorder file header. The recorder ID, start time, length and
     * flags all come from the header, and size is derived from the length.
     */
    public Recording(TRCFileHeader header, String fileName) {
        recorderID = header.getRecorderID();
        TRCCallInfo callInfo = header.getCallInfo();

        pKey = -1;
        originalFileName = fileName;
        channelNumber	 = callInfo.getChannelNumber();
        // If the header sets both direction flags, inbound wins; if it sets neither, the direction
        // is UNKNOWN.
        if(callInfo.isInBoundCall()) {
            callDirection = CallDirection.IN.getType();
        }else if(callInfo.isOutBoundCall()) {
            callDirection = CallDirection.OUT.getType();
        }else {
            callDirection = CallDirection.UNKNOWN.getType();
        }
        startDateTime	 = callInfo.getDateTime();
        startDate 		 = DateTimeFormatter.getFormattedDate(startDateTime, false);
        startTime 		 = DateTimeFormatter.getFormattedTime(startDateTime, false);
        startDateGMT	 = DateTimeFormatter.getFormattedDate(startDateTime, true);
        startTimeGMT 	 = DateTimeFormatter.getFormattedTime(startDateTime, true);
        notes 			 = "";
        callLength 		 = callInfo.getCallLength();
        size			 = getSizeFromCallLength();
        phoneNumber 	 = callInfo.getPhoneNumber();
        TRCAttribute attr= callInfo.getAttributes();
        currentCall 	 = attr.isCurrent();
        tagged			 = attr.isTagged();
        archived		 = attr.isArchived();
        // The header's whole flag mask is stored unchanged, narrowed to a short.
        attributes 		 = (short)attr.getAttributes();
        fetched			 = false;
        buildDisplayStatus();
    }

    public boolean isArchived() {
        return archived;
    }

    public short getAttributes() {
        return attributes;
    }

    public int getCallDirection() {
        return callDirection;
    }

    /**
     * Maps the stored int back to a CallDirection through lookup for display.
     */
    public String getDisplayCallDirection() {
        return CallDirection.lookup(callDirection).toString();
    }

    public long getCurrentCallLength() {
        // Derives seconds from size: every 1000 bytes past the 600 base count as one second, and
        // integer division drops partial seconds. For example, a size of 61599 gives 60.
        return (size - 600)/1000;
    }

    public long getSize() {
        return size;
    }

    /**
     * Grows size as audio bytes arrive; getCurrentCallLength and getDisplayCallLength follow the
     * new size.
     */
    public void addToSize(int lengthInBytes) {
        size += lengthInBytes;
    }

    public void setSize(long size){
        this.size = size;
    }

    private long getSizeFromCallLength() {
        // Inverse of getCurrentCallLength; for example, 60 seconds gives 60600.
        return 600 + (callLength * 1000);
    }

    public long getCallLength() {
        return callLength;
    }

    /**
     * Formats getCurrentCallLength as hh:mm:ss, padding any part below 10 with a zero. For
     * example, 3725 seconds takes 1 hour, leaves 125, then 2 minutes and 5 seconds, giving
     * 01:02:05. Hours of 100 or more print with more than two digits.
     */
    public String getDisplayCallLength()
    {


        StringBuffer buf = new StringBuffer();

        long seconds = getCurrentCallLength();

        long hours = 0;
        long minutes = 0;

        // Below 3600 or 60 the division is skipped and hours or minutes stay 0.
        if(seconds >= 3600){
            hours = seconds / 3600;
            seconds -= hours * 3600;
        }
        if(seconds >= 60){
            minutes = seconds / 60;
            seconds -= minutes * 60;
        }

        if(hours < 10){
            buf.append("0");
        }
        buf.append(hours);
        buf.append(":");
        if(minutes < 10){
            buf.append("0");
        }
        buf.append(minutes);
        buf.append(":");
        if(seconds < 10){
            buf.append("0");
        }
        buf.append(seconds);

        return buf.toString();
    }

    public short getChannelNumber() {
        return channelNumber;
    }

    public boolean isCurrentCall() {
        return currentCall;
    }

    public String getNotes() {
        // Notes may be held either plain or in DBCodec form; they are decoded only when DBCodec
        // recognises them as encoded.
        if(DBCodec.isEncoded(notes)) {
            return DBCodec.decode(notes);
        }else {
            return notes;
        }
    }

    public String getEncodedNotes() {
        // Null and empty notes pass through unchanged, and notes that are already encoded are not
        // encoded twice; only plain text goes through DBCodec.encode.
        if(notes == null) return notes;
        if(notes.length() == 0) return notes;
        if(DBCodec.isEncoded(notes)) return notes;
        return DBCodec.encode(notes);
    }

    /**
     * Same rule as getEncodedNotes, applied to the file name.
     */
    public String getEncodedOriginalFileName() {
        if(originalFileName == null) return originalFileName;
        if(originalFileName.length() == 0) return originalFileName;
        if(DBCodec.isEncoded(originalFileName)) return originalFileName;
        return DBCodec.encode(originalFileName);
    }

    public String getOriginalFileName() {
        // The stored name may be encoded; the static helper decodes it and can also be applied to
        // a raw value taken from the database.
        return getOriginalFileNameFromDBString(originalFileName);
    }

    public static String getOriginalFileNameFromDBString(String dbString) {
        if(DBCodec.isEncoded(dbString)) {
            return DBCodec.decode(dbString);
        }else {
            return dbString;
        }
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public long getKey() {
        return pKey;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartDateGMT() {
        return startDateGMT;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStartTimeGMT() {
        return startTimeGMT;
    }

    public boolean isTagged() {
        return tagged;
    }

    /**
     * Each flag setter rebuilds displayStatus so that getStatus stays current.
     */
    public void setArchived(boolean archived) {
        this.archived = archived;
        buildDisplayStatus();
    }

    public void setAttributes(short attributes) {
        this.attributes = attributes;
        buildDisplayStatus();
    }

    public void setCallDirection(int callDirection) {
        // Direction is not part of displayStatus, so no rebuild is needed.
        this.callDirection = callDirection;
    }

    public void setCallLength(long callLength) {
        // Size is left unchanged, so getCurrentCallLength still follows size and not this value.
        this.callLength = callLength;
    }

    public void setChannelNumber(short channelNumber) {
        this.channelNumber = channelNumber;
    }


    public void setCurrentCall(boolean current) {
        this.currentCall = current;
        buildDisplayStatus();
    }


    public void setNotes(String notes) {
        // Stored as given, plain or encoded; getNotes and getEncodedNotes handle both forms.
        this.notes = notes;
    }

    public void setOriginalFileName(String originalFileName) {
        this.originalFileName = originalFileName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setKey(long pKey) {
        this.pKey = pKey;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartDateGMT(String startDateGMT) {
        this.startDateGMT = startDateGMT;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStartTimeGMT(String startTimeGMT) {
        this.startTimeGMT = startTimeGMT;
    }

    public Date getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(Date dateTime) {
        // Replaces only the Date; the formatted date and time strings keep their earlier values.
        startDateTime = dateTime;
    }

    public String getDisplayStartDate() {
        // Formats startDateTime on every call, independently of the stored startDate string.
        return DateTimeFormatter.getPrintableDateFormat().format(startDateTime);
    }

    public String getDisplayStartTime() {
        return DateTimeFormatter.getFormattedTime(startDateTime, false);
    }

    public void setTagged(boolean tagged) {
        this.tagged = tagged;
        buildDisplayStatus();
    }

    public boolean isMonitored() {
        return monitored;
    }

    public void setMonitored(boolean monitored) {
        this.monitored = monitored;
        buildDisplayStatus();
    }

    public boolean isIncoming(){
        // Compares the looked-up enum constant, so only the value that lookup maps to IN counts as
        // incoming.
        if(CallDirection.lookup(callDirection).equals(CallDirection.IN)) {
            return true;
        }
        return false;
    }

    public boolean isOutgoing(){
        if(CallDirection.lookup(callDirection).equals(CallDirection.OUT)) {
            return true;
        }
        return false;
    }

    public boolean isDamaged() {
        // Each test checks one bit of the mask, so any combination can be set at once.
        return (attributes & DAMAGED) != 0;
    }

    public boolean isTimedOut() {
        return (attributes & TIMEDOUT) != 0;
    }

    public boolean isContinued() {
        return (attributes & CONTINUED) != 0;
    }

    public boolean isReserved() {
        return (attributes & RESERVED) != 0;
    }

    public void setDamaged() {
        // ORs the bit in, leaving the other bits as they are.
        attributes |= DAMAGED;
        buildDisplayStatus();
    }

    public void setTimedOut() {
        attributes |= TIMEDOUT;
        buildDisplayStatus();
    }

    public void setContinued() {
        attributes |= CONTINUED;
        buildDisplayStatus();
    }

    public void setReserved() {
        attributes |= RESERVED;
        buildDisplayStatus();
    }

    public String getArchived() {
        if(archived) {
            return TRUE;
        }else {
            return FALSE;
        }
    }

    public String getCurrentCall() {
        if(currentCall) {
            return TRUE;
        }else {
            return FALSE;
        }
    }

    public String getTagged() {
        if(tagged) {
            return TRUE;
        }else {
            return FALSE;
        }
    }

    public String getFetched() {
        if(fetched) {
            return TRUE;
        }else {
            return FALSE;
        }
    }

    public String getStatus() {
        return displayStatus;
    }

    /**
     * Concatenates one marker per set flag, in the fixed order tagged, archived, current, damaged,
     * monitored, with no separators. Every marker except the asterisk comes from Messages, and the
     * result is empty when no flag is set.
     */
    private void buildDisplayStatus() {
        StringBuffer buf = new StringBuffer();
        if(isTagged()) buf.append("*");
        if(isArchived()) buf.append(Messages.getString("Recording.A_11")); //$NON-NLS-1$
        if(isCurrentCall()) buf.append(Messages.getString("Recording.C_12")); //$NON-NLS-1$
        if(isDamaged()) buf.append(Messages.getString("Recording.X_13")); //$NON-NLS-1$
        if(isMonitored()) buf.append(Messages.getString("Recording.M_14")); //$NON-NLS-1$
        displayStatus = buf.toString();
    }



    public String getRecorderID() {
        return recorderID;
    }

    public void setRecorderID(String recorderID) {
        this.recorderID = recorderID;
    }

    public boolean isFetched() {
        return fetched;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer str = new StringBuffer();
        // Multi-line debug text. The call length is also split into whole minutes and seconds, so
        // 125 prints as 125, 2min:5secs.
        str.append("pKey=")								   //$NON-NLS-1$
           .append(pKey)
           .append("\noriginalFileName=")					 //$NON-NLS-1$
           .append(originalFileName)
           .append("\nchannelNumber(0-15)=")                  //$NON-NLS-1$
           .append(channelNumber)
           .append("\ncallDirection=")                       //$NON-NLS-1$
           .append(CallDirection.lookup(callDirection))
           .append("\nstartDate=")		                     //$NON-NLS-1$
           .append(startDate)
           .append("\nstartTime=")		                     //$NON-NLS-1$
           .append(startTime)
           .append("\nstartDateGMT=")                         //$NON-NLS-1$
           .append(startDateGMT)
           .append("\nstartTimeGMT=")						 //$NON-NLS-1$
           .append(startTimeGMT)
           .append("\ncallLength=")							 //$NON-NLS-1$
           .append(callLength)
           .append(", ")										 //$NON-NLS-1$
           .append((int)(callLength/60))
           .append("min:")	//$NON-NLS-1$
           .append((callLength%60))
           .append("secs")									 //$NON-NLS-1$
           .append("\nphoneNumber=")							 //$NON-NLS-1$
           .append(phoneNumber)
           .append("\nnotes=")								 //$NON-NLS-1$
           .append(notes)
           .append("\narchived=")							 //$NON-NLS-1$
           .append(archived)
           .append("\ncurrentCall=")                          //$NON-NLS-1$
           .append(currentCall)
           .append("\ntagged=")								 //$NON-NLS-1$
           .append(tagged)
           .append("\nrecorderID=")						 //$NON-NLS-1$
           .append(recorderID)
           .append("\nattributes=")						 //$NON-NLS-1$
           .append(attributes);
           // T and D are appended straight after the attribute number for the timed-out and
           // damaged bits.
           if(isTimedOut()) str.append("T"); //$NON-NLS-1$
           if(isDamaged()) str.append("D"); //$NON-NLS-1$
           str.append("\n"); //$NON-NLS-1$
        str.append("\nfetched=")					 //$NON-NLS-1$
           .append(fetched);

      return str.toString();
    }

}
