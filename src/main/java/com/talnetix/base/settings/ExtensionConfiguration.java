package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * The recording settings of the extensions, as the remote configuration services hand them over.
 */
public class ExtensionConfiguration implements Serializable {
}
