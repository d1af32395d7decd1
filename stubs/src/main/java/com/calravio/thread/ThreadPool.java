// Stand-in for the outside vendor framework class com.calravio.thread.ThreadPool (not available); written from its callers in this project.
// A named pool of worker threads; addTask returns a handle (a Future) to pass to waitForRunnerList.
package com.calravio.thread;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool {
	private final ExecutorService pool;

	public ThreadPool(String name, int size) {
		AtomicInteger count = new AtomicInteger();
		pool = Executors.newFixedThreadPool(size, r -> {
			Thread t = new Thread(r, name + "-" + count.incrementAndGet());
			t.setDaemon(true);
			return t;
		});
	}

	public Object addTask(Runnable r) { return pool.submit(r); }

	public Object addTask(Task t) { return pool.submit(t::runTask); }

	/**
	 * Waits up to timeoutMs in all for the tasks of the handles and returns their results in the
	 * same order (null for a Runnable). A task still running then is cancelled and gives null; a
	 * task that failed makes this throw its exception once all have been waited for.
	 */
	public ArrayList waitForRunnerList(ArrayList handles, long timeoutMs) {
		long deadline = System.currentTimeMillis() + timeoutMs;
		ArrayList<Object> results = new ArrayList<>();
		Throwable failure = null;
		for (Object h : handles) {
			Future<?> f = (Future<?>) h;
			try {
				results.add(f.get(Math.max(0, deadline - System.currentTimeMillis()), TimeUnit.MILLISECONDS));
			} catch (TimeoutException e) {
				f.cancel(true);
				results.add(null);
			} catch (ExecutionException e) {
				if (failure == null) failure = e.getCause();
				results.add(null);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				f.cancel(true);
				results.add(null);
			}
		}
		if (failure instanceof RuntimeException) throw (RuntimeException) failure;
		if (failure instanceof Error) throw (Error) failure;
		if (failure != null) throw new IllegalStateException("Task failed", failure);
		return results;
	}
}
