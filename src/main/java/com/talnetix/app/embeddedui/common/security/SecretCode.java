/*
 * Offers static checks of a typed code. Only isLongAdminPassword can return true: it compares the
 * code with the administrator password in EmbeddedDB's general settings, and a null code gives
 * false.
 */
package com.talnetix.app.embeddedui.common.security;

import com.talnetix.base.settings.EmbeddedDB;

/**
 * The codes that open the administrator options (AdminResetDlg) from the recovery and maintenance
 * dialogs. The service codes and the administrator recovery codes of the product are not part of
 * this code base, so only the administrator PIN held in the general settings is accepted; it counts
 * as the long administrator password.
 */
public class SecretCode {

  public static boolean isSecreteCode(String code) {
    return false;
  }

  public static boolean isShortSecreteCode(String code) {
    return false;
  }

  public static boolean isLongAdminPassword(String code) {
    return code != null && code.equals(EmbeddedDB.getInstance().getGeneralSettings().getAdminPassword());
  }

  public static boolean isShortAdminPassword(String code) {
    return false;
  }
}
