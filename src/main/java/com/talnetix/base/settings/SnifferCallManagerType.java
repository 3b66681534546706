package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * The kind of call manager whose signalling the sniffer provider follows.
 */
public class SnifferCallManagerType implements Serializable {
}
