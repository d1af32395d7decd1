// Stand-in for the outside Forte runtime class Timer (not available); written from its callers in this project.
// While on, posts a Timer.Tick (source = this timer) every interval milliseconds.
package com.agileitp.forte.framework;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class Timer {
	private static final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "forte-timer");
		t.setDaemon(true);
		return t;
	});
	private int interval = 1000;
	private ScheduledFuture<?> running;

	public synchronized void setInterval(int ms) { interval = ms; }

	public synchronized boolean getState() { return running != null; }

	public synchronized void setState(boolean on) {
		if (on && running == null) {
			running = clock.scheduleAtFixedRate(() -> {
				Tick t = new Tick();
				t.qqSource = this;
				new EventHandle(t).postEvent();
			}, interval, Math.max(interval, 1), TimeUnit.MILLISECONDS);
		} else if (!on && running != null) {
			running.cancel(false);
			running = null;
		}
	}

	/** Event posted on each interval. */
	public static class Tick extends UDSEvent { }
}
