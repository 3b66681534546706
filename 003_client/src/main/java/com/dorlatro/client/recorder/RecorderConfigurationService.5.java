package com.dorlatro.client.recorder;

import com.dorlatro.client.exception.ServiceException;
import com.dorlatro.client.recorder.rmi.ArchiveSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.AutoArchiveSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.GeneralSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.RMIException;
import com.dorlatro.client.recorder.rmi.SignallingIDMapRmiUtility;
import com.dorlatro.client.recorder.rmi.SignallingIDMappingRuleRmiUtility;
import com.dorlatro.client.recorder.settings.ArchiveDeviceType;
import com.dorlatro.client.recorder.settings.ArchivePeriod;
import com.dorlatro.client.recorder.settings.ArchiverSettingsDTO;
import com.dorlatro.client.recorder.settings.HousekeeperSettingsDTO;
import com.dorlatro.client.recorder.settings.NetworkShareType;
import com.dorlatro.client.recorder.settings.SignallingMapRuleDTO;
import com.dorlatro.security.PasswordUtility;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes recorder settings by reflective calls on a remote configuration service. Every
 * remote call passes recorderDto.rmiSecurityKey first. Each public method holds requestLock for
 * its whole get, modify and set sequence, so two requests on one instance cannot interleave.
 */
public class RecorderConfigurationService {

    private RecorderDTO recorderDto;

    private Object requestLock;

    private Remote configService;
    
    /**
     * The getters take the security key only. The setters take the key and the settings object
     * fetched by the matching getter.
     */
    private Method getGeneralSettingsMethod;
    private Method setGeneralSettingsMethod;
    private Method getManualArchiveSettingsMethod;
    private Method setManualArchiveSettingsMethod;
    private Method getAutoArchiveSettingsMethod;
    private Method setAutoArchiveSettingsMethod;
    private Method getSignallingIDMapMethod;
    // ---------------------------------------------------------------------------------------------------------------

    /**
     * Get the archive settings.
     * @return The archive settings.
     */
    public ArchiverSettingsDTO getArchiverSettings() throws ServiceException {
        ArchiverSettingsDTO dto = null;
        synchronized (requestLock) {
            Object aa = null;
            try {
                aa = getAutoArchiveSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                ServiceException se = new ServiceException("error.recorder.rmi.integrity", e);
                throw se;
            } catch (InvocationTargetException e) {
                // A SecurityException raised remotely gets its own message key. Every other remote
                // failure is reported as an operation error. Both carry the recorder description
                // as a message argument.
                if (e.getCause() instanceof SecurityException) {
                    ServiceException se = new ServiceException("error.recorder.rmi.security", new String[]{recorderDto.description}, e);
                    throw se;
                } else {
                    ServiceException se = new ServiceException("error.recorder.rmi.operation", new String[]{recorderDto.description}, e);
                    throw se;
                }
            }
            // A null result from the remote call is reported the same way as a failed operation.
            if (aa == null) {
                ServiceException se = new ServiceException("error.recorder.rmi.operation", new String[]{recorderDto.description});
                throw se;
            }
            Object ma = null;
            try {
                ma = getManualArchiveSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                ServiceException se = new ServiceException("error.recorder.rmi.integrity", e);
                throw se;
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof SecurityException) {
                    ServiceException se = new ServiceException("error.recorder.rmi.security", new String[]{recorderDto.description}, e);
                    throw se;
                } else {
                    ServiceException se = new ServiceException("error.recorder.rmi.operation", new String[]{recorderDto.description}, e);
                    throw se;
                }
            }
            if (ma == null) {
                ServiceException se = new ServiceException("error.recorder.rmi.operation", new String[]{recorderDto.description});
                throw se;
            }

            dto = new ArchiverSettingsDTO();
            try {
                dto.enableAutoArchive = AutoArchiveSettingsRmiUtility.isEnableAutoArchive(aa, recorderDto);
                Integer periodId = AutoArchiveSettingsRmiUtility.getArchivePeriodType(aa, recorderDto);
                // Unboxing a null Integer in a switch throws NullPointerException, which is not
                // caught below. A code other than 0 or 1 leaves aaPeriodType unassigned here.
                switch (periodId) {
                    case 0:
                        dto.aaPeriodType = ArchivePeriod.DAYS;
                        break;
                    case 1:
                        dto.aaPeriodType = ArchivePeriod.WEEKS;
                        break;
                }
                dto.aaPeriod = AutoArchiveSettingsRmiUtility.getAutoArchivePeriod(aa, recorderDto);
                dto.aaNextDate = AutoArchiveSettingsRmiUtility.getNextAutoArchive(aa, recorderDto);

                // The device type is read from the auto-archive object. The manual-archive device
                // type is never copied into the DTO.
                Integer deviceId = ArchiveSettingsRmiUtility.getDeviceType(aa, recorderDto);
                switch (deviceId) {
                    case 0:
                        dto.aaDeviceType = ArchiveDeviceType.DISC;
                        break;
                    case 1:
                        dto.aaDeviceType = ArchiveDeviceType.NETWORK_DRIVE;
                        break;
                    case 2:
                        dto.aaDeviceType = ArchiveDeviceType.USB;
                        break;
                }
                String aaSharePath = ArchiveSettingsRmiUtility.getNsPath(aa, recorderDto);
                // Share fields are filled only when the path is non-empty; otherwise they keep the
                // DTO's initial values. A null path throws NullPointerException.
                if ("".compareTo(aaSharePath) != 0) {
                    Integer shareId = ArchiveSettingsRmiUtility.getNsType(aa, recorderDto);
                    switch (shareId) {
                        case 0:
                            dto.aaShareType = NetworkShareType.WINDOWS;
                            break;
                        case 1:
                            dto.aaShareType = NetworkShareType.UNIX;
                            break;
                    }
                    dto.aaSharePath = aaSharePath;
                    dto.aaShareUserName = ArchiveSettingsRmiUtility.getNsUserName(aa, recorderDto);
                    dto.aaSharePassword = ArchiveSettingsRmiUtility.getNsPassword(aa, recorderDto);
                }

                dto.enableDiskFillReminder = AutoArchiveSettingsRmiUtility.isEnableDiskFullReminder(aa, recorderDto);
                dto.diskFullReminderLevel = AutoArchiveSettingsRmiUtility.getDiskFullReminderPercentage(aa, recorderDto);

                // Only the network share is read from the manual-archive settings.
                String maSharePath = ArchiveSettingsRmiUtility.getNsPath(ma, recorderDto);
                if ("".compareTo(maSharePath) != 0) {
                    Integer shareId = ArchiveSettingsRmiUtility.getNsType(ma, recorderDto);
                    switch (shareId) {
                        case 0:
                            dto.maShareType = NetworkShareType.WINDOWS;
                            break;
                        case 1:
                            dto.maShareType = NetworkShareType.UNIX;
                            break;
                    }
                    dto.maSharePath = maSharePath;
                    dto.maShareUserName = ArchiveSettingsRmiUtility.getNsUserName(ma, recorderDto);
                    dto.maSharePassword = ArchiveSettingsRmiUtility.getNsPassword(ma, recorderDto);
                }
            } catch (RMIException e) {
                // The RMIException itself is dropped; only its cause is attached to the
                // ServiceException.
                ServiceException se = new ServiceException("error.recorder.rmi.integrity", e.getCause());
                throw se;
            }
        }
        return dto;
    }

    /**
     * Set the archive settings.
     * @param dto The archive settings to be saved.
     */
    public void setArchiverSettings(ArchiverSettingsDTO dto) throws ServiceException {
        synchronized (requestLock) {
            Object aa = null;
            try {
                aa = getAutoArchiveSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                ServiceException se = new ServiceException("error.recorder.rmi.integrity", e);
                throw se;
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof SecurityException) {
                    ServiceException se = new ServiceException("error.recorder.rmi.security", new String[]{recorderDto.description}, e);
                    throw se;
                } else {
                    ServiceException se = new ServiceException("error.recorder.rmi.operation", new String[]{recorderDto.description}, e);
                    throw se;
                }
            }
            if (aa == null) {
                ServiceException se = new ServiceException("error.recorder.rmi.operation", new String[]{recorderDto.description});
                throw se;
            }

            // Only the fields set below are changed. Everything else in the fetched object goes
            // back to the recorder as it was read.
            try {
                AutoArchiveSettingsRmiUtility.setEnableDiskFullReminder(dto.enableDiskFillReminder, aa, recorderDto);
                AutoArchiveSettingsRmiUtility.setDiskFullReminderPercentage(dto.diskFullReminderLevel, aa, recorderDto);

                AutoArchiveSettingsRmiUtility.setEnableAutoArchive(dto.enableAutoArchive, aa, recorderDto);
                // These codes must match the ones decoded in getArchiverSettings: 0 for DAYS and 1
                // for WEEKS. A null period type throws NullPointerException from the switch.
                switch (dto.aaPeriodType) {
                    case DAYS:
                        AutoArchiveSettingsRmiUtility.setArchivePeriodType(Integer.valueOf(0), aa, recorderDto);
                        break;
                    case WEEKS:
                        AutoArchiveSettingsRmiUtility.setArchivePeriodType(Integer.valueOf(1), aa, recorderDto);
                        break;
                }
                AutoArchiveSettingsRmiUtility.setAutoArchivePeriod(dto.aaPeriod, aa, recorderDto);
                AutoArchiveSettingsRmiUtility.setNextAutoArchive(dto.aaNextDate, aa, recorderDto);

                // The device codes mirror the read side: 0 for DISC, 1 for NETWORK_DRIVE, 2 for
                // USB.
                switch (dto.aaDeviceType) {
                    case DISC:
                        ArchiveSettingsRmiUtility.setDeviceType(Integer.valueOf(0), aa, recorderDto);
                        break;
                    case NETWORK_DRIVE:
                        ArchiveSettingsRmiUtility.setDeviceType(Integer.valueOf(1), aa, recorderDto);
                        break;
                    case USB:
                        ArchiveSettingsRmiUtility.setDeviceType(Integer.valueOf(2), aa, recorderDto);
                        break;
                }
                // The decision uses the recorder's current path, not the dto. No current share
                // with NONE requested leaves the share untouched. An existing share with NONE
                // requested is cleared to type 0 with an empty path, user name and password.
                String sharePath = ArchiveSettingsRmiUtility.getNsPath(aa, recorderDto);
                if ("".compareTo(sharePath) == 0) {
                    // Without this check NONE would still write the path, user name and password
                    // taken from the dto.
                    if (dto.aaShareType != NetworkShareType.NONE) {
                        switch (dto.aaShareType) {
                            case WINDOWS:
                                ArchiveSettingsRmiUtility.setNsType(Integer.valueOf(0), aa, recorderDto);
                                break;
                            case UNIX:
                                ArchiveSettingsRmiUtility.setNsType(Integer.valueOf(1), aa, recorderDto);
                                break;
                        }
                        ArchiveSettingsRmiUtility.setNsPath(dto.aaSharePath, aa, recorderDto);
                        ArchiveSettingsRmiUtility.setNsUserName(dto.aaShareUserName, aa, recorderDto);
                        ArchiveSettingsRmiUtility.setNsPassword(dto.aaSharePassword, aa, recorderDto);
                    }
                } else {
                    if (dto.aaShareType == NetworkShareType.NONE) {
                        ArchiveSettingsRmiUtility.setNsType(Integer.valueOf(0), aa, recorderDto);
                        ArchiveSettingsRmiUtility.setNsPath("", aa, recorderDto);
                        ArchiveSettingsRmiUtility.setNsUserName("", aa, recorderDto);
                        ArchiveSettingsRmiUtility.setNsPassword("", aa, recorderDto);
                    } else {
                        switch (dto.aaShareType) {
                            case WINDOWS:
                                ArchiveSettingsRmiUtility.setNsType(Integer.valueOf(0), aa, recorderDto);
                                break;
                            case UNIX:
                                ArchiveSettingsRmiUtility.setNsType(Integer.valueOf(1), aa, recorderDto);
                                break;
                        }
                        ArchiveSettingsRmiUtility.setNsPath(dto.aaSharePath, aa, recorderDto);
                        ArchiveSettingsRmiUtility.setNsUserName(dto.aaShareUserName, aa, recorderDto);
                        ArchiveSettingsRmiUtility.setNsPassword(dto.aaSharePassword, aa, recorderDto);
                    }
                }
            } catch (RMIException e) {
                ServiceException se = new ServiceException("error.recorder.rmi.integrity", e.getCause());
                throw se;
            }

            // The auto-archive settings are pushed before the manual ones are even fetched. A
            // failure from here on leaves the new auto-archive settings applied on the recorder.
            Object ma = null;
            try {
                setAutoArchiveSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey, aa);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                ServiceException se = new ServiceException("error.recorder.rmi.integrity", e);
                throw se;
            } catch (InvocationTargetException e) {
                // The cause is matched by its fully qualified class name, so that exception class
                // is never imported here. A subclass of it does not match and falls through to the
                // later branches.
                if ("com.talnetix.base.exception.InvalidSettingsException".compareTo(e.getCause().getClass().getName()) == 0) {
                    ServiceException se = new ServiceException("error.recorder.rmi.settings", new String[]{recorderDto.description}, e);
                    throw se;
                } else if (e.getCause() instanceof SecurityException) {
                    ServiceException se = new ServiceException("error.recorder.rmi.security", new String[]{recorderDto.description}, e);
                    throw se;
                } else {
                    ServiceException se = new ServiceException("error.recorder.rmi.operation", new String[]{recorderDto.description}, e);
                    throw se;
                }
            }

            try {
                ma = getManualArchiveSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                ServiceException se = new ServiceException("error.recorder.rmi.integrity", e);
                throw se;
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof SecurityException) {
                    ServiceException se = new ServiceException("error.recorder.rmi.security", new String[]{recorderDto.description}, e);
                    throw se;
                } else {
                    ServiceException se = new ServiceException("error.recorder.rmi.operation", new String[]{recorderDto.description}, e);
                    throw se;
                }
            }
            if (ma == null) {
                ServiceException se = new ServiceException("error.recorder.rmi.operation", new String[]{recorderDto.description});
                throw se;
            }
            // The manual settings are sent back only when something changed: a share was added, or
            // an existing share was edited or cleared. With no current share and NONE requested,
            // nothing is written.
            boolean updateSettings = false;
            try {
                String sharePath = ArchiveSettingsRmiUtility.getNsPath(ma, recorderDto);
                if ("".compareTo(sharePath) == 0) {
                    if (dto.maShareType != NetworkShareType.NONE) {
                        switch (dto.maShareType) {
                            case WINDOWS:
                                ArchiveSettingsRmiUtility.setNsType(Integer.valueOf(0), ma, recorderDto);
                                break;
                            case UNIX:
                                ArchiveSettingsRmiUtility.setNsType(Integer.valueOf(1), ma, recorderDto);
                                break;
                        }
                        ArchiveSettingsRmiUtility.setNsPath(dto.maSharePath, ma, recorderDto);
                        ArchiveSettingsRmiUtility.setNsUserName(dto.maShareUserName, ma, recorderDto);
                        ArchiveSettingsRmiUtility.setNsPassword(dto.maSharePassword, ma, recorderDto);
                        // For manual archive the device type follows the share. It is 1 whenever a
                        // share is set and 0 when the share is cleared.
                        ArchiveSettingsRmiUtility.setDeviceType(Integer.valueOf(1), ma, recorderDto);
                        updateSettings = true;
                    }
                } else {
                    if (dto.maShareType == NetworkShareType.NONE) {
                        ArchiveSettingsRmiUtility.setNsType(Integer.valueOf(0), ma, recorderDto);
                        ArchiveSettingsRmiUtility.setNsPath("", ma, recorderDto);
                        ArchiveSettingsRmiUtility.setNsUserName("", ma, recorderDto);
                        ArchiveSettingsRmiUtility.setNsPassword("", ma, recorderDto);
                        ArchiveSettingsRmiUtility.setDeviceType(Integer.valueOf(0), ma, recorderDto);
                    } else {
                        switch (dto.maShareType) {
                            case WINDOWS:
                                ArchiveSettingsRmiUtility.setNsType(Integer.valueOf(0), ma, recorderDto);
                                break;
                            case UNIX:
                                ArchiveSettingsRmiUtility.setNsType(Integer.valueOf(1), ma, recorderDto);
                                break;
                        }
                        ArchiveSettingsRmiUtility.setNsPath(dto.maSharePath, ma, recorderDto);
                        ArchiveSettingsRmiUtility.setNsUserName(dto.maShareUserName, ma, recorderDto);
                        ArchiveSettingsRmiUtility.setNsPassword(dto.maSharePassword, ma, recorderDto);
                        ArchiveSettingsRmiUtility.setDeviceType(Integer.valueOf(1), ma, recorderDto);
                    }
                    updateSettings = true;
                }
            } catch (RMIException e) {
                ServiceException se = new ServiceException("error.recorder.rmi.integrity", e.getCause());
                throw se;
            }
            if (updateSettings) {
                try {
                    setManualArchiveSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey, ma);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    ServiceException se = new ServiceException("error.recorder.rmi.integrity", e);
                    throw se;
                } catch (InvocationTargetException e) {
                    if ("com.talnetix.base.exception.InvalidSettingsException".compareTo(e.getCause().getClass().getName()) == 0) {
                        ServiceException se = new ServiceException("error.recorder.rmi.settings", new String[]{recorderDto.description}, e);
                        throw se;
                    } else if (e.getCause() instanceof SecurityException) {
                        ServiceException se = new ServiceException("error.recorder.rmi.security", new String[]{recorderDto.description}, e);
                        throw se;
                    } else {
                        ServiceException se = new ServiceException("error.recorder.rmi.operation", new String[]{recorderDto.description}, e);
                        throw se;
                    }
                }
            }
            // Passwords are hashed only after both settings objects have been sent, so the
            // recorder receives the plain values while the audit record gets the hash. This
            // overwrites the fields of the caller's dto. An empty password stays the empty string,
            // and a null one throws NullPointerException here.
            if ("".compareTo(dto.aaSharePassword) != 0) {
                dto.aaSharePassword = PasswordUtility.getHash(dto.aaSharePassword.toCharArray());
            }
            if ("".compareTo(dto.maSharePassword) != 0) {
                dto.maSharePassword = PasswordUtility.getHash(dto.maSharePassword.toCharArray());
            }
            doAudit(dto.getClass().getSimpleName(), dto);
        }
    }

    /**
     * Get the housekeeper settings.
     * @return The housekeeper settings.
     */
    public HousekeeperSettingsDTO getHousekeeperSettings() throws ServiceException {
        HousekeeperSettingsDTO dto = null;
        synchronized (requestLock) {
            Object gs = null;
            try {
                gs = getGeneralSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                ServiceException se = new ServiceException("error.recorder.rmi.integrity", e);
                throw se;
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof SecurityException) {
                    ServiceException se = new ServiceException("error.recorder.rmi.security", new String[]{recorderDto.description}, e);
                    throw se;
                } else {
                    ServiceException se = new ServiceException("error.recorder.rmi.operation", new String[]{recorderDto.description}, e);
                    throw se;
                }
            }

            // Unlike the archive getters, a null general-settings object is not rejected here. It
            // is passed straight to the utility calls.
            dto = new HousekeeperSettingsDTO();
            try {
                dto.maxRecordingLifetime = GeneralSettingsRmiUtility.getMaxCallLifetime(gs, recorderDto);
                // The recorder stores a disable flag, so the value is inverted on read and
                // inverted again on write.
                dto.enableCompression = !GeneralSettingsRmiUtility.isDisableCompression(gs, recorderDto);
            } catch (RMIException e) {
                ServiceException se = new ServiceException("error.recorder.rmi.integrity", e.getCause());
                throw se;
            }
        }
        return dto;
    }

    /**
     * Set the housekeeper settings.
     * @param dto The housekeeper settings to be set.
     */
    public void setHousekeeperSettings(HousekeeperSettingsDTO dto) throws ServiceException {
        synchronized (requestLock) {
            Object gs = null;
            try {
                gs = getGeneralSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                ServiceException se = new ServiceException("error.recorder.rmi.integrity", e);
                throw se;
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof SecurityException) {
                    ServiceException se = new ServiceException("error.recorder.rmi.security", new String[]{recorderDto.description}, e);
                    throw se;
                } else {
                    ServiceException se = new ServiceException("error.recorder.rmi.operation", new String[]{recorderDto.description}, e);
                    throw se;
                }
            }
            try {
                // Only these two fields change. Every other general setting goes back as it was
                // fetched.
                GeneralSettingsRmiUtility.setMaxCallLifetime(dto.maxRecordingLifetime, gs, recorderDto);
                GeneralSettingsRmiUtility.setDisableCompression(!dto.enableCompression, gs, recorderDto);
            } catch (RMIException e) {
                ServiceException se = new ServiceException("error.recorder.rmi.integrity", e.getCause());
                throw se;
            }

            try {
                setGeneralSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey, gs);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                ServiceException se = new ServiceException("error.recorder.rmi.integrity", e);
                throw se;
            } catch (InvocationTargetException e) {
                if ("com.talnetix.base.exception.InvalidSettingsException".compareTo(e.getCause().getClass().getName()) == 0) {
                    ServiceException se = new ServiceException("error.recorder.rmi.settings", new String[]{recorderDto.description}, e);
                    throw se;
                } else if (e.getCause() instanceof SecurityException) {
                    ServiceException se = new ServiceException("error.recorder.rmi.security", new String[]{recorderDto.description}, e);
                    throw se;
                } else {
                    ServiceException se = new ServiceException("error.recorder.rmi.operation", new String[]{recorderDto.description}, e);
                    throw se;
                }
            }
            // This point is reached only after the recorder accepted the settings, because every
            // failure above throws before auditing.
            doAudit(dto.getClass().getSimpleName(), dto);
        }
    }

    /**
     * Get the list of signalling ID map settings.
     * @return The list of signalling ID map settings.
     */
    public List<SignallingMapRuleDTO> getSignallingMapSettings() throws ServiceException {
        List<SignallingMapRuleDTO> dtoList = null;
        synchronized (requestLock) {
            Object sim = null;
            try {
                sim = getSignallingIDMapMethod.invoke(configService, recorderDto.rmiSecurityKey);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                ServiceException se = new ServiceException("error.recorder.rmi.integrity", e);
                throw se;
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof SecurityException) {
                    ServiceException se = new ServiceException("error.recorder.rmi.security", new String[]{recorderDto.description}, e);
                    throw se;
                } else {
                    ServiceException se = new ServiceException("error.recorder.rmi.operation", new String[]{recorderDto.description}, e);
                    throw se;
                }
            }
            try {
                // The rules keep the recorder's order. An empty rule list yields an empty list,
                // not null.
                List<Object> rList = SignallingIDMapRmiUtility.getRules(sim, recorderDto);
                dtoList = new ArrayList<SignallingMapRuleDTO>(rList.size());
                for (Object o : rList) {
                    SignallingMapRuleDTO dto = new SignallingMapRuleDTO();
                    dto.expression = SignallingIDMappingRuleRmiUtility.getExpression(o, recorderDto);
                    dto.replacement = SignallingIDMappingRuleRmiUtility.getReplacement(o, recorderDto);
                    dtoList.add(dto);
                }
            } catch (RMIException e) {
                ServiceException se = new ServiceException("error.recorder.rmi.integrity", e.getCause());
                throw se;
            }
        }
        return dtoList;
    }

}
