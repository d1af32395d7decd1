/*
 * Lets DBSession-based code get, release and transact on JDBC connections through one
 * SsaGenericApplication shared by every adapter. The first adapter constructed creates that
 * instance, and every other method relies on it. Session calls take the SSADBSession resource
 * name, upper-case it and drop a leading '@', then look up a connection, data source or
 * transaction under that name. Query and update helpers pass straight through to the application
 * or its default module.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.genericdbms.AbstractConnectionFactory;
import com.agileitp.forte.genericdbms.DBResourceException;
import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.base.Config;
import com.calravio.jdbc.DatabaseTransaction;
import com.calravio.misc.EmptyRunner;
import com.calravio.scm.wms.service.exefoundation.SSADBSession;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;

public class SsaGenericAdapter extends AbstractConnectionFactory
{
	// logger
	Logger log = Logger.getLogger(SsaGenericAdapter.class);

	/**
	 * Static, so it is created once and reused by every later adapter and by sessions they serve.
	 */
	private static SsaGenericApplication app;

	/** Creates new SsaGenericAdapter and the shared application on first use.
	 */
	public SsaGenericAdapter ()
	{
		log.info("[SsaGenericAdapter]::instantiated...");

		if (app == null)
		{
			try {
				app = new SsaGenericApplication();
			} catch (Exception x) {
				x.printStackTrace();
			}
		}
	}


	/**
	 * Compares the WMS_DBTYPE entry of the "myconfig" config case-insensitively, so "Oracle" or
	 * "ORACLE" both give 2 and any unlisted value gives 0.
	 */
	public int getDBMSVendorType()
	{

		String dbType = new String();
		dbType = app.getConfig("myconfig").getValue("WMS_DBTYPE");

		// vendor type codes: 5 = ODBC, 2 = Oracle, 4 = DB2, 0 = unknown
		if (dbType.equalsIgnoreCase("odbc"))
			return 5;

		if (dbType.equalsIgnoreCase("oracle"))
			return 2;

		if (dbType.equalsIgnoreCase("db2"))
			return 4;

		return 0;

	}

   /** Returns connection to dbession.
    * @param session DBSession
    * @throws DBResourceException
    * @return Connection
    */
   public Connection getConnection (final DBSession session) throws DBResourceException
   {
   	   Connection conn = null;

   	   try
   	   {
   	   		// "@wmsdb" becomes "WMSDB"; an empty name fails at charAt(0) and surfaces as a
   	   		// DBResourceException through the catch below.
   	   		String resource =((SSADBSession)session).getResourceName().toUpperCase();
   	   		if (resource.charAt(0) == '@')
   	   			resource=resource.substring(1);

   			conn = app.getConnection(resource);

			log.info("[getConnection]::autoCommit = " + conn.getAutoCommit());
          	// Connections are always handed out in auto-commit mode, whatever state the
          	// application returned them in.
          	if (!conn.getAutoCommit() )
			{
				log.info("************************[getConnection]::autoCommit changed! ****************************");
				conn.setAutoCommit( true );
			}

			// Isolation is only changed when the session asks for a positive level; zero or below
			// keeps the connection's current setting.
			if (((SSADBSession) session).getTransactionIso() > 0) conn.setTransactionIsolation(((SSADBSession) session).getTransactionIso());

   	   } catch (Exception x) {
   	   		throw new DBResourceException(x);
   	   }

   	   log.info("[getConnection]::conn memory address is "+conn);

	   // getSqlLogging returns the constant "true", so callers always receive an
	   // SsaWrappedConnection around the real connection.
	   return (new Boolean(getSqlLogging())).booleanValue() ? new SsaWrappedConnection(conn, false) : conn;
   }


   /** Releases connection by closing it.
    * @param conn Connection
    * @throws DBResourceException
    */

   public void releaseConnection (Connection conn) throws DBResourceException
   {
   	log.info("[releaseConnection]::INSIDE GENERIC ADAPTER... "+conn);
   	try {
   		// Closing is the only release step.
   		conn.close();

   	} catch (Exception x) {
   		throw new DBResourceException(x);
   	}
   }

   /**
    * Resolves the resource name the same way as getConnection but builds an EmptyRunner over the
    * named data source instead of opening a connection.
    */
   public EmptyRunner getRunner(DBSession session)
   {
      EmptyRunner runner = null;

   	   try
   	   {
   	   		String resource =((SSADBSession)session).getResourceName().toUpperCase();
   	   		if (resource.charAt(0) == '@')
   	   			resource=resource.substring(1);

   			runner = new EmptyRunner(app.getDataSource(resource));

   	   } catch (Exception x) {
   	   		throw new DBResourceException(x);
   	   }

   	   log.info("[getRunner]:: runner = "+runner);
   	   return runner;
   }

   public DatabaseTransaction createTransaction (DBSession session)
		 throws DBResourceException
   {
   	   try
   	   {
	   	   String resourceName = ((SSADBSession)session).getResourceName().toUpperCase();
	   	   if (resourceName.charAt(0) == '@')
	   	   		resourceName=resourceName.substring(1);

   		return app.createTransaction(resourceName);

   	   } catch (Exception x) {
   	   		throw new DBResourceException(x);
   	   }
   }

   /**
    * Constant flag read by getConnection to decide on wrapping.
    */
   public static String getSqlLogging ()
   {
   	return "true";
   }

   public ResultSet runQuery(String id, String sql, Object[] params)
   	throws SQLException
   {
      return app.getResultSet(id, sql, params);
   }

   /**
    * Returns mapped rows from the application, whereas runQuery with three arguments returns the
    * raw ResultSet.
    */
   public List getMappedData(String id, String sql, Object[] params) throws SQLException
   {
      return app.runQuery(id, sql, params);
   }

   /**
    * Returns null when the config or key cannot be read; the failure is logged rather than thrown.
    */
   public String getQuery(String configName, String queryName)
   {
   	String query=null;
   	try {
	    Config conf = app.getConfig(configName);
	    log.info(" %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% config = "+conf);
	    query = conf.getValue(queryName);
	    log.info(" %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% query = "+query);
   	} catch (Exception x) {
   	   	x.printStackTrace();
		log.error("Could not get query "+queryName+" from config "+configName, x);
   	}
	return query;
   }

   /**
    * This overload and both executeUpdate methods run against the default "General" module.
    */
   public List runQuery(String id, String sql, Object[] params, Class clazz)
   	throws SQLException
   {
      return app.getModule().runQuery(id, sql, params, clazz);
   }

   public int executeUpdate(String id, String sql, Object[] params)
   	throws SQLException
   {
      return app.getModule().executeUpdate(id, sql, params);
   }

   public int executeUpdate(Connection conn, String sql, Object[] params)
   	throws SQLException
   {
      return app.getModule().executeUpdate(conn, sql, params);
   }

}
