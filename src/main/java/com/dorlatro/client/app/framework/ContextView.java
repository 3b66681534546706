/*
 * ApplicationFrame calls getController and getView once, in its constructor.
 */
package com.dorlatro.client.app.framework;

import javax.swing.JComponent;

/**
 * The view of a context: the component shown, and the controller that drives it.
 */
public interface ContextView {

	ContextController getController();

	JComponent getView();

	void setInitialFocus();
}
