package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * The agents that may log on to extensions (record on demand), as the remote configuration and
 * agent services hand it over.
 */
public class AgentConfiguration implements Serializable {
}
