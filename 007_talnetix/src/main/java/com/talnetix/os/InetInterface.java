/*
 * Describes one network interface: its name, hardware address, IP address, netmask, derived
 * network address and a DHCP flag. The static parseNetwork ANDs a dotted-quad address with its
 * mask octet by octet. The four-argument constructor uses it to fill in the network when both
 * address and mask are given, and marks the interface as statically configured. The other
 * constructors default to DHCP with no addresses, and the copy constructor takes every field from
 * another instance. Setters change the address or netmask without recomputing the network.
 */
package com.talnetix.os;

import java.io.Serializable;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class InetInterface implements Serializable {
    private static Logger _log = Logger.getLogger("com.talnetix.os");

    public static String PERIOD = ".";

    public static String parseNetwork(String ipaddress_, String netmask_) {
        // netmask ip is ... 255.255.255.0 for example
        StringTokenizer ipTokenizer = new StringTokenizer(ipaddress_, PERIOD);
        StringTokenizer netmaskTokenizer = new StringTokenizer(netmask_, PERIOD);
        int[] ipaddressArr = new int[4];
        int[] netmaskArr = new int[4];
        int[] networkArr = new int[4];

        for (int i = 0; i < 4; i++) {
            String ipStr = ipTokenizer.nextToken();
            String netmaskStr = netmaskTokenizer.nextToken();
            _log.debug("PARSING " + ipStr + "," + netmaskStr);
            ipaddressArr[i] = Integer.parseInt(ipStr);
            netmaskArr[i]  = Integer.parseInt(netmaskStr);
            networkArr[i] = ipaddressArr[i] & netmaskArr[i];
        }

        return "" + networkArr[0] + PERIOD + networkArr[1] + PERIOD + networkArr[2] + PERIOD + networkArr[3];

    }

    private String name;
    private String ipAddress;

    private String netmask;
    private String hardwareAddress;
    private String network;

    private boolean dhcp;


    /**
     * With no name given, the interface is called "eth0" and taken to use DHCP.
     */
    public InetInterface() {
        name = "eth0";
        dhcp = true;
    }

    public InetInterface(String name_) {
        name = name_;
        dhcp = true;
    }

    public InetInterface(String name_, String hardwareAddress_, String ipAddress_, String netmask_) {
        this(name_);
        dhcp = false;
        hardwareAddress = hardwareAddress_;
        ipAddress= ipAddress_;
        netmask = netmask_;
        // The network stays null unless both the address and the netmask are present, since
        // parseNetwork needs both.
        if (ipAddress != null && netmask != null) {
            network = parseNetwork(ipAddress, netmask);
        }
    }

    public InetInterface(InetInterface other) {
        name = other.name;
        ipAddress = other.ipAddress;
        netmask = other.netmask;
        hardwareAddress = other.hardwareAddress;
        network = other.network;
        dhcp = other.dhcp;
    }

    public boolean getDhcp() {
        return dhcp;
    }

    public void setDhcp(boolean dhcp_) {
        dhcp = dhcp_;
    }

    public String getName() {
        return name;
    }

    public String getHardwareAddress() {
        return hardwareAddress;
    }

    public void setHardwareAddress(String address) {
        hardwareAddress = address;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getNetmask() {
        return netmask;
    }

    public String getNetwork() {
        return network;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }


    public void setNetmask(String netmask) {
        this.netmask = netmask;
    }


    public void setNetwork(String network) {
        this.network = network;
    }

    public String toString() {
        return "{ name=" + name
                + ", hardwareAddress=" + hardwareAddress
                + ", ipAddress=" + ipAddress
                + ", netmask=" + netmask
                + ", network=" + network
                + " }";
    }

}
