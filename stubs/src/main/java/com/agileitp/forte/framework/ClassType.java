// Stand-in for the outside Forte runtime class ClassType (not available); written from its callers in this project.
// A reflective class handle: by Class or by qualified name; a missing class raises UsageException
// whose cause is the ClassNotFoundException.
package com.agileitp.forte.framework;

public class ClassType {
	private final Class<?> javaClass;

	public ClassType(Class<?> c) { javaClass = c; }

	public ClassType(TextData name) {
		try {
			javaClass = Class.forName(name.getValue(), true, Library.loader());
		} catch (ClassNotFoundException | LinkageError e) {
			throw new UsageException("Class not found: " + name.getValue(), e);
		}
	}

	public boolean isInstance(Object o) { return javaClass.isInstance(o); }

	/** Simple class name, e.g. "TextData". */
	public String getName() { return javaClass.getSimpleName(); }

	/** A new instance made with the no-argument constructor. */
	public Object instanceAlloc() {
		try {
			return javaClass.getDeclaredConstructor().newInstance();
		} catch (java.lang.reflect.InvocationTargetException e) {
			Throwable t = e.getCause();
			if (t instanceof RuntimeException) throw (RuntimeException) t;
			throw new UsageException("Cannot create " + javaClass.getName(), t);
		} catch (ReflectiveOperationException e) {
			throw new UsageException("Cannot create " + javaClass.getName(), e);
		}
	}
}
