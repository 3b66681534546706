package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * The kind of connection over which the sniffer provider's client collects media.
 */
public class SnifferClientConnectionType implements Serializable {
}
