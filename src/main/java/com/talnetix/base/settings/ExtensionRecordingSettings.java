package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * The recording settings of one extension, as the agent services return them at logon.
 */
public class ExtensionRecordingSettings implements Serializable {
}
