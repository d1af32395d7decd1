// Stand-in for the outside Forte runtime class DataValue (not available); written from its callers in this project.
// Base of the scalar value types. Only the *Nullable kinds can hold NULL; assigning a NULL value to
// a plain kind gives its empty/zero value.
package com.agileitp.forte.framework;

public abstract class DataValue extends FObject {
	protected boolean nullable;
	protected boolean isNull;

	public boolean getNull() { return isNull; }

	/** The value as text in a new TextData (a NULL TextNullable for a NULL value). */
	public abstract TextData getTextValue();

	/** The value as a java String, null for a NULL value. */
	public String getAsString() { return getTextValue().getValue(); }

	/** Marks the value NULL when allowed and reports whether it was; plain kinds then take their zero value. */
	protected boolean takeNull(DataValue source) {
		if (source != null && !source.getNull()) { isNull = false; return false; }
		isNull = nullable;
		return true;
	}

	/** A new text holding s, or a NULL one when this value is NULL. */
	protected TextData asText(String s) {
		TextData t = isNull ? new TextNullable() : new TextData();
		t.setValue(isNull ? null : s);
		return t;
	}

	@Override
	public String toString() { String s = getAsString(); return s == null ? "" : s; }
}
