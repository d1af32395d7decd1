/*
 * Gives a DBSession three ways to supply a JDBC connection: a pooled connection, the connection of
 * the most recently begun transaction on a stack, or one standalone transaction that, while
 * active, takes priority over the stack. The stack is held as two parallel lists, transList and
 * connectionList. createTransaction and setTransaction push onto them, and commitTransaction and
 * rollbackTransaction pop from them. getConnection and releaseConnection check insideTransaction
 * and the stack depth to decide whether a connection came from the pool and must go back to it.
 * runQuery and getMappedData pass through to the adapter with resourceName, and a static counter
 * shared by all sessions tracks connections for log output.
 */
package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.genericdbms.ConnectionFactory;
import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.SsaException;
import com.calravio.jdbc.DatabaseTransaction;
import com.calravio.misc.EmptyRunner;
import com.calravio.scm.wms.service.baseobjects.SsaGenericAdapter;
import com.calravio.scm.wms.service.baseobjects.SsaGenericApplication;
import com.calravio.scm.wms.service.baseobjects.SsaWrappedConnection;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SSADBSession extends DBSession {

	private String resourceName;
	private ConnectionFactory connectionFactory = null;
	private int transactionIsolationlevel = java.sql.Connection.TRANSACTION_NONE;
	/**
	 * True only between createStandaloneTransaction and setInsideTransaction(false); while set,
	 * every transaction call on the stack returns at once.
	 */
	private boolean insideTransaction = false;
	/**
	 * The standalone transaction; it is created once and reused until setInsideTransaction(false)
	 * clears it.
	 */
	private DatabaseTransaction trans;
	private boolean retry;
	private boolean suppressEvents = false;
	/**
	 * Stack of transactions begun on this session; the element at index i has its wrapped
	 * connection at the same index in connectionList.
	 */
	private ArrayList transList;
	private ArrayList connectionList;
	
	/**
	 * Static, so it counts across every session in the JVM; it is only read for log messages.
	 */
	private static int connCount = 0;
	
    private static Logger logger = Logger.getLogger(SSADBSession.class);
    
	public SSADBSession(ConnectionFactory connectionFactory) {
		super(connectionFactory);
		this.connectionFactory = connectionFactory;
		transList = new ArrayList();
		connectionList = new ArrayList();
		logger.info("[SSADBSession]::instantiated...");
		// Runs in the constructor, so a missing or non-numeric config value makes construction
		// fail with a NumberFormatException from parseInt.
		setDefaultTransIso();
		trans = null;
	}
	
	public boolean isInsideTransaction() {
		return this.insideTransaction ;
	}
	
	public void setDefaultTransIso()
	{
		
		String isolationLevel  = SsaGenericApplication.getConfig("General", "myconfig").getValue("TransactionIsolationLevel");
	    transactionIsolationlevel = Integer.parseInt(isolationLevel);	
	}
	
	public int getTransactionIso()
	{
		return this.transactionIsolationlevel;
	}
	public void setTransactionIso(int value)
	{
		this.transactionIsolationlevel = value;
	}
	public void setResourceName(String resName) {
		this.resourceName = resName;
	} 
	
	public String getResourceName() {
		return resourceName;
	}
	
	/**
	 * These pass-throughs cast the factory to SsaGenericAdapter, so a session built on any other
	 * ConnectionFactory fails here with a ClassCastException.
	 */
	public ResultSet runQuery(String sql, Object[] parms) throws SQLException {
		return ((SsaGenericAdapter)connectionFactory).runQuery(resourceName, sql, parms);
	}
	
	public EmptyRunner getRunner() {
		return ((SsaGenericAdapter)connectionFactory).getRunner(this); 
	}
	
	public List getMappedData(String sql, Object[] parms) throws SQLException {
		return ((SsaGenericAdapter)connectionFactory).getMappedData(resourceName, sql, parms);
	}

	public String getQuery(String configName, String queryName)
	{
		logger.info("******************** [getQuery]:: queryName = " + queryName);
		return ((SsaGenericAdapter)connectionFactory).getQuery(configName, queryName);
	}
	
	public List runQuery(String sql, Object[] parms, Class clazz) throws SQLException {
		logger.info("[runQuery]:: clazz = " + clazz.getName());
		logger.info("[runQuery]:: sql = " + sql);
		logger.info("[runQuery]:: parms = " + parms.length);
		return ((SsaGenericAdapter)connectionFactory).runQuery(resourceName, sql, parms, clazz);
	}
	
	/**
	 * Runs against the given data source rather than resourceName, and does not use any open
	 * transaction's connection.
	 */
	public int executeUpate(String dataSource, String sql, Object[] parms) throws SQLException {
		return ((SsaGenericAdapter)connectionFactory).executeUpdate(dataSource, sql, parms);
	}

	/**
	 * Uses getConnection(), so the update joins the standalone transaction or the top of the stack
	 * when one exists.
	 */
	public int executeTransUpdate(String sql, Object[] parms) throws SQLException {
		return ((SsaGenericAdapter)connectionFactory).executeUpdate(getConnection(), sql, parms);
	}

	/**
	 * Builds the result through the return type's String constructor; for example, with map
	 * {QTY=5}, column "qty" and Integer.class, it finds QTY and returns Integer "5". A missing
	 * column makes obj null, and the resulting exception is rethrown as SsaException.
	 */
	public Object processMap(Map map, String columnName, Class returnType) throws SsaException
	{
		// look the column up in upper case first, then as given
		Object obj = (map.get(columnName.toUpperCase()) != null ? map.get(columnName.toUpperCase()) : map.get(columnName));
		Object returnObj = null;
		    
		    try
		    {
		    	returnObj = Class.forName(returnType.getName()).getConstructor(new Class[]{String.class}).newInstance(new Object[]{obj.toString()});
		    }
		    catch(Exception x)
		    {
		    	throw new SsaException("[processMap]:: could not process column name, " + columnName + " with return type of " + returnType.getName(), x);
		    }
		return returnObj;
	}
	@Override
	public Connection getConnection() {
		
		// Connections from the standalone transaction or the stack are not counted here, because
		// they stay owned by their transaction until commit or rollback.
		Connection conn = null;
		try 
		{
		    if(insideTransaction)
		    {
		    	conn = trans.getConnection();
		    }
		    else if(transList.size() == 0)
		    {
		    	conn = super.getConnection();
		    	connCount++;
		    	logger.info("***** CONNECTION COUNT (GET NEW CONNECTION) = " + connCount);
		    	
		    }
		    else 
		    {
		    	//get connection of the last transaction that was begun
		    	conn = (Connection)connectionList.get(connectionList.size() - 1);
		    	logger.debug("[SSADBSession]:: getting connection from transaction... " + conn.toString());
		    }
		} catch (SsaException x) 
		{
			// After this failure conn is still null and falls through to the wrapping below.
			x.printStackTrace();
			logger.error("[SSADBSession]::getConnection, exception thrown in overridden method", x);
		}
		
		// Pooled connections are wrapped with false, while stack connections were already wrapped
		// with true in createTransaction or setTransaction, so they reach the else branch.
		if(!(conn instanceof SsaWrappedConnection))
		{
			logger.debug(Thread.currentThread().getName() + "[SSADBSession]:: getting wrapped connection... " + this.toString());
			Connection wrappedConn = new SsaWrappedConnection(conn, false);
			return wrappedConn;
		}
		else
		{
			if(conn instanceof SsaWrappedConnection)
				((SsaWrappedConnection)conn).setRetry(true);
			
			logger.info("[SsaDbSession]:: retry = " + retry);
			return conn;
		}
	}
	/**
	 * Pushes a transaction created elsewhere; if getConnection throws, nothing is added, because
	 * the wrapper is built before either list changes.
	 */
	public void setTransaction(DatabaseTransaction trans)
	{
		// Adds the matching wrapped connection so the two lists keep lining up by index.
		try
		{
			Connection wrapped = new SsaWrappedConnection(trans.getConnection(), true);
			transList.add(trans);
			connectionList.add(wrapped);
			connCount++;
		}
		catch(SsaException x)
		{
			logger.error("[SSADBSession]::setTransaction exception thrown", x);
		}
	}
	
	/**
	 * Only a pooled connection, handed out when neither the standalone transaction nor the stack
	 * was active, is returned to the pool; transaction connections are left open for their owner.
	 */
	@Override
	public void releaseConnection(Connection conn) {
		logger.info("[releaseConnection]::entered... " + conn);
		try
		{
			if(!insideTransaction)
			{
			    if(transList.size() == 0)
			    {
			    	if(conn != null && !conn.isClosed())
			    	{
				    	super.releaseConnection(conn);
				    	connCount--;
				    	
				    	logger.info("***** CONNECTION COUNT (RELEASE CONNECTION) = " + connCount);

			    	}
			    }
			    logger.info("[releaseConnection]::exiting...");

			}
				
		}
		catch(Exception x)
		{
			logger.error("[SSADBSession]::releaseConnection", x);
		}

	}
	
	/**
	 * Stack depth only; the standalone transaction is not counted, so isActive is false while only
	 * that is open.
	 */
	public int getTransactionLevel()
	{
		return transList.size();
	}
	
	/**
	 * The isolation level is applied only when positive, so TRANSACTION_NONE (0) leaves the driver
	 * default in place.
	 */
	public DatabaseTransaction createStandaloneTransaction()
	{
		if(trans == null)
		{
			trans = ((SsaGenericAdapter)connectionFactory).createTransaction(this);
		}
		try {
			if( getTransactionIso() > 0)
			  trans.getConnection().setTransactionIsolation(getTransactionIso());
		} catch (Exception x) {
			logger.error("[createStandaloneTransaction]:: exception thrown",x);
		}
		
		insideTransaction = true;
		return trans;
	}
	
	/**
	 * Each call pushes a new level, even when a transaction is already open; a failure to set
	 * isolation is only logged and the transaction is still pushed.
	 */
	public void createTransaction() throws SsaException {
		
		if(insideTransaction)
		{
			return;
		}
		logger.debug("[SSADBSession]:: starting transaction...");
		DatabaseTransaction trans = ((SsaGenericAdapter)connectionFactory).createTransaction(this);
		
		try 
		{
			trans.getConnection().setTransactionIsolation(getTransactionIso());
			logger.debug("[SSADBSession]:: transaction connection = " + trans.getConnection().toString());
		}
		catch(Exception x)
		{
			logger.error(x.getMessage());
		}
		
		transList.add(trans);
		
		try 
		{
			connectionList.add(new SsaWrappedConnection(trans.getConnection(), true));
		} catch (SsaException x) {
			throw x;
		}
		connCount++;
		logger.info("***** CONNECTION COUNT (CREATE NEW TRANSACTION) = " + connCount);

	}
	
	/**
	 * With commitAll false, only the top transaction is committed and popped, so three open levels
	 * drop to two. With commitAll true, all are committed in the order they were begun, and the
	 * stack is emptied.
	 */
	public void commitTransaction(boolean commitAll)
	{
		if(insideTransaction)
		{
			return;
		}
		
		try
		{
		    // Nothing is committed or popped in standalone mode.
		    if(!insideTransaction)
		    {
		    	if(transList.size() > 0)
		    	{
				    	if(commitAll)
				    	{
				    		Iterator iter = transList.iterator();
				    		while(iter.hasNext())
				    		{
				    			DatabaseTransaction trans = (DatabaseTransaction)iter.next();
				    			trans.commit();	    			
				    		}
				    	}
				    	else{
				    		//just commit last one
				    		DatabaseTransaction trans = (DatabaseTransaction) transList.get(transList.size() - 1);
			    			trans.commit();	
				    	}
		    		
		    		logger.info("***** CONNECTION COUNT (COMMIT) = " + connCount);
		    	}
		    }
		    
		}
		catch(Exception x)
		{
			logger.error("[SSADBSession]::commitTransaction exception thrown",x);
			// Rolls back the same range the commit covered: the whole stack starting from index 0,
			// or only the last index. An empty stack gives -1 and skips the loop.
			for(int i = commitAll ? 0 : transList.size() - 1; i >= 0 && i < transList.size(); i++)
			{
				try
				{
					((DatabaseTransaction)transList.get(i)).rollback();
				}
				catch(Exception e)
				{
					logger.error("[SSADBSession]::commitTransaction rollback exception thrown", e);
				}
			}
		}
		finally
		{
	    	// The pop happens whether the commit succeeded or failed, so the stack depth always
	    	// shrinks after a call.
	    	if(commitAll)
	    	{
	    		connCount = connCount - transList.size();
	    		transList.clear();
	    		connectionList.clear();

	    	}
	    	else{
	    		if(transList.size() > 0)
	    		{
	    			transList.remove(transList.size() - 1);
	    			connectionList.remove(connectionList.size() - 1);
	    		}
	    		connCount--;
	    	}
		}
	}
	
	/**
	 * Same shape as commitTransaction: abortAll rolls back every level and clears the stack,
	 * otherwise only the top level is rolled back and popped. Failures are logged but not rolled
	 * back further.
	 */
	public void rollbackTransaction(boolean abortAll)
	{
		if(insideTransaction)
		{
			return;
		}
		
		try
		{
		    if(!insideTransaction)
		    {
		    	if(transList.size() > 0)
		    	{
				    	if(abortAll)
				    	{
				    		Iterator iter = transList.iterator();
				    		while(iter.hasNext())
				    		{
				    			DatabaseTransaction trans = (DatabaseTransaction)iter.next();
				    			trans.rollback();	    			
				    		}
				    	}
				    	else{
				    		//just roll back last one
				    		DatabaseTransaction trans = (DatabaseTransaction) transList.get(transList.size() - 1);
			    			trans.rollback();	
				    	}
		    		
		    		logger.info("***** CONNECTION COUNT (ROLLBACK) = " + connCount);
		    	}
		    }
		    
		}
		catch(Exception x)
		{
			logger.error("[SSADBSession]::rollbackTransaction exception thrown",x);
		}
		finally
		{
	    	if(abortAll)
	    	{
	    		connCount = connCount - transList.size();
	    		transList.clear();
	    		connectionList.clear();

	    	}
	    	else{
	    		if(transList.size() > 0)
	    		{
	    			transList.remove(transList.size() - 1);
	    			connectionList.remove(connectionList.size() - 1);
	    		}
	    		connCount--;
	    	}
		}
	}	
	
	  /**
		 * isActive is a method which returns True if a user-defined transaction is in progress.
		 */

		public boolean isActive() {
			return (getTransactionLevel() > 0);
		}

		/**
		 * transactionAbort is a method that aborts the active transaction.
		 * Note: If no transaction is open, then nothing happens
		 */

		public void transactionAbort() {
			rollbackTransaction(false);
		}

		/**
		 * transactionBegin is a method that starts a user-defined transaction.
		 */

		public void transactionBegin() {
			// Any failure to begin is swallowed, so callers cannot tell whether the stack actually
			// grew; check getTransactionLevel if that matters.
			try {
				createTransaction();
			} catch (Exception x) {}
		}

		/**
		 * transactionCommit is a method that commits the current transaction.
		 * Note: If no transaction is open, then nothing happens
		 */

		public void transactionCommit() {
			commitTransaction(false);
		}

		/**
		 * transactionForceAbort is a method that aborts the entire transaction.
		 * Note: If no transaction is open, then nothing happens
		 */

		public void transactionForceAbort() {
			rollbackTransaction(true);			
		}

		/**
		 * transactionForceCommit is a method that commits all nested transactions.
		 * Note: If no transaction is open, then nothing happens
		 */

		public void transactionForceCommit() {
			commitTransaction(true);			
		}

		/**
		 * transBeginIndependent is a method that begins a new transaction.
		 */

		public void transBeginIndependent() {
			// Behaves exactly like transactionBegin: it pushes a new nested level and is not
			// separate from the stack.
			try {
				createTransaction();
			} catch (Exception x) {}			
		}

		/**
		 * transCommitIndependent is a method that commits the last transaction begun.
		 * Note: If no transaction is open, then nothing happens
		 */

		public void transCommitIndependent() {
			commitTransaction(false);
		}

	public DatabaseTransaction getTrans() {
		return trans;
	}

	/**
	 * Clearing the flag also drops the standalone transaction, so the next
	 * createStandaloneTransaction asks the adapter for a new one.
	 */
	public void setInsideTransaction(boolean insideTransaction) {
		this.insideTransaction = insideTransaction;
		if(!insideTransaction)
		{
			trans = null;
		}
	}

	public boolean isRetry() {
		return retry;
	}

	/**
	 * Only stored and logged by getConnection; it does not change the retry flag set on wrapped
	 * connections.
	 */
	public void setRetry(boolean retry) {
		this.retry = retry;
	}

	public boolean isSuppressEvents() {
		return suppressEvents;
	}

	public void setSuppressEvents(boolean suppressEvents) {
		this.suppressEvents = suppressEvents;
	}	
	
	
	
	
}
