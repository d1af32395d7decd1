// Stand-in for the outside vendor framework class com.calravio.jdbc.DatabaseTransaction (not available); written from its callers in this project.
// A transaction on its own JDBC connection (auto-commit off); commit or rollback ends it and closes the connection.
package com.calravio.jdbc;

import com.calravio.SsaException;

import java.sql.Connection;
import java.sql.SQLException;

public class DatabaseTransaction {
	private final Connection conn;

	public DatabaseTransaction(Connection pConn) throws SQLException {
		conn = pConn;
		conn.setAutoCommit(false);
	}

	public Connection getConnection() throws SsaException {
		try {
			if (conn.isClosed()) throw new SsaException("Transaction already ended");
		} catch (SQLException e) {
			throw new SsaException("Transaction connection unusable", e);
		}
		return conn;
	}

	public void commit() { _end(true); }

	public void rollback() { _end(false); }

	private void _end(boolean commit) {
		try (Connection c = conn) {
			if (commit) c.commit();
			else c.rollback();
		} catch (SQLException e) {
			throw new IllegalStateException((commit ? "Commit" : "Rollback") + " failed", e);
		}
	}
}
