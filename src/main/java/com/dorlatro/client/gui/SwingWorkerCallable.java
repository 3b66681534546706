/*
 * A one-argument step from P to R that may throw any exception.
 */
package com.dorlatro.client.gui;

/**
 * A step a SwingWorker runs on a value before its main work, e.g. a check that throws to stop it.
 */
public interface SwingWorkerCallable<R, P> {

	R call(P p) throws Exception;
}
