package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * The channel and feature licence keys, as the remote configuration services hand them over.
 */
public class LicenseSettings implements Serializable {
}
