/*
 * Callback with no arguments; implementors refresh their texts when told of a change.
 */
package com.talnetix.app.common.property;

/**
 * Told by LanguageBundle.fireLanguageChange after the language has changed.
 */
public interface LanguageChangeListener {
	void actionLanguageChanged();
}
