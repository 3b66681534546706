/*
 * Draws rows of a JTree whose nodes are DefaultMutableTreeNodes, picking the icon, tooltip and
 * font from each node's user object. The superclass call first sets the text, colors and default
 * icon. Then a first chain handles CommonTreeObject wrappers by type code, and a second chain
 * handles raw LineSettings, TRProfile, String and root rows. TR profiles get separate icons for
 * dialup, cascaded and plain units, each in an active and a dead form, plus a heavier dialog font.
 */
package com.talnetix.app.remoteui.common;

import com.talnetix.app.remoteui.common.util.ImageLoader;
import com.talnetix.base.settings.LineSettings;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class CommonTreeRenderer extends DefaultTreeCellRenderer {

    /**
     * Icons load once per renderer instance, not once per row.
     */
    ImageIcon imgFolder = ImageLoader.getIcon("look.gif"); 
    ImageIcon imgTR = ImageLoader.getIcon("recording.gif"); 
    ImageIcon imgDate = ImageLoader.getIcon("notedate.gif"); 
    ImageIcon imgLine = ImageLoader.getIcon("line.gif"); 
    ImageIcon imgDeadTR = ImageLoader.getIcon("recordingOff.gif"); 

    ImageIcon imgTRDialup = ImageLoader.getIcon("dialup.gif"); 
    ImageIcon imgTRDialupDead = ImageLoader.getIcon("dialupDead.gif"); 
    ImageIcon imgTRCascaded = ImageLoader.getIcon("cascaded.gif"); 
    ImageIcon imgTRCascadedDead = ImageLoader.getIcon("cascadedDead.gif"); 

    public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean sel, boolean expanded, boolean leaf, int row,
            boolean hasFocus) {

        super.getTreeCellRendererComponent(tree, value, sel, expanded,
                leaf, row, hasFocus);

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        Object obj = node.getUserObject();
        // One renderer component paints every row, so the font that a previous TR row set is
        // cleared here before this row is decided.
        setFont(null);
        
        if (obj instanceof CommonTreeObject) {
            CommonTreeObject treeObject = (CommonTreeObject)obj;
            if (treeObject.getType() == CommonTreeObject.LINE_SETTING) {
                this.setIcon(imgLine);
                this.setToolTipText(((LineSettings)treeObject.getUserObject()).toString());
            } else if (treeObject.getType() == CommonTreeObject.TR_PROFILE) {
                TRProfile p = (TRProfile) treeObject.getUserObject();
                
                // Dialup is tested before cascaded, so a profile that is both is drawn as dialup.
                if (p.isDialup()) {
                    setToolTipText(Messages.getString("CommonTreeRenderer.Dailed_Number___1")+p.getDialupNumber()); //$NON-NLS-1$
                    setIcon(p.isActive()?imgTRDialup:imgTRDialupDead);
                } else if (p.isCascaded()) {
                    // The cascade host is looked up by ID through CurrentUser; when none is found,
                    // this branch sets the icon but no tooltip.
                    TRProfile cascadeHost = CurrentUser.getCurrentUser().getTRProfileByID(p.getCascadeHostID());
                    if (cascadeHost != null) {
                        setToolTipText(StringUtils.printf(Messages.getString("CommonTreeRenderer.IP_address___%s_7"), p.getAddress())+Messages.getString("CommonTreeRenderer._(dialed_through__3")+cascadeHost.getDescription()+")"); //$NON-NLS-3$
                    }
                    setIcon(p.isActive()?imgTRCascaded:imgTRCascadedDead);
                } else {
                    setToolTipText(StringUtils.printf(Messages.getString("CommonTreeRenderer.IP_address___%s_7"), p.getAddress())); //$NON-NLS-1$
                    setIcon(p.isActive()?imgTR:imgDeadTR);
                }
                this.setFont(new Font("Dialog Black", Font.PLAIN, 11));
            }
        }
        
        
        // This chain tests the raw user object. A CommonTreeObject is none of LineSettings,
        // TRProfile or String, so for such rows only the root test below can change what the first
        // chain set.
        if (obj instanceof LineSettings) {
            this.setIcon(imgLine);
            this.setToolTipText(((LineSettings)obj).toString());
        } else if (obj instanceof TRProfile) {
            TRProfile p = (TRProfile) obj;
            
            if (p.isDialup()) {
                setToolTipText(Messages.getString("CommonTreeRenderer.Dailed_Number___5")+p.getDialupNumber()); //$NON-NLS-1$
                setIcon(p.isActive()?imgTRDialup:imgTRDialupDead);
            } else if (p.isCascaded()) {
                TRProfile cascadeHost = CurrentUser.getCurrentUser().getTRProfileByID(p.getCascadeHostID());
                if (cascadeHost != null) {
                    setToolTipText(StringUtils.printf(Messages.getString("CommonTreeRenderer.IP_address___%s_7"), p.getAddress())+Messages.getString("CommonTreeRenderer._(dialed_through__7")+cascadeHost.getDescription()+")"); //$NON-NLS-1$
                }
                setIcon(p.isActive()?imgTRCascaded:imgTRCascadedDead);
            } else {
                this.setIcon(p.isActive()?imgTR:imgDeadTR);
                setToolTipText(StringUtils.printf(Messages.getString("CommonTreeRenderer.IP_address___%s_7"), p.getAddress())); //$NON-NLS-1$
            }
            this.setFont(new Font("Dialog Black", Font.PLAIN, 11));

        } else if (obj instanceof String) {
            this.setIcon(imgDate);
            this.setToolTipText((String) obj);
        } else if (node.isRoot() && node.getParent() == null) {
            this.setIcon(imgFolder);
            this.setToolTipText(Messages.getString("CommonTreeRenderer.TR_Folder_8")); //$NON-NLS-1$
        }
        
        return this;
    }
}
