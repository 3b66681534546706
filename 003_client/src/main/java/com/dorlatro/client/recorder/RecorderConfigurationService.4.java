package com.dorlatro.client.recorder;

import com.dorlatro.client.exception.ServiceException;
import com.dorlatro.client.recorder.rmi.ArchiveSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.RMIException;
import com.dorlatro.client.recorder.rmi.RecentCallsSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.RemoteManagerSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.SnmpSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.SnmpTraphostRmiUtility;
import com.dorlatro.client.recorder.settings.BrowserSettingsDTO;
import com.dorlatro.client.recorder.settings.NetworkShareType;
import com.dorlatro.client.recorder.settings.RemoteInterfaceSettingsDTO;
import com.dorlatro.client.recorder.settings.SnmpSettingsDTO;
import com.dorlatro.client.recorder.settings.SnmpTrapType;
import com.dorlatro.client.recorder.settings.SnmpTraphostDTO;
import com.dorlatro.security.PasswordUtility;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.util.List;

/**
 * Reads and writes recorder configuration through a remote config service whose methods are called
 * reflectively. Every call passes the recorder's rmiSecurityKey first. Setters always fetch the
 * current remote object, change only the fields the dto carries, and store the whole object back.
 */
public class RecorderConfigurationService {

	private RecorderDTO recorderDto;
	
	// locking mechanisims
	private Object requestLock;
	
	// classes and methods required to get and set configuration
	private Remote configService;
	
	/**
	 * Getters take only the security key. Setters take the key and the full settings object.
	 */
	private Method getRemoteManagerSettingsMethod;
	private Method setRemoteManagerSettingsMethod;
	private Method getSnmpSettingsMethod;
	private Method setSnmpSettingsMethod;
	private Method getRecentCallsSettingsMethod;
	private Method setRecentCallsSettingsMethod;
	private Method getSearchArchiveSettingsMethod;
	private Method setSearchArchiveSettingsMethod;
	
	/**
	 * Used only to create traphost objects in setSnmpSettings.
	 */
	private Class snmpTraphostClass;
	
	public RemoteInterfaceSettingsDTO getRemoteInterfaceSettings() throws ServiceException {
		// One lock guards every fetch-modify-store cycle. Without it, two setters could fetch the
		// same settings object, and the later store would silently discard the earlier one's
		// changes.
		synchronized(requestLock) {
			
			// get the remote manager settings object
			Object rms = null;
			try {
				rms = getRemoteManagerSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
			} catch (IllegalAccessException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (IllegalArgumentException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (InvocationTargetException e) {
				// A remote failure arrives wrapped. A SecurityException cause maps to the security
				// message, and any other cause maps to the operation message. Both name the
				// recorder.
				if (e.getCause() instanceof SecurityException) {
					throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
				} else {
					throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
				}
			}
			// A null settings object is treated as a failed operation, since every utility call
			// below needs an object to read.
			if (rms == null) {
				throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description});
			}
		
			// create and populate dto
			RemoteInterfaceSettingsDTO dto = new RemoteInterfaceSettingsDTO();
			dto.systemIpAddresses = getSystemIpAddresses();
			
			try {
				dto.rmiIpAddress = RemoteManagerSettingsRmiUtility.getIpAddress(rms, recorderDto);
				dto.rmiHostName = RemoteManagerSettingsRmiUtility.getHostName(rms, recorderDto);
				dto.rmiPort= RemoteManagerSettingsRmiUtility.getPortBase(rms, recorderDto);
				// No separate SSH address is read; it always mirrors the RMI address.
				dto.sshIpAddress = dto.rmiIpAddress;
				
				dto.maxMediaStreams = RemoteManagerSettingsRmiUtility.getMaxRemoteSessions(rms, recorderDto);
				dto.maxStreamDuration = RemoteManagerSettingsRmiUtility.getMaxSessionDuration(rms, recorderDto);
			} catch (RMIException e) {
				// The cause is rethrown rather than the RMIException wrapper.
				throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
			}
			
			return dto;
		}
	}
	
	@SuppressWarnings("deprecation")
	public void setRemoteInterfaceSettings(RemoteInterfaceSettingsDTO dto) 
																			throws ServiceException {
		synchronized(requestLock) {
			
			// get the remote manager settings object
			Object rms = null;
			try {
				// The current object is fetched first, so fields this dto does not carry keep the
				// recorder's values when it is stored back.
				rms = getRemoteManagerSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
			} catch (IllegalAccessException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (IllegalArgumentException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof SecurityException) {
					throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
				} else {
					throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
				}
			}
			if (rms == null) {
				throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description});
			}

			try {
				RemoteManagerSettingsRmiUtility.setIpAddress(dto.rmiIpAddress, rms, recorderDto);
				RemoteManagerSettingsRmiUtility.setHostName(dto.rmiHostName, rms, recorderDto);
				RemoteManagerSettingsRmiUtility.setPortBase(dto.rmiPort, rms, recorderDto);
				RemoteManagerSettingsRmiUtility.setMaxRemoteSessions(dto.maxMediaStreams, rms, recorderDto);
				RemoteManagerSettingsRmiUtility.setMaxSessionDuration(dto.maxStreamDuration, rms, recorderDto);
			} catch (RMIException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
			}
						
			// update settings through rmi
			try {
				setRemoteManagerSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey, rms);
			} catch (IllegalAccessException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (IllegalArgumentException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (InvocationTargetException e) {
				// The invalid settings exception is matched by class name because its type is not
				// referenced here. It is tested before SecurityException and maps to the settings
				// message.
				if ("com.talnetix.base.exception.InvalidSettingsException".compareTo(e.getCause().getClass().getName()) == 0) {
					throw new ServiceException("error.recorder.rmi.settings", new String[] {recorderDto.description}, e);
				} else if (e.getCause() instanceof SecurityException) {
					throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
				} else {
					throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
				}
			}

			// audit the results
			doAudit(dto.getClass().getSimpleName(), dto);
		}
	}
	
	public SnmpSettingsDTO getSnmpSettings() throws ServiceException {
		
		synchronized(requestLock) {
		
			// get the snmp settings object
			Object ss = null;
			try {
				ss = getSnmpSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
			} catch (IllegalAccessException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (IllegalArgumentException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof SecurityException) {
					throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
				} else {
					throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
				}
			}
			if (ss == null) {
				throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description});
			}
		
			// create and populate dto
			SnmpSettingsDTO dto = new SnmpSettingsDTO();
			dto.systemIpAddresses = getSystemIpAddresses();
			
			try {
				dto.isEnabled = SnmpSettingsRmiUtility.isSnmpEnabled(ss, recorderDto);
				dto.ipAddress = SnmpSettingsRmiUtility.getIpAddress(ss, recorderDto);
				dto.port = SnmpSettingsRmiUtility.getPort(ss, recorderDto);
				dto.readCommunity = SnmpSettingsRmiUtility.getReadCommunity(ss, recorderDto);
				dto.readWriteCommunity = SnmpSettingsRmiUtility.getReadWriteCommunity(ss, recorderDto);
				
				List<Object> traphostList = SnmpSettingsRmiUtility.getSnmpTraphosts(ss, recorderDto);
				// Cleared first so the result holds exactly the recorder's traphosts, in the
				// recorder's order.
				dto.trapHosts.clear();
				for (int idx = 0; idx < traphostList.size(); idx++) {
					Object th = traphostList.get(idx);
					SnmpTraphostDTO thDto = new SnmpTraphostDTO();
					thDto.listeningAddress = SnmpTraphostRmiUtility.getListeningAddress(th, recorderDto);
					thDto.community = SnmpTraphostRmiUtility.getCommunity(th, recorderDto);
					Integer typeId = SnmpTraphostRmiUtility.getTrapType(th, recorderDto);
					// Any remote id other than 0 or 1 reads as V2INFORM. For example, an id of 5
					// comes back as V2INFORM and is written back as 2 by setSnmpSettings.
					if (typeId == 0) {
						thDto.trapType = SnmpTrapType.V1TRAP;
					} else if (typeId == 1) {
						thDto.trapType = SnmpTrapType.V2TRAP;
					} else {
						thDto.trapType = SnmpTrapType.V2INFORM;
					}
					dto.trapHosts.add(thDto);
				}
			} catch (RMIException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
			}
			
			return dto;
		}
	}
	
	@SuppressWarnings("deprecation")
	public void setSnmpSettings(SnmpSettingsDTO dto) 
																throws ServiceException {
		
		synchronized(requestLock) {
		
			// get the snmp settings object
			Object ss = null;
			try {
				ss = getSnmpSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
			} catch (IllegalAccessException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (IllegalArgumentException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof SecurityException) {
					throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
				} else {
					throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
				}
			}
			if (ss == null) {
				throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description});
			}

			try {
				SnmpSettingsRmiUtility.setSnmpEnabled(dto.isEnabled, ss, recorderDto);
				SnmpSettingsRmiUtility.setIpAddress(dto.ipAddress, ss, recorderDto);
				SnmpSettingsRmiUtility.setPort(dto.port, ss, recorderDto);
				SnmpSettingsRmiUtility.setReadCommunity(dto.readCommunity, ss, recorderDto);
				SnmpSettingsRmiUtility.setReadWriteCommunity(dto.readWriteCommunity, ss, recorderDto);
				
				// The recorder's own traphost list is emptied and refilled from the dto, then
				// stored back. Traphosts missing from the dto are therefore removed, not kept.
				List<Object> traphostList = SnmpSettingsRmiUtility.getSnmpTraphosts(ss, recorderDto);
				traphostList.clear();
				for (int idx = 0; idx < dto.trapHosts.size(); idx++) {
					Object th = null;
					try {
						// Each traphost is a new instance of the recorder's traphost class, so
						// that class needs an accessible no-argument constructor.
						th = snmpTraphostClass.newInstance();
					} catch (InstantiationException e) {
						throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
					} catch (IllegalAccessException e) {
						throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
					}
					
					SnmpTraphostDTO thDto = dto.trapHosts.get(idx);
					SnmpTraphostRmiUtility.setListeningAddress(thDto.listeningAddress, th, recorderDto);
					SnmpTraphostRmiUtility.setCommunity(thDto.community, th, recorderDto);
					// Trap types are written as V1TRAP=0, V2TRAP=1, and 2 for anything else. A
					// null trapType throws from the switch, so each dto entry needs one.
					switch (thDto.trapType) {
						case V1TRAP: { SnmpTraphostRmiUtility.setTrapType(0, th, recorderDto); break; }
						case V2TRAP: { SnmpTraphostRmiUtility.setTrapType(1, th, recorderDto); break; }
						default:     { SnmpTraphostRmiUtility.setTrapType(2, th, recorderDto); break; }
					}
					traphostList.add(th);
				}
				SnmpSettingsRmiUtility.setSnmpTraphosts(traphostList, ss, recorderDto);
			
			} catch (RMIException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
			}
						
			// update settings through rmi
			try {
				setSnmpSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey, ss);
			} catch (IllegalAccessException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (IllegalArgumentException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (InvocationTargetException e) {
				if ("com.talnetix.base.exception.InvalidSettingsException".compareTo(e.getCause().getClass().getName()) == 0) {
					throw new ServiceException("error.recorder.rmi.settings", new String[] {recorderDto.description}, e);
				} else if (e.getCause() instanceof SecurityException) {
					throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
				} else {
					throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
				}
			}
			
			// audit the results
			doAudit(dto.getClass().getSimpleName(), dto);
		}
	}

	/**
	 * Both remote objects must be fetched before any dto field is set. A failure in either returns
	 * no partial result.
	 */
	public BrowserSettingsDTO getBrowserSettings() 
																		throws ServiceException {
		
		synchronized(requestLock) {
			
			// get the recent calls settings object
			Object rc = null;
			try {
				rc = getRecentCallsSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
			} catch (IllegalAccessException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (IllegalArgumentException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof SecurityException) {
					throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
				} else {
					throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
				}
			}
			if (rc == null) {
				throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description});
			}

			// get the search archive settings object
			Object sa = null;
			try {
				sa = getSearchArchiveSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
			} catch (IllegalAccessException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (IllegalArgumentException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof SecurityException) {
					throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
				} else {
					throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
				}
			}
			if (sa == null) {
				throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description});
			}

			// create and populate dto
			BrowserSettingsDTO dto = new BrowserSettingsDTO();
			
			try {
				dto.updatePeriod = RecentCallsSettingsRmiUtility.getUpdatePeriod(rc, recorderDto);
				dto.recordsToShow = RecentCallsSettingsRmiUtility.getRecordsToShow(rc, recorderDto);
					
				String sharePath = ArchiveSettingsRmiUtility.getNsPath(sa, recorderDto);
				// Share fields are filled only when the recorder reports a non-empty path.
				// Otherwise they keep whatever the new dto holds.
				if ("".compareTo(sharePath) != 0) {
					Integer shareId = ArchiveSettingsRmiUtility.getNsType(sa, recorderDto);
					// Only ids 0 and 1 set a share type. Any other id leaves shareType as the dto
					// had it, while the path and credentials are still copied.
					switch(shareId) {
						case 0: dto.shareType = NetworkShareType.WINDOWS;
								break;
						case 1: dto.shareType = NetworkShareType.UNIX;
								break;
					}
					
					// The path is copied only inside the non-empty branch, so an empty remote path
					// always leaves sharePath untouched.
					dto.sharePath = sharePath;
					dto.shareUserName = ArchiveSettingsRmiUtility.getNsUserName(sa, recorderDto);
					dto.sharePassword = ArchiveSettingsRmiUtility.getNsPassword(sa, recorderDto);
				}
			} catch (RMIException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
			}
			
			return dto;
		}
	}
	
	@SuppressWarnings("deprecation")
	public void setBrowserSettings(BrowserSettingsDTO dto) 
																			throws ServiceException {

		synchronized(requestLock) {
			
			// get the recent calls settings object
			Object rc = null;
			try {
				rc = getRecentCallsSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
			} catch (IllegalAccessException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (IllegalArgumentException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof SecurityException) {
					throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
				} else {
					throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
				}
			}
			if (rc == null) {
				throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description});
			}

			try {
				RecentCallsSettingsRmiUtility.setUpdatePeriod(dto.updatePeriod, rc, recorderDto);
				RecentCallsSettingsRmiUtility.setRecordsToShow(dto.recordsToShow, rc, recorderDto);
			} catch (RMIException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
			}
						
			// update recent calls settings through rmi
			try {
				// Recent calls settings are committed before the archive object is fetched. If any
				// later archive step throws, this change is already stored on the recorder and no
				// audit is written.
				setRecentCallsSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey, rc);
			} catch (IllegalAccessException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (IllegalArgumentException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (InvocationTargetException e) {
				if ("com.talnetix.base.exception.InvalidSettingsException".compareTo(e.getCause().getClass().getName()) == 0) {
					throw new ServiceException("error.recorder.rmi.settings", new String[] {recorderDto.description}, e);
				} else if (e.getCause() instanceof SecurityException) {
					throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
				} else {
					throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
				}
			}

			// get the search archive settings object
			Object sa = null;
			try {
				sa = getSearchArchiveSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
			} catch (IllegalAccessException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (IllegalArgumentException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e);
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof SecurityException) {
					throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
				} else {
					throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
				}
			}
			if (sa == null) {
				throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description});
			}
	
			// update search archive settings through rmi
			boolean updateSettings = false;
			try {
				String sharePath = ArchiveSettingsRmiUtility.getNsPath(sa, recorderDto);
				// Archive writes depend on whether the recorder already has a share path and on
				// the requested type. If the path is empty and the type is NONE, nothing is
				// written. If the path is empty and a share is requested, the share is configured
				// with device type 1. If a path exists and the type is NONE, the share is cleared
				// to type 0, empty strings and device type 0. If a path exists and a share is
				// requested, the share is overwritten with device type 1.
				if ("".compareTo(sharePath) == 0) {
					if (dto.shareType != NetworkShareType.NONE) {
						// Only WINDOWS and UNIX set a share type here. NONE was excluded above,
						// and any other value leaves the recorder's type unchanged.
						switch(dto.shareType) {
							case WINDOWS: ArchiveSettingsRmiUtility.setNsType(new Integer(0), sa, recorderDto);
										  break;
							case UNIX:    ArchiveSettingsRmiUtility.setNsType(new Integer(1), sa, recorderDto);
										  break;
						}
						ArchiveSettingsRmiUtility.setNsPath(dto.sharePath, sa, recorderDto);
						ArchiveSettingsRmiUtility.setNsUserName(dto.shareUserName, sa, recorderDto);
						ArchiveSettingsRmiUtility.setNsPassword(dto.sharePassword, sa, recorderDto);
						ArchiveSettingsRmiUtility.setDeviceType(new Integer(1), sa, recorderDto);
						
						updateSettings = true;
					}
				} else {
					if (dto.shareType == NetworkShareType.NONE) {
						// Clearing a share also resets the type to 0 and the device type to 0.
						ArchiveSettingsRmiUtility.setNsType(new Integer(0), sa, recorderDto);
						ArchiveSettingsRmiUtility.setNsPath("", sa, recorderDto);
						ArchiveSettingsRmiUtility.setNsUserName("", sa, recorderDto);
						ArchiveSettingsRmiUtility.setNsPassword("", sa, recorderDto);
						ArchiveSettingsRmiUtility.setDeviceType(new Integer(0), sa, recorderDto);
					} else {
						switch(dto.shareType) {
							case WINDOWS: ArchiveSettingsRmiUtility.setNsType(new Integer(0), sa, recorderDto);
										  break;
							case UNIX:    ArchiveSettingsRmiUtility.setNsType(new Integer(1), sa, recorderDto);
										  break;
						}
						ArchiveSettingsRmiUtility.setNsPath(dto.sharePath, sa, recorderDto);
						ArchiveSettingsRmiUtility.setNsUserName(dto.shareUserName, sa, recorderDto);
						ArchiveSettingsRmiUtility.setNsPassword(dto.sharePassword, sa, recorderDto);
						ArchiveSettingsRmiUtility.setDeviceType(new Integer(1), sa, recorderDto);
					}
					// Set in both branches because an existing share is always rewritten, even
					// when only the credentials change.
					updateSettings = true;
				}
			} catch (RMIException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
			}
			
			// When updateSettings stays false, the archive object is never stored and no audit is
			// written. The recent calls values stored above still stay in effect.
			if (updateSettings) {
				try {
					setSearchArchiveSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey, sa);
				} catch (IllegalAccessException e) {
					throw new ServiceException("error.recorder.rmi.integrity", e);
				} catch (IllegalArgumentException e) {
					throw new ServiceException("error.recorder.rmi.integrity", e);
				} catch (InvocationTargetException e) {
					if ("com.talnetix.base.exception.InvalidSettingsException".compareTo(e.getCause().getClass().getName()) == 0) {
						throw new ServiceException("error.recorder.rmi.settings", new String[] {recorderDto.description}, e);
					} else if (e.getCause() instanceof SecurityException) {
						throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
					} else {
						throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
					}
				}		

				// hash the share password before it is audited
				if ("".compareTo(dto.sharePassword) != 0) {
					dto.sharePassword = PasswordUtility.getHash(dto.sharePassword.toCharArray());
				}
				doAudit(dto.getClass().getSimpleName(), dto);
			}
		}
	}
}
