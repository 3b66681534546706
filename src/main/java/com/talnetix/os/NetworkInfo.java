/*
 * A mutable pair of strings with a toString for logs; either may be null, as
 * SystemInfo.getNetworkInfo fills them from keys that can be missing.
 */
package com.talnetix.os;

/**
 * The host name and default gateway of the appliance.
 */
public class NetworkInfo {

    private String hostname;
    private String gateway;

    public NetworkInfo(String hostname_, String gateway_) {
        hostname = hostname_;
        gateway = gateway_;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname_) {
        hostname = hostname_;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway_) {
        gateway = gateway_;
    }

    public String toString() {
        return "{ hostname=" + hostname + ", gateway=" + gateway + " }";
    }
}
