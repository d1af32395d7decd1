// Stand-in for the outside Forte runtime class ErrorMgr (not available); written from its callers in this project.
// The task's error stack (one per thread, see Task.getErrorMgr); entries are 1-based.
package com.agileitp.forte.framework;

import java.util.ArrayList;
import java.util.List;
import org.apache.log4j.Logger;

public class ErrorMgr {
	private static final Logger log = Logger.getLogger("forte");
	private final List<ErrorDesc> errors = new ArrayList<>();
	public int errorCount;

	public void addError(ErrorDesc e) { errors.add(e); errorCount = errors.size(); }

	public void addError(int severity, TextData message) {
		ErrorDesc e = new ErrorDesc(message == null ? null : message.getValue());
		e.severity = severity;
		addError(e);
	}

	/** The n-th queued error, null if there is none. */
	public ErrorDesc getAt(int n) { return n >= 1 && n <= errors.size() ? errors.get(n - 1) : null; }

	public void remove(ErrorDesc e) { errors.remove(e); errorCount = errors.size(); }

	public void remove(int n) {
		if (n >= 1 && n <= errors.size()) errors.remove(n - 1);
		errorCount = errors.size();
	}

	public void clear() { errors.clear(); errorCount = 0; }

	/** Logs the queued errors, newest last; clears them if pClear. */
	public void showErrors(boolean pClear, int pLevel) {
		for (ErrorDesc e : errors) log.error(e.getMessage(), e.getException());
		if (pClear) clear();
	}
}
