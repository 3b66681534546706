/*
 * Holds the settings for a sniffer provider: call manager and client connection types, a LAN port,
 * a service port and address, proxy addresses, a call duration limit and a signalling trace flag.
 * Values come from the full constructor, the copy constructor or the defaults, and setters change
 * them afterwards. The getter for the proxy list hands out a fresh copy, and the setter refills
 * the held list in place.
 */
package com.talnetix.base.settings;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SnifferProviderSettings implements Serializable{
	
	private static final long serialVersionUID = 4629157424046665848L;
	private SnifferCallManagerType callManagerType;
	private SnifferClientConnectionType clientConnectionType;
	
	private String lanPort;
	private int servicePort;
	private String serviceAddress;
	private List proxyAddresses;
	private int callDurationLimit;
	private boolean traceSignalling;
	
	/**
	 * Keeps the given proxyAddresses list itself rather than a copy, so later setProxyAddresses
	 * calls clear and refill the same list object that the caller still holds.
	 */
	public SnifferProviderSettings(SnifferCallManagerType callManagerType, SnifferClientConnectionType clientConnectionType,
			String lanPort, int servicePort, String serviceAddress, List proxyAddresses, int callDurationLimit,
			boolean traceSignalling)
	{
		this.callManagerType = callManagerType;
		this.clientConnectionType = clientConnectionType;
		this.lanPort = lanPort;
		this.servicePort = servicePort;
		this.serviceAddress = serviceAddress;
		this.proxyAddresses = proxyAddresses;
		this.callDurationLimit = callDurationLimit;
		this.traceSignalling = traceSignalling;
	}
	
	/**
	 * The proxy list comes through getProxyAddresses, which builds a new list, so the copy and the
	 * original never share one list object.
	 */
	public SnifferProviderSettings(SnifferProviderSettings other)
	{
		this.callManagerType = other.getCallManagerType();
		this.clientConnectionType = other.getClientConnectionType();
		this.lanPort = other.getLanPort();
		this.servicePort = other.getServicePort();
		this.serviceAddress = other.getServiceAddress();
		this.proxyAddresses = other.getProxyAddresses();
		this.callDurationLimit = other.getCallDurationLimit();
		this.traceSignalling = other.isTraceSignalling();
	}
	
	public SnifferProviderSettings()
	{
		callManagerType = null;
		clientConnectionType = null;
		lanPort = "eth1";
		servicePort = 10020;
		serviceAddress = "0.0.0.0";
		// A real empty list is needed here because getProxyAddresses, setProxyAddresses and
		// toString use this field with no null check.
		proxyAddresses = new LinkedList();
		callDurationLimit = 7200;
		traceSignalling = false;
	}
	

	public int getCallDurationLimit() {
		return callDurationLimit;
	}

	public void setCallDurationLimit(int callDurationLimit) {
		this.callDurationLimit = callDurationLimit;
	}

	public SnifferCallManagerType getCallManagerType() {
		return callManagerType;
	}

	public void setCallManagerType(SnifferCallManagerType callManagerType) {
		this.callManagerType = callManagerType;
	}

	public SnifferClientConnectionType getClientConnectionType() {
		return clientConnectionType;
	}

	public void setClientConnectionType(SnifferClientConnectionType clientConnectionType) {
		this.clientConnectionType = clientConnectionType;
	}

	/**
	 * Copies element by element into a new LinkedList, so changes to the returned list don't reach
	 * these settings.
	 */
	public List getProxyAddresses() {
		List pa = new LinkedList();
		Iterator itr = proxyAddresses.iterator();
		while (itr.hasNext())
		{
			pa.add(itr.next());
		}
		return pa;
	}

	/**
	 * Empties the held list and then appends each element of newAddresses in order, keeping the
	 * same list object; newAddresses must be non-null.
	 */
	public void setProxyAddresses(List newAddresses) {
		proxyAddresses.clear();
		Iterator itr = newAddresses.iterator();
		while (itr.hasNext())
		{
			proxyAddresses.add(itr.next());
		}
	}

	public String getLanPort() {
		return lanPort;
	}

	public void setLanPort(String lanPort) {
		// The String constructor throws NullPointerException for null, so this setter cannot store
		// a null port.
		this.lanPort = new String(lanPort);
	}

	public String getServiceAddress() {
		return serviceAddress;
	}

	public void setServiceAddress(String serviceAddress) {
		// As with setLanPort, a null address throws instead of being stored.
		this.serviceAddress = new String(serviceAddress);
	}

	public int getServicePort() {
		return servicePort;
	}

	public void setServicePort(int servicePort) {
		this.servicePort = servicePort;
	}
	
	public boolean isTraceSignalling() {
		return traceSignalling;
	}

	public void setTraceSignalling(boolean traceSignalling) {
		this.traceSignalling = traceSignalling;
	}

	/**
	 * Puts each field on its own line after a header line; a null type leaves nothing after its
	 * "=", and the proxy list prints in the list's own form, such as "[]" when it is empty.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("\nSnifferProviderSettings");
		
		sb.append("\ncallManagerType = ");
		if (callManagerType != null)
			sb.append(callManagerType.toString());
		
		sb.append("\nclientConnectionType = ");
		if (clientConnectionType != null)
			sb.append(clientConnectionType.toString());
		
		sb.append("\nlanPort = ");
		sb.append(lanPort);
		
		sb.append("\nservicePort = ");
		sb.append(servicePort);
		
		sb.append("\nserviceAddress = ");
		sb.append(serviceAddress);
		
		sb.append("\nproxyAddresses = ");
		sb.append(proxyAddresses.toString());
		
		sb.append("\ncallDurationLimit = ");
		sb.append(callDurationLimit);
		
		sb.append("\ntraceSignalling = ");
		sb.append(traceSignalling);
		
		sb.append("\n");
		
		return sb.toString();
	}
	
}
