package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * Collector settings that hold both network input (address, port) and serial input (comPort, baud
 * rate, data and stop bits, parity, RTS/CTS and XON/XOFF flow control). collectorType stores the
 * int code of an SMDRCollectorType, not the enum object.
 */
public class SMDRCollectorSettings implements Serializable{
	private static final long serialVersionUID = -1833897671831719281L;
	
	private int collectorType;
	private int dataBits;
	private int stopBits;
	private int parity;
	private int baudRate;
	private int port;
    private String address;
	private boolean xonxoff;
	private boolean useReturnAsLineBreak;
	private boolean rtscts;
	private String comPort;
	private String parserName;	
	private String[] parserNames;

	/**
	 * Defaults: a UDP collector, port 0, a wildcard address, and 9600 baud with 8 data bits and 1
	 * stop bit. Parity code is 1, XON/XOFF is on and RTS/CTS is off.
	 */
	public SMDRCollectorSettings(){
		collectorType 			= SMDRCollectorType.UDP.getType();
		port = 0;
		address 				= new String("0.0.0.0");
		comPort					= new String("/dev/ttyS1");
		baudRate 				= 9600;
		dataBits 				= 8;
		stopBits 				= 1;
		parity 					= 1;
		rtscts 					= false;
		xonxoff 				= true;
		useReturnAsLineBreak	= true;
		parserName				= null;	
		// parserNames starts as an empty array, not null, because the copy constructor and
		// toString read its length without checking.
		parserNames 			= new String[0];
	}
	
    /**
     * Deep copy. Preconditions: address, comPort and parserNames in the source must be non-null,
     * and parserNames must hold no null entries. Otherwise new String or .length throws
     * NullPointerException. parserName alone may be null.
     */
    public SMDRCollectorSettings(SMDRCollectorSettings cdrSettings){
    	this.collectorType = cdrSettings.getCollectorType();
    	this.port = cdrSettings.port;
    	this.address = new String(cdrSettings.getAddress());
		this.comPort = new String(cdrSettings.comPort);
    	this.baudRate = cdrSettings.baudRate;
    	this.dataBits = cdrSettings.dataBits;
    	this.stopBits = cdrSettings.stopBits;
    	this.parity = cdrSettings.parity;
    	this.rtscts = cdrSettings.rtscts;
    	this.xonxoff = cdrSettings.xonxoff;
    	this.useReturnAsLineBreak = cdrSettings.useReturnAsLineBreak;
    	if (cdrSettings.parserName != null) {
    		this.parserName = new String(cdrSettings.parserName);
		} else 
			this.parserName = null;
    	this.parserNames = new String[cdrSettings.parserNames.length];
    	for (int i=0; i<cdrSettings.parserNames.length; i++)
    		this.parserNames[i] = new String(cdrSettings.parserNames[i]);
    }
    
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("CDRSettings\n");
		// The int code is turned back into a type for display through SMDRCollectorType.lookup.
		// Its result is dereferenced with no check.
		sb.append("collectorType="); sb.append(SMDRCollectorType.lookup(collectorType).toString());	
    	sb.append("\naddress="); sb.append(address);
    	sb.append("\nport="); sb.append(port);
    	sb.append("\ncomPort="); sb.append(comPort);
    	sb.append("\nbaudRate=");  sb.append(baudRate);
    	sb.append("\ndataBits="); sb.append(dataBits);
    	sb.append("\nstopBits="); sb.append(stopBits);
    	sb.append("\nparity="); sb.append(parity);
    	sb.append("\nrtscts="); sb.append(rtscts);
    	sb.append("\nxonxoff="); sb.append(xonxoff);
    	sb.append("\nuseReturnAsLineBreak="); sb.append(useReturnAsLineBreak);
    	sb.append("\nparserName=");
    	// A null parserName prints an empty value instead of "null".
    	if (parserName != null) sb.append(parserName);
    	sb.append("\nparserNames=");
    	// Each parser name goes on its own line. An empty array leaves the label with nothing
    	// after it.
    	for (int i=0; i<parserNames.length; i++) {
    		sb.append("\n"+parserNames[i]);
    	}
		return sb.toString();		
	}
	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}
	
	/**
	 * @return the baudRate
	 */
	public int getBaudRate() {
		return this.baudRate;
	}

	/**
	 * @param baudRate the baudRate to set
	 */
	public void setBaudRate(int baudRate) {
		this.baudRate = baudRate;
	}
	
	/**
	 * @return the collectorType
	 */
	public int getCollectorType() {
		return this.collectorType;
	}

	/**
	 * @param collectorType the collectorType to set
	 */
	public void setCollectorType(int collectorType) {
		this.collectorType = collectorType;
	}
	
	/**
	 * @return the comPort
	 */
	public String getComPort() {
		return comPort;
	}

	/**
	 * @param comPort the comPort to set
	 */
	public void setComPort(String comPort) {
		this.comPort = comPort;
	}
	
	/**
	 * @return the dataBits
	 */
	public int getDataBits() {
		return this.dataBits;
	}

	/**
	 * @param dataBits the dataBits to set
	 */
	public void setDataBits(int dataBits) {
		this.dataBits = dataBits;
	}
	
	/**
	 * @return the parity
	 */
	public int getParity() {
		return this.parity;
	}

	/**
	 * @param parity the parity to set
	 */
	public void setParity(int parity) {
		this.parity = parity;
	}
	
	/**
	 * @return the port
	 */
	public int getPort() {
		return port;
	}

	/**
	 * @param port the port to set
	 */
	public void setPort(int port) {
		this.port = port;
	}
	
	/**
	 * @return the rtscts
	 */
	public boolean isRtscts() {
		return this.rtscts;
	}

	/**
	 * @param rtscts the rtscts to set
	 */
	public void setRtscts(boolean rtscts) {
		this.rtscts = rtscts;
	}
	
	/**
	 * @return the stopBits
	 */
	public int getStopBits() {
		return this.stopBits;
	}

	/**
	 * @param stopBits the stopBits to set
	 */
	public void setStopBits(int stopBits) {
		this.stopBits = stopBits;
	}
	
	/**
	 * @return the useReturnAsLineBreak
	 */
	public boolean isUseReturnAsLineBreak() {
		return this.useReturnAsLineBreak;
	}

	/**
	 * @param useReturnAsLineBreak the useReturnAsLineBreak to set
	 */
	public void setUseReturnAsLineBreak(boolean useReturnAsLineBreak) {
		this.useReturnAsLineBreak = useReturnAsLineBreak;
	}
	
	/**
	 * @return the xonxoff
	 */
	public boolean isXonxoff() {
		return this.xonxoff;
	}

	/**
	 * @param xonxoff the xonxoff to set
	 */
	public void setXonxoff(boolean xonxoff) {
		this.xonxoff = xonxoff;
	}
	
	/**
	 * @return the parser name
	 */
	public String getParserName() {
		return this.parserName;
	}

	/**
	 * @param parser the parser name to set
	 */
	public void setParserName(String parser) {
		this.parserName = parser;
	}
	
    /**
     * @return the parserNames
     */
    public String[] getParserNames() {
        // Returns the internal array itself, so changes the caller makes show up in these
        // settings.
        return parserNames;
    }

    /**
     * @param parserNames the parserNames to set
     */
    public void setParserNames(String[] parserNames) {
        // Stores the caller's array without copying it. A null here breaks the copy constructor
        // and toString.
        this.parserNames = parserNames;
    }
    

}
