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

	@Override
	public void setValue(DataValue v) {
		if (takeNull(v)) value = false;
		else if (v instanceof BooleanData) value = ((BooleanData) v).value;
		else if (v instanceof NumericData) value = ((NumericData) v).getDoubleValue() != 0;
		else value = v.getTextValue().getBooleanValue();
	}
}
