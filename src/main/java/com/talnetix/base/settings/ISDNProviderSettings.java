package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * The ISDN provider settings, as the remote configuration services hand them over.
 */
public class ISDNProviderSettings implements Serializable {
}
