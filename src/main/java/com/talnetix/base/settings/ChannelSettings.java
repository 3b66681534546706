package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * The settings of a single channel, as the remote embedded settings take them.
 */
public class ChannelSettings implements Serializable {
}
