/*
 * Writes an NTP configuration to the given writer. It denies all access by default, permits
 * loopback, and writes a restrict line and a server line for each server. It ends with a local
 * clock fallback at stratum 10 and a drift file. The server list is kept as handed in and read
 * only when write runs.
 */
package com.talnetix.os;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.List;

public class NtpFileWriter implements ConfigFileWriter {

    protected List servers; // list of Strings

    public NtpFileWriter(List servers_) {
        setServers(servers_);
    }

    public void setServers(List servers_) {
        servers = servers_;
    }

    public void write(BufferedWriter bufferedWriter)
        throws IOException {
        bufferedWriter.write("# Prohibit general access to this service.");
        bufferedWriter.newLine();
        bufferedWriter.write("restrict default ignore");
        bufferedWriter.newLine();
        bufferedWriter.write("# Permit all access over the loopback interface.");
        bufferedWriter.newLine();
        bufferedWriter.write("restrict 127.0.0.1");
        bufferedWriter.newLine();

        // servers must be non-null and hold Strings; an empty list writes only the fixed lines.
        for (int i = 0; i < servers.size(); i++) {
            String server = (String) servers.get(i);
            bufferedWriter.write("restrict " + server + " mask 255.255.255.255 nomodify notrap noquery");
            bufferedWriter.newLine();
            bufferedWriter.write("server " + server);
            bufferedWriter.newLine();
        }

        bufferedWriter.write("# configure a fallback local clock");
        bufferedWriter.newLine();
        bufferedWriter.write("server 127.127.1.0");
        bufferedWriter.newLine();
        bufferedWriter.write("fudge  127.127.1.0 stratum 10");
        bufferedWriter.newLine();
        bufferedWriter.write("driftfile /etc/ntp/drift");
        bufferedWriter.newLine();
        bufferedWriter.newLine();
    }
}
