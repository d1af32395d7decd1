// Stand-in for the outside Forte runtime class UDSTaskMgr (not available); written from its callers in this project.
package com.agileitp.forte.framework;

public class UDSTaskMgr {
	public static UDSTaskExecutor getTaskExecutor(Object owner) { return new UDSTaskExecutor(owner); }
}
