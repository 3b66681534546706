package com.dorlatro.client.recorder;

import com.dorlatro.client.exception.ServiceException;
import com.dorlatro.client.recorder.rmi.IsdnCardSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.IsdnProviderSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.IsdnSpanSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.RMIException;
import com.dorlatro.client.recorder.rmi.SmdrCollectorSettingsRmiUtility;
import com.dorlatro.client.recorder.settings.IsdnCountryCode;
import com.dorlatro.client.recorder.settings.IsdnDialPlan;
import com.dorlatro.client.recorder.settings.IsdnLineCodeType;
import com.dorlatro.client.recorder.settings.IsdnLineFrameType;
import com.dorlatro.client.recorder.settings.IsdnLineInterfaceType;
import com.dorlatro.client.recorder.settings.IsdnLinkDTO;
import com.dorlatro.client.recorder.settings.IsdnMediaCollectorSettingsDTO;
import com.dorlatro.client.recorder.settings.IsdnProtocol;
import com.dorlatro.client.recorder.settings.SmdrCollectorSettingsDTO;
import com.dorlatro.client.recorder.settings.SmdrCollectorType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.Remote;

/**
 * Client-side access to a recorder's configuration service through reflected remote methods. Every
 * call passes the recorder's rmiSecurityKey. Numeric settings codes are translated to and from the
 * settings enums.
 */
public class RecorderConfigurationService {

	private RecorderDTO recorderDto;
	private Object requestLock;
	private Remote configService;
	private Method getIsdnProviderSettingsMethod;
	private Method setIsdnProviderSettingsMethod;
	private Method getSmdrCollectorSettingsMethod;


	/**
	 * Reads the ISDN provider settings and returns one link for each non-null span of each
	 * non-null card.
	 */
	public IsdnMediaCollectorSettingsDTO getIsdnMediaCollectorSettings() throws ServiceException {
		// All requests on configService go through requestLock, one at a time. In the setter, the
		// whole read-modify-write sequence stays under this one lock.
		synchronized(requestLock) {
			Object ips = null;
			try {
				ips = getIsdnProviderSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
			}
			catch (IllegalArgumentException ex) {
				throw new ServiceException("error.recorder.rmi.integrity", ex);
			}
			catch (IllegalAccessException ex) {
				throw new ServiceException("error.recorder.rmi.integrity", ex);
			}
			catch (InvocationTargetException ex) {
				// A remote SecurityException maps to the security message. Any other remote
				// failure maps to the operation message. Both name the recorder by its
				// description.
				if (ex.getCause() instanceof SecurityException) {
					throw new ServiceException("error.recorder.rmi.security", new String[] { recorderDto.description }, ex);
				}
				else {
					throw new ServiceException("error.recorder.rmi.operation", new String[] { recorderDto.description }, ex);
				}
			}
			
			IsdnMediaCollectorSettingsDTO dto = new IsdnMediaCollectorSettingsDTO();
			// Links are numbered from 1 across all cards, skipping null entries. For example, a
			// card with 2 spans followed by a card with 1 span gives links 1, 2 and 3.
			int linkNo = 1;
			try {
				Object[] icsArray = IsdnProviderSettingsRmiUtility.getCardSettings(ips, recorderDto);
				for (Object ics : icsArray) {
					if (ics != null) {
						Object[] issArray = IsdnCardSettingsRmiUtility.getSpanSettings(ics, recorderDto);
						for (Object iss : issArray) {
							if (iss != null) {
								IsdnLinkDTO ilDto = new IsdnLinkDTO();
								// The current number is taken before the counter advances.
								ilDto.linkNo = new Integer(linkNo);
								linkNo++;
								ilDto.dChannel = IsdnSpanSettingsRmiUtility.getDPort(iss, recorderDto);
								ilDto.bChannels = IsdnSpanSettingsRmiUtility.getPortCnt(iss, recorderDto);
								Integer i = IsdnSpanSettingsRmiUtility.getLineInterface(iss, recorderDto);
								// Switching on the Integer unboxes it, so a null code throws
								// NullPointerException. A code not listed leaves the field null.
								// The same holds for every switch below.
								switch (i) {
									case 0 : ilDto.lineInterface = IsdnLineInterfaceType.E1;
									break;
									case 1 : ilDto.lineInterface = IsdnLineInterfaceType.T1;
									break;
								}
								i = IsdnSpanSettingsRmiUtility.getLineCode(iss, recorderDto);
								switch (i) {
									case 0 : ilDto.lineCode = IsdnLineCodeType.HDB3;
									break;
									case 1 : ilDto.lineCode = IsdnLineCodeType.AMI;
									break;
									case 2 : ilDto.lineCode = IsdnLineCodeType.B8ZS;
									break;
								}
								i = IsdnSpanSettingsRmiUtility.getLineFrame(iss, recorderDto);
								switch (i) {
									case 0 : ilDto.lineFrame = IsdnLineFrameType.NONE;
									break;
									case 1 : ilDto.lineFrame = IsdnLineFrameType.NON_CRC4;
									break;
									case 2 : ilDto.lineFrame = IsdnLineFrameType.CRC4;
									break;
									case 3 : ilDto.lineFrame = IsdnLineFrameType.ESF;
									break;
									case 4 : ilDto.lineFrame = IsdnLineFrameType.D4;
									break;
								}
								i = IsdnSpanSettingsRmiUtility.getProtocol(iss, recorderDto);
								switch (i) {
									case 0 : ilDto.protocol = IsdnProtocol.NATIONAL_1;
									break;
									case 1 : ilDto.protocol = IsdnProtocol.NATIONAL_2;
									break;
									case 2 : ilDto.protocol = IsdnProtocol.DMS_100;
									break;
									case 3 : ilDto.protocol = IsdnProtocol.LUCENT_5E;
									break;
									case 4 : ilDto.protocol = IsdnProtocol.ATT_4ESS;
									break;
									case 5 : ilDto.protocol = IsdnProtocol.EURO_E1;
									break;
									case 6 : ilDto.protocol = IsdnProtocol.EURO_T1;
									break;
									case 7 : ilDto.protocol = IsdnProtocol.GR303_EOC;
									break;
									case 8 : ilDto.protocol = IsdnProtocol.GR303_TMC;
									break;
								}
								i = IsdnSpanSettingsRmiUtility.getDialPlan(iss, recorderDto);
								switch (i) {
									case 0 : ilDto.dialPlan = IsdnDialPlan.INTERNATIONAL;
									break;
									case 1 : ilDto.dialPlan = IsdnDialPlan.NATIONAL;
									break;
									case 2 : ilDto.dialPlan = IsdnDialPlan.LOCAL;
									break;
									case 3 : ilDto.dialPlan = IsdnDialPlan.PRIVATE;
									break;
								}
								i = IsdnSpanSettingsRmiUtility.getLocalDialPlan(iss, recorderDto);
								switch (i) {
									case 0 : ilDto.localDialPlan = IsdnDialPlan.INTERNATIONAL;
									break;
									case 1 : ilDto.localDialPlan = IsdnDialPlan.NATIONAL;
									break;
									case 2 : ilDto.localDialPlan = IsdnDialPlan.LOCAL;
									break;
									case 3 : ilDto.localDialPlan = IsdnDialPlan.PRIVATE;
									break;
								}
								i = IsdnSpanSettingsRmiUtility.getCountryCode(iss, recorderDto);
								switch (i) {
									case 0 : ilDto.countryCode = IsdnCountryCode.AU;
									break;
									case 1 : ilDto.countryCode = IsdnCountryCode.USA;
									break;
									case 2 : ilDto.countryCode = IsdnCountryCode.UK;
									break;
									case 3 : ilDto.countryCode = IsdnCountryCode.JP;
									break;
								}
								ilDto.traceSignalling = IsdnSpanSettingsRmiUtility.isTraceSignalling(iss, recorderDto);
								dto.linkList.add(ilDto);
							}
						}
					}
				}
			} catch (RMIException e) {
				// Only the cause of the RMIException is kept, not the wrapper.
				throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
			}
			
			return dto;
		}
	}

	/**
	 * Fetches the current provider settings, overwrites each span from the matching link in
	 * dto.linkList, then sends the whole object back. Nothing is sent when the link count differs
	 * from the recorder's span count.
	 */
	public void setIsdnMediaCollectorSettings(IsdnMediaCollectorSettingsDTO dto) throws ServiceException {
		synchronized(requestLock) {
			Object ips = null;
			try {
				ips = getIsdnProviderSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
			}
			catch (IllegalArgumentException ex) {
				throw new ServiceException("error.recorder.rmi.integrity", ex);
			}
			catch (IllegalAccessException ex) {
				throw new ServiceException("error.recorder.rmi.integrity", ex);
			}
			catch (InvocationTargetException ex) {
				if (ex.getCause() instanceof SecurityException) {
					throw new ServiceException("error.recorder.rmi.security", new String[] { recorderDto.description }, ex);
				}
				else {
					throw new ServiceException("error.recorder.rmi.operation", new String[] { recorderDto.description }, ex);
				}
			}
			try {
				Integer spanCnt = IsdnProviderSettingsRmiUtility.getSpanCount(ips, recorderDto);
				if (spanCnt.intValue() != dto.linkList.size()) {
					// nothing is written when the link list doesn't match the recorder's spans
					return;
				}
				// spanIdx walks the non-null spans in the same card-then-span order the getter
				// uses, so each link goes back to the span it was read from. This depends on
				// getSpanCount counting exactly those non-null spans.
				int spanIdx = 0;
				Object[] icsArray = IsdnProviderSettingsRmiUtility.getCardSettings(ips, recorderDto);
				for (Object ics : icsArray) {
					if (ics != null) {
						Object[] issArray = IsdnCardSettingsRmiUtility.getSpanSettings(ics, recorderDto);
						for (Object iss : issArray) {
							if (iss != null) {
								IsdnLinkDTO ilDto = dto.linkList.get(spanIdx);
								spanIdx++;
								IsdnSpanSettingsRmiUtility.setDPort(ilDto.dChannel, iss, recorderDto);
								// Every enum field of each link must be non-null, because a switch
								// on a null enum throws NullPointerException. The integer codes
								// written here must stay the inverse of the read mapping in
								// getIsdnMediaCollectorSettings.
								switch (ilDto.lineInterface) {
								case E1 : IsdnSpanSettingsRmiUtility.setLineInterface(new Integer(0), iss, recorderDto);
								break;
								case T1 : IsdnSpanSettingsRmiUtility.setLineInterface(new Integer(1), iss, recorderDto);
								break;
								}
								switch (ilDto.lineCode) {
								case HDB3 : IsdnSpanSettingsRmiUtility.setLineCode(new Integer(0), iss, recorderDto);
								break;
								case AMI : IsdnSpanSettingsRmiUtility.setLineCode(new Integer(1), iss, recorderDto);
								break;
								case B8ZS : IsdnSpanSettingsRmiUtility.setLineCode(new Integer(2), iss, recorderDto);
								break;
								}
								switch (ilDto.lineFrame) {
								case NONE : IsdnSpanSettingsRmiUtility.setLineFrame(new Integer(0), iss, recorderDto);
								break;
								case NON_CRC4 : IsdnSpanSettingsRmiUtility.setLineFrame(new Integer(1), iss, recorderDto);
								break;
								case CRC4 : IsdnSpanSettingsRmiUtility.setLineFrame(new Integer(2), iss, recorderDto);
								break;
								case ESF : IsdnSpanSettingsRmiUtility.setLineFrame(new Integer(3), iss, recorderDto);
								break;
								case D4 : IsdnSpanSettingsRmiUtility.setLineFrame(new Integer(4), iss, recorderDto);
								break;
								}
								switch (ilDto.protocol) {
								case NATIONAL_1 : IsdnSpanSettingsRmiUtility.setProtocol(new Integer(0), iss, recorderDto);
								break;
								case NATIONAL_2 : IsdnSpanSettingsRmiUtility.setProtocol(new Integer(1), iss, recorderDto);
								break;
								case DMS_100 : IsdnSpanSettingsRmiUtility.setProtocol(new Integer(2), iss, recorderDto);
								break;
								case LUCENT_5E : IsdnSpanSettingsRmiUtility.setProtocol(new Integer(3), iss, recorderDto);
								break;
								case ATT_4ESS : IsdnSpanSettingsRmiUtility.setProtocol(new Integer(4), iss, recorderDto);
								break;
								case EURO_E1 : IsdnSpanSettingsRmiUtility.setProtocol(new Integer(5), iss, recorderDto);
								break;
								case EURO_T1 : IsdnSpanSettingsRmiUtility.setProtocol(new Integer(6), iss, recorderDto);
								break;
								case GR303_EOC : IsdnSpanSettingsRmiUtility.setProtocol(new Integer(7), iss, recorderDto);
								break;
								case GR303_TMC : IsdnSpanSettingsRmiUtility.setProtocol(new Integer(8), iss, recorderDto);
								break;
								}
								switch (ilDto.dialPlan) {
								case INTERNATIONAL : IsdnSpanSettingsRmiUtility.setDialPlan(new Integer(0), iss, recorderDto);
								break;
								case NATIONAL : IsdnSpanSettingsRmiUtility.setDialPlan(new Integer(1), iss, recorderDto);
								break;
								case LOCAL : IsdnSpanSettingsRmiUtility.setDialPlan(new Integer(2), iss, recorderDto);
								break;
								case PRIVATE : IsdnSpanSettingsRmiUtility.setDialPlan(new Integer(3), iss, recorderDto);
								break;
								}
								switch (ilDto.localDialPlan) {
								case INTERNATIONAL : IsdnSpanSettingsRmiUtility.setLocalDialPlan(new Integer(0), iss, recorderDto);
								break;
								case NATIONAL : IsdnSpanSettingsRmiUtility.setLocalDialPlan(new Integer(1), iss, recorderDto);
								break;
								case LOCAL : IsdnSpanSettingsRmiUtility.setLocalDialPlan(new Integer(2), iss, recorderDto);
								break;
								case PRIVATE : IsdnSpanSettingsRmiUtility.setLocalDialPlan(new Integer(3), iss, recorderDto);
								break;
								}
								switch (ilDto.countryCode) {
								case AU : IsdnSpanSettingsRmiUtility.setCountryCode(new Integer(0), iss, recorderDto);
								break;
								case USA : IsdnSpanSettingsRmiUtility.setCountryCode(new Integer(1), iss, recorderDto);
								break;
								case UK : IsdnSpanSettingsRmiUtility.setCountryCode(new Integer(2), iss, recorderDto);
								break;
								case JP : IsdnSpanSettingsRmiUtility.setCountryCode(new Integer(3), iss, recorderDto);
								break;
								}
								IsdnSpanSettingsRmiUtility.setTraceSignalling(ilDto.traceSignalling, iss, recorderDto);
							}
						}
						// Edited spans are stored back into their card, and the cards into the
						// provider settings further down. The whole provider object is then sent
						// in one call, so all links are written together.
						IsdnCardSettingsRmiUtility.setSpanSettings(issArray, ics, recorderDto);
					}
				}
				IsdnProviderSettingsRmiUtility.setCardSettings(icsArray, ips, recorderDto);
			}
			catch (RMIException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
			}

			try {
				// The settings object read at the start of this method is the one sent back, now
				// carrying the edits.
				setIsdnProviderSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey, ips);
			}
			catch (IllegalArgumentException ex) {
				throw new ServiceException("error.recorder.rmi.integrity", ex);
			}
			catch (IllegalAccessException ex) {
				throw new ServiceException("error.recorder.rmi.integrity", ex);
			}
			catch (InvocationTargetException ex) {
				// Invalid settings are checked first by class name, so they report
				// error.recorder.rmi.settings rather than security or operation.
				if ("com.talnetix.base.exception.InvalidSettingsException".compareTo(ex.getCause().getClass().getName()) == 0) {
					throw new ServiceException("error.recorder.rmi.settings", new String[] { recorderDto.description }, ex);
				}
				else {
					if (ex.getCause() instanceof SecurityException) {
						throw new ServiceException("error.recorder.rmi.security", new String[] { recorderDto.description }, ex);
					}
					else {
						throw new ServiceException("error.recorder.rmi.operation", new String[] { recorderDto.description }, ex);
					}
				}
			}
			
			// The audit runs only after the remote set succeeds. The early return on a span-count
			// mismatch skips it.
			doAudit(dto.getClass().getSimpleName(), dto);
		}
	}

	/**
	 * Reads the SMDR collector settings and adds the local system IP addresses to the result.
	 */
	public SmdrCollectorSettingsDTO getSmdrCollectorSettings() throws ServiceException {
		synchronized(requestLock) {
			Object scs = null;
			try {
				scs = getSmdrCollectorSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
			}
			catch (IllegalArgumentException ex) {
				throw new ServiceException("error.recorder.rmi.integrity", ex);
			}
			catch (IllegalAccessException ex) {
				throw new ServiceException("error.recorder.rmi.integrity", ex);
			}
			catch (InvocationTargetException ex) {
				if (ex.getCause() instanceof SecurityException) {
					throw new ServiceException("error.recorder.rmi.security", new String[] { recorderDto.description }, ex);
				}
				else {
					throw new ServiceException("error.recorder.rmi.operation", new String[] { recorderDto.description }, ex);
				}
			}
			
			SmdrCollectorSettingsDTO dto = new SmdrCollectorSettingsDTO();
			// This is filled in before the remote fields are read, so it comes from this side
			// rather than the recorder.
			dto.systemIpAddresses = getSystemIpAddresses();
			
			try {
				Integer ct = SmdrCollectorSettingsRmiUtility.getCollectorType(scs, recorderDto);
				switch (ct) {
				// Codes 0 and 1 both yield UDP_SERVER: case 0 has no break and falls through into
				// case 1. Codes outside 0..3 leave collectorType unset.
				case 0 : dto.collectorType = SmdrCollectorType.UDP_SERVER;
				case 1 : dto.collectorType = SmdrCollectorType.UDP_SERVER;
				break;
				case 2 : dto.collectorType = SmdrCollectorType.TCP_CLIENT;
				break;
				case 3 : dto.collectorType = SmdrCollectorType.TCP_SERVER;
				break;
				}
				dto.ipAddress = SmdrCollectorSettingsRmiUtility.getIpAddress(scs, recorderDto);
				dto.port = SmdrCollectorSettingsRmiUtility.getPort(scs, recorderDto);
				dto.activeParser = SmdrCollectorSettingsRmiUtility.getParserName(scs, recorderDto);
				dto.parsersList = SmdrCollectorSettingsRmiUtility.getParserNames(scs, recorderDto);
			}
			catch (RMIException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
			}
			
			return dto;
		}
	}

}
