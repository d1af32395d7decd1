// Stand-in for the outside Forte runtime class UDSTaskRunnable (not available); written from its callers in this project.
package com.agileitp.forte.framework;

public abstract class UDSTaskRunnable {
	/** Body of the new task; a returned event is posted when it ends. */
	public abstract UDSEvent runTask();
}
