// Stand-in for the outside Forte runtime class IntegerData (not available); written from its callers in this project.
package com.agileitp.forte.framework;

public class IntegerData extends NumericData {
	protected int value;

	public IntegerData() { }
	public IntegerData(int i) { value = i; }

	public int asScalarInteger() { return value; }
	public void setValue(int i) { value = i; isNull = false; }

	/** this = a + b */
	public void add(IntegerData a, int b) { setValue(a.value + b); }

	@Override public double getDoubleValue() { return value; }
	@Override public int getIntegerValue() { return value; }
	@Override public TextData getTextValue() { return asText(Integer.toString(value)); }

	public void setValue(DataValue v) {
		if (takeNull(v)) value = 0;
		else if (v instanceof IntegerData) value = ((IntegerData) v).value;
		else if (v instanceof TextData) value = ((TextData) v).getIntegerValue();
		else try {
			value = numberOf(v).setScale(0, java.math.RoundingMode.DOWN).intValueExact();
		} catch (ArithmeticException e) {
			throw new DatatypeException("Value out of integer range: " + v, e);
		}
	}
}
