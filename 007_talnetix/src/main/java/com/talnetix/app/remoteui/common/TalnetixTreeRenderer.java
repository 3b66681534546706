/*
 * Draws playback tree rows by switching on the row type, setting the icon, the tooltip and, for TR
 * units, a heavier font. TR rows cast the row value to TRProfile and choose among dialup, cascaded
 * and plain icons, each in an active and a dead form, with the same precedence CommonTreeRenderer
 * uses. Row types without a case keep whatever the superclass call set.
 */
package com.talnetix.app.remoteui.common;

import com.talnetix.app.remoteui.common.util.ImageLoader;
import com.talnetix.app.remoteui.playback.TalnetixTreeObject;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders TalnetixTreeObject rows, choosing icon and tooltip by row type. Rows holding any other
 * user object keep the look set by the superclass.
 */
public class TalnetixTreeRenderer extends DefaultTreeCellRenderer {

	/**
	 * Icons load once when the renderer is built and are shared by every row it paints.
	 */
	ImageIcon imgFolder = ImageLoader.getIcon("folder.gif");
	ImageIcon imgTR = ImageLoader.getIcon("recording.gif");
	ImageIcon imgDate = ImageLoader.getIcon("notedate.gif");
	ImageIcon imgLine = ImageLoader.getIcon("line.gif");
	ImageIcon imgDeadTR = ImageLoader.getIcon("recordingOff.gif");
	ImageIcon imgGroup = ImageLoader.getIcon("list.gif");
	ImageIcon imgNav = ImageLoader.getIcon("tree.gif");
	ImageIcon imgCD = ImageLoader.getIcon("cd.gif");

	ImageIcon imgTRDialup = ImageLoader.getIcon("dialup.gif");
	ImageIcon imgTRDialupDead = ImageLoader.getIcon("dialupDead.gif");
	ImageIcon imgTRCascaded = ImageLoader.getIcon("cascaded.gif");
	ImageIcon imgTRCascadedDead = ImageLoader.getIcon("cascadedDead.gif");

	public Component getTreeCellRendererComponent(
			JTree jtTree,
			Object objNode,
			boolean bSelected,
			boolean bExpanded,
			boolean bLeaf,
			int iRow,
			boolean bHasFocus) {

		super.getTreeCellRendererComponent(jtTree, objNode, bSelected,
				bExpanded, bLeaf, iRow, bHasFocus);

		// The value must be a DefaultMutableTreeNode; any other node class fails this cast.
		DefaultMutableTreeNode dtnCurrentNode = (DefaultMutableTreeNode) objNode;

		if (dtnCurrentNode.getUserObject() instanceof TalnetixTreeObject) {
			TalnetixTreeObject atoNode = (TalnetixTreeObject) dtnCurrentNode.getUserObject();
			// Clears a font left by an earlier TR row, since the same component paints each row;
			// rows outside this branch skip the reset.
			setFont(null);
			
			// the row type decides icon and tooltip
			switch (atoNode.getTreeRowType()) {
				case TalnetixTreeObject.DATE:
				{
					this.setIcon(imgDate);			
					this.setToolTipText(Messages.getString("TalnetixTreeRenderer.Set_search_date_11")); //$NON-NLS-1$
				} break;
				case TalnetixTreeObject.CHANNEL:
				{
					this.setIcon(imgLine);
					this.setToolTipText(Messages.getString("TalnetixTreeRenderer.Set_search_channel_12")); //$NON-NLS-1$
				} break;
				case TalnetixTreeObject.ROOT:
				{
					this.setIcon(imgFolder);
					this.setToolTipText(""); //$NON-NLS-1$
				} break;
				case TalnetixTreeObject.TR:
				{
					// TR rows must carry a TRProfile as their row value, since this cast is the
					// only check.
					TRProfile trpTRUnit = (TRProfile)atoNode.getTreeRowValue();
			
					// Dialup wins over cascaded when a profile is both, and within each kind
					// isActive picks the live or the dead icon.
					if (trpTRUnit.isDialup()) {
						this.setToolTipText(Messages.getString("TalnetixTreeRenderer.Dailed_Number___1")+trpTRUnit.getDialupNumber()); //$NON-NLS-1$
						this.setIcon(trpTRUnit.isActive()?imgTRDialup:imgTRDialupDead);
					} else if (trpTRUnit.isCascaded()) {
						// If CurrentUser has no profile for the cascade host ID, the icon is still
						// set but no tooltip is set here.
						TRProfile cascadeHost = CurrentUser.getCurrentUser().getTRProfileByID(trpTRUnit.getCascadeHostID());
						if (cascadeHost != null) {
							this.setToolTipText(StringUtils.printf(Messages.getString("CommonTreeRenderer.IP_address___%s_7"), trpTRUnit.getAddress())+Messages.getString("TalnetixTreeRenderer._(dialed_through__3")+cascadeHost.getDescription()+")"); //$NON-NLS-3$
						}
						this.setIcon(trpTRUnit.isActive()?imgTRCascaded:imgTRCascadedDead);
					} else {
						this.setToolTipText(StringUtils.printf(Messages.getString("TalnetixTreeRenderer.IP_address__%s_10"), trpTRUnit.getAddress())); //$NON-NLS-1$
						this.setIcon(trpTRUnit.isActive()?imgTR:imgDeadTR);					
					}
					
					this.setFont(new Font("Dialog Black", Font.PLAIN, 11));
				} break;
				case TalnetixTreeObject.CD: {
					this.setIcon(imgCD);
					this.setToolTipText(Messages.getString("TalnetixTreeRenderer.CD_Drive_14")); //$NON-NLS-1$
				}  break;
				case TalnetixTreeObject.SECTION: {
					this.setIcon(imgGroup);
					this.setToolTipText(""); //$NON-NLS-1$					
				}  break;
				case TalnetixTreeObject.FOLDER: {
					this.setIcon(imgFolder);
					this.setToolTipText(""); //$NON-NLS-1$					
				}  break;
				
			}
		}
		return this;
	}
}
