/*
 * The listener contract for ConfigChangeEvent: one method, called with the event.
 */
package com.talnetix.app.remoteui.common.event;

import java.util.EventListener;

/**
 * Told when the settings of a TR were changed from the configure tab.
 */
public interface ConfigChangeListener extends EventListener {

	public void configChanged(ConfigChangeEvent e);
}
