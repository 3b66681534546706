package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * The configuration of the recorder's channels, as the remote configuration services hand it over.
 */
public class ChannelConfiguration implements Serializable {
}
