// Stand-in for the outside Forte runtime class GenericArray (not available); written from its callers in this project.
// A 1-based list: row 1 is the first element. Elements are found by identity.
package com.agileitp.forte.framework;

import java.util.ArrayList;
import java.util.List;

public abstract class GenericArray extends FObject {
	protected List<Object> rows = new ArrayList<>();

	public int getItems() { return rows.size(); }
	public Object get(int row) { return rows.get(row - 1); }
	public void appendRow(Object o) { rows.add(o); }
	public void clear() { rows.clear(); }
	public void deleteRow(int row) { rows.remove(row - 1); }
	public void deleteRow(Object o) { int r = rowOf(o); if (r > 0) deleteRow(r); }

	/** 1-based row of the element (by identity), 0 if absent. */
	protected int rowOf(Object o) {
		for (int i = 0; i < rows.size(); i++) if (rows.get(i) == o) return i + 1;
		return 0;
	}

	/** A copy has its own rows (FObject.clone copies the elements too when deep). */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		GenericArray c = (GenericArray) super.clone();
		c.rows = new ArrayList<>(rows);
		return c;
	}
}
