// Stand-in for the outside Forte runtime class DoubleData (not available); written from its callers in this project.
package com.agileitp.forte.framework;

public class DoubleData extends NumericData {
	protected double value;

	public DoubleData() { }
	public DoubleData(double d) { value = d; }

	public double getValue() { return value; }
	public void setValue(double d) { value = d; isNull = false; }

	/** this = a + b */
	public void add(DoubleData a, double b) { setValue(a.value + b); }

	/** Sets this to base raised to exp and returns it. */
	public DoubleData power(double base, int exp) { setValue(Math.pow(base, exp)); return this; }

	@Override public double getDoubleValue() { return value; }
	@Override public int getIntegerValue() { return (int) value; }
	@Override public TextData getTextValue() { return asText(TextData.format(value)); }

	public void setValue(DataValue v) { value = takeNull(v) ? 0 : v instanceof DoubleData ? ((DoubleData) v).value : numberOf(v).doubleValue(); }
}
