package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * The recording service provider settings, as the remote configuration service hands them over.
 */
public class RecordingServiceProviderSettings implements Serializable {
}
