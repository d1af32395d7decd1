// Stand-in for the outside Forte runtime class DateTimeData (not available); written from its callers in this project.
// A date and time to the millisecond in the local time zone, starting at 1970-01-01 00:00:00.
// Text form "yyyy-mm-dd hh:mm:ss" (".fff" added when there are milliseconds); setValue(TextData)
// reads that form, with or without the time. Units for getUnit: see IntervalData.
package com.agileitp.forte.framework;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateTimeData extends DataValue {
	private static final int[] FIELDS = { -1, -1, Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY,
			Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND };
	static final String TEXT_FORM = "yyyy-mm-dd hh:mm:ss";

	protected Calendar theValue = new GregorianCalendar();

	public DateTimeData() { theValue.clear(); }

	/** Sets this to now (to the millisecond) and returns it. */
	public DateTimeData setCurrent(int precision) {
		theValue.setTimeInMillis(System.currentTimeMillis());
		isNull = false;
		return this;
	}

	public int getUnit(int unit) {
		if (unit < 2 || unit >= FIELDS.length) throw new UsageException("Unknown date unit " + unit);
		return theValue.get(FIELDS[unit]) + (unit == 3 ? 1 : 0);
	}

	private long time() { return theValue.getTimeInMillis(); }

	public BooleanData isEqual(DateTimeData d) { return new BooleanData(time() == d.time()); }
	public BooleanData isGreaterThan(DateTimeData d) { return new BooleanData(time() > d.time()); }
	public BooleanData isLessThan(DateTimeData d) { return new BooleanData(time() < d.time()); }

	public void add(IntervalData i) {
		theValue.add(Calendar.MONTH, i.months);
		theValue.setTimeInMillis(time() + i.millis);
	}

	/** Subtracts the interval from this and returns this. */
	public DateTimeData subtract(IntervalData i) {
		theValue.add(Calendar.MONTH, -i.months);
		theValue.setTimeInMillis(time() - i.millis);
		return this;
	}

	/** this = d - i */
	public void subtract(DateTimeData d, IntervalData i) {
		setValue(d);
		subtract(i);
	}

	public void setValue(DateTimeData d) {
		if (!takeNull(d)) theValue.setTimeInMillis(d.time());
		else theValue.clear();
	}

	public void setValue(Date d) {
		isNull = false;
		theValue.setTime(d);
	}

	public Date dateValue() { return theValue.getTime(); }

	/** Reads the text form, or a date alone; other text raises UsageException. */
	public void setValue(TextData t) {
		if (takeNull(t)) { theValue.clear(); return; }
		String s = t.getValue().trim();
		DateFormat f = new DateFormat();
		if (s.length() <= 10) f.setTemplate("yyyy-mm-dd");
		else if (s.charAt(10) == 'T') f.setTemplate("yyyy-mm-ddThh:mm:ss");
		try {
			theValue.setTimeInMillis(f.parse(s).getTimeInMillis());
		} catch (DatatypeException e) {
			throw new UsageException("Date text not in the form " + TEXT_FORM + ": \"" + s + "\"", e);
		}
	}

	/** Reads the text with the format's template; bad text queues and raises DatatypeException. */
	public void decodeValue(TextData source, DateFormat format) {
		try {
			theValue.setTimeInMillis(format.parse(source == null ? "" : source.getValue()).getTimeInMillis());
			isNull = false;
		} catch (DatatypeException e) {
			Task.getErrorMgr().addError(e);
			throw e;
		}
	}

	public void setValue(DataValue v) {
		if (v instanceof DateTimeData) setValue((DateTimeData) v);
		else if (v instanceof TextData) setValue((TextData) v);
		else if (takeNull(v)) theValue.clear();
		else setValue(v.getTextValue());
	}

	@Override
	public TextData getTextValue() {
		DateFormat f = new DateFormat();
		f.setTemplate(TEXT_FORM);
		int ms = theValue.get(Calendar.MILLISECOND);
		return asText(f.formatDate(this).getValue() + (ms == 0 ? "" : String.format(".%03d", ms)));
	}
}
