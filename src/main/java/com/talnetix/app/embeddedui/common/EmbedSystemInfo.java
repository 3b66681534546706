/*
 * No state or behaviour; the private constructor prevents instances, so the class serves only as a
 * type and its name.
 */
package com.talnetix.app.embeddedui.common;

/**
 * The system-information screen of the embedded UI. SwSystemInfo looks this class up by name and
 * reports its name, which is the key of the screen's card in the main frame.
 */
public final class EmbedSystemInfo {

  private EmbedSystemInfo() {
  }
}
