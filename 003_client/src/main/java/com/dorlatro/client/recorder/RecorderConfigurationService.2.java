package com.dorlatro.client.recorder;

import com.dorlatro.client.exception.ServiceException;
import com.dorlatro.client.recorder.rmi.GeneralSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.RMIException;
import com.dorlatro.client.recorder.rmi.SessionSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.TimeDateSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.TimePeriodRmiUtility;
import com.dorlatro.client.recorder.settings.ClockSettingsDTO;
import com.dorlatro.client.recorder.settings.RecorderModelType;
import com.dorlatro.client.recorder.settings.RecorderSettingsDTO;
import com.dorlatro.client.recorder.settings.UserSettingsDTO;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

// Reads and writes recorder settings (user, recorder, clock) over remote calls
// and records an audit entry after a successful change.
public class RecorderConfigurationService {

    /**
     * Supplies the security key passed on every remote call and the description used as the
     * argument of user-facing error messages.
     */
    private RecorderDTO recorderDto;

    /**
     * Every public method holds this lock for its whole fetch, edit and store sequence, so two
     * requests never interleave on the same remote settings object.
     */
    private Object requestLock;

    private Remote configService;

    /**
     * Invoked reflectively on configService. The getters take only the security key; the setters
     * take the key plus the edited settings object.
     */
    private Method getGeneralSettingsMethod;
    private Method setGeneralSettingsMethod;

    private Method getSessionSettingsMethod;
    private Method setSessionSettingsMethod;

    private Method getTimeDateSettingsMethod;
    private Method setTimeDateSettingsMethod;

    /**
     * Fetches general and session settings, then copies the two passwords, the expiry flag and the
     * idle timeout. Any failure throws ServiceException, so a partly filled dto is never returned.
     */
    public UserSettingsDTO getUserSettings(
            ) throws ServiceException {

        synchronized (requestLock) {
            Object gs = null;
            try {
                gs = getGeneralSettingsMethod.invoke(
                        configService, recorderDto.rmiSecurityKey);

            } catch (IllegalAccessException
                    | IllegalArgumentException e) {
                // An access or argument failure means the reflective call did not fit the remote
                // method, which is reported as an integrity error. Failures raised on the remote
                // side arrive wrapped in InvocationTargetException and are split by cause.
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e);

            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof SecurityException) {
                    throw new ServiceException(
                            "error.recorder.rmi.security", new String[] {recorderDto.description}, e);
                } else {
                    throw new ServiceException(
                            "error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
                }
            }

            Object ss = null;
            try {
                ss = getSessionSettingsMethod.invoke(
                        configService, recorderDto.rmiSecurityKey);

            } catch (IllegalAccessException
                    | IllegalArgumentException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e);

            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof SecurityException) {
                    throw new ServiceException(
                            "error.recorder.rmi.security", new String[] {recorderDto.description}, e);
                } else {
                    throw new ServiceException(
                            "error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
                }
            }

            UserSettingsDTO dto = new UserSettingsDTO();

            String password = null;
            try {
                password = GeneralSettingsRmiUtility.getAdminPassword(
                        gs, recorderDto);

            } catch (RMIException e) {
                // Only the cause of the RMIException is kept as the wrapped exception.
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e.getCause());
            }
            dto.adminPassword = password;

            try {
                password = GeneralSettingsRmiUtility.getUserPassword(
                        gs, recorderDto);

            } catch (RMIException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e.getCause());
            }
            dto.userPassword = password;

            Boolean sessionExpires = null;
            try {
                sessionExpires = SessionSettingsRmiUtility.getSessionExpires(
                        ss, recorderDto);

            } catch (RMIException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e.getCause());
            }
            dto.sessionExpires = sessionExpires;

            Long sessionTimeout = null;
            try {
                sessionTimeout = SessionSettingsRmiUtility.getIdleTimeout(
                        ss, recorderDto);

            } catch (RMIException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e.getCause());
            }
            dto.sessionTimeout = sessionTimeout;

            return dto;
        }
    }

    /**
     * Writes general and session settings as two separate remote stores, each only when its values
     * differ from the recorder's. If the general store succeeds and the session store then fails,
     * the password change stays on the recorder and no audit entry is written.
     */
    public void setUserSettings(
            UserSettingsDTO dto ) throws ServiceException {

        synchronized (requestLock) {
            boolean doAudit = false;

            Object gs = null;
            try {
                gs = getGeneralSettingsMethod.invoke(
                        configService, recorderDto.rmiSecurityKey);

            } catch (IllegalAccessException
                    | IllegalArgumentException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e);

            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof SecurityException) {
                    throw new ServiceException(
                            "error.recorder.rmi.security", new String[] {recorderDto.description}, e);
                } else {
                    throw new ServiceException(
                            "error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
                }
            }

            String gsAdminPassword = null;
            String gsUserPassword;
            try {
                gsAdminPassword = GeneralSettingsRmiUtility.getAdminPassword(
                        gs, recorderDto);

            } catch (RMIException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e.getCause());
            }

            try {
                gsUserPassword = GeneralSettingsRmiUtility.getUserPassword(
                        gs, recorderDto);

            } catch (RMIException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e.getCause());
            }

            // Both passwords are written back when either one differs, so the stored pair always
            // matches the dto. String.compareTo throws NullPointerException if a dto password is
            // null.
            if (dto.adminPassword.compareTo(gsAdminPassword) != 0
                    || dto.userPassword.compareTo(gsUserPassword) != 0) {

                try {
                    GeneralSettingsRmiUtility.setAdminPassword(
                            dto.adminPassword, gs, recorderDto);

                    GeneralSettingsRmiUtility.setUserPassword(
                            dto.userPassword, gs, recorderDto);

                } catch (RMIException e) {
                    throw new ServiceException(
                            "error.recorder.rmi.integrity", e.getCause());
                }

                try {
                    // Edits to gs exist only locally until the whole object is sent back here.
                    setGeneralSettingsMethod.invoke(
                            configService, recorderDto.rmiSecurityKey, gs);

                    // Set only after the store returns normally, so a rejected change is never
                    // audited.
                    doAudit = true;

                } catch (IllegalAccessException
                        | IllegalArgumentException e) {

                    throw new ServiceException(
                            "error.recorder.rmi.integrity", e);

                } catch (InvocationTargetException e) {
                    // The failure cause is matched by exact class name rather than by type, so a
                    // subclass of it falls through to the security or general branches. It is
                    // checked first so rejected values get their own message even when other
                    // checks would also match.
                    if ("com.talnetix.base.exception.InvalidSettingsException"
                            .compareTo(e.getCause().getClass().getName()) == 0) {
                        throw new ServiceException(
                                "error.recorder.rmi.settings", new String[] {recorderDto.description}, e);

                    } else if (e.getCause() instanceof SecurityException) {
                        throw new ServiceException(
                                "error.recorder.rmi.security", new String[] {recorderDto.description}, e);
                    } else {
                        throw new ServiceException(
                                "error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
                    }
                }
            }

            Object ss = null;
            try {
                ss = getSessionSettingsMethod.invoke(
                        configService, recorderDto.rmiSecurityKey);

            } catch (IllegalAccessException
                    | IllegalArgumentException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e);

            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof SecurityException) {
                    throw new ServiceException(
                            "error.recorder.rmi.security", new String[] {recorderDto.description}, e);
                } else {
                    throw new ServiceException(
                            "error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
                }
            }

            Boolean ssSessionExpires = null;
            Long ssSessionTimeout;
            try {
                ssSessionExpires = SessionSettingsRmiUtility.getSessionExpires(
                        ss, recorderDto);

            } catch (RMIException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e.getCause());
            }

            try {
                ssSessionTimeout = SessionSettingsRmiUtility.getIdleTimeout(
                        ss, recorderDto);

            } catch (RMIException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e.getCause());
            }

            // Both session values are written back together when the check finds a difference.
            if (dto.sessionExpires != ssSessionExpires
                    || dto.sessionTimeout != ssSessionTimeout) {

                try {
                    SessionSettingsRmiUtility.setIdleTimeout(
                            dto.sessionTimeout, ss, recorderDto);

                    SessionSettingsRmiUtility.setSessionExpires(
                            dto.sessionExpires, ss, recorderDto);

                } catch (RMIException e) {
                    throw new ServiceException(
                            "error.recorder.rmi.integrity", e.getCause());
                }

                try {
                    setSessionSettingsMethod.invoke(
                            configService, recorderDto.rmiSecurityKey, ss);

                    doAudit = true;

                } catch (IllegalAccessException
                        | IllegalArgumentException e) {

                    throw new ServiceException(
                            "error.recorder.rmi.integrity", e);

                } catch (InvocationTargetException e) {
                    if ("com.talnetix.base.exception.InvalidSettingsException"
                            .compareTo(e.getCause().getClass().getName()) == 0) {
                        throw new ServiceException(
                                "error.recorder.rmi.settings", new String[] {recorderDto.description}, e);

                    } else if (e.getCause() instanceof SecurityException) {
                        throw new ServiceException(
                                "error.recorder.rmi.security", new String[] {recorderDto.description}, e);
                    } else {
                        throw new ServiceException(
                                "error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
                    }
                }
            }

            // One audit entry covers both stores, and it is written only if at least one of them
            // was sent.
            if (doAudit) {
                doAudit(dto.getClass().getSimpleName(), dto);
            }
        }
    }

    public RecorderSettingsDTO getRecorderSettings(
            ) throws ServiceException {

        synchronized (requestLock) {
            Object gs = null;
            try {
                gs = getGeneralSettingsMethod.invoke(
                        configService, recorderDto.rmiSecurityKey);

            } catch (IllegalAccessException
                    | IllegalArgumentException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e);

            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof SecurityException) {
                    throw new ServiceException(
                            "error.recorder.rmi.security", new String[] {recorderDto.description}, e);
                } else {
                    throw new ServiceException(
                            "error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
                }
            }

            RecorderSettingsDTO dto = new RecorderSettingsDTO();

            try {
                dto.recorderId = GeneralSettingsRmiUtility.getRecorderID(
                        gs, recorderDto);

                Integer modelType = GeneralSettingsRmiUtility.getModelType(
                        gs, recorderDto);
                // Numeric model codes 0 to 10 map to the enum in this order. The switch in
                // setRecorderSettings uses the same table in reverse, so the two must change
                // together. A code outside 0 to 10 leaves dto.modelType unset, and a null code
                // throws NullPointerException when unboxed.
                if (modelType == 0) {
                    dto.modelType = RecorderModelType.CLASSIC_DESKTOP;
                } else if (modelType == 1) {
                    dto.modelType = RecorderModelType.CLASSIC_RACK;
                } else if (modelType == 2) {
                    dto.modelType = RecorderModelType.MAX_DESKTOP;
                } else if (modelType == 3) {
                    dto.modelType = RecorderModelType.MAX_RACK;
                } else if (modelType == 4) {
                    dto.modelType = RecorderModelType.MAX_SERVER;
                } else if (modelType == 5) {
                    dto.modelType = RecorderModelType.LINX_ESSENCE;
                } else if (modelType == 6) {
                    dto.modelType = RecorderModelType.LINX_EVOLUTION;
                } else if (modelType == 7) {
                    dto.modelType = RecorderModelType.LINX_ALTUS;
                } else if (modelType == 8) {
                    dto.modelType = RecorderModelType.LINX_OMNIA;
                } else if (modelType == 9) {
                    dto.modelType = RecorderModelType.LINX_NEOS;
                } else if (modelType == 10) {
                    dto.modelType = RecorderModelType.LINX_VIRTUALIS;
                }

                dto.maxRecordingLength = GeneralSettingsRmiUtility.getMaxRecordingLength(
                        gs, recorderDto);
                dto.minRecordingLength = GeneralSettingsRmiUtility.getMinRecordingLength(
                        gs, recorderDto);

                dto.useRecordingPeriod = GeneralSettingsRmiUtility.isUseRecordingPeriod(
                        gs, recorderDto);

                // The recording period is a nested object inside the general settings. Its start
                // and end hours and minutes are read from it separately.
                Object tp = GeneralSettingsRmiUtility.getRecordingPeriod(
                        gs, recorderDto);

                dto.startHour = TimePeriodRmiUtility.getStartHours(
                        tp, recorderDto);
                dto.startMinute = TimePeriodRmiUtility.getStartMinutes(
                        tp, recorderDto);

                dto.endHour = TimePeriodRmiUtility.getEndHours(
                        tp, recorderDto);
                dto.endMinute = TimePeriodRmiUtility.getEndMinutes(
                        tp, recorderDto);

            } catch (RMIException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e.getCause());
            }

            return dto;
        }
    }

    /**
     * Unlike setUserSettings, this always stores and always audits, with no comparison against the
     * recorder's current values.
     */
    public void setRecorderSettings(
            RecorderSettingsDTO dto ) throws ServiceException {

        synchronized (requestLock) {

            Object gs = null;
            try {
                gs = getGeneralSettingsMethod.invoke(
                        configService, recorderDto.rmiSecurityKey);

            } catch (IllegalAccessException
                    | IllegalArgumentException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e);

            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof SecurityException) {
                    throw new ServiceException(
                            "error.recorder.rmi.security", new String[] {recorderDto.description}, e);
                } else {
                    throw new ServiceException(
                            "error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
                }
            }

            try {
                GeneralSettingsRmiUtility.setRecorderID(
                        dto.recorderId, gs, recorderDto);

                // A null modelType throws NullPointerException here. This happens after the
                // recorder ID has been set locally, but before anything is sent.
                switch (dto.modelType) {
                    case CLASSIC_DESKTOP : {
                        GeneralSettingsRmiUtility.setModelType(
                                0, gs, recorderDto);
                        break;
                    }
                    case CLASSIC_RACK : {
                        GeneralSettingsRmiUtility.setModelType(
                                1, gs, recorderDto);
                        break;
                    }
                    case MAX_DESKTOP : {
                        GeneralSettingsRmiUtility.setModelType(
                                2, gs, recorderDto);
                        break;
                    }
                    case MAX_RACK : {
                        GeneralSettingsRmiUtility.setModelType(
                                3, gs, recorderDto);
                        break;
                    }
                    case MAX_SERVER : {
                        GeneralSettingsRmiUtility.setModelType(
                                4, gs, recorderDto);
                        break;
                    }
                    case LINX_ESSENCE : {
                        GeneralSettingsRmiUtility.setModelType(
                                5, gs, recorderDto);
                        break;
                    }
                    case LINX_EVOLUTION : {
                        GeneralSettingsRmiUtility.setModelType(
                                6, gs, recorderDto);
                        break;
                    }
                    case LINX_ALTUS : {
                        GeneralSettingsRmiUtility.setModelType(
                                7, gs, recorderDto);
                        break;
                    }
                    case LINX_OMNIA : {
                        GeneralSettingsRmiUtility.setModelType(
                                8, gs, recorderDto);
                        break;
                    }
                    case LINX_NEOS : {
                        GeneralSettingsRmiUtility.setModelType(
                                9, gs, recorderDto);
                        break;
                    }
                    case LINX_VIRTUALIS : {
                        GeneralSettingsRmiUtility.setModelType(
                                10, gs, recorderDto);
                        break;
                    }
                }

                GeneralSettingsRmiUtility.setMaxRecordingLength(
                        dto.maxRecordingLength, gs, recorderDto);
                GeneralSettingsRmiUtility.setMinRecordingLength(
                        dto.minRecordingLength, gs, recorderDto);

                GeneralSettingsRmiUtility.setUseRecordingPeriod(
                        dto.useRecordingPeriod, gs, recorderDto);

                // The period is edited and then written back into gs below, so the edit reaches gs
                // whether or not the getter hands out a shared object.
                Object tp = GeneralSettingsRmiUtility.getRecordingPeriod(
                        gs, recorderDto);

                TimePeriodRmiUtility.setStartHours(
                        dto.startHour, tp, recorderDto);
                TimePeriodRmiUtility.setStartMinutes(
                        dto.startMinute, tp, recorderDto);

                TimePeriodRmiUtility.setEndHours(
                        dto.endHour, tp, recorderDto);
                TimePeriodRmiUtility.setEndMinutes(
                        dto.endMinute, tp, recorderDto);

                // Must run before the general settings are stored, or the period edits are not
                // sent.
                GeneralSettingsRmiUtility.setRecordingPeriod(
                        tp, gs, recorderDto);

            } catch (RMIException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e.getCause());
            }

            try {
                setGeneralSettingsMethod.invoke(
                        configService, recorderDto.rmiSecurityKey, gs);

            } catch (IllegalAccessException
                    | IllegalArgumentException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e);

            } catch (InvocationTargetException e) {
                if ("com.talnetix.base.exception.InvalidSettingsException"
                        .compareTo(e.getCause().getClass().getName()) == 0) {
                    throw new ServiceException(
                            "error.recorder.rmi.settings", new String[] {recorderDto.description}, e);

                } else if (e.getCause() instanceof SecurityException) {
                    throw new ServiceException(
                            "error.recorder.rmi.security", new String[] {recorderDto.description}, e);
                } else {
                    throw new ServiceException(
                            "error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
                }
            }

            // Reached only when the store returned without an exception.
            doAudit(dto.getClass().getSimpleName(), dto);
        }
    }

    /**
     * Reads the time and date settings. The recorder reports its current time as text, which is
     * parsed in the recorder's own time zone into epoch milliseconds.
     */
    public ClockSettingsDTO getClockSettings() throws ServiceException {

        synchronized (requestLock) {
            Object tds = null;
            try {
                tds = getTimeDateSettingsMethod.invoke(
                        configService, recorderDto.rmiSecurityKey);

            } catch (IllegalAccessException
                    | IllegalArgumentException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e);

            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof SecurityException) {
                    throw new ServiceException(
                            "error.recorder.rmi.security", new String[] {recorderDto.description}, e);
                } else {
                    throw new ServiceException(
                            "error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
                }
            }

            ClockSettingsDTO dto = new ClockSettingsDTO();

            String timeZoneId = null;
            try {
                timeZoneId = TimeDateSettingsRmiUtility.getTimeZone(
                        tds, recorderDto);

            } catch (RMIException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e.getCause());
            }
            dto.timeZoneId = timeZoneId;

            String date = null;
            try {
                date = TimeDateSettingsRmiUtility.getDate(
                        tds, recorderDto);

            } catch (RMIException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e.getCause());
            }

            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy.MM.dd HH:mm:ss");
            // The zone must be set before parsing, or the text would be read in the JVM's default
            // zone. TimeZone.getTimeZone falls back to GMT for an id it does not recognise, so a
            // bad id gives a shifted time instead of an error.
            sdf.setTimeZone(TimeZone.getTimeZone(dto.timeZoneId));

            Date d = null;
            try {
                // For example, "1970.01.01 01:00:00" in zone "UTC" parses to 3600000. Text that
                // does not fit the pattern throws ParseException, which is reported as an
                // integrity error.
                d = (Date) sdf.parseObject(date);

            } catch (ParseException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e);
            }

            // Stored as epoch milliseconds, the form setClockSettings expects back.
            dto.currentDateTime = d.getTime();

            Boolean useNtp = null;
            try {
                useNtp = TimeDateSettingsRmiUtility.getUseNtp(
                        tds, recorderDto);

            } catch (RMIException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e.getCause());
            }
            dto.useNtp = useNtp;

            // The same local holds the primary and then the secondary server, each copied into the
            // dto before it is reused.
            String ipAddress = null;
            try {
                ipAddress = TimeDateSettingsRmiUtility.getNtpPrimary(
                        tds, recorderDto);

            } catch (RMIException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e.getCause());
            }
            dto.ntpPrimary = ipAddress;

            try {
                ipAddress = TimeDateSettingsRmiUtility.getNtpSecondary(
                        tds, recorderDto);

            } catch (RMIException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e.getCause());
            }
            dto.ntpSecondary = ipAddress;

            return dto;
        }
    }

    /**
     * Sends the date text, time zone, NTP flag and both NTP servers in a single store, then
     * audits.
     */
    public void setClockSettings(
            ClockSettingsDTO dto ) throws ServiceException {

        synchronized (requestLock) {
            Object tds = null;
            try {
                tds = getTimeDateSettingsMethod.invoke(
                        configService, recorderDto.rmiSecurityKey);

            } catch (IllegalAccessException
                    | IllegalArgumentException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e);

            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof SecurityException) {
                    throw new ServiceException(
                            "error.recorder.rmi.security", new String[] {recorderDto.description}, e);
                } else {
                    throw new ServiceException(
                            "error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
                }
            }

            // Uses the same pattern getClockSettings parses, so the recorder receives text in the
            // form it reports.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            // A null currentDateTime throws NullPointerException here, before anything is sent.
            String date = sdf.format(new Date(dto.currentDateTime.longValue()));

            try {
                TimeDateSettingsRmiUtility.setDate(
                        date, tds, recorderDto);
                TimeDateSettingsRmiUtility.setTimeZone(
                        dto.timeZoneId, tds, recorderDto);

                TimeDateSettingsRmiUtility.setUseNtp(
                        dto.useNtp, tds, recorderDto);

                TimeDateSettingsRmiUtility.setNtpPrimary(
                        dto.ntpPrimary, tds, recorderDto);
                TimeDateSettingsRmiUtility.setNtpSecondary(
                        dto.ntpSecondary, tds, recorderDto);

            } catch (RMIException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e.getCause());
            }

            try {
                // Nothing set above reaches the recorder until this call succeeds. A rejected
                // store throws before the audit below.
                setTimeDateSettingsMethod.invoke(
                        configService, recorderDto.rmiSecurityKey, tds);

            } catch (IllegalAccessException
                    | IllegalArgumentException e) {
                throw new ServiceException(
                        "error.recorder.rmi.integrity", e);

            } catch (InvocationTargetException e) {
                if ("com.talnetix.base.exception.InvalidSettingsException"
                        .compareTo(e.getCause().getClass().getName()) == 0) {
                    throw new ServiceException(
                            "error.recorder.rmi.settings", new String[] {recorderDto.description}, e);

                } else if (e.getCause() instanceof SecurityException) {
                    throw new ServiceException(
                            "error.recorder.rmi.security", new String[] {recorderDto.description}, e);
                } else {
                    throw new ServiceException(
                            "error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
                }
            }

            doAudit(dto.getClass().getSimpleName(), dto);
        }
    }

}
