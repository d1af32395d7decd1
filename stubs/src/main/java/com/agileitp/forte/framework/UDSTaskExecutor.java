// Stand-in for the outside Forte runtime class UDSTaskExecutor (not available); written from its callers in this project.
package com.agileitp.forte.framework;

public class UDSTaskExecutor {
	private final Object owner;
	private UDSTaskRunnable task;

	public UDSTaskExecutor(Object owner) { this.owner = owner; }

	public void setTask(UDSTaskRunnable task) { this.task = task; }

	/** Runs the task on a new thread and returns at once. */
	public void startTask() {
		UDSTaskRunnable r = task;
		Thread t = new Thread(() -> {
			UDSEvent done = r.runTask();
			if (done != null) new EventHandle(done).postEvent();
		}, "UDSTask-" + (owner == null ? "" : owner.getClass().getSimpleName()));
		t.setDaemon(true);
		t.start();
	}
}
