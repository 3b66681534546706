/*
 * Writes one network interface's settings to a caller-owned writer as KEY=value lines: DEVICE,
 * then either a dhcp boot or a static IPADDR and NETMASK, then USERCTL=no. The caller flushes or
 * closes the writer.
 */
package com.talnetix.os.redhat;

import com.talnetix.os.ConfigFileWriter;
import com.talnetix.os.InetInterface;

import java.io.BufferedWriter;
import java.io.IOException;

public class InterfaceFileWriter implements ConfigFileWriter
{
    InetInterface inetInterface;

    public InterfaceFileWriter(InetInterface inetInterface)
    {
        setInetInterface(inetInterface);
    }

    public void setInetInterface(InetInterface inetInterface)
    {
        this.inetInterface = inetInterface;
    }

    public void write (BufferedWriter out) throws IOException
    {
        // Logs the address to standard output even for a DHCP interface, where it is not written
        // to the file.
        System.out.println("Interface File Writer writing ipaddr=" + inetInterface.getIpAddress());
        out.write("DEVICE="+inetInterface.getName());
        out.newLine();
        // ONBOOT=yes is written in both branches. Only the static branch writes the address and
        // mask.
        if (inetInterface.getDhcp())
        {
            out.write("BOOTPROTO=dhcp");
            out.newLine();
            out.write("ONBOOT=yes");
            out.newLine();
        }
        else
        {
            out.write("BOOTPROTO=none");
            out.newLine();
            out.write("ONBOOT=yes");
            out.newLine();
            out.write("IPADDR="+inetInterface.getIpAddress());
            out.newLine();
            out.write("NETMASK="+inetInterface.getNetmask());
            out.newLine();
        }
        out.write("USERCTL=no"); // Don't let non-root users activate / deactivate the interface
        out.newLine();
    }
}
