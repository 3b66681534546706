/*
 * Serializable holder for a connection setting: IP address, port base, PIN and a status string.
 * setBean fills all four fields in one call through the single setters and also calls setA.
 */
package com.talnetix.app.supervisor;

import java.io.Serializable;

public class ConfigurationBean implements Serializable {
	
	private String ip = null;
	
	private int portBase = 0;
	
	private String pin = null;
	
	private String status = null;
	
	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 2L;
	
	private int A = 0;
	
	public void setA(){ A = 0;}
	
	public int getA(){ return A; }
	
	public String getIP(){ return ip; }
	
	public int getPortBase(){ return portBase; }
	
	public String getPIN(){ return pin; }
	
	public String getStatus(){ return status; }
	
	public void setIP(String ip){ this.ip = ip; }
	
	public void setPortBase(int portbase){ this.portBase = portbase; }
	
	public void setPIN(String pin){ this.pin = pin; }
	
	public void setStatus(String status){ this.status = status; }
	
	// initialize the bean
	public void setBean(String ip, int pb, String pin, String sts){
		setIP(ip);
		
		setPortBase(pb);
		
		setPIN(pin);
		
		setStatus(sts);
		
		// setA always sets A to 0, so every setBean call resets it.
		setA();
		
	}
}
