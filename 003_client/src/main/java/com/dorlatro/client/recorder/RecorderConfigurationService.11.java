package com.dorlatro.client.recorder;
import com.dorlatro.client.exception.ServiceException;
import com.dorlatro.client.recorder.rmi.RMIException;
import com.dorlatro.client.recorder.rmi.ReplicatorSettingsRmiUtility;
import com.dorlatro.client.recorder.rmi.SmdrCollectorSettingsRmiUtility;
import com.dorlatro.client.recorder.settings.ReplicaType;
import com.dorlatro.client.recorder.settings.ReplicatorSettingsDTO;
import com.dorlatro.client.recorder.settings.SmdrCollectorSettingsDTO;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.Remote;

/**
 * Reads and writes recorder settings on a remote config service through reflected methods. Every
 * request holds requestLock, so read-modify-write cycles from different threads do not interleave.
 */
public class RecorderConfigurationService {

	private RecorderDTO recorderDto;
	
	private Object requestLock;
	private Remote configService;

	private Method getSmdrCollectorSettingsMethod;
	private Method setSmdrCollectorSettingsMethod;
	private Method getReplicatorSettingsMethod;
	private Method setReplicatorSettingsMethod;
	
	public void setSmdrCollectorSettings(SmdrCollectorSettingsDTO dto) throws ServiceException {

		synchronized (requestLock) {
			//
			// get current smdr collector settings
			//
			Object scs = null;
			try {
				// Settings are fetched first and then modified in place. Fields this DTO does not
				// carry keep the values the server already has.
				scs = getSmdrCollectorSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
			}
			catch (IllegalAccessException | IllegalArgumentException e) {
		        // should never get here, since the getter method will be accessible as a server method
				throw new ServiceException("error.recorder.rmi.integrity", e);
			}
	        catch (InvocationTargetException e) {
		        // Remote failures arrive wrapped in InvocationTargetException. A SecurityException
		        // cause is reported separately from other operation errors.
		        if (e.getCause() instanceof SecurityException) {
		        	throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
		        }
		        // should never get here, further analysis and handling implementation needed
		        throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
	        }
			
			//
			// modify smdr collector settings
			//
			try {
				// Collector types map to server codes UDP_SERVER=1, TCP_CLIENT=2, TCP_SERVER=3.
				// The case order here does not follow the numbers. A null collectorType throws
				// NullPointerException before anything is sent. Any other constant leaves the
				// server's current type unchanged.
				switch (dto.collectorType) {
				case UDP_SERVER:
					SmdrCollectorSettingsRmiUtility.setCollectorType(
							new Integer(1), scs, recorderDto);
					break;
					
				case TCP_SERVER:
					SmdrCollectorSettingsRmiUtility.setCollectorType(
							new Integer(3), scs, recorderDto);
					break;
					
				case TCP_CLIENT:
					SmdrCollectorSettingsRmiUtility.setCollectorType(
							new Integer(2), scs, recorderDto);
					break;
				}
				
				SmdrCollectorSettingsRmiUtility.setIpAddress(dto.ipAddress, scs, recorderDto);
				SmdrCollectorSettingsRmiUtility.setPort(dto.port, scs, recorderDto);
				SmdrCollectorSettingsRmiUtility.setParserName(dto.activeParser, scs, recorderDto);
				SmdrCollectorSettingsRmiUtility.setParserNames(dto.parsersList, scs, recorderDto);
			}
			catch (RMIException e) {
				// The utility's wrapper is dropped and only its cause is attached to the
				// ServiceException.
				throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
			}
			
			//
			// set modified smdr collector settings
			//
			try {
				// The audit entry is written only after this call succeeds. Any exception thrown
				// above skips it.
				setSmdrCollectorSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey, scs);
			}
			catch (IllegalAccessException | IllegalArgumentException e) {
		        // should never get here: the setter method will be accessible as a server method
				throw new ServiceException("error.recorder.rmi.integrity", e);
			}
	        catch (InvocationTargetException e) {
	        	// The cause is matched by its class name rather than with instanceof, so this
	        	// class needs no compile-time reference to that exception type. This check runs
	        	// before the SecurityException check.
	        	if ("com.talnetix.base.exception.InvalidSettingsException".compareTo(
	        			e.getCause().getClass().getName()) == 0) {
					throw new ServiceException("error.recorder.rmi.settings", 
							new String[] {recorderDto.description}, e);
	        	}
		        if (e.getCause() instanceof SecurityException) {
		        	throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
		        }
		        // should never get here, further analysis and handling implementation needed
		        throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
	        }
			
			//
			// audit trail action
			//
			doAudit(dto.getClass().getSimpleName(), dto);
		}
	}
	
	public ReplicatorSettingsDTO getReplicatorSettings() throws ServiceException {

		// A null method means the connected server does not offer this operation. The check runs
		// before the lock is taken, so an unsupported call never waits on other requests.
		if (getReplicatorSettingsMethod == null) {
			throw new ServiceException("error.recorder.rmi.unsupported", 
					new String[] {recorderDto.description});
		}
		
		ReplicatorSettingsDTO dto;
		synchronized (requestLock) {
			//
			// get current replicator settings
			//
			Object rs = null;
			try {
				rs = getReplicatorSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
			}
			catch (IllegalAccessException | IllegalArgumentException e) {
		        // should never get here, since the getter method will be accessible as a server method
				throw new ServiceException("error.recorder.rmi.integrity", e);
			}
	        catch (InvocationTargetException e) {
		        if (e.getCause() instanceof SecurityException) {
		        	throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
		        }
		        // should never get here, further analysis and handling implementation needed
		        throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
	        }
	        
	        // A fresh DTO is filled from the remote object. Only the enabled flag and the replica
	        // type are copied.
	        dto = new ReplicatorSettingsDTO();
	        try {
	        	dto.enableReplicator = ReplicatorSettingsRmiUtility.isEnabled(rs, recorderDto);
	        	
	        	Integer ct = ReplicatorSettingsRmiUtility.getReplicaType(rs, recorderDto);
	        	// Unboxing a null replica type throws NullPointerException here. Only code 0 is
	        	// mapped. For any other code, replicaType is not set by this method.
	        	switch (ct) {
	        	case 0:
		        	dto.replicaType = ReplicaType.LOCAL_DISK;
	        		break;
	        	}
	        }
			catch (RMIException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
			}
		}
		
		return dto;
	}
	
	public void setReplicatorSettings(ReplicatorSettingsDTO dto) throws ServiceException {

		if (setReplicatorSettingsMethod == null) {
			throw new ServiceException("error.recorder.rmi.unsupported", 
					new String[] {recorderDto.description});
		}
		
		synchronized (requestLock) {
			//
			// get current replicator settings
			//
			Object rs = null;
			try {
				rs = getReplicatorSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey);
			}
			catch (IllegalAccessException | IllegalArgumentException e) {
		        // should never get here, since the getter method will be accessible as a server method
				throw new ServiceException("error.recorder.rmi.integrity", e);
			}
	        catch (InvocationTargetException e) {
		        if (e.getCause() instanceof SecurityException) {
		        	throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
		        }
		        // should never get here, further analysis and handling implementation needed
		        throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
	        }
			
			//
			// modify replicator settings
			//
			try {
	        	ReplicatorSettingsRmiUtility.setEnabled(dto.enableReplicator, rs, recorderDto);
				
				// A null replicaType throws NullPointerException before the setter is invoked, so
				// the server is never written with a half-built object.
				switch (dto.replicaType) {
				case LOCAL_DISK:
		        	ReplicatorSettingsRmiUtility.setReplicaType(
		        			new Integer(0), rs, recorderDto);
					break;
				}
			}
			catch (RMIException e) {
				throw new ServiceException("error.recorder.rmi.integrity", e.getCause());
			}

			//
			// set modified replicator settings
			//
			try {
				setReplicatorSettingsMethod.invoke(configService, recorderDto.rmiSecurityKey, rs);
			}
			catch (IllegalAccessException | IllegalArgumentException e) {
		        // should never get here: the setter method will be accessible as a server method
				throw new ServiceException("error.recorder.rmi.integrity", e);
			}
	        catch (InvocationTargetException e) {
	        	if ("com.talnetix.base.exception.InvalidSettingsException".compareTo(
	        			e.getCause().getClass().getName()) == 0) {
					throw new ServiceException("error.recorder.rmi.settings", 
							new String[] {recorderDto.description}, e);
	        	}
		        if (e.getCause() instanceof SecurityException) {
		        	throw new ServiceException("error.recorder.rmi.security", new String[] {recorderDto.description}, e);
		        }
		        // should never get here, further analysis and handling implementation needed
		        throw new ServiceException("error.recorder.rmi.operation", new String[] {recorderDto.description}, e);
	        }
			
			//
			// audit trail action
			//
			doAudit(dto.getClass().getSimpleName(), dto);
		}
	}
}
