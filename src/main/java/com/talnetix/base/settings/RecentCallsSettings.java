package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * The settings of the recent calls list, as the remote configuration services hand them over.
 */
public class RecentCallsSettings implements Serializable {
}
