/*
 * Builds the tree for the configuration screen: a root labelled with the user's name, one node per
 * unit profile, and, for each profile that can be reached, one leaf per line read from the unit.
 * Every call to getModel creates a new DefaultTreeModel and contacts the units again, so each
 * rebuild shows their current lines. Profiles that cannot be reached, or that fail while loading,
 * are set inactive but still appear as nodes without children.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.app.remoteui.common.TalnetixTreeModel;
import com.talnetix.app.remoteui.common.CommonTreeObject;
import com.talnetix.app.remoteui.common.connection.Connection;
import com.talnetix.app.remoteui.common.connection.ConnectionException;
import com.talnetix.app.remoteui.common.connection.ConnectionManager;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.LineConfiguration;
import com.talnetix.base.settings.LineSettings;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.rmi.RemoteException;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class ConfigureTreeModel extends TalnetixTreeModel {

  public ConfigureTreeModel(UserProfile up) {
    super(up);
  }

  public DefaultTreeModel getModel() {
    String rootDescription = StringUtils.printf(Messages.getString(
        "ConfigureTreeModel.TR_-_%s_1"), userProfile.getUserName());
    DefaultMutableTreeNode dmtnRootNode = new DefaultMutableTreeNode(
        rootDescription, true);
    TRProfile[] trProfiles = userProfile.getTRProfiles();

    for (int i = 0; i < trProfiles.length; i++) {
      TRProfile trProfile = trProfiles[i];
      String sTRDescription = trProfile.getDescription();
      DefaultMutableTreeNode dmtnTRUnitNode = new DefaultMutableTreeNode(
          sTRDescription, true);
      dmtnTRUnitNode.setUserObject(new CommonTreeObject(
          CommonTreeObject.TR_PROFILE,
          trProfile,
          trProfile.toString()));

      try {
        // Connects only LAN profiles, the current dialup profile, and cascaded profiles whose host
        // is dialed. For example, a dialup profile that is not the current one is set inactive
        // without any connection attempt.
        if (!trProfile.isLan() &&
            !ConnectionManager.getInstance().
            isCurrentDialupProfile(trProfile) &&
            (!trProfile.isCascaded() ||
             !ConnectionManager.getInstance().
             isCascadeHostDialed(trProfile))
                ) {
          //dialup /cascaded cannot connect
          // TR cannot be dialed because it is not the current
          // dial up profile. Dialup and cascaded profile has
          // a separate connection.
          trProfile.setActive(false);
        }
        else {
          Connection con = ConnectionManager.getConnection(trProfile);
          LineConfiguration lineConfig = con.getEmbeddedSettings().
              getLineConfiguration(con.getSecurityKey());
          LineSettings[] aLineSettings = lineConfig.getLines();

          // The loop runs up to getNumberOfLines but indexes the getLines array, so the array must
          // hold at least that many entries.
          for (int iChannelNumber = 0;
               iChannelNumber < lineConfig.getNumberOfLines(); iChannelNumber++) {
            // The label String passed here is replaced by the setUserObject call below, so the
            // shown text comes from the CommonTreeObject.
            DefaultMutableTreeNode dmtnChannelNode = new DefaultMutableTreeNode(
                StringUtils.printf(Messages.getString(
                "ConfigureTreeModel.Line_%s_2"), iChannelNumber + 1), false);
            LineSettings aSettings = aLineSettings[iChannelNumber];
            // Labels are 1-based. Id 0 with the description Sales gives 1(Sales), and with no
            // description just 1.
            String desc = Integer.toString(aSettings.getId() + 1);
            if (aSettings.getDescription() != null) {
              desc = new StringBuffer().append(desc).append("(").append(
                  aSettings.getDescription()).append(")").toString();
            }
            dmtnChannelNode.setUserObject(new CommonTreeObject(
                CommonTreeObject.LINE_SETTING,
                aSettings, desc));
            dmtnTRUnitNode.add(dmtnChannelNode);
          }

        }
      }
      catch (ConnectionException ce) {
        // Any failure sets the profile inactive, and its node is still added, with whatever line
        // nodes were added before the failure.
        trProfile.setActive(false);
        System.out.println("Cannot Connect to TR" + trProfile.getDescription());
      }
      catch (TalnetixSecurityException ase) {
        trProfile.setActive(false);
        ase.printStackTrace();
      }
      catch (RemoteException re) {
        trProfile.setActive(false);
        re.printStackTrace();
      }

      dmtnRootNode.add(dmtnTRUnitNode);
    }
    // With asksAllowsChildren false, a node counts as a leaf whenever it has no children.
    return new DefaultTreeModel(dmtnRootNode, false);
  }

}
