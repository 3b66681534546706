/*
 * Serves agent requests over RMI: checking a name and password, logging an agent on and off an
 * extension, toggling recording on demand, adding notes, and reading the recording settings and
 * agent configuration. Apart from isAuthorizedAgent and logon, each call authorizes the given
 * security key at USER level through SecurityMgr before acting. logon creates that key from the
 * decrypted pin, and later calls pass it back as securityKey. Which agent holds an extension is
 * kept by the Recorder. Settings come from the EmbeddedDB extension configuration, where an
 * extension's own settings replace the defaults.
 */
package com.talnetix.app.remote;

import com.talnetix.app.bom.SecurityKey;
import com.talnetix.app.bom.SecurityLevelType;
import com.talnetix.base.security.SecurityMgr;
import com.talnetix.base.settings.AgentConfiguration;
import com.talnetix.base.settings.ExtensionConfiguration;
import com.talnetix.base.settings.ExtensionRecordingSettings;
import com.talnetix.base.settings.RODModeType;
import com.talnetix.base.settings.db.EmbeddedDB;
import com.talnetix.dom.recorder.Recorder;
import com.talnetix.tech.util.SimpleStringEncrypter;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import org.apache.log4j.Logger;

 /**
 * implementation of the agent service remote interface.
 */
public class TRAgentServiceImpl extends UnicastRemoteObject implements TRAgentServiceRI {
   private static final long serialVersionUID = -658441958964038771L;
   private static Logger logger = Logger.getLogger("com.talnetix.app.services");

   /**
    * default implementation of the agent service
    * @param port rmi port.
    */
   public TRAgentServiceImpl(int port) throws RemoteException {
      // Exports this object on the given RMI port; a RemoteException here means the export failed.
      super(port);
   }

   /* (non-Javadoc)
    * @see com.talnetix.app.remote.TRAgentServiceRI#isAuthorizedAgent(java.lang.String, java.lang.String)
    */
   @Override
   public boolean isAuthorizedAgent(String agentName, String agentPassword)
         throws RemoteException {
      // check to see if this is a valid logon
      return EmbeddedDB.getInstance().getAgentConfiguration().isValidAgent(agentName, agentPassword);
   }

   /* (non-Javadoc)
    * @see com.talnetix.app.remote.TRAgentServiceRI#logon(java.lang.String, java.lang.String, java.lang.String)
    */
   @Override
   public LoginReturn logon(String pin, String agentName, String extension)
         throws com.talnetix.base.exception.SecurityException, RemoteException {
      // The pin arrives encrypted and is decrypted before SecurityMgr.logon. The key is created
      // before the extension check, so a refused logon still carries it in its reply.
      SecurityKey key = SecurityMgr.getInstance().logon(SimpleStringEncrypter.getInstance().decrypt(pin), agentName);
      // A null name means no agent holds the extension. The same agent logging on again passes the
      // check below, since compareTo returns 0 for equal names.
      String prevAgent = Recorder.getInstance().getAgentName(extension);

      // if another agent is already logged in on that extension
      if( prevAgent != null && prevAgent.compareTo(agentName) != 0) {
         logger.warn(new StringBuffer().append("Agent ")
                       .append(agentName).append(" failed to login. ")
                       .append(prevAgent).append(" already logged in.").toString() );
         // The conflict reply carries no settings and names the agent already on the extension.
         // Its fourth argument is true here and false on the success path, which is what separates
         // the two replies.
         return new LoginReturn( key.toString(), false, null, true, prevAgent);
      }
      
      // get the current configuration
      ExtensionConfiguration ec = EmbeddedDB.getInstance().getExtensionConfiguration();
      SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, key.toString());
      // From here the Recorder maps the extension to this agent, and that mapping is what later
      // logon and logout calls compare against.
      Recorder.getInstance().loginAgent(agentName, extension);
      // Same default-then-override choice as getExtensionSettings, e.g. an extension with no
      // settings of its own gets the defaults.
      ExtensionRecordingSettings extSettings = ec.getDefaultRecordingSettings();
      ExtensionRecordingSettings aes = ec.getExtensionRecordingSettings(extension);

      // extension specific settings override the defaults
      if(aes != null) {
         extSettings = aes;
      }

      return new LoginReturn( key.toString(), false, extSettings, false, agentName);
   }

   /* (non-Javadoc)
    * @see com.talnetix.app.remote.TRAgentServiceRI#logout(java.lang.String, java.lang.String, java.lang.String)
    */
   @Override
   public boolean logout(String securityKey, String agentName, String extension)
         throws com.talnetix.base.exception.SecurityException, RemoteException {

      // Logout succeeds only for the agent the Recorder has on the extension. When nobody is
      // logged on, prevAgent is null and the warning below prints null for it.
      String prevAgent = Recorder.getInstance().getAgentName(extension);
      
      // is this agent the one logged in on the extension?
      if( prevAgent != null && prevAgent.equals(agentName)) {
         // The key is checked only on this path, so a name that doesn't match gets false without
         // its key being authorized.
         SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
         Recorder.getInstance().logoutAgent(agentName, extension);
         logger.info(new StringBuffer().append("Agent ")
               .append(agentName).append(" no longer on extension ").append(extension).toString() );
         return true;
      }
      logger.warn(new StringBuffer().append("Agent ")
            .append(agentName).append(" failed to logout. ")
            .append(prevAgent).append(" logged in on extension ")
            .append(extension).toString() );
      return false;
   }

   /* (non-Javadoc)
    * @see com.talnetix.app.remote.TRAgentServiceRI#toggleRecording(java.lang.String, java.lang.String)
    */
   @Override
   public void toggleRecording(String securityKey, String extension)
         throws com.talnetix.base.exception.SecurityException, RemoteException {
      // getExtensionSettings below authorizes the same key again; a refused key fails here before
      // any settings are read.
      SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);

      // rod mode is disallowed if the rod mode type is disallowed,
      // or add note only.  you cannot toggle recording if the mode is
      // one of those two.
      ExtensionRecordingSettings settings = getExtensionSettings( securityKey, extension);
      // Modes are compared by their getType values. Both DISALLOW and ADD_NOTES_ONLY block
      // toggling, while addNote blocks only DISALLOW, so an ADD_NOTES_ONLY extension can take
      // notes but cannot toggle recording.
      if( settings.getRodMode().getType() == RODModeType.DISALLOW.getType() || 
            settings.getRodMode().getType() == RODModeType.ADD_NOTES_ONLY.getType() ) 
      {
         // The refusal is a SecurityException with code 2, the same code addNote uses for its
         // refusal.
         throw new com.talnetix.base.exception.SecurityException(
                     "RoD is disallowed for this channel", 2 );
      }

      Recorder.getInstance().toggleRodFlag(extension);
   }

   /* (non-Javadoc)
    * @see com.talnetix.app.remote.TRAgentServiceRI#addNote(java.lang.String, java.lang.String, java.lang.String)
    */
   @Override
   public void addNote(String securityKey, String extension, String note)
         throws com.talnetix.base.exception.SecurityException, RemoteException {
      SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);

      // note is disallowed if rod mode is set to disallow
      ExtensionRecordingSettings settings = getExtensionSettings( securityKey, extension);
      // Only DISALLOW blocks notes; ADD_NOTES_ONLY and every other mode fall through to setNote.
      if( settings.getRodMode().getType() == RODModeType.DISALLOW.getType()) {
         throw new com.talnetix.base.exception.SecurityException(
                    "RoD is disallowed for this extension", 2);
      }

      // set the note
      Recorder.getInstance().setNote(note,extension);
   }

   /* (non-Javadoc)
    * @see com.talnetix.app.remote.TRAgentServiceRI#getExtensionSettings(java.lang.String, java.lang.String)
    */
   @Override
   public ExtensionRecordingSettings getExtensionSettings(String securityKey,
         String extension) throws com.talnetix.base.exception.SecurityException, RemoteException {
      SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);

      ExtensionConfiguration ec = EmbeddedDB.getInstance().getExtensionConfiguration();
      ExtensionRecordingSettings extensionSettings = ec.getDefaultRecordingSettings();
      // Null means the extension has no entry of its own, and the defaults are returned unchanged.
      ExtensionRecordingSettings ses =   ec.getExtensionRecordingSettings(extension);
      
      if(ses != null) {
         extensionSettings = ses;
      }
      return extensionSettings;
   }

   /* (non-Javadoc)
    * @see com.talnetix.app.remote.TRAgentServiceRI#getAgentConfiguration(java.lang.String)
    */
   @Override
   public AgentConfiguration getAgentConfiguration(String securityKey) 
      throws com.talnetix.base.exception.SecurityException, RemoteException 
   {
      SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
      // Any USER-level key gets the full agent configuration, the same source isAuthorizedAgent
      // checks names and passwords against.
      return EmbeddedDB.getInstance().getAgentConfiguration();
   }
}
