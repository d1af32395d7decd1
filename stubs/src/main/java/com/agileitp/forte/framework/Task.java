// Stand-in for the outside Forte runtime class Task (not available); written from its callers in this project.
// Static facade for the current task; a task is a Java thread. App context, error manager and
// locale are per thread. setAppContext(name, value, true) lets tasks started from this thread
// inherit the entry (EXELog uses it); the 2-argument form does not.
package com.agileitp.forte.framework;

import java.util.HashMap;
import java.util.Map;

public class Task {
	public static final Partition part = new Partition();
	public static final Task currentTask = new Task();

	private static final InheritableThreadLocal<Map<String, Object[]>> context = new InheritableThreadLocal<>() {
		@Override protected Map<String, Object[]> initialValue() { return new HashMap<>(); }
		@Override protected Map<String, Object[]> childValue(Map<String, Object[]> parent) {
			Map<String, Object[]> m = new HashMap<>();
			parent.forEach((k, v) -> { if ((Boolean) v[1]) m.put(k, v); });
			return m;
		}
	};
	private static final ThreadLocal<ErrorMgr> errorMgr = ThreadLocal.withInitial(ErrorMgr::new);
	private static final ThreadLocal<LocaleDesc> locale = ThreadLocal.withInitial(() -> part.nativeLangMgr.localeDesc);

	public static Object getAppContext(String name) {
		Object[] v = context.get().get(name);
		return v == null ? null : v[0];
	}

	public static void setAppContext(String name, Object value) { setAppContext(name, value, false); }

	public static void setAppContext(String name, Object value, boolean inherit) {
		context.get().put(name, new Object[] { value, inherit });
	}

	public static ErrorMgr getErrorMgr() { return errorMgr.get(); }

	public static Mutex createMutex() { return new Mutex(); }

	public static int getTaskNo() { return (int) Thread.currentThread().getId(); }

	public static String getLocale() { return locale.get().localeName; }

	public static LocaleDesc getLocaleDesc() { return locale.get(); }

	public static void setLocale(TextData name) { setLocale(name == null ? null : name.getValue()); }

	public static void setLocale(String n) {
		LocaleDesc nativeDesc = part.nativeLangMgr.localeDesc;
		locale.set(n == null || n.equals(nativeDesc.localeName) ? nativeDesc : new LocaleDesc(n));
	}

	public static String traceBack() {
		StringBuilder b = new StringBuilder();
		for (StackTraceElement e : Thread.currentThread().getStackTrace()) b.append("\tat ").append(e).append('\n');
		return b.toString();
	}

	/** Event posted when a task shuts down. */
	public static class Shutdown extends UDSEvent { }
}
