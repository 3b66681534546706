package com.talnetix.base.settings;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Settings for the VRP service. Every field is set through its setter, so each constructor rejects
 * the same out-of-range values with IllegalArgumentException.
 */
public class VrpServiceSettings implements Serializable
{
    /**
     * Generated serialVersionUID
     */
    private static final long serialVersionUID = 7099536935198808819L;
    
    private String ipAddress;
    private int udpPort;
    private int voxTimeout;
    private int addressScheme;
    private List fleetsList;
    private boolean traceSignalling;
    
    /**
     * The address scheme is stored as its getType() index. A null scheme throws
     * NullPointerException before the fleet list and trace flag are set.
     */
    public VrpServiceSettings(String ipAddress, int udpPort, int voxTimeout
                               ,VrpAddressType addressScheme, List fleetsList
                               , boolean traceSignalling)
    {
        this.setIpAddress(ipAddress);
        this.setUdpPort(udpPort);
        this.setVoxTimeout(voxTimeout);
        this.setAddressScheme(addressScheme.getType());
        this.setFleetsList(fleetsList);
        this.setTraceSignalling(traceSignalling);
    }
    
    /**
     * Default constructor. Sets
     * <ul>
     * <li><code>ipAddress</code> to 192.168.2.100</li>
     * <li><code>udpPort</code> to 9999</li>
     * <li><code>voxTimeout</code> to 15 seconds</li>
     * <li><code>addressScheme</code> to MPT 1327</li>
     * <li><code>fleetsList</code> to an empty list.</li>
     * <li><code>traceSignalling</code> to false.</li>
     * </ul>
     */
    public VrpServiceSettings()
    {
        this.setIpAddress("192.168.2.100");
        this.setUdpPort(9999);
        this.setVoxTimeout(15);
        this.setAddressScheme(VrpAddressType.MPT1327.getType());
        // Passing null makes setFleetsList start from an empty list, which toString needs to
        // iterate.
        this.setFleetsList(null);
        this.setTraceSignalling(false);
    }
    
    /**
     * Copy constructor.
     * @param other The other settings instance to copy.
     */
    public VrpServiceSettings(VrpServiceSettings other)
    {
        // Each value goes back through its setter, so it is validated again as it is copied.
        this.setIpAddress(other.ipAddress);
        this.setUdpPort(other.udpPort);
        this.setVoxTimeout(other.voxTimeout);
        this.setAddressScheme(other.addressScheme);
        this.setFleetsList(other.fleetsList);
        this.setTraceSignalling(other.traceSignalling);
    }

    
    /**
     * @return Returns the ipAddress.
     */
    public String getIpAddress()
    {
        return this.ipAddress;
    }

    
    /**
     * @param ipAddress The ipAddress to set.
     */
    public void setIpAddress(String ipAddress)
    {
        // Validation runs before assignment, so a rejected value leaves the previous address in
        // place.
        if (ipAddress == null || "".compareTo(ipAddress) == 0)
        {
            throw new IllegalArgumentException("Specify a valid IP address");
        }

        try
        {
            // A literal IP address is only checked for form. A host name is resolved, so this call
            // may wait on a name lookup and fails when the name cannot be resolved.
            InetAddress.getByName(ipAddress);
        }
        catch (UnknownHostException e)
        {
            throw new IllegalArgumentException("Invalid IP address", e);
        }
        this.ipAddress = ipAddress;
    }

    
    /**
     * @return Returns the udpPort.
     */
    public int getUdpPort()
    {
        return this.udpPort;
    }

    
    /**
     * @param udpPort The udpPort to set.
     */
    public void setUdpPort(int udpPort)
    {
        // Accepts 1025 to 65535. Ports 1024 and below are rejected.
        if (udpPort <= 1024 || udpPort > 65535)
        {
            throw new IllegalArgumentException("Invalid UDP port. Must be between 1025 and 65535 inclusive.");            
        }

        this.udpPort = udpPort;
    }

    
    /**
     * @return Returns the voxTimeout.
     */
    public int getVoxTimeout()
    {
        return this.voxTimeout;
    }

    
    /**
     * @param voxTimeout The voxTimeout to set.
     */
    public void setVoxTimeout(int voxTimeout)
    {
        // The range 2 to 15 is inclusive, and 15 is also the default.
        if (voxTimeout < 2 || voxTimeout > 15)
        {
            throw new IllegalArgumentException("Invalid VoX timeout. Must be between 2 and 15 inclusive.");
        }
        
        this.voxTimeout = voxTimeout;
    }

    
    /**
     * @return Returns the addressScheme.
     */
    public int getAddressScheme()
    {
        return this.addressScheme;
    }

    
    /**
     * @param addressScheme The addressScheme to set. Must be a valid index
     * into {@link VrpAddressType#types}.
     */
    public void setAddressScheme(int addressScheme)
    {
        // Valid values are 0 to types.length - 1.
        if (addressScheme < 0 || addressScheme >= VrpAddressType.types.length)
        {
            throw new IllegalArgumentException("Invalid VRP addressing scheme " + addressScheme);
        }        
        this.addressScheme = addressScheme;
    }

    
    /**
     * @return Returns the fleetsList.
     */
    public List getFleetsList()
    {
        return this.fleetsList;
    }

    
    /**
     * The list is expected to hold {@link VrpFleet} entries. A null or empty
     * list leaves the settings with an empty fleet list.
     * 
     * @param fleetsList The list of fleets to be setup for the VRP element.
     */
    public void setFleetsList(List fleetsList)
    {
        // The field is replaced before the null or empty check, so it is never null after this
        // call, even when the argument is null or empty.
        this.fleetsList = new LinkedList();

        if (fleetsList == null || fleetsList.size() == 0)
        {
            return;
        }

        //
        // Copy elements to the new list.
        //
        Iterator itr = fleetsList.iterator();
        while (itr.hasNext())
        {
            this.fleetsList.add(itr.next());
        }
    }

    
    /**
     * @return Returns the traceSignalling.
     */
    public boolean isTraceSignalling()
    {
        return this.traceSignalling;
    }

    
    /**
     * @param traceSignalling The traceSignalling to set.
     */
    public void setTraceSignalling(boolean traceSignalling)
    {
        this.traceSignalling = traceSignalling;
    }

    
    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("\nVrpServiceSettings");
        sb.append("\nipAddress=");
        sb.append(this.ipAddress);
        sb.append("\nudpPort=");
        sb.append(this.udpPort);
        sb.append("\nvoxTimeout=");
        sb.append(this.voxTimeout);
        sb.append("\naddressScheme=");
        sb.append(this.addressScheme);
        sb.append("\nVRP Fleets [");
        VrpFleet f;
        // Every element must be a VrpFleet. Any other type throws ClassCastException on the cast
        // below.
        Iterator itr = this.fleetsList.iterator();
        while (itr.hasNext())
        {
            f = (VrpFleet)itr.next();
            sb.append(f.toString());
        }
        sb.append("]");
        sb.append("\ntraceSignalling = ");
        sb.append(this.traceSignalling);
        return sb.toString();
    }
}
