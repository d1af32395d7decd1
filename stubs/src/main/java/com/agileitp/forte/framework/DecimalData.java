// Stand-in for the outside Forte runtime class DecimalData (not available); written from its callers in this project.
// An exact decimal number; with a scale set, its text has that many decimal places.
package com.agileitp.forte.framework;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class DecimalData extends NumericData {
	protected BigDecimal value = BigDecimal.ZERO;
	protected int scale = -1;

	public DecimalData() { }
	public DecimalData(double d) { setValue(d); }

	public double getValue() { return value.doubleValue(); }
	public void setValue(double d) { value = BigDecimal.valueOf(d); isNull = false; }

	/** this = a / b */
	public void divide(DecimalData a, DecimalData b) {
		if (b.value.signum() == 0) throw new DatatypeException("Division by zero");
		value = a.value.divide(b.value, MathContext.DECIMAL128);
		isNull = false;
	}

	@Override public double getDoubleValue() { return value.doubleValue(); }
	@Override public int getIntegerValue() { return value.intValue(); }

	@Override
	public TextData getTextValue() { return asText((scale >= 0 ? value.setScale(scale, RoundingMode.HALF_UP) : value).toPlainString()); }

	public void setValue(DataValue v) { value = takeNull(v) ? BigDecimal.ZERO : numberOf(v); }
}
