/*
 * Builds RMI registry URLs for the remote services and looks up client stubs from them. Each
 * public pair follows one pattern. A get...ServiceUrl method turns host, port and a fixed service
 * name into a URL through getServiceUrl. The matching get...Service method passes that URL to
 * Naming.lookup and casts the result to the service's interface. Nothing is cached, so every
 * lookup asks the registry again. Bad URLs and missing bindings are logged and turned into null,
 * while registry or network failures escape as RemoteException.
 */
package com.talnetix.app.remote;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Used only through its static methods; it holds no per-connection state beyond the shared logger.
 */
public class TRRemoteUtility {
    /**
     * Logs under the package name rather than the class, so its output follows whatever level is
     * set for com.talnetix.app.remote.
     */
    private static Logger logger = LoggerFactory.getLogger("com.talnetix.app.remote");

    private static String IP_REGEX = "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}";
    /**
     * Appended to the service name only when the host is not written as a dotted IPv4 address.
     */
    private static String SVC = "_SVC";

    /**
     * Each name becomes the final path segment of the lookup URL, so it must match exactly the
     * name the service is bound under in the registry.
     */
    private static String SYSTEM_SERVICE_NAME = "SystemService";
    private static String OPERATOR_SERVICE_NAME = "OperatorService";
    private static String MANUAL_CALL_CONTROL_SERVICE_NAME = "ManualCallControlService";
    private static String MONITOR_SERVICE_NAME = "MonitorService";
    private static String PLAY_SERVICE_NAME = "PlayService";
    private static String ARCHIVE_SERVICE_NAME = "ArchiveService";
    private static String DATABASE_SERVICE_NAME = "DatabaseService";
    private static String CONFIGURATION_SERVICE_NAME = "ConfigurationService";
    private static String AGENT_SERVICE_NAME = "AgentService";
    private static String SMDR_SERVICE_NAME = "SmdrService";

    private static String getServiceUrl(String rmiRegistryHost, int rmiRegistryPort, String serviceName) {
        boolean isIPAddress = rmiRegistryHost.matches(IP_REGEX);
        String serviceUrl = null;
        if (isIPAddress)
            serviceUrl = "//" + rmiRegistryHost + ":" + rmiRegistryPort + "/" + serviceName;
        else
            serviceUrl = "//" + rmiRegistryHost + ":" + rmiRegistryPort + "/" + serviceName + SVC;
        return serviceUrl;
    }

    /**
     * Public, so callers can log or compare the URL without performing a lookup.
     */
    public static String getSystemServiceUrl(String rmiRegistryHost, int rmiRegistryPort) {
        return getServiceUrl(rmiRegistryHost, rmiRegistryPort, SYSTEM_SERVICE_NAME);
    }

    /**
     * Naming.lookup contacts the registry at the URL. A MalformedURLException or NotBoundException
     * is logged and yields null. RemoteException propagates, and an object bound under this name
     * with another type raises ClassCastException at the cast. Callers must both check for null
     * and handle the exception; the info line appears only after a successful lookup.
     */
    public static TRSystemServiceRI getSystemService(String rmiRegistryHost, int rmiRegistryPort) throws RemoteException {
        String serviceUrl = getSystemServiceUrl(rmiRegistryHost, rmiRegistryPort);
        TRSystemServiceRI remoteInterface = null;
        try {
            remoteInterface = (TRSystemServiceRI) Naming.lookup(serviceUrl);
        } catch (MalformedURLException e) {
            logger.error("", e);
            return null;
        } catch (NotBoundException e) {
            logger.error("", e);
            return null;
        }
        logger.info("Bound to: " + serviceUrl);
        return remoteInterface;
    }

    public static String getOperatorServiceUrl(String rmiRegistryHost, int rmiRegistryPort) {
        return getServiceUrl(rmiRegistryHost, rmiRegistryPort, OPERATOR_SERVICE_NAME);
    }

    /**
     * Same lookup pattern as getSystemService, with the same null and exception rules.
     */
    public static TROperatorServiceRI getOperatorService(String rmiRegistryHost, int rmiRegistryPort) throws RemoteException {
        String serviceUrl = getOperatorServiceUrl(rmiRegistryHost, rmiRegistryPort);
        TROperatorServiceRI remoteInterface = null;
        try {
            remoteInterface = (TROperatorServiceRI) Naming.lookup(serviceUrl);
        } catch (MalformedURLException e) {
            logger.error("", e);
            return null;
        } catch (NotBoundException e) {
            logger.error("", e);
            return null;
        }
        logger.info("Bound to: " + serviceUrl);
        return remoteInterface;
    }

    public static String getManualCallControlServiceUrl(String rmiRegistryHost, int rmiRegistryPort) {
        return getServiceUrl(rmiRegistryHost, rmiRegistryPort, MANUAL_CALL_CONTROL_SERVICE_NAME);
    }

    /**
     * Same lookup pattern as getSystemService, with the same null and exception rules.
     */
    public static TRManualCallControlServiceRI getManualCallControlService(String rmiRegistryHost, int rmiRegistryPort) throws RemoteException {
        String serviceUrl = getManualCallControlServiceUrl(rmiRegistryHost, rmiRegistryPort);
        TRManualCallControlServiceRI remoteInterface = null;
        try {
            remoteInterface = (TRManualCallControlServiceRI) Naming.lookup(serviceUrl);
        } catch (MalformedURLException e) {
            logger.error("", e);
            return null;
        } catch (NotBoundException e) {
            logger.error("", e);
            return null;
        }
        logger.info("Bound to: " + serviceUrl);
        return remoteInterface;
    }

    public static String getMonitorServiceUrl(String rmiRegistryHost, int rmiRegistryPort) {
        return getServiceUrl(rmiRegistryHost, rmiRegistryPort, MONITOR_SERVICE_NAME);
    }

    /**
     * Same pattern. A registry entry under this name that is not a TRMonitorServiceRI surfaces as
     * ClassCastException, not null.
     */
    public static TRMonitorServiceRI getMonitorService(String rmiRegistryHost, int rmiRegistryPort) throws RemoteException {
        String serviceUrl = getMonitorServiceUrl(rmiRegistryHost, rmiRegistryPort);
        TRMonitorServiceRI remoteInterface = null;
        try {
            remoteInterface = (TRMonitorServiceRI) Naming.lookup(serviceUrl);
        } catch (MalformedURLException e) {
            logger.error("", e);
            return null;
        } catch (NotBoundException e) {
            logger.error("", e);
            return null;
        }
        logger.info("Bound to: " + serviceUrl);
        return remoteInterface;
    }

    public static String getPlayServiceUrl(String rmiRegistryHost, int rmiRegistryPort) {
        return getServiceUrl(rmiRegistryHost, rmiRegistryPort, PLAY_SERVICE_NAME);
    }

    /**
     * Same lookup pattern as getSystemService, with the same null and exception rules.
     */
    public static TRPlayServiceRI getPlayService(String rmiRegistryHost, int rmiRegistryPort) throws RemoteException {
        String serviceUrl = getPlayServiceUrl(rmiRegistryHost, rmiRegistryPort);
        TRPlayServiceRI remoteInterface = null;
        try {
            remoteInterface = (TRPlayServiceRI) Naming.lookup(serviceUrl);
        } catch (MalformedURLException e) {
            logger.error("", e);
            return null;
        } catch (NotBoundException e) {
            logger.error("", e);
            return null;
        }
        logger.info("Bound to: " + serviceUrl);
        return remoteInterface;
    }

    public static String getArchiveServiceUrl(String rmiRegistryHost, int rmiRegistryPort) {
        return getServiceUrl(rmiRegistryHost, rmiRegistryPort, ARCHIVE_SERVICE_NAME);
    }

    /**
     * Returns a stub for TRArchiveServiceRI. No session id is needed here; it is passed on each
     * later call to the stub.
     */
    public static TRArchiveServiceRI getArchiveService(String rmiRegistryHost, int rmiRegistryPort) throws RemoteException {
        String serviceUrl = getArchiveServiceUrl(rmiRegistryHost, rmiRegistryPort);
        TRArchiveServiceRI remoteInterface = null;
        try {
            remoteInterface = (TRArchiveServiceRI) Naming.lookup(serviceUrl);
        } catch (MalformedURLException e) {
            logger.error("", e);
            return null;
        } catch (NotBoundException e) {
            logger.error("", e);
            return null;
        }
        logger.info("Bound to: " + serviceUrl);
        return remoteInterface;
    }

    public static String getDatabaseServiceUrl(String rmiRegistryHost, int rmiRegistryPort) {
        return getServiceUrl(rmiRegistryHost, rmiRegistryPort, DATABASE_SERVICE_NAME);
    }

    /**
     * Same lookup pattern as getSystemService, with the same null and exception rules.
     */
    public static TRDatabaseServiceRI getDatabaseService(String rmiRegistryHost, int rmiRegistryPort) throws RemoteException {
        String serviceUrl = getDatabaseServiceUrl(rmiRegistryHost, rmiRegistryPort);
        TRDatabaseServiceRI remoteInterface = null;
        try {
            remoteInterface = (TRDatabaseServiceRI) Naming.lookup(serviceUrl);
        } catch (MalformedURLException e) {
            logger.error("", e);
            return null;
        } catch (NotBoundException e) {
            logger.error("", e);
            return null;
        }
        logger.info("Bound to: " + serviceUrl);
        return remoteInterface;
    }

    public static String getConfigurationServiceUrl(String rmiRegistryHost, int rmiRegistryPort) {
        return getServiceUrl(rmiRegistryHost, rmiRegistryPort, CONFIGURATION_SERVICE_NAME);
    }

    /**
     * Returns a stub for TRConfigurationServiceRI. A null result means the URL was malformed or
     * nothing is bound under the configuration name, not that the host was unreachable.
     */
    public static TRConfigurationServiceRI getConfigurationService(String rmiRegistryHost, int rmiRegistryPort) throws RemoteException {
        String serviceUrl = getConfigurationServiceUrl(rmiRegistryHost, rmiRegistryPort);
        TRConfigurationServiceRI remoteInterface = null;
        try {
            remoteInterface = (TRConfigurationServiceRI) Naming.lookup(serviceUrl);
        } catch (MalformedURLException e) {
            logger.error("", e);
            return null;
        } catch (NotBoundException e) {
            logger.error("", e);
            return null;
        }
        logger.info("Bound to: " + serviceUrl);
        return remoteInterface;
    }

    public static String getAgentServiceUrl(String rmiRegistryHost, int rmiRegistryPort) {
        return getServiceUrl(rmiRegistryHost, rmiRegistryPort, AGENT_SERVICE_NAME);
    }

    /**
     * Same lookup pattern as getSystemService, with the same null and exception rules.
     */
    public static TRAgentServiceRI getAgentService(String rmiRegistryHost, int rmiRegistryPort) throws RemoteException {
        String serviceUrl = getAgentServiceUrl(rmiRegistryHost, rmiRegistryPort);
        TRAgentServiceRI remoteInterface = null;
        try {
            remoteInterface = (TRAgentServiceRI) Naming.lookup(serviceUrl);
        } catch (MalformedURLException e) {
            logger.error("", e);
            return null;
        } catch (NotBoundException e) {
            logger.error("", e);
            return null;
        }
        logger.info("Bound to: " + serviceUrl);
        return remoteInterface;
    }

    public static String getSmdrServiceUrl(String rmiRegistryHost, int rmiRegistryPort) {
        return getServiceUrl(rmiRegistryHost, rmiRegistryPort, SMDR_SERVICE_NAME);
    }

    /**
     * Same pattern. Because the host form decides the suffix, a registry reached by name needs
     * SmdrService_SVC bound, while one reached by IP address needs SmdrService.
     */
    public static TRSmdrServiceRI getSmdrService(String rmiRegistryHost, int rmiRegistryPort) throws RemoteException {
        String serviceUrl = getSmdrServiceUrl(rmiRegistryHost, rmiRegistryPort);
        TRSmdrServiceRI remoteInterface = null;
        try {
            remoteInterface = (TRSmdrServiceRI) Naming.lookup(serviceUrl);
        } catch (MalformedURLException e) {
            logger.error("", e);
            return null;
        } catch (NotBoundException e) {
            logger.error("", e);
            return null;
        }
        logger.info("Bound to: " + serviceUrl);
        return remoteInterface;
    }
}
