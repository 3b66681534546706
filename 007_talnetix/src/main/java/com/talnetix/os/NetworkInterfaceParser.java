/*
 * Parses ifconfig-style interface output and extracts the hardware address, IP address and netmask
 * of eth0 into a NetworkInfoProcessObject. Each line is trimmed. A line starting with "eth0" turns
 * capture on, and one starting with "lo" turns it off, so only lines of the eth0 block are read.
 * Values absent from the output stay null in the result.
 */
package com.talnetix.os;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

public class NetworkInterfaceParser extends SimpleProcessParser {

    private static Logger _log = Logger.getLogger("com.talnetix.os");

    public ProcessObject parseInputStream(InputStream is) throws IOException {
        boolean parsing = false;
        NetworkInfoProcessObject networkInfo = null;
        String ethernetAddress = null;
        String ipAddress = null;
        String netmask = null;

        InputStream inputStream = is;

        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        String line = null;
        while ((line = bufferedReader.readLine()) != null) {
            line = line.trim();
            if (line.startsWith("eth0")) {
                   // we are now in the space for the eth0 interface
                parsing = true;
                // The interface name is cut off so that the rest of this first line, which holds
                // the link type and hardware address, is checked below.
                line = line.substring(4).trim();
            }

            if (line.startsWith("lo")) {
                parsing = false;
            }

            if (parsing) {
                if (line.indexOf("Link encap:Ethernet") != -1) {
                    int index = line.indexOf("HWaddr");
                    ethernetAddress = line.substring(index + ("HWaddr").length()).trim();
                } else if (line.indexOf("inet addr:") != -1) {
                    int bcast = line.indexOf("Bcast:");
                    int mask = line.indexOf("Mask:");
                    int end = bcast != -1 ? bcast : (mask != -1 ? mask : line.length() + 1);
                    // Expects the trimmed line to start with "inet addr:" and "Bcast:" (or else
                    // "Mask:") to follow the address; end - 1 drops the space before it.
                    ipAddress = line.substring(("inet addr:").length(), end - 1).trim();
                    netmask = line.substring(mask + "Mask:".length()).trim();
                }
            }
        }

        _log.debug("\"eth addr=" + ethernetAddress + "\", "
                + "ipadress=\"" + ipAddress + "\", "
                + "netmask=\"" + netmask + "\"");

        networkInfo =
                new NetworkInfoProcessObject(
                "eth0",
                ethernetAddress,
                ipAddress,
                netmask);
        return networkInfo;
    }
}
