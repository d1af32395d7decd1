// Stand-in for the outside Forte runtime class behind Task.part.lgr (name invented; not available); written from its callers in this project.
// The partition log, written to the log4j logger "forte". put() collects text on the thread until
// the next putLine(). Trace flags (type, service, group, up to level) are switched by modifyFlags;
// a gated line whose flag is off is written at DEBUG, otherwise at INFO.
package com.agileitp.forte.framework;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class LogMgr {
	private static final Logger log = Logger.getLogger("forte");
	private final Map<String, Integer> flags = new ConcurrentHashMap<>();
	private final ThreadLocal<StringBuilder> pending = ThreadLocal.withInitial(StringBuilder::new);

	public void modifyFlags(boolean on, int type, int service, int group, int level) {
		if (on) flags.put(type + ":" + service + ":" + group, level);
		else flags.remove(type + ":" + service + ":" + group);
	}

	public boolean test(int type, int service, int group, int level) {
		Integer max = flags.get(type + ":" + service + ":" + group);
		return max != null && level <= max;
	}

	public void put(String text) { pending.get().append(text); }
	public void put(TextData text) { put(String.valueOf(text)); }
	public void put(int type, int service, int group, int level, TextData text) { put(text); }

	public void putLine() { write(Level.INFO, ""); }
	public void putLine(String text) { write(Level.INFO, text); }
	public void putLine(TextData text) { write(Level.INFO, String.valueOf(text)); }
	public void putLine(int type, int service, int group, int level, String text) {
		write(test(type, service, group, level) ? Level.INFO : Level.DEBUG, text);
	}
	public void putLine(int type, int service, int group, int level, TextData text) {
		putLine(type, service, group, level, String.valueOf(text));
	}

	private void write(Level level, String text) {
		StringBuilder b = pending.get();
		String line = b.append(text).toString();
		b.setLength(0);
		log.log(level, line);
	}
}
