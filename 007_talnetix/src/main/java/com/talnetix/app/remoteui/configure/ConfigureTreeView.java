/*
 * Tree for the configuration screen that allows several separate nodes to be selected at once and
 * reports the selection either by profile or by description. Both methods unwrap each selected
 * node's CommonTreeObject to tell profile nodes from line nodes.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.app.remoteui.common.TalnetixTree;
import com.talnetix.app.remoteui.common.CommonTreeObject;
import com.talnetix.base.settings.LineSettings;
import com.talnetix.base.settings.TRProfile;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ConfigureTreeView extends TalnetixTree {

  public ConfigureTreeView() {
    getSelectionModel().setSelectionMode(TreeSelectionModel.
                                         DISCONTIGUOUS_TREE_SELECTION);
  }

  public HashMap getTRSelectionModel() {
    TreePath[] tp = this.getSelectionModel().getSelectionPaths();
    HashMap map = new HashMap();
    if (tp == null) {
      return map;
    }

    for (int i = 0; i < tp.length; i++) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) (tp[i].
          getLastPathComponent());

      Object userObj = ( (CommonTreeObject) node.getUserObject()).getUserObject();
      String lines = "";
      if (userObj instanceof LineSettings) {
        // The parent of a line node is its profile node, which is the map key.
        DefaultMutableTreeNode trNode = (DefaultMutableTreeNode) node.getParent();
        Object uObj = ( (CommonTreeObject) trNode.getUserObject()).getUserObject();
        TRProfile trProfile = (TRProfile) uObj;
        if (map.containsKey(trProfile)) {
          lines = (String) map.get(trProfile);
        }

        LineSettings ls = (LineSettings) userObj;
        lines = new StringBuffer().append(lines).append(String.valueOf(ls.getId())).append(",").toString();
        map.put(trProfile, lines);
      }
      else {
        if (userObj instanceof TRProfile) {
          map.put( (TRProfile) userObj, "");
          System.out.println("selected tr " + ( (TRProfile) userObj).getAddress());
        }
      }
    }
    return map;
  }

  /**
   * Collects the descriptions of selected lines when lineSelection is true, or of selected
   * profiles when it is false. Other nodes are left out, and an empty selection gives an empty
   * Vector.
   */
  private Vector getSelection(boolean lineSelection) {
    Vector v = new Vector();
    TreePath[] tp = getSelectionPaths();
    for (int i = 0; tp != null && i < tp.length; i++) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) (tp[i].
          getLastPathComponent());

      Object userObj = ( (CommonTreeObject) node.getUserObject()).getUserObject();
      if (lineSelection && userObj instanceof LineSettings) {
        v.add( ( (LineSettings) userObj).getDescription());
      }
      else if (!lineSelection && userObj instanceof TRProfile) {
        v.add( ( (TRProfile) userObj).getDescription());
      }
    }
    return v;
  }

}
