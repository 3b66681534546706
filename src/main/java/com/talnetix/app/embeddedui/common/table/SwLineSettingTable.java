/*
 * Inherits all its setup from SwTable, including single selection and the unbound Enter key.
 */
package com.talnetix.app.embeddedui.common.table;

/**
 * Table of the line settings dialog; LineSettingDlg gives it its SwLineSettingTableModel.
 */
public class SwLineSettingTable extends SwTable {

  public SwLineSettingTable() {
  }
}
