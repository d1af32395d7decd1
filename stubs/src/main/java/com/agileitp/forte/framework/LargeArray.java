// Stand-in for the outside Forte runtime class LargeArray (not available); written from its callers in this project.
package com.agileitp.forte.framework;

public class LargeArray extends GenericArray {
	public LargeArray(Class<?> elementClass) { }

	/** 1-based row of the element, 0 if absent. */
	public int findRowForObject(Object o) { return rowOf(o); }
	public void remove(Object o) { deleteRow(o); }
}
