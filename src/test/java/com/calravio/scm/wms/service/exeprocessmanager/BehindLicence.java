package com.calravio.scm.wms.service.exeprocessmanager;

import com.agileitp.forte.framework.EnvironmentDelegate;
import com.agileitp.forte.framework.Task;
import com.calravio.scm.wms.service.baseobjects.SsaGenericApplication;
import com.calravio.scm.wms.service.exefoundation.EXELog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Test helper: a TransactionService prepared the way initializeInstance prepares it after
 * checkLicensing (the licence stand-in always refuses, so tests begin behind the check), and
 * plain JDBC on a data source of ssa.xml for the rows a test makes.
 */
public final class BehindLicence
{
	/**
	 * These are built once and shared by every test in the JVM, together with the database rows
	 * they write.
	 */
	private static SsaGenericApplication app;
	private static TransactionService service;

	/**
	 * Synchronized, so tests on several threads still build only one service.
	 */
	public static synchronized TransactionService service() throws Exception
	{
		new EXELog().setupAppContext();
		if (service == null)
		{
			app = new SsaGenericApplication();
			TransactionService theService = new TransactionService();
			SQLMgrCache theCache = new SQLMgrCache();
			set(theService, "_SQLMgrCache", theCache);
			call(theService, "_CreateDefaultSQLMgr", new Class[0]);
			call(theService, "_CreateConstraintHandler", new Class[] { String.class }, theCache.getEnterpriseSQLMgrName());
			ProcessGraphFactorySO.getInstance().initializeInstance(theCache.getDefaultSQLMgr());
			EventLogSO.getInstance().startService();
			set(theService, "_IsInitialized", true);
			// The field is set only once every step has passed, so a failed build is tried again
			// on the next call.
			service = theService;
		}
		return service;
	}

	/** Runs one statement with parameters on the named data source (WMSADMIN, WMWHSE1, ENTERPRISE). */
	public static int sql(String pDataSource, String pSQL, Object... pParams) throws Exception
	{
		service();
		try (Connection connection = app.getConnection(pDataSource); PreparedStatement statement = connection.prepareStatement(pSQL))
		{
			for (int i = 0; i < pParams.length; i++)
				statement.setObject(i + 1, pParams[i]);
			return statement.executeUpdate();
		}
	}

	/** Runs one query with parameters on the named data source; gives the first column of its first row, or null. */
	public static String value(String pDataSource, String pSQL, Object... pParams) throws Exception
	{
		service();
		try (Connection connection = app.getConnection(pDataSource); PreparedStatement statement = connection.prepareStatement(pSQL))
		{
			for (int i = 0; i < pParams.length; i++)
				statement.setObject(i + 1, pParams[i]);
			ResultSet theRows = statement.executeQuery();
			return theRows.next() ? theRows.getString(1) : null;
		}
	}

	/** Until the returned handle is closed, Task.part.os.getEnv(pName) gives pValue; other names come from ssa.xml. */
	public static AutoCloseable env(String pName, String pValue) throws Exception
	{
		service();
		Task.part.os.setEnvironmentDelegate(new EnvironmentDelegate()
		{
			// Any other name, and every setEnv, is passed on to the application.
			public String getEnv(String pKey) { return pName.equals(pKey) ? pValue : app.getEnv(pKey); }
			public void setEnv(String pKey, String pNewValue, int pContext) { app.setEnv(pKey, pNewValue, pContext); }
		});
		// Closing puts the application back as delegate, whatever delegate was set before.
		return () -> Task.part.os.setEnvironmentDelegate(app);
	}

	private static void set(Object pTarget, String pName, Object pValue) throws Exception
	{
		// Only fields and methods declared in TransactionService itself are found, not inherited
		// ones.
		Field field = TransactionService.class.getDeclaredField(pName);
		field.setAccessible(true);
		field.set(pTarget, pValue);
	}

	private static void call(Object pTarget, String pName, Class[] pTypes, Object... pArgs) throws Exception
	{
		Method method = TransactionService.class.getDeclaredMethod(pName, pTypes);
		method.setAccessible(true);
		method.invoke(pTarget, pArgs);
	}
}
