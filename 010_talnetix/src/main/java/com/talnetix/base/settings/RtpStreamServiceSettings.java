package com.talnetix.base.settings;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.PatternSyntaxException;

/**
 * Object to hold the RTP Stream Service settings.
 */
public class RtpStreamServiceSettings implements Serializable
{
	private static final long		serialVersionUID	= -3710907084971423584L;
	/**
	 * Upper limit on how many ports the UDP port expression may match.
	 */
	private static final int		MAX_PORTS			= 4;
	
	private String	ipAddress;
	private String	udpPort;
	private String multicastAddress;
	private int		voxTimeout;
	private int		eventsPayloadType;
	private int		namedEventPayloadType;
	private int		toneEventPayloadType;
	private int		rtpType;

	/**
	 * Each setter validates its argument, so an invalid value throws IllegalArgumentException and
	 * no instance is made.
	 */
	public RtpStreamServiceSettings(String ipAddress, String udpPort,
			String multicastAddress, int voxTimeout, int eventsPayloadType, 
			int namedEventPayloadType, int toneEventPayloadType,
			RtpType rtpType)
	{
		setIpAddress(ipAddress);
		setUdpPort(udpPort);
		setMulticastAddress(multicastAddress);
		setVoxTimeout(voxTimeout);
		setEventsPayloadType(eventsPayloadType);
		setNamedEventPayloadType(namedEventPayloadType);
		setToneEventPayloadType(toneEventPayloadType);
		setRtpType(rtpType.getType());
	}

	public RtpStreamServiceSettings(RtpStreamServiceSettings other)
	{
		setIpAddress(other.getIpAddress());
		setUdpPort(other.getUdpPort());
		setMulticastAddress(other.getMulticastAddress());
		setVoxTimeout(other.getVoxTimeout());
		setEventsPayloadType(other.getEventsPayloadType());
		setNamedEventPayloadType(other.getNamedEventPayloadType());
		setToneEventPayloadType(other.getToneEventPayloadType());
		setRtpType(other.getRtpType());
	}

	/**
	 * Constructor that creates a new instance with the default values.
	 */
	public RtpStreamServiceSettings()
	{
		// The defaults must pass their own setters too. A literal address is only checked for
		// format, with no name lookup.
		setIpAddress("192.168.2.100");
		setUdpPort("11090");
		setMulticastAddress(null);
		setVoxTimeout(15);
		setEventsPayloadType(96);
		setNamedEventPayloadType(97);
		setToneEventPayloadType(98);
		setRtpType(RtpType.NONE.getType());
	}

	public String getIpAddress()
	{
		return ipAddress;
	}

	/**
	 * The IP address must be specified and must be valid.
	 * 
	 * @param ipAddress
	 *            to bind to
	 */
	public void setIpAddress(String ipAddress)
	{
		if (ipAddress == null || "".compareTo(ipAddress) == 0)
			throw new IllegalArgumentException("Specify a valid IP address");

		try
		{
			// The result is discarded; the call only validates. A host name is also accepted here
			// and may cause a DNS lookup.
			InetAddress.getByName(ipAddress);
		}
		catch (UnknownHostException e)
		{
			throw new IllegalArgumentException("Invalid IP address", e);
		}

		this.ipAddress = ipAddress;
	}

	public String getUdpPort()
	{
		return udpPort;
	}

	/**
	 * Sets the UDP port or range of UDP ports that are to be bound to.
	 * 
	 * @param udpPort UDP port or range of ports specified as a regular
	 * 		expression, for example, '4000|5000|6000|7000'.
	 */
	public void setUdpPort(String udpPort)
	{
		if (udpPort == null || "".compareTo(udpPort) == 0)
			throw new IllegalArgumentException("Specify a valid UDP port");
		
		// The expression is tested against the decimal form of every port number. "4000|5000"
		// yields two ports; "40[0-9]0" yields ten and fails the MAX_PORTS check.
		List portsList = getPortList(udpPort);
		if (portsList.isEmpty())
			throw new IllegalArgumentException(
					"Invalid UDP port regular expression: " + 
					udpPort);
		
		if (portsList.size() > MAX_PORTS)
			throw new IllegalArgumentException(
					"UDP port regular expression matches more than " +
					MAX_PORTS + " ports");
		
		Iterator i = portsList.iterator();
		while (i.hasNext())
		{
			Integer port = (Integer) i.next();
			// One out-of-range match rejects the whole expression. For example, "80|8080" fails
			// even though 8080 alone is allowed.
			if ((port.intValue() <= 1024) || (port.intValue() > 65535))
				throw new IllegalArgumentException(
						"Invalid UDP port. Must be between 1025 and 65535" +
						" inclusive.");
		}
		
		this.udpPort = udpPort;
	}

	
	/**
	 * Returns the Multicast Address if we are to listen to a Multicast.
	 * @return IP to listen on or null if only on ipAddress.
	 */
	public String getMulticastAddress()
	{
		return multicastAddress;
	}

	/**
	 * Sets the Multicast Address, a blank address means no multicast.
	 * @param multicastAddress IP to listen on or null if just the ipAddress
	 */
	public void setMulticastAddress(String multicastAddress)
	{
		// A whitespace-only value counts as blank. A non-blank value is stored untrimmed and is
		// not checked as an address.
		if (multicastAddress == null || "".compareTo(multicastAddress.trim()) == 0)
			this.multicastAddress = null;
		else
			this.multicastAddress = multicastAddress;
	}

	
	public int getEventsPayloadType()
	{
		return eventsPayloadType;
	}

	/**
	 * The last-specified payload type will persist if this function is
	 * never called.
	 * 
	 * @param eventsPayloadType
	 *            Must be between -1 and 127 inclusive.
	 */
	public void setEventsPayloadType(int eventsPayloadType)
	{
		// 127 is the largest 7-bit RTP payload type. -1 is accepted as well.
		if (eventsPayloadType < -1 || eventsPayloadType > 127)
			throw new IllegalArgumentException(
					"Invalid payload type. Must be between -1 and 127 " +
					"inclusive.");

		this.eventsPayloadType = eventsPayloadType;
	}

	/**
	 * Retrieves the payload type to be used to send and receive the named
	 * events.
	 * 
	 * @return payload type of the named events
	 */
	public int getNamedEventPayloadType()
	{
		return namedEventPayloadType;
	}

	/**
	 * Sets the RTP payload type to be used for the named RTP digits. (not
	 * actually tone digits).
	 * 
	 * @param namedEventPayloadType
	 *            between -1 and 127 inclusive.
	 */
	public void setNamedEventPayloadType(int namedEventPayloadType)
	{
		if (namedEventPayloadType < -1 || namedEventPayloadType > 127)
			throw new IllegalArgumentException(
					"Invalid payload type. Must be between -1 and 127 " +
					"inclusive.");

		this.namedEventPayloadType = namedEventPayloadType;
	}

	/**
	 * Retrieves the payload type to be used to send and receive the tone
	 * events.
	 * 
	 * @return payload type of the tone events
	 */
	public int getToneEventPayloadType()
	{
		return toneEventPayloadType;
	}

	/**
	 * Sets the payload type to be used to send and receive the tone
	 * events.
	 * 
	 * @param toneEventPayloadType
	 *            between -1 and 127 inclusive.
	 */
	public void setToneEventPayloadType(int toneEventPayloadType)
	{
		if (toneEventPayloadType < -1 || toneEventPayloadType > 127)
			throw new IllegalArgumentException(
					"Invalid payload type. Must be between -1 and 127 " +
					"inclusive.");

		this.toneEventPayloadType = toneEventPayloadType;
	}

	public int getVoxTimeout()
	{
		return voxTimeout;
	}

	/**
	 * Sets the VOX timeout in seconds, which must be between 2 and 15
	 * inclusive.
	 * 
	 * @param voxTimeout
	 *            in seconds.
	 */
	public void setVoxTimeout(int voxTimeout)
	{
		if (voxTimeout < 2 || voxTimeout > 15)
			throw new IllegalArgumentException(
					"Invalid VoX timeout. Must be between 2 and 15 " +
					"inclusive.");

		this.voxTimeout = voxTimeout;
	}

	public int getRtpType()
	{
		return rtpType;
	}

	/**
	 * Sets the type of RTP service.
	 * 
	 * @param rtpTypeId
	 *            one of the RtpType constants.
	 */
	public void setRtpType(int rtpTypeId)
	{
		// Stored as an index into RtpType.types, so valid values are 0 to types.length - 1.
		if (rtpTypeId < 0 || rtpTypeId >= RtpType.types.length)
			throw new IllegalArgumentException(
					"Invalid RTP type " +
							rtpTypeId);

		this.rtpType = rtpTypeId;
	}

	
	/**
	 * Extracts the list of listening ports from the UDP port-range regex.
	 * 
	 * @param portRegex UDP port or range of ports specified as a regular
	 * 		expression, for example, '4000|5000|6000|7000'.
	 * 
	 * @return List of ports.
	 */
	public List getPortList(String portRegex)
	{
		// Ports are added in ascending order. The list is empty when nothing matches.
		List portsList = new ArrayList();

		/* There is no method to "enumerate" ports.  We will do it manually.
		* Test each one in the legal port range and add it to the list if it
		* matches the regex.
		*/
		for (int portIdx=1; portIdx<=65535; ++portIdx)
		{
			Integer port = new Integer(portIdx);

			try
			{
				// String.matches needs the whole string to match, so "40" does not match 4000.
				// This makes 65535 tests per call, and each one compiles the pattern again.
				if (port.toString().matches(portRegex))
					portsList.add(port);
			}
			catch (PatternSyntaxException e)
			{
				// A malformed pattern fails on the first port tested, so this throws before any
				// port is added.
				throw new IllegalArgumentException(
						"Invalid UDP port regular expression: " +
						portRegex, e);
			}
		}
		
		return portsList;
	}

	
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("\nRtpStreamServiceSettings");
		sb.append("\nipAddress=");
		sb.append(ipAddress);
		sb.append("\nudpPort=");
		sb.append(udpPort);
		sb.append("\nvoxTimeout=");
		sb.append(voxTimeout);
		sb.append("\neventsPayloadType=");
		sb.append(eventsPayloadType);
		sb.append("\nnamedEventPayloadType=");
		sb.append(namedEventPayloadType);
		sb.append("\ntoneEventPayloadType=");
		sb.append(toneEventPayloadType);
		sb.append("\nrtpType=");
		sb.append(rtpType);
		// Multicast address is not part of toString.
		return sb.toString();
	}
}
