// Stand-in for the outside Forte runtime class StopWatch (not available); written from its callers in this project.
package com.agileitp.forte.framework;

public class StopWatch {
	private long start = System.nanoTime();

	/** Starts (or restarts) timing. */
	public void fire() { start = System.nanoTime(); }

	/** Milliseconds since fire(). */
	public int split() { return (int) ((System.nanoTime() - start) / 1_000_000L); }
}
