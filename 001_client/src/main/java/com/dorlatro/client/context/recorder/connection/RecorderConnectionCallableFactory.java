/*
 * Supplies optional pre-steps that the controller runs before creating, updating or removing a
 * recorder connection. Each getter here returns null, so the controller goes straight to the
 * service call.
 */
package com.dorlatro.client.context.recorder.connection;

import com.dorlatro.client.gui.SwingWorkerCallable;
import com.dorlatro.client.recorder.RecorderConnection;

public class RecorderConnectionCallableFactory {

    public SwingWorkerCallable<Boolean, RecorderConnection> getPreCreateCallable() {
        return null;
    }

    public SwingWorkerCallable<Boolean, RecorderConnection> getPreUpdateCallable() {
        return null;
    }

    public SwingWorkerCallable<Boolean, RecorderConnection> getPreRemoveCallable() {
        return null;
    }
}
