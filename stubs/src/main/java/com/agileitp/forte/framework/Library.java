// Stand-in for the outside Forte runtime class Library (not available); written from its callers in this project.
// A library loads classes by qualified name from this JVM's class path; findClass answers null
// for a class it does not hold.
package com.agileitp.forte.framework;

public class Library {
	private static final Library instance = new Library(null);

	public String projectName;

	public Library(String projectName) { this.projectName = projectName; }

	public static Library getInstance() { return instance; }

	static ClassLoader loader() {
		ClassLoader l = Thread.currentThread().getContextClassLoader();
		return l != null ? l : Library.class.getClassLoader();
	}

	public ClassType findClass(TextData className) {
		try {
			return new ClassType(Class.forName(className.getValue(), true, loader()));
		} catch (ClassNotFoundException | LinkageError e) {
			return null;
		}
	}
}
