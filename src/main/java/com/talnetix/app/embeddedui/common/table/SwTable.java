/*
 * A single-selection JTable on a new SwTableModel, with rows sized to the table font and a fixed
 * column order. Its key bindings are changed through the WHEN_ANCESTOR_OF_FOCUSED_COMPONENT input
 * map.
 */
package com.talnetix.app.embeddedui.common.table;

import com.talnetix.app.embeddedui.common.util.LabelGenerator;

import java.awt.event.KeyEvent;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

/**
 * Call table of the log and search views, on a SwTableModel. Up and Down move the selected row;
 * Select is left to the view's control, so the table does not move the selection on it.
 */
public class SwTable extends JTable {

  public SwTable() {
    super(new SwTableModel());
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Two pixels over the font height: a font 14 pixels high gives rows 16 pixels high.
    setRowHeight(getFontMetrics(LabelGenerator.TABLE_TEXT_FONT).getHeight() + 2);
    getTableHeader().setReorderingAllowed(false);
    getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "none");
  }

  /**
   * Off freezes the selection, e.g. while the selected call is played or monitored.
   */
  public void enableArrowKeys(boolean enable) {
    InputMap map = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    // The action names are JTable's standard selection actions. "none" has no action, so the key
    // does nothing.
    map.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), enable ? "selectPreviousRow" : "none");
    map.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), enable ? "selectNextRow" : "none");
  }
}
