/*
 * Builds DNS settings from a map of parsed resolver values, using "nameserver" (a List of server
 * strings) and "domain" (a String). create returns null when neither key yields anything.
 * Otherwise the constructor keeps the domain and list as given, and getServerAddresses turns the
 * list into an array.
 */
package com.talnetix.os;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class DNSInfo {
    private static Logger _log = Logger.getLogger("com.talnetix.os");

    String domainName;
    List servers; // of type String
    public static DNSInfo create(Map values) {
        // get the name servers
        List servers = (List) values.get("nameserver");

        // check if we have a domain name...
        String domain = (String) values.get("domain");
        _log.debug("using values " + values);

        // The result is null only when there is no domain and the server list is missing or empty;
        // a domain with no servers still yields an object.
        if (domain == null && (servers==null || servers.size()==0)) return null;
        return new DNSInfo(domain, servers);
    }

    /**
     * @param servers_  is a List of Strings
     */
    public DNSInfo(String domainName_, List servers_) {
        domainName = domainName_;
        servers = servers_;
    }

    public String getDomainName() {
        return domainName;
    }

    public String[] getServerAddresses() {
        // A missing list gives an empty array rather than null, so callers can loop without a
        // check.
        if (servers == null) return new String[0];
        return (String[]) servers.toArray(new String[servers.size()]);
    }

    public String toString() {
        return "{ " + "domain=" + domainName + ", nameservers=" + servers + " }";
    }
}
