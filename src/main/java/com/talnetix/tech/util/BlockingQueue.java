/*
 * Thin layer over ArrayBlockingQueue that keeps its rules: a capacity below 1 is refused with
 * IllegalArgumentException, and a null item with NullPointerException.
 */
package com.talnetix.tech.util;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * A first-in first-out queue of fixed capacity shared between threads: put waits while the queue
 * is full and get waits while it is empty.
 */
public class BlockingQueue
{
    public BlockingQueue(int capacity)
    {
        queue = new ArrayBlockingQueue(capacity);
    }

    public void put(Object item) throws InterruptedException
    {
        queue.put(item);
    }

    public Object get() throws InterruptedException
    {
        return queue.take();
    }

    public int size()
    {
        // The count may change as soon as it is read.
        return queue.size();
    }

    private ArrayBlockingQueue queue;
}
