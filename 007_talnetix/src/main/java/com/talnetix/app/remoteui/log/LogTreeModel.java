/*
 * Builds a two-level tree: a root labelled with the user's name and one child per TR profile of
 * that user. Each getModel call builds a new DefaultTreeModel from the current userProfile, so a
 * changed profile appears only after the model is fetched again.
 */
package com.talnetix.app.remoteui.log;

import com.talnetix.app.remoteui.common.TalnetixTreeModel;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class LogTreeModel extends TalnetixTreeModel {
    public LogTreeModel(UserProfile userProf) {
        super(userProf);
    }

    public DefaultTreeModel getModel() {
        // create the root node
        String rootDescription = StringUtils.printf(Messages.getString(
                    "LogTreeModel.Installed_TRs_-_%s_1"),
                userProfile.getUserName());
        // With zero profiles the root itself is a leaf, and LogControl's isRoot check then ignores
        // its selection.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootDescription,
                true);

        TRProfile[] trProfiles = userProfile.getTRProfiles();

        for (int i = 0; i < trProfiles.length; i++) {
            TRProfile trProfile = trProfiles[i];
            String trDescription = trProfile.getDescription();

            System.out.println("Add Profile to TreeModel, Desc=" +
                trDescription + ", active=" + trProfile.isActive());
            // The description passed here is replaced at once by the TRProfile as user object, and
            // LogControl casts it back when a leaf is selected.
            DefaultMutableTreeNode trNode = new DefaultMutableTreeNode(trDescription,
                    true);
            trNode.setUserObject(trProfile);
            root.add(trNode);
        }

        return new DefaultTreeModel(root);
    }
}
