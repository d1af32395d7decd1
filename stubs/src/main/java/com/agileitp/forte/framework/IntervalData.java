// Stand-in for the outside Forte runtime class IntervalData (not available); written from its callers in this project.
// A length of time: whole months plus milliseconds. Units: 2 year, 3 month, 4 day, 5 hour,
// 6 minute, 7 second, 8 millisecond (the order of setUnit). Text form "y:m:d:h:mi:s:ms".
package com.agileitp.forte.framework;

public class IntervalData extends DataValue {
	private static final long[] MS = { 0, 0, 0, 0, 86400000L, 3600000L, 60000L, 1000L, 1L };
	protected int months;
	protected long millis;

	public IntervalData() { }

	public IntervalData(String text) { parse(text); }

	public void setUnit(int years, int mons, int days, int hours, int minutes, int seconds, int ms) {
		months = years * 12 + mons;
		millis = days * MS[4] + hours * MS[5] + minutes * MS[6] + seconds * MS[7] + ms;
		isNull = false;
	}

	/** this = a - b; returns this. */
	public IntervalData subtract(DateTimeData a, DateTimeData b) {
		months = 0;
		millis = a.theValue.getTimeInMillis() - b.theValue.getTimeInMillis();
		isNull = false;
		return this;
	}

	/** The whole length in the unit (a month counts 30 days). */
	public double convertToUnit(int unit) {
		double ms = millis + months * 30 * MS[4];
		if (unit == 2) return ms / (360 * MS[4]);
		if (unit == 3) return ms / (30 * MS[4]);
		if (unit < 4 || unit > 8) throw new UsageException("Unknown interval unit " + unit);
		return ms / MS[unit];
	}

	private void parse(String text) {
		String[] f = text.trim().split(":");
		int[] v = new int[7];
		if (f.length > 7) throw new DatatypeException("Bad interval text: " + text);
		try {
			for (int i = 0; i < f.length; i++) v[i] = Integer.parseInt(f[i].trim());
		} catch (NumberFormatException e) {
			throw new DatatypeException("Bad interval text: " + text, e);
		}
		setUnit(v[0], v[1], v[2], v[3], v[4], v[5], v[6]);
	}

	@Override
	public TextData getTextValue() {
		long m = Math.abs(millis);
		String s = (millis < 0 ? "-" : "") + months / 12 + ":" + months % 12 + ":" + m / MS[4] + ":" + m % MS[4] / MS[5] + ":"
				+ m % MS[5] / MS[6] + ":" + m % MS[6] / MS[7] + ":" + m % MS[7];
		return asText(s);
	}
}
