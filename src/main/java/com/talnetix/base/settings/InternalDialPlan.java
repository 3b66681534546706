package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * The internal dial plan, as the remote configuration services hand it over.
 */
public class InternalDialPlan implements Serializable {
}
