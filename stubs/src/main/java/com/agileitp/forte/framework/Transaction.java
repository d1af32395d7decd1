// Stand-in for the outside Forte runtime class Transaction (not available); written from its callers in this project.
// The JDBC work is done by the SQL manager's SSADBSession; this keeps only the task's Forte
// transaction state: a nesting depth per thread, and for an independent transaction the
// depth of the transaction it set aside, restored when it ends.
package com.agileitp.forte.framework;

import java.util.ArrayDeque;
import java.util.Deque;

public class Transaction {
	private static final ThreadLocal<int[]> depth = ThreadLocal.withInitial(() -> new int[1]);
	private static final ThreadLocal<Deque<Integer>> setAside = ThreadLocal.withInitial(ArrayDeque::new);

	public static boolean isActive() { return depth.get()[0] > 0; }
	public static boolean isNested() { return depth.get()[0] > 1; }

	public static void beginNested() { depth.get()[0]++; }

	public static void beginIndependent() {
		setAside.get().push(depth.get()[0]);
		depth.get()[0] = 1;
	}

	public static void commitNested() { if (depth.get()[0] > 0) depth.get()[0]--; }
	public static void abortNested(boolean all, Object reason) { commitNested(); }

	public static void commit() { end(); }
	public static void abort(boolean all, Object reason) { end(); }

	private static void end() {
		Integer outer = setAside.get().poll();
		depth.get()[0] = outer == null ? 0 : outer;
	}
}
