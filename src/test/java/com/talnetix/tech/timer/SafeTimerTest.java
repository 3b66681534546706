/*
 * Tests SafeTimer scheduling. A periodic task must run until it is cancelled. A clock change
 * reported through SafeTimerMgr must neither fire a waiting task early nor rerun a finished one.
 * Each test's timer is cancelled afterwards.
 */
package com.talnetix.tech.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;

public class SafeTimerTest {

	private SafeTimer timer = new SafeTimer(true, "test");

	/**
	 * Counts its runs and releases firstRun on the first one, so tests can wait for a run instead
	 * of sleeping a fixed time.
	 */
	static class CountingTask extends SafeTimerTask {
		final AtomicInteger runs = new AtomicInteger();
		final CountDownLatch firstRun = new CountDownLatch(1);

		CountingTask() {
			super("counting");
		}

		public void run() {
			runs.incrementAndGet();
			firstRun.countDown();
		}
	}

	@After
	public void cancel() {
		timer.cancel();
	}

	@Test
	public void periodicTaskRepeatsUntilCancelled() throws Exception {
		CountingTask task = new CountingTask();
		timer.schedule(task, 0L, 50L);
		Thread.sleep(400);
		task.cancel();
		int runs = task.runs.get();
		// At a 50 ms period, 400 ms allows about 8 runs; asking for 3 leaves room for a slow
		// machine, and no run may follow the cancel.
		assertTrue("runs " + runs, runs >= 3);
		Thread.sleep(200);
		assertEquals(runs, task.runs.get());
	}

	/** A clock change keeps the time still to wait, rather than running the task at once, and runs no finished one-shot task again */
	@Test
	public void clockChangeReschedulesWithTheRemainingDelay() throws Exception {
		CountingTask done = new CountingTask();
		// A one-shot task that has already run, which the clock change must not run again.
		timer.schedule(done, 0L);
		assertTrue(done.firstRun.await(5, TimeUnit.SECONDS));
		CountingTask task = new CountingTask();
		long start = System.currentTimeMillis();
		timer.schedule(task, 600L);
		Thread.sleep(200);
		SafeTimerMgr.getInstance().timeAboutToChange();
		// Reports a clock change of 3600 * 1000 ms, an hour, 200 ms into the 600 ms wait. The task
		// must still run about 400 ms later, so between 550 and 1500 ms after scheduling.
		SafeTimerMgr.getInstance().timeFinishedChanging(3600 * 1000L);
		assertTrue(task.firstRun.await(5, TimeUnit.SECONDS));
		long ranAfter = System.currentTimeMillis() - start;
		assertTrue("ran after " + ranAfter, ranAfter >= 550 && ranAfter < 1500);
		Thread.sleep(300);
		assertEquals(1, task.runs.get());
		assertEquals(1, done.runs.get());
	}
}
