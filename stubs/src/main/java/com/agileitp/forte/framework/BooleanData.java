// Stand-in for the outside Forte runtime class BooleanData (not available); written from its callers in this project.
package com.agileitp.forte.framework;

public class BooleanData extends DataValue {
	protected boolean value;

	public BooleanData() { }
	public BooleanData(boolean b) { value = b; }

	public boolean getValue() { return value; }
	public boolean booleanValue() { return value; }

	@Override
	public TextData getTextValue() { return asText(value ? "TRUE" : "FALSE"); }
}
