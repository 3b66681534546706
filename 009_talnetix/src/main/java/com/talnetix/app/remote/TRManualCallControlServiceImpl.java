/*
 * Lets clients start and stop calls by hand on a numbered channel over RMI. Each request first
 * authorizes the key at USER level, then asks TelephonyProviderManager for the provider owning
 * that channel and forwards the request to it. A channel with no provider is logged and ignored.
 * Provider failures reach the client as a RemoteException with the provider exception attached as
 * its cause.
 */
package com.talnetix.app.remote;

import com.talnetix.app.bom.SecurityLevelType;
import com.talnetix.base.security.SecurityMgr;
import com.talnetix.dom.telephony.TelephonyProvider;
import com.talnetix.dom.telephony.TelephonyProviderException;
import com.talnetix.dom.telephony.TelephonyProviderManager;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import org.apache.log4j.Logger;

public class TRManualCallControlServiceImpl extends UnicastRemoteObject
  implements TRManualCallControlServiceRI
{
  private static final long serialVersionUID = -737718205465866849L;
  private static Logger logger = Logger.getLogger("com.talnetix.app.remote");
  
  /**
   * The UnicastRemoteObject constructor exports the object on the given port and throws
   * RemoteException if that fails.
   */
  public TRManualCallControlServiceImpl(int port) throws RemoteException
  {
    super(port);
  }
  
  public void startCall(String securityKey, int channelNumber)
    throws com.talnetix.base.exception.SecurityException, RemoteException
  {
    // Authorization runs before any telephony lookup, so a rejected key throws SecurityException
    // without touching the channel.
    SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER,
        securityKey);
    TelephonyProvider tp = TelephonyProviderManager.getInstance().getProvider(channelNumber);
    // With no provider the method returns normally, so the remote caller cannot tell the request
    // was dropped; only the warning records it.
    if(tp != null)
    {
      try
      {
        tp.startCall(channelNumber);
      }
      catch(TelephonyProviderException tpe)
      {
        // The RemoteException carries no message of its own. initCause attaches the provider
        // failure so it stays in the chain.
        RemoteException re = new RemoteException();
        re.initCause(tpe);
        throw re;
      }
    }
    else
    {
      logger.warn("Ignoring startCall for channel "+channelNumber);
    }
  }
  
  public void terminateCall(String securityKey, int channelNumber)
    throws com.talnetix.base.exception.SecurityException, RemoteException
  {
    SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER,
        securityKey);
    // Same sequence as startCall: authorize, look up the provider by channel, ignore a missing
    // one, wrap provider failures.
    TelephonyProvider tp = TelephonyProviderManager.getInstance().getProvider(channelNumber);
    if(tp != null)
    {
      try
      {
        tp.terminateCall(channelNumber);
      }
      catch(TelephonyProviderException tpe)
      {
        RemoteException re = new RemoteException();
        re.initCause(tpe);
        throw re;
      }
    }
    else
    {
      logger.warn("Ignoring terminateCall for channel "+channelNumber);
    }
  }
}
