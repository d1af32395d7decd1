// Stand-in for the outside Forte runtime class DBHelper (not available); written from its callers in this project.
// Reads a column of the current ResultSet row in the type of the holder given (objects: the holder
// is filled and returned, a new one if it is null; SQL NULL gives null, a TextNullable holder set
// NULL, or 0/false for primitives),
// and binds parameters, NULL-aware.
package com.agileitp.forte.genericdbms;

import com.agileitp.forte.framework.BooleanData;
import com.agileitp.forte.framework.DataValue;
import com.agileitp.forte.framework.DateTimeData;
import com.agileitp.forte.framework.IntegerData;
import com.agileitp.forte.framework.NumericData;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.framework.TextNullable;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

public class DBHelper {
	public static String getValue(ResultSet rs, int col, String holder) throws SQLException {
		return rs.getString(col);
	}

	public static TextData getValue(ResultSet rs, int col, TextData holder) throws SQLException {
		String s = rs.getString(col);
		if (s == null) return null;
		TextData t = holder != null ? holder : new TextData();
		t.setValue(s);
		return t;
	}

	/** A nullable holder is filled even for SQL NULL: it then reads getNull() true. */
	public static TextNullable getValue(ResultSet rs, int col, TextNullable holder) throws SQLException {
		TextNullable t = holder != null ? holder : new TextNullable();
		if (getValue(rs, col, (TextData) t) == null) t.setNull(true);
		return t;
	}

	public static DateTimeData getValue(ResultSet rs, int col, DateTimeData holder) throws SQLException {
		Timestamp ts = rs.getTimestamp(col);
		if (ts == null) return null;
		DateTimeData d = holder != null ? holder : new DateTimeData();
		d.setValue(new java.util.Date(ts.getTime()));
		return d;
	}

	public static boolean getValue(ResultSet rs, int col, boolean holder) throws SQLException { return rs.getBoolean(col); }
	public static double getValue(ResultSet rs, int col, double holder) throws SQLException { return rs.getDouble(col); }
	public static int getValue(ResultSet rs, int col, int holder) throws SQLException { return rs.getInt(col); }

	public static void setValue(PreparedStatement ps, int idx, String value) throws SQLException {
		if (value == null) ps.setNull(idx, Types.VARCHAR);
		else ps.setString(idx, value);
	}

	public static void setValue(PreparedStatement ps, int idx, int value) throws SQLException { ps.setInt(idx, value); }

	public static void setValue(PreparedStatement ps, int idx, DataValue value) throws SQLException {
		if (value == null || value.getNull()) ps.setNull(idx, Types.VARCHAR);
		else if (value instanceof TextData) ps.setString(idx, ((TextData) value).getValue());
		else if (value instanceof IntegerData) ps.setInt(idx, ((IntegerData) value).asScalarInteger());
		else if (value instanceof NumericData) ps.setBigDecimal(idx, new java.math.BigDecimal(value.getAsString()));
		else if (value instanceof DateTimeData) ps.setTimestamp(idx, new Timestamp(((DateTimeData) value).dateValue().getTime()));
		else if (value instanceof BooleanData) ps.setBoolean(idx, ((BooleanData) value).getValue());
		else ps.setString(idx, value.getAsString());
	}
}
