/*
 * Builds a case-insensitive table of SQL managers in the constructor. The admin manager comes
 * first, from the WMSDB.USERNAME setting; then one manager is added for each pl_db row with
 * isActive = 1, read over the admin session. Name lookups, the resource name list, session info
 * and the named-manager map all read this table afterwards. Nothing adds to it after construction,
 * so a database activated later is not found through this instance.
 */
package com.calravio.scm.wms.service.exeprocessmanager;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.HashFuncs;
import com.agileitp.forte.framework.HashTable;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.genericdbms.DBHelper;
import com.agileitp.forte.genericdbms.DBResourceException;
import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.scm.wms.service.baseobjects.DBSessionInfo;
import com.calravio.scm.wms.service.baseobjects.EXESQLMgr;
import com.calravio.scm.wms.service.baseobjects.MFDBIdentifier;
import com.calravio.scm.wms.service.baseobjects.MFNamedSQLMgrMap;
import com.calravio.scm.wms.service.baseobjects.SsaGenericApplication;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * One SQL manager per active pl_db database, keyed by db_name ignoring case, plus the default
 * (admin) one on the data source named after WMSDB.USERNAME, which also answers a null or empty
 * name. The enterprise manager is the one of the db_enterprise = 1 row (null if there is none).
 */
public class SQLMgrCache
{
	public static final TextData D_PARAM_GETDBSESSIONINFO_PRESOURCENAME = null;

	private static Logger logger = Logger.getLogger(SQLMgrCache.class);

	private EXESQLMgr _DefaultSQLMgr;
	private String _EnterpriseSQLMgrName;
	private Array _ResourceNames = new Array(TextData.class);
	private HashTable _SQLMgrs = new HashTable();

	public SQLMgrCache()
	{
		HashFuncs hashFuncs = new HashFuncs();
		hashFuncs.keyType = 3;
		// Names are matched ignoring case, so wms_wh1 and WMS_WH1 find the same manager.
		hashFuncs.ignoreCase = true;
		_SQLMgrs.setup(23, hashFuncs, false);

		String adminId = SsaGenericApplication.getValue("General", "myconfig", "WMSDB.USERNAME");
		_DefaultSQLMgr = SsaGenericApplication.createSqlMgr(adminId.toUpperCase(), adminId, 0);
		// Entered under the upper-cased admin ID, so getSQLMgr finds this manager by that name as
		// well as through a null or empty name.
		_SQLMgrs.enter(_DefaultSQLMgr, adminId.toUpperCase());
		// pl_db is read over the admin session, so the admin manager has to exist before any other
		// manager is created.
		_LoadResources(_DefaultSQLMgr.getDBSession());
	}

	private void _LoadResources(DBSession pAdminSession)
	{
		Connection connection = null;
		PreparedStatement prepStmt = null;
		ResultSet resultSet = null;
		try
		{
			connection = pAdminSession.getConnection();
			prepStmt = connection.prepareStatement("SELECT db_name, db_logid, db_enterprise FROM pl_db WHERE isActive = ?");
			// Inactive rows get no manager and are absent from getDBResourceNames.
			DBHelper.setValue(prepStmt, 1, 1);
			resultSet = prepStmt.executeQuery();
			while (resultSet.next())
			{
				String theName = null;
				String theUserID = null;
				int theEnterprise = 0;
				theName = DBHelper.getValue(resultSet, 1, theName);
				theUserID = DBHelper.getValue(resultSet, 2, theUserID);
				theEnterprise = DBHelper.getValue(resultSet, 3, theEnterprise);
				logger.debug("[SQLMgrCache]:: resource " + theName + " user " + theUserID + " enterprise " + theEnterprise);
				_SQLMgrs.enter(SsaGenericApplication.createSqlMgr(theName, theUserID, theEnterprise), theName);
				_ResourceNames.appendRow(new TextData(theName));
				// If several active rows have db_enterprise = 1, the last one read becomes the
				// enterprise name.
				if (theEnterprise == 1)
					_EnterpriseSQLMgrName = theName;
			}
		}
		catch (SQLException sqlException)
		{
			throw new DBResourceException(sqlException);
		}
		finally
		{
			pAdminSession.releaseStatement(prepStmt);
			pAdminSession.releaseResultSet(resultSet);
			pAdminSession.releaseConnection(connection);
		}
	}

	public MFNamedSQLMgrMap buildNamedSQLMgrMap(Array pNames)
	{
		MFNamedSQLMgrMap theMap = new MFNamedSQLMgrMap();
		Iterator iterator = Array.iterator(pNames);
		while (iterator.hasNext())
		{
			MFDBIdentifier db = (MFDBIdentifier) iterator.next();
			// getSQLMgr returns null for an unknown non-empty connection ID, and that null is
			// passed to addSQLMgr as it is.
			theMap.addSQLMgr(db.connectionId(), db.tag(), getSQLMgr(db.connectionId()));
		}
		return theMap;
	}

	public Array getDBResourceNames()
	{
		// Returns the field itself, not a copy, so rows a caller appends show up in later calls.
		return _ResourceNames;
	}

	public DBSessionInfo getDBSessionInfo(TextData pResourceName)
	{
		// A null TextData becomes a null name, which getSQLMgr maps to the default manager.
		EXESQLMgr theSQLMgr = getSQLMgr(pResourceName == null ? null : pResourceName.getValue());
		// Only an unknown non-empty name reaches this branch.
		if (theSQLMgr == null)
			return null;
		DBSessionInfo theInfo = new DBSessionInfo();
		theInfo.dbResourceName = theSQLMgr.getResourceName();
		theInfo.userName = theSQLMgr.getSessionUserID().getValue();
		theInfo.databaseName = theSQLMgr.getDBSession().getDatabaseName();
		return theInfo;
	}

	public EXESQLMgr getDefaultSQLMgr()
	{
		return _DefaultSQLMgr;
	}

	public EXESQLMgr getEnterpriseSQLMgr()
	{
		if (_EnterpriseSQLMgrName == null)
			return null;
		// The name is looked up again on every call instead of the manager being cached.
		return getSQLMgr(_EnterpriseSQLMgrName);
	}

	public String getEnterpriseSQLMgrName()
	{
		return _EnterpriseSQLMgrName;
	}

	public EXESQLMgr getSQLMgr(String pResourceName)
	{
		// Null and empty names both select the default (admin) manager.
		if (pResourceName == null || pResourceName.length() == 0)
			return _DefaultSQLMgr;
		return (EXESQLMgr) _SQLMgrs.find(pResourceName);
	}
}
