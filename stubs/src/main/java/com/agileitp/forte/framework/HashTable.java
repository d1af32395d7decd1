// Stand-in for the outside Forte runtime class HashTable (not available); written from its callers in this project.
// Keyed by String or int; enter(value, key) takes the value first. setup(size, funcs, unique):
// with funcs.ignoreCase string keys match regardless of case (held upper-cased); with unique a second entry under a
// key raises UsageException reason 1, set 301, message 229 (ProcessGraphFactory retries on it).
package com.agileitp.forte.framework;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class HashTable extends FObject {
	private Map<Object, Object> map = new LinkedHashMap<>();
	private boolean unique;
	private boolean ignoreCase;

	public synchronized void setup(int size, HashFuncs funcs, boolean uniqueKeys) {
		unique = uniqueKeys;
		ignoreCase = funcs != null && funcs.ignoreCase;
		map = new LinkedHashMap<>(Math.max(size, 1));
	}

	/** String keys of an ignore-case table are held upper-cased. */
	private Object key(String k) { return ignoreCase && k != null ? k.toUpperCase(Locale.ROOT) : k; }

	public void enter(Object value, String key) { put(key(key), value); }
	public void enter(Object value, int key) { put(key, value); }

	private synchronized void put(Object key, Object value) {
		if (unique && map.containsKey(key)) {
			UsageException e = new UsageException("Duplicate key in hash table: " + key);
			e.reasonCode = 1;
			e.setNumber = 301;
			e.msgNumber = 229;
			throw e;
		}
		map.put(key, value);
	}

	public synchronized Object find(String key) { return map.get(key(key)); }
	public synchronized Object find(int key) { return map.get(key); }
	public synchronized void remove(String key) { map.remove(key(key)); }
	public synchronized void clear() { map.clear(); }
	public synchronized int getSize() { return map.size(); }
	public Map getInternalMap() { return map; }

	public synchronized Array fillArray() {
		Array a = new Array();
		for (Object v : map.values()) a.add(v);
		return a;
	}
}
