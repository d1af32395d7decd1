// Stand-in for the outside Forte runtime class Mutex (not available); written from its callers in this project.
package com.agileitp.forte.framework;

import java.util.concurrent.locks.ReentrantLock;

public class Mutex {
	private final ReentrantLock lock = new ReentrantLock();

	public void lock() { lock.lock(); }
	public void unlock() { lock.unlock(); }
	public boolean isLocked() { return lock.isLocked(); }
}
