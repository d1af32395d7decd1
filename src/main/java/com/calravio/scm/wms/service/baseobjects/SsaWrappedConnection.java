/*
 * Wraps a JDBC Connection so that SQL text is logged at debug level before it reaches the driver,
 * and so that close() can leave a transaction's connection open. The prepare and call methods log
 * their SQL argument directly. createStatement instead returns a dynamic proxy that logs the first
 * String argument of execute and addBatch calls. Every other Connection method passes straight to
 * the wrapped connection, so commit, rollback and savepoints act on it unchanged. The
 * in-transaction flag is fixed when the wrapper is built and decides only what close() does.
 */
package com.calravio.scm.wms.service.baseobjects;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.ShardingKey;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

import org.apache.log4j.Logger;

/**
 * Connection handed out by SSADBSession and SsaGenericAdapter. Every call goes to the wrapped
 * connection; the SQL text of prepared and executed statements is logged at debug level. A
 * connection that belongs to a transaction is not closed by close(): the transaction owner closes
 * it on commit or rollback.
 */
public class SsaWrappedConnection implements Connection
{
	/**
	 * isDebugEnabled is checked on each call, so turning this logger to debug at run time starts
	 * SQL logging on connections that already exist.
	 */
	private static final Logger log = Logger.getLogger(SsaWrappedConnection.class);

	/**
	 * The driver connection that every method delegates to; it is assigned only in the
	 * constructor.
	 */
	private Connection theConnection;
	/**
	 * When true, close() leaves the underlying connection open, so whoever holds the transaction
	 * must close it.
	 */
	private boolean theInTransaction;
	private boolean theRetry;

	/**
	 * pInTransaction cannot be changed afterwards, so a wrapper built with false always closes the
	 * driver connection in close().
	 */
	public SsaWrappedConnection(Connection pConnection, boolean pInTransaction)
	{
		theConnection = pConnection;
		theInTransaction = pInTransaction;
	}

	public void setRetry(boolean pRetry)
	{
		theRetry = pRetry;
	}

	/**
	 * Returns its argument unchanged so the call can be nested inside the delegate call, for
	 * example prepareStatement(_LogSQL(sql)); it logs a line such as "[SQL] SELECT 1".
	 */
	private String _LogSQL(String pSQL)
	{
		if (log.isDebugEnabled())
			log.debug("[SQL] " + pSQL);
		return pSQL;
	}

	/** Statements from createStatement log the SQL text passed to their execute and addBatch calls. */
	private Statement _LoggingStatement(Statement pStatement)
	{
		// The JDK proxy implements only Statement, so callers cannot cast the result to a
		// driver-specific statement class.
		return (Statement) Proxy.newProxyInstance(Statement.class.getClassLoader(), new Class[] { Statement.class },
			(proxy, method, args) -> {
				// Logs only when the first argument is a String and the method is an execute
				// variant or addBatch. For example, executeUpdate(sql, keys) is logged, while
				// executeBatch() has no arguments and logs nothing.
				if (args != null && args.length > 0 && args[0] instanceof String
						&& (method.getName().startsWith("execute") || method.getName().equals("addBatch")))
					_LogSQL((String) args[0]);
				try
				{
					// Reflection forwards every call, including close and getResultSet, to the
					// real statement; the proxy keeps no state of its own.
					return method.invoke(pStatement, args);
				}
				catch (InvocationTargetException e)
				{
					// Rethrows the driver's own exception, usually an SQLException, instead of the
					// reflection wrapper, which Statement methods do not declare.
					throw e.getCause();
				}
			});
	}

	/**
	 * Inside a transaction this does nothing, so a caller's finally block or try-with-resources
	 * does not close the connection the transaction still needs.
	 */
	public void close() throws SQLException
	{
		if (!theInTransaction)
			theConnection.close();
	}

	/**
	 * All three createStatement overloads wrap their result in the logging proxy and pass the int
	 * arguments through unchanged.
	 */
	public Statement createStatement() throws SQLException { return _LoggingStatement(theConnection.createStatement()); }
	public Statement createStatement(int a, int b) throws SQLException { return _LoggingStatement(theConnection.createStatement(a, b)); }
	public Statement createStatement(int a, int b, int c) throws SQLException { return _LoggingStatement(theConnection.createStatement(a, b, c)); }
	/**
	 * The SQL is logged once, when the statement is prepared; the PreparedStatement is returned
	 * unwrapped, so its later executions are not logged again.
	 */
	public PreparedStatement prepareStatement(String sql) throws SQLException { return theConnection.prepareStatement(_LogSQL(sql)); }
	public PreparedStatement prepareStatement(String sql, int a, int b) throws SQLException { return theConnection.prepareStatement(_LogSQL(sql), a, b); }
	public PreparedStatement prepareStatement(String sql, int a, int b, int c) throws SQLException { return theConnection.prepareStatement(_LogSQL(sql), a, b, c); }
	public PreparedStatement prepareStatement(String sql, int a) throws SQLException { return theConnection.prepareStatement(_LogSQL(sql), a); }
	public PreparedStatement prepareStatement(String sql, int[] a) throws SQLException { return theConnection.prepareStatement(_LogSQL(sql), a); }
	public PreparedStatement prepareStatement(String sql, String[] a) throws SQLException { return theConnection.prepareStatement(_LogSQL(sql), a); }
	public CallableStatement prepareCall(String sql) throws SQLException { return theConnection.prepareCall(_LogSQL(sql)); }
	public CallableStatement prepareCall(String sql, int a, int b) throws SQLException { return theConnection.prepareCall(_LogSQL(sql), a, b); }
	public CallableStatement prepareCall(String sql, int a, int b, int c) throws SQLException { return theConnection.prepareCall(_LogSQL(sql), a, b, c); }
	/**
	 * nativeSQL only translates the text, so it is not logged.
	 */
	public String nativeSQL(String sql) throws SQLException { return theConnection.nativeSQL(sql); }
	public void setAutoCommit(boolean a) throws SQLException { theConnection.setAutoCommit(a); }
	public boolean getAutoCommit() throws SQLException { return theConnection.getAutoCommit(); }
	/**
	 * commit and rollback go straight to the driver connection whatever the in-transaction flag
	 * is.
	 */
	public void commit() throws SQLException { theConnection.commit(); }
	public void rollback() throws SQLException { theConnection.rollback(); }
	public void rollback(Savepoint a) throws SQLException { theConnection.rollback(a); }
	public boolean isClosed() throws SQLException { return theConnection.isClosed(); }
	public DatabaseMetaData getMetaData() throws SQLException { return theConnection.getMetaData(); }
	public void setReadOnly(boolean a) throws SQLException { theConnection.setReadOnly(a); }
	public boolean isReadOnly() throws SQLException { return theConnection.isReadOnly(); }
	public void setCatalog(String a) throws SQLException { theConnection.setCatalog(a); }
	public String getCatalog() throws SQLException { return theConnection.getCatalog(); }
	public void setTransactionIsolation(int a) throws SQLException { theConnection.setTransactionIsolation(a); }
	public int getTransactionIsolation() throws SQLException { return theConnection.getTransactionIsolation(); }
	public SQLWarning getWarnings() throws SQLException { return theConnection.getWarnings(); }
	public void clearWarnings() throws SQLException { theConnection.clearWarnings(); }
	public Map<String, Class<?>> getTypeMap() throws SQLException { return theConnection.getTypeMap(); }
	public void setTypeMap(Map<String, Class<?>> a) throws SQLException { theConnection.setTypeMap(a); }
	public void setHoldability(int a) throws SQLException { theConnection.setHoldability(a); }
	public int getHoldability() throws SQLException { return theConnection.getHoldability(); }
	public Savepoint setSavepoint() throws SQLException { return theConnection.setSavepoint(); }
	public Savepoint setSavepoint(String a) throws SQLException { return theConnection.setSavepoint(a); }
	public void releaseSavepoint(Savepoint a) throws SQLException { theConnection.releaseSavepoint(a); }
	public Clob createClob() throws SQLException { return theConnection.createClob(); }
	public Blob createBlob() throws SQLException { return theConnection.createBlob(); }
	public NClob createNClob() throws SQLException { return theConnection.createNClob(); }
	public SQLXML createSQLXML() throws SQLException { return theConnection.createSQLXML(); }
	public boolean isValid(int a) throws SQLException { return theConnection.isValid(a); }
	public void setClientInfo(String a, String b) throws SQLClientInfoException { theConnection.setClientInfo(a, b); }
	public void setClientInfo(Properties a) throws SQLClientInfoException { theConnection.setClientInfo(a); }
	public String getClientInfo(String a) throws SQLException { return theConnection.getClientInfo(a); }
	public Properties getClientInfo() throws SQLException { return theConnection.getClientInfo(); }
	public java.sql.Array createArrayOf(String a, Object[] b) throws SQLException { return theConnection.createArrayOf(a, b); }
	public Struct createStruct(String a, Object[] b) throws SQLException { return theConnection.createStruct(a, b); }
	public void setSchema(String a) throws SQLException { theConnection.setSchema(a); }
	public String getSchema() throws SQLException { return theConnection.getSchema(); }
	public void abort(Executor a) throws SQLException { theConnection.abort(a); }
	public void setNetworkTimeout(Executor a, int b) throws SQLException { theConnection.setNetworkTimeout(a, b); }
	public int getNetworkTimeout() throws SQLException { return theConnection.getNetworkTimeout(); }
	public void beginRequest() throws SQLException { theConnection.beginRequest(); }
	public void endRequest() throws SQLException { theConnection.endRequest(); }
	public boolean setShardingKeyIfValid(ShardingKey a, ShardingKey b, int c) throws SQLException { return theConnection.setShardingKeyIfValid(a, b, c); }
	public boolean setShardingKeyIfValid(ShardingKey a, int b) throws SQLException { return theConnection.setShardingKeyIfValid(a, b); }
	public void setShardingKey(ShardingKey a, ShardingKey b) throws SQLException { theConnection.setShardingKey(a, b); }
	public void setShardingKey(ShardingKey a) throws SQLException { theConnection.setShardingKey(a); }
	/**
	 * unwrap and isWrapperFor consult only the driver connection, never this wrapper.
	 */
	public <T> T unwrap(Class<T> a) throws SQLException { return theConnection.unwrap(a); }
	public boolean isWrapperFor(Class<?> a) throws SQLException { return theConnection.isWrapperFor(a); }
}
