/*
 * Pairs a Callable step with revert(), the contract that DaemonActionTask runs and that a caller
 * uses to undo the step.
 */
package com.dorlatro.daemon;

import java.util.concurrent.Callable;

/**
 * One step of a daemon's work. call() does the step and revert() undoes what it left behind
 * (files written, downloads), so a caller can back out of a step that a later one failed.
 */
public interface DaemonAction<T> extends Callable<T> {
  public void revert();
}
