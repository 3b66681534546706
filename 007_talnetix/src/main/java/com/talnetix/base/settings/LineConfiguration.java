/*
 * Keeps per-line settings in an array that always has room for 32 lines, with numberOfLines saying
 * how many are in use. The default constructor fills all 32 slots with default LineSettings whose
 * ids run from 0 to 31. The copy constructor copies only the first numberOfLines entries through
 * LineSettings' copy constructor and leaves the remaining slots null.
 */
package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * Holds the system's line configuration.
 *
 */
public class LineConfiguration implements Serializable {
        
    public LineConfiguration(){
		this.setNumberOfLines(MAX_LINES);
		for (int i = 0; i < MAX_LINES; i++) {
			LineSettings aLineSettings = new LineSettings();
			aLineSettings.setId(i);
			setLines(i,aLineSettings);
		}
    }
    
    public LineConfiguration(LineConfiguration c){
    	this.setNumberOfLines(c.getNumberOfLines());
        for(int i=0; i<c.getNumberOfLines(); i++){
            this.setLines(i, new LineSettings(c.getLines(i)));
        }
    }
    
    public String toString(){
        StringBuffer str = new StringBuffer();
        str.append("NumberOfLines="+numberOfLines);
        for(int i=0; i< numberOfLines; i++){
            str.append("\nLine"+ i +": "+getLines(i));
        }
        return str.toString();
    }

    /**
     * Return the descriptive name of this line
     * 
	 * @param channel
     * @return decription
     */
    public String getLineDescription(int channel) {
        // A null slot, such as one beyond the lines of a copied configuration, yields the channel
        // number instead: channel 10 of a four-line copy gives "10".
        LineSettings settings = getLines(channel);
        if (settings == null)
        	return Integer.toString(channel);
        else
        	return getLines(channel).getDescription();
    }

	public LineSettings getLines(int channel) {
		return lines[channel];
	}

	public void setLines(int channel, LineSettings settings) {
		// Only a channel above numberOfLines is rejected here; an index of 32 or more still fails
		// on the array with ArrayIndexOutOfBoundsException.
		if (channel>numberOfLines) throw new IndexOutOfBoundsException("Channel must be less than "+numberOfLines);
		lines[channel] = settings;
	}

	/**
	 * @return Returns the numberOfLines.
	 */
	public int getNumberOfLines() {
		return numberOfLines;
	}
	/**
	 * @param numberOfLInes The numberOfLines to set.
	 */
	public void setNumberOfLines(int numberOfLines) {
		if (numberOfLines>MAX_LINES) throw new IndexOutOfBoundsException("numberOfLines must be less than "+ MAX_LINES);
		this.numberOfLines = numberOfLines;
	}

	public LineSettings[] getLines() {
		// Returns the internal array itself, so writes to it take effect directly and skip the
		// channel check.
		return lines;
	}
	public void setLines(LineSettings[] lines) {
		this.lines = lines;
	}	
	

	// instance variables
	private int numberOfLines;
	public final static int MAX_LINES = 32;
	/**
	 * Field initialisers run before any constructor body, so this array exists when the
	 * constructors call setLines even though it is declared last.
	 */
	private LineSettings[] lines =new LineSettings[MAX_LINES]; 
    
}
