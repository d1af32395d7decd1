// Stand-in for the outside Forte runtime class DBSession (not available); written from its callers in this project.
// A database session over a ConnectionFactory. connect() only records the names; each operation
// takes a connection through getConnection() and gives it back through releaseConnection() (both
// overridable, so a subclass may keep a transaction's connection). Statements use ":name"
// placeholders, bound from the input DBDataSet; results come back as DBDataSets.
package com.agileitp.forte.genericdbms;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.DataValue;
import com.agileitp.forte.framework.DateTimeNullable;
import com.agileitp.forte.framework.DecimalNullable;
import com.agileitp.forte.framework.DoubleNullable;
import com.agileitp.forte.framework.IntegerNullable;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.framework.TextNullable;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public class DBSession {
	/** Command types as prepare reports them. */
	public static final int CMD_INSERT = 16, CMD_UPDATE = 17, CMD_DELETE = 18, CMD_SELECT = 32, CMD_OTHER = 33;

	public static class PrepareOutputParam {
		public DBStatementHandle returnValue;
		public DBDataSet inputDataSet;
		public int cmdType;
	}

	public static class OpenCursorOutputParam {
		public DBDataSet resultDataSet;
		public int returnValue;
	}

	public static class FetchCursorOutputParam {
		public DBDataSet resultDataSet;
		public int returnValue;
	}

	public static class SelectOutputParam {
		public DBDataSet resultDataSet;
		public int returnValue;
	}

	private final ConnectionFactory factory;
	private String serverName;
	private String userName;
	private boolean connected;
	private boolean trusted;

	public DBSession(ConnectionFactory pFactory) { factory = pFactory; }

	public void connect(String resource, String user, String password) { connect(resource, user, password, null); }

	public void connect(String resource, String user, String password, Array options) {
		serverName = resource;
		userName = user;
		connected = true;
	}

	public void disconnect() { connected = false; }
	public void reconnect() { connected = true; }
	public boolean getIsConnected() { return connected; }
	public void setIsConnected(boolean b) { connected = b; }
	public boolean isTrusted() { return trusted; }
	public void setTrusted(boolean b) { trusted = b; }
	public String getServerName() { return serverName; }
	public String getDatabaseName() { return serverName; }
	public String getUserName() { return userName; }
	public int getDBVendorType() { return factory.getDBMSVendorType(); }

	/** Product name of the database behind this session. */
	public String getDBMSName() {
		Connection c = getConnection();
		try {
			return c.getMetaData().getDatabaseProductName();
		} catch (SQLException e) {
			throw _error(e);
		} finally {
			releaseConnection(c);
		}
	}

	public Connection getConnection() { return factory.getConnection(this); }

	public void releaseConnection(Connection c) { if (c != null) factory.releaseConnection(c); }

	public void releaseResultSet(ResultSet rs) {
		try { if (rs != null) rs.close(); } catch (SQLException e) { }
	}

	public void releaseStatement(Statement st) {
		try { if (st != null) st.close(); } catch (SQLException e) { }
	}

	/** Turns ":name" placeholders into "?" (one input column per distinct name) and checks the SQL with the database. */
	public PrepareOutputParam prepare(TextData sql, DBDataSet input, int cmdType) {
		String src = sql.getValue();
		StringBuilder out = new StringBuilder();
		List<String> names = new ArrayList<>();
		List<Integer> params = new ArrayList<>();
		char quote = 0;
		for (int i = 0; i < src.length(); i++) {
			char ch = src.charAt(i);
			if (quote != 0) {
				if (ch == quote) quote = 0;
			} else if (ch == '\'' || ch == '"') {
				quote = ch;
			} else if (ch == '[') {
				quote = ']';
			} else if (ch == ':' && i + 1 < src.length() && Character.isJavaIdentifierStart(src.charAt(i + 1))
					&& (i == 0 || src.charAt(i - 1) != ':')) {
				int end = i + 1;
				while (end < src.length() && Character.isJavaIdentifierPart(src.charAt(end))) end++;
				String name = src.substring(i + 1, end);
				int col = 1;
				while (col <= names.size() && !names.get(col - 1).equalsIgnoreCase(name)) col++;
				if (col > names.size()) names.add(name);
				params.add(col);
				out.append('?');
				i = end - 1;
				continue;
			}
			out.append(ch);
		}
		DBDataSet in = new DBDataSet();
		for (String name : names) in.addColumn(":" + name, 134);
		DBStatementHandle handle = new DBStatementHandle(out.toString(), params.stream().mapToInt(Integer::intValue).toArray());
		Connection c = getConnection();
		try {
			c.prepareStatement(handle.javaSql).close();
		} catch (SQLException e) {
			throw _error(e);
		} finally {
			releaseConnection(c);
		}
		PrepareOutputParam result = new PrepareOutputParam();
		result.returnValue = handle;
		result.inputDataSet = in;
		result.cmdType = _commandType(src);
		return result;
	}

	/** Runs the statement with the input values; the number of rows affected. */
	public int execute(DBStatementHandle handle, DBDataSet input) {
		Connection c = getConnection();
		PreparedStatement ps = null;
		try {
			ps = _bind(c, handle, input);
			return ps.execute() ? 0 : Math.max(0, ps.getUpdateCount());
		} catch (SQLException e) {
			throw _error(e);
		} finally {
			releaseStatement(ps);
			releaseConnection(c);
		}
	}

	/** Runs the query and keeps its rows open for fetchCursor; the result set has the columns and no rows. Row type 1. */
	public OpenCursorOutputParam openCursor(DBStatementHandle handle, DBDataSet input, DBDataSet result) {
		closeCursor(handle);
		Connection c = getConnection();
		handle.cursorConnection = c;
		try {
			handle.cursorStatement = _bind(c, handle, input);
			handle.cursor = handle.cursorStatement.executeQuery();
			OpenCursorOutputParam out = new OpenCursorOutputParam();
			out.resultDataSet = _columns(handle.cursor.getMetaData());
			out.returnValue = 1;
			return out;
		} catch (SQLException e) {
			closeCursor(handle);
			throw _error(e);
		}
	}

	/** Replaces the rows of the result set with up to maxRows next rows (all if maxRows <= 0); their number, 0 at the end. */
	public FetchCursorOutputParam fetchCursor(DBStatementHandle handle, DBDataSet result, int maxRows) {
		FetchCursorOutputParam out = new FetchCursorOutputParam();
		try {
			if (handle.cursor != null && result == null) result = _columns(handle.cursor.getMetaData());
			if (result != null) result.clearRows();
			while (handle.cursor != null && (maxRows <= 0 || out.returnValue < maxRows) && handle.cursor.next()) {
				DataValue[] row = new DataValue[result.getColumnList().getItems()];
				for (int i = 1; i <= row.length; i++) row[i - 1] = _read(handle.cursor, i, ((DBColumnDesc) result.getColumnList().get(i)).getDataType());
				result.addRow(row);
				out.returnValue++;
			}
		} catch (SQLException e) {
			throw _error(e);
		}
		out.resultDataSet = result;
		return out;
	}

	public void closeCursor(DBStatementHandle handle) {
		if (handle == null) return;
		releaseResultSet(handle.cursor);
		releaseStatement(handle.cursorStatement);
		Connection c = handle.cursorConnection;
		handle.cursor = null;
		handle.cursorStatement = null;
		handle.cursorConnection = null;
		releaseConnection(c);
	}

	public void removeStatement(DBStatementHandle handle) { closeCursor(handle); }

	/** Runs the query and returns up to maxRows rows (all if maxRows <= 0) and their number. */
	public SelectOutputParam select(DBStatementHandle handle, DBDataSet input, DBDataSet result, int maxRows) {
		try {
			OpenCursorOutputParam open = openCursor(handle, input, result);
			FetchCursorOutputParam fetch = fetchCursor(handle, open.resultDataSet, maxRows);
			SelectOutputParam out = new SelectOutputParam();
			out.resultDataSet = fetch.resultDataSet;
			out.returnValue = fetch.returnValue;
			return out;
		} finally {
			closeCursor(handle);
		}
	}

	private PreparedStatement _bind(Connection c, DBStatementHandle handle, DBDataSet input) throws SQLException {
		PreparedStatement ps = c.prepareStatement(handle.javaSql);
		try {
			for (int i = 0; i < handle.paramColumns.length; i++) {
				DBHelper.setValue(ps, i + 1, input == null ? null : input.inputValue(handle.paramColumns[i]));
			}
			return ps;
		} catch (SQLException e) {
			ps.close();
			throw e;
		}
	}

	private static DBDataSet _columns(ResultSetMetaData md) throws SQLException {
		DBDataSet ds = new DBDataSet();
		for (int i = 1; i <= md.getColumnCount(); i++) ds.addColumn(md.getColumnLabel(i), _typeCode(md.getColumnType(i)));
		return ds;
	}

	/** Nullable type codes: 132 integer, 135 double, 129 decimal, 131 date-time, 134 text. */
	private static int _typeCode(int sqlType) {
		switch (sqlType) {
			case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT: case Types.BIT: case Types.BOOLEAN:
				return 132;
			case Types.REAL: case Types.FLOAT: case Types.DOUBLE:
				return 135;
			case Types.DECIMAL: case Types.NUMERIC:
				return 129;
			case Types.DATE: case Types.TIME: case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE:
				return 131;
			default:
				return 134;
		}
	}

	/** Column i of the current row as the value type of its code; SQL NULL as a NULL TextNullable. */
	private static DataValue _read(ResultSet rs, int i, int type) throws SQLException {
		DataValue v;
		switch (type) {
			case 132: { IntegerNullable x = new IntegerNullable(); x.setValue((int) rs.getLong(i)); v = x; break; }
			case 135: { DoubleNullable x = new DoubleNullable(); x.setValue(rs.getDouble(i)); v = x; break; }
			case 129: {
				BigDecimal d = rs.getBigDecimal(i);
				DecimalNullable x = new DecimalNullable();
				if (d != null) x.setValue(new TextData(d.toPlainString()));
				v = x;
				break;
			}
			case 131: {
				Timestamp ts = rs.getTimestamp(i);
				DateTimeNullable x = new DateTimeNullable();
				if (ts != null) x.setValue(new java.util.Date(ts.getTime()));
				v = x;
				break;
			}
			default: v = new TextNullable(rs.getString(i));
		}
		if (rs.wasNull()) {
			TextNullable n = new TextNullable();
			n.setNull(true);
			return n;
		}
		return v;
	}

	private static int _commandType(String sql) {
		String s = sql.trim().replaceFirst("^\\(+\\s*", "").toUpperCase();
		if (s.startsWith("SELECT") || s.startsWith("WITH")) return CMD_SELECT;
		if (s.startsWith("INSERT")) return CMD_INSERT;
		if (s.startsWith("UPDATE")) return CMD_UPDATE;
		if (s.startsWith("DELETE")) return CMD_DELETE;
		return CMD_OTHER;
	}

	private static RuntimeException _error(SQLException e) {
		String state = e.getSQLState();
		return state != null && state.startsWith("08") ? new DBRemoteAccessException(e) : new DBResourceException(e);
	}
}
