/*
 * Administrative remote operations: shutdown for upgrade, password reset, erasing all recordings,
 * restoring factory defaults and setting the model. Each method authorizes the key at ADMIN level,
 * looks up the user name for that key and logs it, then delegates to the AdminService held by this
 * object. Database failures from erasing reach the client as a RemoteException that carries only
 * the original message.
 */
package com.talnetix.app.remote;

import com.talnetix.app.RecorderApp;
import com.talnetix.app.bom.SecurityLevelType;
import com.talnetix.app.services.AdminService;
import com.talnetix.base.exception.DbUnavailableException;
import com.talnetix.base.security.SecurityMgr;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class TROperatorServiceImpl extends UnicastRemoteObject implements
  TROperatorServiceRI
{
  private static final long serialVersionUID = -2522928629441747777L;
  private static Logger logger = Logger.getLogger("com.talnetix.app.remote");
  /**
   * One AdminService serves every remote call on this object. RMI may dispatch calls on different
   * threads, so concurrent requests reach the same instance.
   */
  private AdminService adminService = new AdminService();
  
  public TROperatorServiceImpl(int port) throws RemoteException
  {
    super(port);
    adminService = new AdminService();
  }
  
  public void shutdownForUpgrade(String securityKey)
    throws com.talnetix.base.exception.SecurityException, RemoteException
  {
    SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN,
      securityKey);

    // Looked up only after authorization succeeds, so the log line names who triggered the
    // shutdown.
    String user = SecurityMgr.getInstance().getUser(securityKey);      
    logger.info("*** Total Recal Remotely shutdown (Reboot for upgrade)"
      +" by "+user);
    // The shutdown runs on its own thread so that this method returns to the remote caller
    // straight away. The one-second sleep gives that reply time to leave before the process stops.
    Thread thread = new Thread(new Runnable()
    {
      public void run()
      {
        try
        {
          // An interrupted sleep is ignored, and the shutdown goes ahead anyway.
          Thread.sleep(1000);
        }
        catch(InterruptedException ie)
        {
        }
        
        // shutdown, reboot.
        RecorderApp.getInstance().shutdown(true);
        // Exits the JVM after shutdown(true) returns, even if non-daemon threads are still
        // running.
        System.exit(0);
      }      
    });
    thread.start();
  }

  public void resetPasswords(String securityKey)
    throws com.talnetix.base.exception.SecurityException, RemoteException
  {
    SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN,
      securityKey);
    
    String user = SecurityMgr.getInstance().getUser(securityKey);
    logger.info("*** User "+user+" resetting passwords");
    
    adminService.resetPasswords();
  }

  public void eraseAllRecordings(String securityKey)
    throws com.talnetix.base.exception.SecurityException, RemoteException
  {
    SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN,
      securityKey);

    String user = SecurityMgr.getInstance().getUser(securityKey);
    logger.info("*** User "+user+" erasing all calls");

    try
    {
      adminService.eraseAllCalls();
    }
    catch(DbUnavailableException e)
    {
      // Only the message is copied; the original exception is not attached as a cause, so clients
      // see just its text. The two clauses below do the same.
      RemoteException re = new RemoteException(e.getMessage());
      throw re;
    }
    catch(SQLException e)
    {
      RemoteException re = new RemoteException(e.getMessage());
      throw re;
    }
    catch(SQLite.Exception e)
    {
      RemoteException re = new RemoteException(e.getMessage());
      throw re;
    }
  }

  public void restoreFactoryDefaults(String securityKey)
    throws com.talnetix.base.exception.SecurityException, RemoteException
  {
    SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN,
      securityKey);

    String user = SecurityMgr.getInstance().getUser(securityKey);
    logger.info("*** User "+user+" restoring factory defaults");

    adminService.restoreFactoryDefaults();
  }

  /**
   * The model comes before securityKey here, unlike every other method in this service.
   */
  public void setModel(int model, String securityKey)
    throws com.talnetix.base.exception.SecurityException, RemoteException
  {
    SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN,
      securityKey);

    String user = SecurityMgr.getInstance().getUser(securityKey);
    logger.info("*** User "+user+" setting model "+model);

    adminService.setModel(model);
  }
  
}
