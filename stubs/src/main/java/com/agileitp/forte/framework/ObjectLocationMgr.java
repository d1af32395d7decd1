// Stand-in for the outside Forte runtime class behind Task.part.objectLocationMgr (name invented; not available); written from its callers.
// The name service, in-process: names bound to objects. SystemResourceException reason 18 = not
// registered, 19 = already registered.
package com.agileitp.forte.framework;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ObjectLocationMgr {
	private final Map<String, Object> names = new ConcurrentHashMap<>();

	public void registerObject(TextData name, Object o, int scope) {
		if (names.putIfAbsent(name.getValue(), o) != null) throw error(19, "Object is already registered: " + name);
	}

	public Object bindObject(TextData name, ClassType type, Object unused, int options) {
		Object o = names.get(name.getValue());
		if (o == null) throw error(18, "Object is not registered: " + name);
		return o;
	}

	public void deregisterObject(Object o) {
		if (!names.values().remove(o)) throw error(18, "Object is not registered");
	}

	private static SystemResourceException error(int reason, String text) {
		SystemResourceException e = new SystemResourceException(text);
		e.reasonCode = reason;
		return e;
	}
}
