// Stand-in for the outside Forte runtime class TextNullable (not available); written from its callers in this project.
package com.agileitp.forte.framework;

public class TextNullable extends TextData {
	/** A new TextNullable is NULL until it gets a value. */
	public TextNullable() { nullable = true; isNull = true; }

	public TextNullable(String s) { nullable = true; setValue(s); }

	public void setNull(boolean n) {
		isNull = n;
		if (n) { text = ""; offset = 0; }
	}
}
