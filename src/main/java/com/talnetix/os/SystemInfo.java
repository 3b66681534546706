/*
 * Most operations build a command line, run it with LinesParser keeping standard output, and pass
 * the result to check, which throws, or to runForLines, which turns failure into null; a few only
 * log. System files are rewritten whole by writeConfigFile and read by readConfigFile through
 * ShellVariablesReader. Some calls need an order: mount before reading the CD, and write the
 * interface file before restarting the network.
 */
package com.talnetix.os;

import com.talnetix.base.recordings.RecordingStorage;
import com.talnetix.dom.archiver.ArchiveDevice;
import com.talnetix.os.redhat.InterfaceFileWriter;
import com.talnetix.tech.util.Environment;
import com.talnetix.tech.util.FileMgr;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 * The operating system of the recorder appliance (a RedHat style Linux): disk usage, the CD/DVD
 * drive and burner, the main network interface, host name, hosts file, clock, time zone and NTP.
 * Each operation runs the system command it stands for through ProcessManager; a command that
 * fails (status other than 0, or -1 when it cannot be run) becomes an UpdateException.
 *
 * The system files (/etc/...) are taken below the folder named by the environment variable
 * APPLIANCE_ROOT when it is set, so that a machine other than the appliance keeps its own.
 */
public class SystemInfo {
    private static Logger _log = Logger.getLogger("com.talnetix.os");

    private static SystemInfo sInstance = new SystemInfo();

    private static final String MAIN_INTERFACE = "eth0";
    private static final String CD_DEVICE = "/dev/cdrom";
    private static final String CD_MOUNT_POINT = "/mnt/cdrom";
    private static final String CD_IMAGE = "/var/archiver/cdimage.iso";
    /**
     * Its file name is also its name at the top of the burnt disc, where loadSettings looks for
     * it.
     */
    private static final String SETTINGS_FILE = "/tmp/settings.trs";
    private static final String ZONEINFO_DIR = "/usr/share/zoneinfo/";

    private static final String HOSTS_FILE = "/etc/hosts";
    private static final String NTP_FILE = "/etc/ntp.conf";
    private static final String LOCALTIME_FILE = "/etc/localtime";
    private static final String CLOCK_FILE = "/etc/sysconfig/clock";
    private static final String NETWORK_FILE = "/etc/sysconfig/network";
    private static final String INTERFACE_FILE = "/etc/sysconfig/network-scripts/ifcfg-" + MAIN_INTERFACE;

    /**
     * With APPLIANCE_ROOT set to a folder F, the hosts file is F/etc/hosts.
     */
    private String root;

    public static SystemInfo getInstance() {
        return sInstance;
    }

    SystemInfo() {
        root = System.getenv("APPLIANCE_ROOT");
        if (root == null) {
            root = "";
        }
    }

    /**
     * Capacity column of "df -P" for the file system holding the path; 0 when it cannot be read.
     */
    public int getDiskUsedPercentage(String path) {
        // The last line of df -P holds the data: from '/dev/sda1 1000 420 580 42% /' column 4 is
        // '42%', giving 42.
        List lines = runForLines("df -P " + path);
        // A failed df or a header alone gives 0, the same value as an empty disk.
        if (lines == null || lines.size() < 2) {
            return 0;
        }
        String[] columns = ((String) lines.get(lines.size() - 1)).trim().split("\\s+");
        try {
            return Integer.parseInt(columns[4].replace("%", ""));
        } catch (RuntimeException e) {
            _log.warn("cannot read disk usage from " + lines, e);
            return 0;
        }
    }

    public void removeEmptyDirectories() throws UpdateException {
        // -mindepth 1 spares the base folder. -delete makes find work depth first, so a folder
        // holding only empty folders goes in the same run, after them.
        check(run("find " + RecordingStorage.getBaseDir() + " -mindepth 1 -type d -empty -delete"));
    }

    public void removeAllCalls() {
        // Everything below the base folder goes but the folder stays; unlike
        // removeEmptyDirectories, a failure is only logged.
        ProcessObject po = run("find " + RecordingStorage.getBaseDir() + " -mindepth 1 -delete");
        if (po.getStatus() != 0) {
            _log.error("cannot remove all calls: " + po.getErrorMessage());
        }
    }

    /**
     * Lists the .TRC files below dir into tmp/trcFiles.txt, one path a line, and returns how many
     * there are. Off the appliance (os other than linux) the list is in UTF-16, as DBRebuilder
     * reads it there.
     */
    public int getRebuildCount(String dir) {
        String listFile = FileMgr.getFullTempPath("trcFiles.txt");
        ProcessObject po = run(new String[] {"find", dir, "-iname", "*.trc", "-fprint", listFile});
        // A failed find is only logged, and the count then comes from whatever the list file
        // holds, or 0 if it cannot be read.
        if (po.getStatus() != 0) {
            _log.warn("listing " + dir + " failed: " + po.getErrorMessage());
        }
        try {
            List files = Files.readAllLines(Paths.get(listFile));
            if (!Environment.getInstance().getProperty("os", "linux").equals("linux")) {
                // The list is rewritten in place: off Linux the same file ends up UTF-16, on Linux
                // it stays as find wrote it, and the count is its line count either way.
                Files.write(Paths.get(listFile), files, StandardCharsets.UTF_16);
            }
            return files.size();
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * The same list for a folder of the remote UI, written in UTF-16; -1 when it cannot be made.
     * The path comes in double quotes.
     */
    public int getFolderCount(String quotedPath) {
        String path = quotedPath.replace("\"", "");
        String found = FileMgr.getFullTempPath("trcFiles.found");
        // find writes to a separate file, deleted in finally on every path, and only a successful
        // run copies its lines to trcFiles.txt, the list getRebuildCount also writes.
        ProcessObject po = run(new String[] {"find", path, "-iname", "*.trc", "-fprint", found});
        try {
            if (po.getStatus() != 0) {
                _log.warn("listing " + path + " failed: " + po.getErrorMessage());
                // Unlike getRebuildCount, a failed find gives -1 and leaves trcFiles.txt as it
                // was.
                return -1;
            }
            List files = Files.readAllLines(Paths.get(found));
            Files.write(Paths.get(FileMgr.getFullTempPath("trcFiles.txt")), files, StandardCharsets.UTF_16);
            return files.size();
        } catch (IOException e) {
            _log.warn("cannot write the file list", e);
            return -1;
        } finally {
            new File(found).delete();
        }
    }

    /**
     * Encodes wavFile to an MP3 file of the same name beside it, with the given tags.
     */
    public void convertWaveToMp3(String wavFile, String title, String album, String artist, String comment) {
        // The pattern takes off a final .wav in any case: call.WAV becomes call.mp3, while
        // call.raw becomes call.raw.mp3.
        String mp3File = wavFile.replaceFirst("\\.[wW][aA][vV]$", "") + ".mp3";
        ProcessObject po = run(new String[] {"lame", "--silent", "--tt", title, "--tl", album,
                "--ta", artist, "--tc", comment == null ? "" : comment, wavFile, mp3File});
        // Failure is only logged, so the caller cannot tell whether the MP3 exists.
        if (po.getStatus() != 0) {
            _log.error("cannot convert " + wavFile + " to mp3: " + po.getErrorMessage());
        }
    }

    public MediaInfoProcessObject getMediaInfo() {
        ProcessObject po = ProcessManager.executeProcess("dvd+rw-mediainfo " + CD_DEVICE, new MediaInfoParser());
        // Any other kind of result counts as failure: it is logged and a new
        // MediaInfoProcessObject is returned, so the method never returns null.
        if (po instanceof MediaInfoProcessObject) {
            return (MediaInfoProcessObject) po;
        }
        _log.warn("no media info: " + po.getErrorMessage());
        return new MediaInfoProcessObject();
    }

    /**
     * Bytes already written on a CD, from the start of its next session; 0 for a blank CD.
     */
    public long getCDSpaceUsed() {
        String msinfo = getMultiSessionInfo();
        if (msinfo == null) {
            return 0;
        }
        // msinfo reads 'last,next' in 2048-byte sectors; the part after the comma times 2048 gives
        // bytes, so '0,11702' gives 23,965,696.
        return Long.parseLong(msinfo.substring(msinfo.indexOf(',') + 1)) * 2048;
    }

    public void mountCD() throws UpdateException {
        // Read-only, at the point Version.getCDVersion and loadSettings read from; unMountCD
        // undoes it.
        check(run("mount -o ro " + CD_DEVICE + " " + CD_MOUNT_POINT));
    }

    public void unMountCD() throws UpdateException {
        check(run("umount " + CD_MOUNT_POINT));
    }

    /**
     * Locks the drawer; false when the drive does not take the lock.
     */
    public synchronized boolean lockCDDrawSync() {
        // Synchronized on the instance like unlockCDDrawSync, so a lock and an unlock command
        // never run at the same time.
        return run("eject -i on " + CD_DEVICE).getStatus() == 0;
    }

    public synchronized void unlockCDDrawSync() {
        run("eject -i off " + CD_DEVICE);
    }

    public void lockCDDraw() {
        // Returns at once and drops the result. Separate calls run on separate threads in no set
        // order, so the Sync forms are for when order or outcome matters.
        new Thread("lockCDDraw") {
            public void run() {
                lockCDDrawSync();
            }
        }.start();
    }

    public void unlockCDDraw() {
        new Thread("unlockCDDraw") {
            public void run() {
                unlockCDDrawSync();
            }
        }.start();
    }

    /**
     * Burns the archive image (the name=path list CDImage writes in the archive's image folder,
     * which ArchiveDevice chooses by the os) as a new session on the CD.
     */
    public void burnCD() throws UpdateException {
        // CDImage has to write the path list first, else mkisofs fails and burnCD throws.
        burnCD(new ArchiveDevice().getImageDir() + "CDPathList");
    }

    public void burnDVD() throws UpdateException {
        burnDVD(new ArchiveDevice().getImageDir() + "CDPathList");
    }

    public void eraseDVD() throws UpdateException {
        check(run("dvd+rw-format -force " + CD_DEVICE));
    }

    public void burnSettingsCD() throws UpdateException {
        // The path list from zipSettings names only the settings archive, so the new session adds
        // that one file.
        burnCD(zipSettings());
    }

    public void burnSettingsDVD() throws UpdateException {
        burnDVD(zipSettings());
    }

    /**
     * Restores the settings files from the settings archive on the CD.
     */
    public void loadSettings() throws UpdateException {
        // The unzip status is checked only after unMountCD, so the CD is unmounted even when unzip
        // failed. -o overwrites files without asking, and with no -d the files land relative to
        // the working directory.
        mountCD();
        ProcessObject po = run("unzip -o " + CD_MOUNT_POINT + "/" + new File(SETTINGS_FILE).getName());
        unMountCD();
        check(po);
    }

    /**
     * Shows an image of the images folder on the screen (the frame buffer).
     */
    public void showImage(String image) throws UpdateException {
        check(run("fbi -T 1 -a images/" + image));
    }

    /**
     * The main interface as ifconfig reports it; DHCP as its interface file says.
     */
    public InetInterface getInetInterface() {
        ProcessObject po = ProcessManager.executeProcess("ifconfig " + MAIN_INTERFACE, new NetworkInterfaceParser());
        if (!(po instanceof NetworkInfoProcessObject)) {
            _log.error("cannot read interface " + MAIN_INTERFACE + ": " + po.getErrorMessage());
            return new InetInterface(MAIN_INTERFACE);
        }
        InetInterface inetInterface = ((NetworkInfoProcessObject) po).getInetInterface();
        // DHCP comes from BOOTPROTO in the interface file, not from ifconfig: only the value dhcp,
        // quotes removed, gives true, and a missing file or key gives false.
        inetInterface.setDhcp("dhcp".equals(readConfigFile(INTERFACE_FILE).get("BOOTPROTO")));
        return inetInterface;
    }

    public void setInetInterface(InetInterface inetInterface) throws UpdateException {
        // Only the file changes; the running interface keeps its settings until
        // resetNetworkInterface.
        writeConfigFile(INTERFACE_FILE, new InterfaceFileWriter(inetInterface));
    }

    /**
     * Restarts the network so the interface takes the settings of its file.
     */
    public void resetNetworkInterface() throws UpdateException {
        check(run("service network restart"));
    }

    public void activateMainNetworkInterface(boolean activate) throws UpdateException {
        check(run("ifconfig " + MAIN_INTERFACE + (activate ? " up" : " down")));
    }

    public NetworkInfo getNetworkInfo() {
        Map values = readConfigFile(NETWORK_FILE);
        return new NetworkInfo((String) values.get("HOSTNAME"), (String) values.get("GATEWAY"));
    }

    public void setNetworkInfo(final NetworkInfo networkInfo) throws UpdateException {
        writeConfigFile(NETWORK_FILE, new ConfigFileWriter() {
            public void write(BufferedWriter out) throws IOException {
                // The file is rewritten whole: NETWORKING=yes is always written, and a blank
                // hostname or gateway is left out instead of written empty.
                out.write("NETWORKING=yes");
                out.newLine();
                if (!isEmpty(networkInfo.getHostname())) {
                    out.write("HOSTNAME=" + networkInfo.getHostname());
                    out.newLine();
                }
                if (!isEmpty(networkInfo.getGateway())) {
                    out.write("GATEWAY=" + networkInfo.getGateway());
                    out.newLine();
                }
            }
        });
        // Applied to the running system only after the file is written, so a failed write throws
        // before the name changes; a blank name leaves the running name as it is.
        if (!isEmpty(networkInfo.getHostname())) {
            check(run("hostname " + networkInfo.getHostname()));
        }
    }

    /**
     * Rewrites the hosts file with the loopback entry and the given host at ipAddress.
     */
    public void updateHostsFile(final String hostName, final String ipAddress) throws UpdateException {
        writeConfigFile(HOSTS_FILE, new ConfigFileWriter() {
            public void write(BufferedWriter out) throws IOException {
                // The file is rebuilt from nothing, so other entries in it are dropped; the host
                // line comes only when both name and address are non-blank.
                out.write("127.0.0.1\tlocalhost.localdomain localhost");
                out.newLine();
                if (!isEmpty(hostName) && !isEmpty(ipAddress)) {
                    out.write(ipAddress + "\t" + hostName);
                    out.newLine();
                }
            }
        });
    }

    /**
     * The zone of the system clock, such as "Europe/London".
     */
    public String getTimeZone() {
        String zone = (String) readConfigFile(CLOCK_FILE).get("ZONE");
        return zone != null ? zone : TimeZone.getDefault().getID();
    }

    public void setTimeZone(final String timeZone) throws UpdateException {
        // Checked against the running system's zoneinfo folder, which gets no root in front, while
        // the copy goes to /etc/localtime below root.
        File zoneFile = new File(ZONEINFO_DIR + timeZone);
        if (!zoneFile.isFile()) {
            throw new UpdateException("unknown time zone " + timeZone);
        }
        try {
            File localtime = new File(root + LOCALTIME_FILE);
            localtime.getParentFile().mkdirs();
            // Replaces localtime with a copy of the zone file; the clock file is written only
            // after the copy worked.
            Files.copy(zoneFile.toPath(), localtime.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UpdateException("cannot set time zone " + timeZone + ": " + e.getMessage());
        }
        writeConfigFile(CLOCK_FILE, new ConfigFileWriter() {
            public void write(BufferedWriter out) throws IOException {
                out.write("ZONE=\"" + timeZone + "\"");
                out.newLine();
            }
        });
    }

    public void setDate(Date date) throws UpdateException {
        // The pattern gives month, day, hour, minute, four-digit year and, after the dot, seconds,
        // the form date takes to set the clock; it is formatted in the JVM's default time zone.
        check(run("date " + new SimpleDateFormat("MMddHHmmyyyy.ss").format(date)));
    }

    public void setNtpServers(List servers) throws UpdateException {
        writeConfigFile(NTP_FILE, new NtpFileWriter(servers));
    }

    /**
     * Runs an action (start, stop) of a service's init script.
     */
    public void initdService(String service, String action) throws UpdateException {
        check(run("service " + service + " " + action));
    }

    private void burnCD(String pathList) throws UpdateException {
        String msinfo = getMultiSessionInfo();
        // On a disc that already has sessions, -C gives mkisofs the msinfo offsets and -M the
        // device, so the new image continues the earlier file system; a blank disc gets an image
        // of its own.
        String previous = msinfo == null ? "" : "-C " + msinfo + " -M " + CD_DEVICE + " ";
        check(run("mkisofs -quiet " + previous + "-R -J -graft-points -path-list " + pathList + " -o " + CD_IMAGE));
        ProcessObject po = run("cdrecord -s -multi dev=" + CD_DEVICE + " -data " + CD_IMAGE);
        // Deleted before the status is checked, so the image goes whether or not cdrecord worked;
        // a failed mkisofs has already thrown.
        new File(CD_IMAGE).delete();
        check(po);
    }

    private void burnDVD(String pathList) throws UpdateException {
        // -Z writes a new file system to a blank disc and -M merges a session into what is there;
        // no image file is made.
        String mode = getMediaInfo().isBlank() ? "-Z " : "-M ";
        check(run("growisofs " + mode + CD_DEVICE + " -quiet -R -J -graft-points -path-list " + pathList));
    }

    /**
     * "last session start,next session start" of the CD in sectors, or null for a blank CD.
     */
    private String getMultiSessionInfo() {
        List lines = runForLines("cdrecord -msinfo dev=" + CD_DEVICE);
        // A failed command and empty output both give null, which callers treat as a blank disc;
        // otherwise the first line, trimmed.
        return lines == null || lines.isEmpty() ? null : ((String) lines.get(0)).trim();
    }

    /**
     * Packs the settings files into the settings archive and returns a path list holding it.
     */
    private String zipSettings() throws UpdateException {
        // Deleted first because zip adds to an existing archive, which would keep files no longer
        // in the folder.
        new File(SETTINGS_FILE).delete();
        check(run("zip -q -r " + SETTINGS_FILE + " " + FileMgr.getFullTempPath("xml")));
        String pathList = FileMgr.getFullTempPath("SettingsPathList");
        try {
            BufferedWriter out = new BufferedWriter(new FileWriter(pathList));
            // One graft point, name=path, places the archive at the top of the disc under its own
            // name.
            out.write(new File(SETTINGS_FILE).getName() + "=" + SETTINGS_FILE);
            out.newLine();
            out.close();
        } catch (IOException e) {
            throw new UpdateException("cannot write " + pathList + ": " + e.getMessage());
        }
        return pathList;
    }

    private void writeConfigFile(String fileName, ConfigFileWriter writer) throws UpdateException {
        // root goes in front of the absolute path, and missing parent folders are made, so a fresh
        // root works.
        File file = new File(root + fileName);
        try {
            file.getParentFile().mkdirs();
            // FileWriter empties the file first, so the writer has to produce all of its contents.
            BufferedWriter out = new BufferedWriter(new FileWriter(file));
            writer.write(out);
            out.close();
            _log.info("wrote configuration to \"" + file + "\"");
        } catch (IOException e) {
            throw new UpdateException("unable to write " + file + ": " + e.getMessage());
        }
    }

    /**
     * The KEY=VALUE settings of a system file; empty when the file cannot be read.
     */
    private Map readConfigFile(String fileName) {
        try {
            BufferedReader in = new BufferedReader(new FileReader(root + fileName));
            try {
                // The reader is closed in finally; any IOException, a missing file included, gives
                // an empty map, so callers see absent keys as null.
                return new ShellVariablesReader().read(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            _log.debug("cannot read " + root + fileName + ": " + e.getMessage());
            return new HashMap();
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    private static ProcessObject run(String command) {
        return ProcessManager.executeProcess(command, new LinesParser());
    }

    private static ProcessObject run(String[] command) {
        return ProcessManager.executeProcess(command, new LinesParser());
    }

    /**
     * The output lines of a command, or null when it failed.
     */
    private static List runForLines(String command) {
        ProcessObject po = run(command);
        // Status 0 is the only success test; the cast needs the result to be the LinesParser's
        // object whenever the status is 0.
        if (po.getStatus() != 0) {
            _log.debug(command + " failed: " + po.getErrorMessage());
            return null;
        }
        return ((LinesProcessObject) po).lines;
    }

    private static void check(ProcessObject po) throws UpdateException {
        if (po.getStatus() != 0) {
            throw new UpdateException(po.getCommand() + " failed: " + po.getErrorMessage());
        }
    }

    /** Keeps the output of a command line by line. */
    private static class LinesProcessObject extends ProcessObject {
        List lines = new ArrayList();
    }

    private static class LinesParser extends SimpleProcessParser {
        public ProcessObject parseInputStream(InputStream is) throws IOException {
            LinesProcessObject po = new LinesProcessObject();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                po.lines.add(line);
            }
            return po;
        }
    }

    /** Reads the KEY=VALUE lines of a shell style settings file, quotes taken off. */
    private static class ShellVariablesReader implements ConfigFileReader {
        public Map read(BufferedReader in) throws IOException {
            Map values = new HashMap();
            String line;
            while ((line = in.readLine()) != null) {
                int index = line.indexOf('=');
                // index > 0 skips lines with no '=' or with nothing before it; a # after leading
                // spaces marks a comment.
                if (index > 0 && !line.trim().startsWith("#")) {
                    // Split at the first '=', so A=b=c gives A mapped to b=c. Every double quote
                    // in the value goes, and a key seen twice keeps its last value.
                    values.put(line.substring(0, index).trim(), line.substring(index + 1).trim().replace("\"", ""));
                }
            }
            return values;
        }
    }
}
