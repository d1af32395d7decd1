// Stand-in for the outside Forte runtime class Array (not available); written from its callers in this project.
// Typed, 1-based dynamic array; set() beyond the end grows the array with nulls.
package com.agileitp.forte.framework;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class Array extends GenericArray {
	private final Class<?> elementClass;

	public Array() { this(null); }
	public Array(Class<?> elementClass) { this.elementClass = elementClass; }

	public void add(Object o) { rows.add(o); }

	public void set(int row, Object o) {
		while (rows.size() < row) rows.add(null);
		rows.set(row - 1, o);
	}

	public void appendRow() { rows.add(newElement()); }
	public void insertRow(int row) { insertRow(row, newElement()); }
	public void insertRow(int row, Object o) { rows.add(row - 1, o); }

	private Object newElement() {
		return elementClass == null ? null : new ClassType(elementClass).instanceAlloc();
	}

	/** Iterates over a snapshot of the rows, so callers may delete rows while iterating. */
	public static Iterator iterator(GenericArray a) {
		return a == null ? Collections.emptyIterator() : new ArrayList<>(a.rows).iterator();
	}
}
