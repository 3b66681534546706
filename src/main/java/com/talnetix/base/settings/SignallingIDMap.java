package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * The map of signalling ids, as the remote configuration services hand it over.
 */
public class SignallingIDMap implements Serializable {
}
