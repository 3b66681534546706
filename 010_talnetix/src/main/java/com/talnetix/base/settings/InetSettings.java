package com.talnetix.base.settings;

import com.talnetix.os.InetInterface;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class maintains the list of settings for each Internet interface on the
 * system.
 */
public class InetSettings implements Serializable
{
	private static final long	serialVersionUID	= 1429349345950806133L;

	private ArrayList inetList;

	public InetSettings()
	{
		inetList = new ArrayList();
	}

	/**
	 * Deep copy: each InetInterface is copied, so later edits to the new settings leave the source
	 * settings untouched.
	 */
	public InetSettings(InetSettings inetSettings)
	{
		inetList = new ArrayList();
		ArrayList orgList = inetSettings.getInetList();
		for (int i = 0; i < orgList.size(); i++)
		{
			inetList.add(new InetInterface((InetInterface) orgList.get(i)));
		}
	}

	/**
	 * Constructor that moved the passed reference into the instance variable.
	 * 
	 * @param inetList
	 */
	public InetSettings(ArrayList inetList)
	{
		// Keeps the caller's list itself, so later changes made through either reference are seen
		// by both.
		this.inetList = inetList;
	}

	/**
	 * Returns an array of IP addresses (no names returned).
	 * 
	 * @return array of IP addresses
	 */
	public String[] getAllIPAddresses()
	{
		// count the number of non-null IP addresses
		int ipCnt = 0;
		// The first pass sizes the result, so the array holds only the non-null addresses, in list
		// order. With none, an empty array is returned, not null.
		for (int i = 0; i < inetList.size(); i++)
		{
			String ipAddr = ((InetInterface) inetList.get(i))
					.getIpAddress();
			if (ipAddr != null)
				ipCnt++;
		}

		// now collect them
		String[] ips = new String[ipCnt];
		if (ipCnt > 0)
		{
			int j = 0;
			for (int i = 0; i < inetList.size(); i++)
			{
				String ipAddr = ((InetInterface) inetList.get(i))
						.getIpAddress();
				if (ipAddr != null)
					ips[j++] = new String(ipAddr);
			}
		}

		return ips;
	}

	/**
	 * Returns all names found in the system.
	 * 
	 * @return array of all names
	 */
	public String[] getAllNames()
	{
		String[] names = new String[inetList.size()];
		for (int i = 0; i < names.length; i++)
		{
			String n = ((InetInterface) inetList.get(i)).getName();
			names[i] = new String(n);
		}

		return names;
	}

	/**
	 * Update the fields of the passed interface in the inetList. If the
	 * interface doesn't exist, it is added to the list.
	 * 
	 * 
	 * @param inetInterface InetInterface containing the new fields
	 */
	public void updateInterface(InetInterface inetInterface)
	{
		boolean done = false;
		for (int i = 0; i < inetList.size(); i++)
		{
			InetInterface orgInt = (InetInterface) inetList.get(i);
			// Every entry with a matching name is replaced, not just the first. A name not found
			// is appended at the end.
			if (orgInt.getName().equals(inetInterface.getName()))
			{
				inetList.set(i, inetInterface);
				done = true;
			}
		}

		if (!done)
			inetList.add(inetInterface);
	}

	/**
	 * Returns the list of inet interfaces
	 * 
	 * @return ArrayList of InetInterface
	 */
	public ArrayList getInetList()
	{
		// Returns the live list, not a copy. The copy constructor reads it entry by entry.
		return inetList;
	}

	/**
	 * Sets the list of inet interfaces
	 * 
	 * @param inetList -
	 *            ArrayList of InetInterface
	 */
	public void setInetList(ArrayList inetList)
	{
		this.inetList = inetList;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("\nInetSettings [");
		for (int i = 0; i < inetList.size(); i++)
		{
			InetInterface orgInt = (InetInterface) inetList
					.get(i);
			sb.append("\n" + orgInt.toString());
		}

		sb.append("]");
		return sb.toString();
	}
}
