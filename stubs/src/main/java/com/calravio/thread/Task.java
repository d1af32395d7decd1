// Stand-in for the outside vendor framework class com.calravio.thread.Task (not available); written from its callers in this project.
// Work for a ThreadPool; its result is handed back by ThreadPool.waitForRunnerList.
package com.calravio.thread;

import com.calravio.SsaException;

public abstract class Task {
	public abstract Object runTask() throws SsaException;
}
