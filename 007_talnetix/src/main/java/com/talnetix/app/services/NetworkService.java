/*
 * Applies network settings to the operating system through the SystemInfo singleton, stores them
 * with EmbeddedDB and tells one registered listener. updateNetworkSettings sets the gateway and
 * host name first, then the interface's DHCP flag, address, netmask and network. It then resets
 * the interface, reads the resulting address back, updates the hosts file, saves, and only then
 * notifies. initLANInterface brings the main interface up or down.
 */
package com.talnetix.app.services;

import com.talnetix.base.security.HardwareAddressEncoder;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.NetworkSettings;
import com.talnetix.os.InetInterface;
import com.talnetix.os.NetworkInfo;
import com.talnetix.os.SystemInfo;
import com.talnetix.os.UpdateException;

public class NetworkService {

    /**
     * Created eagerly when the class loads, and the constructor is private, so getInstance always
     * returns this one object.
     */
    private static NetworkService sInstance = new NetworkService();
    /**
     * Holds a single listener: addListener replaces any earlier one rather than adding to a list.
     */
    private NetworkSettingsListener listener;

    private HardwareAddressEncoder encoder;

    public static NetworkService getInstance() {
        return sInstance;
    }

    public void addListener(NetworkSettingsListener listener) {
        this.listener = listener;
    }

    /**
     * Returns true only when the interface was activated and its address could be read; any
     * UpdateException from activation or lookup is printed and turned into false.
     */
    public boolean initLANInterface() {
        try {

            if (!isLANEnabled()) {
                activateNetwork(false);
                return false;
            }

            try {
                InetInterface inInt;

                activateNetwork(true);

                inInt = SystemInfo.getInstance().getInetInterface();
                inInt.getIpAddress();
                return true;
            } catch (UpdateException e) {
                e.printStackTrace();
                return false;
            }
        } catch (UpdateException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isLANEnabled() {
        return true;
    }

    public void updateNetworkSettings(NetworkSettings settings) throws UpdateException {
        InetInterface inInt;

        System.out.println("Updating Network info!");
        System.out.println("hostName=" + settings.getHostName());

        try {

            // Other settings
            NetworkInfo ni = SystemInfo.getInstance().getNetworkInfo();
            ni.setGateway(settings.getGateway());
            ni.setHostname(settings.getHostName());
            SystemInfo.getInstance().setNetworkInfo(ni);

            // Network Card Settings
            inInt = SystemInfo.getInstance().getInetInterface();
            inInt.setDhcp(settings.isUseDHCP());
            inInt.setIpAddress(settings.getIpAddress());
            inInt.setNetmask(settings.getNetmask());
            // The network address is derived from the requested IP address and netmask, not read
            // back from the system.
            inInt.setNetwork(InetInterface.parseNetwork(settings
                    .getIpAddress(), settings.getNetmask()));

            System.out.println("NetworkService: Updating Network Settings to "
                    + inInt.getIpAddress());

            SystemInfo.getInstance().setInetInterface(inInt);
            System.out.println("Resetting network interface");
            SystemInfo.getInstance().resetNetworkInterface();
            SystemInfo.getInstance().resetNetworkInterface();

            // Re-reads the interface after the reset and writes its address into the caller's
            // settings object, so the hosts file and the stored settings use the address the
            // system reports.
            inInt = SystemInfo.getInstance().getInetInterface();
            settings.setIpAddress(inInt.getIpAddress());

            SystemInfo.getInstance().updateHostsFile(settings.getHostName(),
                    settings.getIpAddress());

            // Saving happens only after every system update above has succeeded, so an earlier
            // UpdateException leaves the stored settings untouched.
            EmbeddedDB.getInstance().setNetworkSettings(settings);

            // A listener failure is rethrown as UpdateException, which the outer catch then
            // prefixes, even though the new settings are already saved by then.
            try {
                if (listener != null) {
                    listener.handleNetworkSettingsChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new UpdateException(e.getMessage());
            }

        } catch (UpdateException ue) {
            throw new UpdateException("Network settings update failed! "
                    + ue.getMessage());
        }
    }

    public void activateNetwork(boolean activate) throws UpdateException {
        SystemInfo.getInstance().activateMainNetworkInterface(activate);
    }

    private NetworkService() {
        super();
        encoder = new HardwareAddressEncoder();
    }

}
