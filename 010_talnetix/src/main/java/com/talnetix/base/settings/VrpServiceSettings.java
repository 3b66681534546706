package com.talnetix.base.settings;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Model class that represents the settings for the VRP Service. The settings
 * include the VRP receive port IP address and UDP port and a list of fleets.
 */
public class VrpServiceSettings implements Serializable
{
	private static final long	serialVersionUID	= 7099536935198808819L;

	private boolean				enabled;
	private String				ipAddress;
	private int					udpPort;
	private int					voxTimeout;
	private int					addressScheme;
	private List				fleetsList;
	private int					annFpp;
	private int					annMep;
	private boolean				traceSignalling;

	public VrpServiceSettings(boolean enabled, String ipAddress, int udpPort,
			int voxTimeout, VrpAddressType addressScheme, List fleetsList,
			int annFpp, int annMep, boolean traceSignalling)
	{
		// Each argument is checked by its setter. The first invalid one throws
		// IllegalArgumentException and no instance is made.
		setEnabled(enabled);
		setIpAddress(ipAddress);
		setUdpPort(udpPort);
		setVoxTimeout(voxTimeout);
		setAddressScheme(addressScheme.getType());
		setFleetsList(fleetsList);
		setAnnFpp(annFpp);
		setAnnMep(annMep);
		setTraceSignalling(traceSignalling);
	}

	/**
	 * Constructor that creates a new instance with the default values.
	 */
	public VrpServiceSettings()
	{
		setEnabled(false);
		setIpAddress("192.168.2.100");
		setUdpPort(9999);
		setVoxTimeout(15);
		setAddressScheme(VrpAddressType.MPT1327.getType());
		// A null list leaves an empty list, not a null field.
		setFleetsList(null);
		setAnnFpp(0);
		setAnnMep(0);
		setTraceSignalling(false);
	}

	public VrpServiceSettings(VrpServiceSettings other)
	{
		// Copies through the setters, so every value is validated again. The fleet list is handed
		// to setFleetsList as it is.
		setEnabled(other.enabled);
		setIpAddress(other.ipAddress);
		setUdpPort(other.udpPort);
		setVoxTimeout(other.voxTimeout);
		setAddressScheme(other.addressScheme);
		setFleetsList(other.fleetsList);
		setAnnFpp(other.annFpp);
		setAnnMep(other.annMep);
		setTraceSignalling(other.traceSignalling);
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public String getIpAddress()
	{
		return ipAddress;
	}

	/**
	 * The IP address must be specified and must be valid.
	 * 
	 * @param ipAddress
	 */
	public void setIpAddress(String ipAddress)
	{
		if (ipAddress == null || "".compareTo(ipAddress) == 0)
			throw new IllegalArgumentException("Specify a valid IP address");

		try
		{
			InetAddress.getByName(ipAddress);
		}
		catch (UnknownHostException e)
		{
			throw new IllegalArgumentException("Invalid IP address", e);
		}

		this.ipAddress = ipAddress;
	}

	public int getUdpPort()
	{
		return udpPort;
	}

	/**
	 * Set the UDP port number. The default port is 9999. The port number must
	 * be between 1025 and 65535 (inclusive).
	 * 
	 * @param udpPort
	 *            to bind to
	 */
	public void setUdpPort(int udpPort)
	{
		// 1024 is excluded, so the lowest accepted port is 1025.
		if (udpPort <= 1024 || udpPort > 65535)
			throw new IllegalArgumentException(
					"Invalid UDP port. Must be between 1025 and 65535 " +
					"inclusive.");

		this.udpPort = udpPort;
	}

	public int getVoxTimeout()
	{
		return voxTimeout;
	}

	/**
	 * Set the VOX timeout in seconds.
	 * 
	 * @param voxTimeout
	 *            in seconds. Must be between 2 and 15 inclusive.
	 */
	public void setVoxTimeout(int voxTimeout)
	{
		if (voxTimeout < 2 || voxTimeout > 15)
			throw new IllegalArgumentException(
					"Invalid VoX timeout. Must be between 2 and 15" +
					" inclusive.");

		this.voxTimeout = voxTimeout;
	}

	public int getAddressScheme()
	{
		return addressScheme;
	}

	/**
	 * Sets the VRP Addressing Scheme.
	 * 
	 * @param addressScheme
	 *            One of the VrpAddressType.* types.
	 */
	public void setAddressScheme(int addressScheme)
	{
		// Stored as an index into VrpAddressType.types, so valid values are 0 to types.length - 1.
		if (addressScheme < 0
				|| addressScheme >= VrpAddressType.types.length)
			throw new IllegalArgumentException(
					"Invalid VRP addressing scheme " +
							addressScheme);

		this.addressScheme = addressScheme;
	}

	/**
	 * Sets the VRP fleet list. A null or empty list leaves an empty list.
	 * 
	 * @param fleetsList
	 *            List of VrpFleet objects.
	 */
	public void setFleetsList(List fleetsList)
	{
		// A fresh list is made and the elements are copied into it, so a null or empty argument
		// leaves an empty list and getFleetsList never returns null.
		this.fleetsList = new LinkedList();
		if (fleetsList == null || fleetsList.size() == 0)
		{
			return;
		}

		Iterator itr = fleetsList.iterator();
		while (itr.hasNext())
			this.fleetsList.add(itr.next());
	}

	/**
	 * Returns list of VRP fleets.
	 * 
	 * @return List of VrpFleet objects.
	 */
	public List getFleetsList()
	{
		// Returns the stored list itself, so changes made through it alter these settings.
		return fleetsList;
	}

	public int getAnnFpp()
	{
		return annFpp;
	}

	public void setAnnFpp(int annFpp)
	{
		// ANN FPP and ANN MEP both must lie in 0 to 10 inclusive. The defaults use 0.
		if (annFpp < 0 || annFpp > 10)
			throw new IllegalArgumentException("Invalid ANN FPP " +
					annFpp);

		this.annFpp = annFpp;
	}

	public int getAnnMep()
	{
		return annMep;
	}

	public void setAnnMep(int annMep)
	{
		if (annMep < 0 || annMep > 10)
			throw new IllegalArgumentException("Invalid ANN MEP " +
					annMep);

		this.annMep = annMep;
	}

	public boolean isTraceSignalling()
	{
		return traceSignalling;
	}

	public void setTraceSignalling(boolean traceSignalling)
	{
		this.traceSignalling = traceSignalling;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("\nVrpServiceSettings");
		sb.append("\nenabled=");
		sb.append(enabled);
		sb.append("\nipAddress=");
		sb.append(ipAddress);
		sb.append("\nudpPort=");
		sb.append(udpPort);
		sb.append("\nvoxTimeout=");
		sb.append(voxTimeout);
		sb.append("\naddressScheme=");
		sb.append(addressScheme);
		sb.append("\nVRP Fleets [");
		// Relies on fleetsList never being null. Each element must be a VrpFleet, or the cast
		// throws ClassCastException.
		Iterator itr = fleetsList.iterator();
		while (itr.hasNext())
		{
			VrpFleet f = (VrpFleet) itr.next();
			sb.append(f.toString());
		}
		sb.append("]");
		sb.append("\nannFpp=");
		sb.append(annFpp);
		sb.append("\nannMep=");
		sb.append(annMep);
		sb.append("\ntraceSignalling = ");
		sb.append(traceSignalling);
		return sb.toString();
	}
}
