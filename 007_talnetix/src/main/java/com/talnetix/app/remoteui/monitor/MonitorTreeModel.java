/*
 * Builds the Swing tree model for monitoring from a user profile: a root labelled with the user
 * name, one child per recorder profile holding that profile, and one leaf per line for recorders
 * reachable right now. Line leaves hold a CommonTreeObject wrapping the LineSettings, which
 * getProfileForLineNode uses to find the parent recorder. MonitorControl also calls addLineNodes
 * to fill a recorder node after connecting to it.
 */
package com.talnetix.app.remoteui.monitor;

import com.talnetix.app.remoteui.common.TalnetixTreeModel;
import com.talnetix.app.remoteui.common.CommonTreeObject;
import com.talnetix.app.remoteui.common.connection.Connection;
import com.talnetix.app.remoteui.common.connection.ConnectionException;
import com.talnetix.app.remoteui.common.connection.ConnectionManager;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.LineSettings;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class MonitorTreeModel extends TalnetixTreeModel 
{
	public MonitorTreeModel(UserProfile up)
	{
		super(up);
	}
	
	/**
	 * Builds a new model on each call from the current profile list. Line nodes are added for LAN
	 * recorders, the current dialup recorder and cascaded recorders whose dial host is dialed;
	 * other recorders stay empty until selected.
	 */
	public DefaultTreeModel getModel() {
		System.out.println("### MonitorTreeModel - getModel()");
		String rootDescription = StringUtils.printf(Messages.getString("MonitorTreeModel.TR_-_%s_2"), userProfile.getUserName());

		DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootDescription, true);
		TRProfile[] trProfiles = userProfile.getTRProfiles();

		for (int i = 0; i < trProfiles.length; i++) 
		{
			TRProfile trProfile = trProfiles[i];
			String trDescription = trProfile.getDescription();
			DefaultMutableTreeNode trNode = new DefaultMutableTreeNode(trDescription, true); // Allow children
			// The profile replaces the description string as user object;
			// MonitorControl.valueChanged detects recorder nodes by it.
			trNode.setUserObject(trProfile);
			if (trProfile.isLan() || 
				ConnectionManager.getInstance().isCurrentDialupProfile(trProfile) ||
				(trProfile.isCascaded() && ConnectionManager.getInstance().isCascadeHostDialed(trProfile))) 
			{
				addLineNodes(trNode, trProfile); // add the tr's lines
			}
			root.add(trNode);
		}
		return new DefaultTreeModel(root);
	}
	
	/**
	 * Returns null unless the node wraps LineSettings; otherwise its parent is expected to be a
	 * recorder node holding a TRProfile.
	 */
	public TRProfile getProfileForLineNode(DefaultMutableTreeNode lineNode)
	{
		if (!(lineNode.getUserObject() instanceof CommonTreeObject))
			return null;
		if (!(((CommonTreeObject)lineNode.getUserObject()).getUserObject() instanceof  LineSettings))
			return null;
		DefaultMutableTreeNode trNode = (DefaultMutableTreeNode)lineNode.getParent();
		TRProfile trProfile = (TRProfile)trNode.getUserObject();
		return trProfile;
	}

	/**
	 * Adds one leaf per channel from 0 to the connection's line count minus one, labelled with the
	 * line id plus one and any description, e.g. id 0 with description "Front desk" gives "1(Front
	 * desk)". On a connection or login failure only a message is printed, and leaves added before
	 * the failure stay in place.
	 */
	public void addLineNodes(DefaultMutableTreeNode trNode, TRProfile trProfile) 
	{
		try {
			Connection con = ConnectionManager.getConnection(trProfile);
			for (int channel = 0; channel < con.getLineCount(); channel++) {
				DefaultMutableTreeNode lineNode = new DefaultMutableTreeNode(StringUtils.printf(Messages.getString("MonitorTreeModel.Line_%d_3"), channel), false);
				LineSettings settings = con.getLineSettings(channel);
				String name = Integer.toString(settings.getId() + 1);
				if (settings.getDescription() != null && settings.getDescription().length() > 0) {
					name += "(" + settings.getDescription() + ")";
				}
				// This replaces the formatted label given in the constructor; the CommonTreeObject
				// carries the display name and settings.
				lineNode.setUserObject(new CommonTreeObject(CommonTreeObject.LINE_SETTING, settings, name));
				trNode.add(lineNode); // add the lines
			}
		} catch (ConnectionException  ce) {
			System.out.println("Cannot Connect to TR "+trProfile.getDescription());
		} catch (TalnetixSecurityException ase) {
			System.out.println("Cannot Login to TR "+trProfile.getDescription());
		}
	}
	
}
