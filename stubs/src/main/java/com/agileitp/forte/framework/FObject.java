// Stand-in for the outside Forte runtime class FObject (not available); written from its callers in this project.
// Root of the Forte object model: static helpers for messages, class names, type tests and copies.
package com.agileitp.forte.framework;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.Map;

public class FObject implements Cloneable {

	/** The native-language text of a message; this runtime holds no translations. */
	public static String NX(Object owner, String text) { return text; }

	public static String getClassName(Object o) {
		if (o == null) return "null";
		String n = o.getClass().getSimpleName();
		return n.isEmpty() ? o.getClass().getName().substring(o.getClass().getName().lastIndexOf('.') + 1) : n;
	}

	public static ClassType getClassType(Object o) { return new ClassType(o.getClass()); }

	public static boolean isA(Object o, ClassType type) { return o != null && type.isInstance(o); }

	/** Anchoring keeps an object from being copied across partitions; everything here is in one process. */
	public static void setIsAnchored(Object o, boolean anchored) { }

	/** A copy of the object; deep also copies the objects, collections and arrays it refers to. */
	public static Object clone(Object o, boolean deep) { return copy(o, deep, new IdentityHashMap<>()); }

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object copy(Object o, boolean deep, Map<Object, Object> done) {
		if (o == null) return null;
		if (o instanceof Calendar) return ((Calendar) o).clone();
		if (o instanceof Date) return ((Date) o).clone();
		Object c = done.get(o);
		if (c != null) return c;
		try {
			if (o instanceof FObject) {
				c = ((FObject) o).clone();
				done.put(o, c);
				for (Class<?> k = o.getClass(); k != Object.class; k = k.getSuperclass())
					for (Field f : k.getDeclaredFields()) {
						if (Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive()) continue;
						f.setAccessible(true);
						Object v = f.get(o);
						Object nv = deep || v instanceof Calendar ? copy(v, deep, done) : v;
						if (nv != v) f.set(c, nv);
					}
				return c;
			}
			if (!deep) return o;
			if (o instanceof Object[]) {
				Object[] a = (Object[]) o, r = (Object[]) Array.newInstance(a.getClass().getComponentType(), a.length);
				done.put(o, r);
				for (int i = 0; i < a.length; i++) r[i] = copy(a[i], true, done);
				return r;
			}
			if (o instanceof Collection) {
				Collection r = (Collection) o.getClass().getDeclaredConstructor().newInstance();
				done.put(o, r);
				for (Object e : (Collection) o) r.add(copy(e, true, done));
				return r;
			}
			if (o instanceof Map) {
				Map r = (Map) o.getClass().getDeclaredConstructor().newInstance();
				done.put(o, r);
				for (Map.Entry e : ((Map<?, ?>) o).entrySet()) r.put(e.getKey(), copy(e.getValue(), true, done));
				return r;
			}
		} catch (ReflectiveOperationException | CloneNotSupportedException e) {
			if (o instanceof FObject) throw new UsageException("Cannot copy " + o.getClass().getName(), e);
		}
		return o;
	}
}
