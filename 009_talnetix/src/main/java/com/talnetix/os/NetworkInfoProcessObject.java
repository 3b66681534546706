/*
 * Holds one network interface description, built from a name, hardware address, IP address and
 * netmask passed to the constructor.
 */
package com.talnetix.os;

public class NetworkInfoProcessObject extends ProcessObject {

    InetInterface networkInterface;

    public NetworkInfoProcessObject(
        String name_,
        String hardwareAddress_,
        String ipAddress_,
        String netmask_) {

        networkInterface =
            new InetInterface(name_, hardwareAddress_, ipAddress_, netmask_);
    }

    public InetInterface getInetInterface() {
        return networkInterface;
    }
}
