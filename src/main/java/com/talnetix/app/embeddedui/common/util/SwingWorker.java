/*
 * Each start call creates and starts a new thread named "SwingWorker". That thread runs construct
 * and then, in a finally block, posts finished to the event thread. The value returned by
 * construct is not kept.
 */
package com.talnetix.app.embeddedui.common.util;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on a thread of its own and then finished() on the event thread, so long work
 * does not hold up the screen. The argument given to the constructor is kept for construct().
 */
public abstract class SwingWorker {

    protected Object argument;

    public SwingWorker() {
    }

    public SwingWorker(Object argument) {
        this.argument = argument;
    }

    public Object getArgument() {
        return argument;
    }

    /**
     * The work, done on the worker thread.
     */
    public abstract Object construct();

    /**
     * Called on the event thread once construct() has returned (or thrown).
     */
    public void finished() {
    }

    /**
     * Can be called more than once; each call runs construct again on a new thread.
     */
    public void start() {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    construct();
                } finally {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            finished();
                        }
                    });
                }
            }
        }, "SwingWorker");
        thread.start();
    }
}
