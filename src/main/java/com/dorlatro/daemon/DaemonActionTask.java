/*
 * Adapts a DaemonAction to FutureTask, so it can be run directly or by an executor, with
 * FutureTask's result and cancel rules.
 */
package com.dorlatro.daemon;

import java.util.concurrent.FutureTask;

/**
 * Runs one DaemonAction. run() calls the action in the caller's thread and get() returns its
 * result or throws what it threw, wrapped in an ExecutionException.
 */
public class DaemonActionTask<T> extends FutureTask<T> {
  public DaemonActionTask(DaemonAction<T> action) {
    super(action);
  }
}
