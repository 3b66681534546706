/*
 * Exposes SystemInfo operations as public methods and adds test helpers that build settings
 * objects from plain arguments before applying them. main configures log4j from log.properties and
 * passes a new instance to CmdLine. Most methods simply delegate to the superclass. The test
 * helpers fix the device name eth0 or supply fixed sample values.
 */
package com.talnetix.os;

import com.talnetix.base.exception.SettingsUpdateException;
import com.talnetix.base.settings.InetInterface;
import com.talnetix.os.unix.SMBShareInfo;
import com.talnetix.tech.util.CmdLine;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.PropertyConfigurator;

public class SystemInfoCli extends SystemInfo {

    SystemInfoCli() {
    }

    /**
     * Copies the superclass's FileSystemInfo array into an ArrayList, in the same order.
     */
    public ArrayList testGetFileSystemInfos() {
        ArrayList list = new ArrayList();
        FileSystemInfo[] infos = super.getFileSystemInfos();
        for (int i = 0; i < infos.length; ++i)
            list.add(infos[i]);
        return list;
    }

    public FileSystemInfo getFileSystemInfo(String path) {
        return super.getFileSystemInfo(path);
    }

    public DNSInfo getDNSInfo() {
        return super.getDNSInfo();
    }

    public long getCDSpaceUsed() {
        return super.getCDSpaceUsed();
    }

    public InetInterface getInetInterface(String inetDevice) {
        return super.getInetInterface(inetDevice);
    }

    public NetworkInfo getNetworkInfo() {
        return super.getNetworkInfo();
    }

    public void resetNetworkDevice(String inetDevice)
        throws SettingsUpdateException {
        super.resetNetworkDevice(inetDevice);
    }

    public String getTimeZone() {
        return super.getTimeZone();
    }

    public List getValidTimeZones() {
        return super.getValidTimeZones();
    }

    public List getNtpServers() {
        return super.getNtpServers();
    }

    public void disableNTP() throws SettingsUpdateException {
        // NTP is switched through the generic service mechanism with the service name "ntpd".
        super.disableService("ntpd");
    }

    public void enableNTP() throws SettingsUpdateException {
        super.enableService("ntpd");
    }

    public SMBShareInfo getSMBShareInfo() {
        return super.getSMBShareInfo();
    }

    public void unMountSMBShare(boolean removeConfig)
        throws SettingsUpdateException {
        super.unMountSMBShare(removeConfig);
    }

    public void mountSMBShare() throws SettingsUpdateException {
        super.mountSMBShare();
    }

    public boolean smbShareIsMounted() {
        return super.smbShareIsMounted();
    }

    public MediaInfoProcessObject getMediaInfo() {
        return super.getMediaInfo();
    }

    public void testSetNetworkInfo(String hostName, String gateway)
        throws SettingsUpdateException {

        NetworkInfo networkInfo = new NetworkInfo(hostName, gateway);
        setNetworkInfo(networkInfo);
    }

    /**
     * Reads the current eth0 settings, turns DHCP on and writes them back, so the other eth0
     * fields are kept as read.
     */
    public void testUseDHCP() throws SettingsUpdateException {
        InetInterface inet = getInetInterface("eth0");
        inet.setDhcp(true);
        super.setInetInterface(inet);
    }

    /**
     * Reads eth0, turns DHCP off and replaces only the IP address before writing the interface
     * back.
     */
    public void testSetIPAddress(String ip) throws SettingsUpdateException {
        InetInterface inet = getInetInterface("eth0");
        inet.setDhcp(false);
        inet.setIpAddress(ip);
        super.setInetInterface(inet);
    }

    public void testSetInetInterface(
        boolean dhcp,
        String hardwareAddress,
        String ipAddress,
        String netmask)
        throws SettingsUpdateException {

        InetInterface inetInterface;

        // With dhcp true, the name-only constructor is used and the hardware address, IP and
        // netmask arguments are ignored.
        if (dhcp)
            inetInterface = new InetInterface("eth0");
        else
            inetInterface =
                new InetInterface(
                    "eth0",
                    hardwareAddress,
                    ipAddress,
                    netmask);

        setInetInterface(inetInterface);
    }

    public void testSetDate(String dateStr, String timeStr)
        throws SettingsUpdateException, ParseException {

        // The two arguments are joined with a space and parsed as year.month.day
        // hour:minute:second. Input that does not match throws ParseException before setDate runs.
        DateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        Date date =
            formatter.parse(new StringBuffer().append(dateStr).append(
                " ").append(
                timeStr).toString());
        setDate(date);
    }

    public void testSetDNSInfo(String domain, String server)
        throws SettingsUpdateException {

        // Builds a DNS configuration with exactly one server.
        ArrayList servers = new ArrayList();
        servers.add(server);
        setDNSInfo(new DNSInfo(domain, servers));
    }

    public void testSetNtpServers(String ntpServer)
        throws SettingsUpdateException {

        ArrayList servers = new ArrayList();
        // The literal "none" yields an empty server list, which is passed on to setNtpServers.
        if (!ntpServer.equals("none"))
            servers.add(ntpServer);
        setNtpServers(servers);
    }

    public void testSetSMBShareInfo(String user, String password, String server)
        throws SettingsUpdateException {
        // The fourth SMBShareInfo argument is passed as an empty string.
        setSMBShareInfo(new SMBShareInfo(user, password, server, ""));
    }

    public void testSetTRShare() throws SettingsUpdateException {
        // Applies fixed test credentials and a fixed share path through testSetSMBShareInfo.
        testSetSMBShareInfo(
            "testuser",
            "<password>",
            "//203.0.113.19/total recall");
    }

    public void testConvertToMp3() throws SettingsUpdateException {
        // Converts a fixed sample wave file, passing four fixed descriptive strings along with it.
        convertWaveToMp3(
            "C:\\tmp\\Large Transactions\\foo.wav",
            "24 Jan 2004, 12:30",
            "TotalRecall 000",
            "Caller (Chan1)",
            "Drugs");
    }

    public static void main(String args[]) throws IOException {
        // Logging is configured first, from log.properties in the working directory, before
        // CmdLine receives the instance.
        PropertyConfigurator.configure("log.properties");

        new CmdLine(new SystemInfoCli());
    }
}
