// Stand-in for the outside Forte runtime class NumericData (not available); written from its callers in this project.
package com.agileitp.forte.framework;

public abstract class NumericData extends DataValue {
	public abstract double getDoubleValue();

	/** The value as an int, any fraction dropped. */
	public abstract int getIntegerValue();

	/** The number held by another value (text is parsed); 0 for NULL. */
	static java.math.BigDecimal numberOf(DataValue v) {
		if (v == null || v.getNull()) return java.math.BigDecimal.ZERO;
		if (v instanceof DecimalData) return ((DecimalData) v).value;
		if (v instanceof IntegerData) return java.math.BigDecimal.valueOf(((IntegerData) v).value);
		if (v instanceof NumericData) return java.math.BigDecimal.valueOf(((NumericData) v).getDoubleValue());
		if (v instanceof BooleanData) return ((BooleanData) v).value ? java.math.BigDecimal.ONE : java.math.BigDecimal.ZERO;
		return TextData.number(v.getTextValue().text);
	}
}
