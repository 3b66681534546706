package com.talnetix.tech.util;

import java.util.regex.Pattern;

/**
 * Tells a dotted IPv4 address such as 192.168.0.1 from a host name.
 */
public class IPAddressMatcher
{
    private static Pattern ipPattern = Pattern.compile(
        "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

    public static boolean isIPAddress(String address)
    {
        return address != null && ipPattern.matcher(address.trim()).matches();
    }
}
