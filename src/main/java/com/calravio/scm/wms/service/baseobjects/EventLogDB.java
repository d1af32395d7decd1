/*
 * Wraps a DBConnectionMgr that setConnections creates. Connecting, disconnecting, session lookup
 * and session names are delegated to it, so setConnections must be called before any of them. It
 * also reports whether a resource is flagged as enterprise, and it lists the single event library
 * project.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.scm.wms.service.exefoundation.EXEObject;
import com.calravio.scm.wms.service.exefoundation.LibraryAttributes;

/**********************************************************************************
  Gives access to the database sessions held by a DBConnectionMgr.
 *********************************************************************************/
public class EventLogDB extends EXEObject
{

/**
 * Null until setConnections runs; every delegating method dereferences it.
 */
public DBConnectionMgr	_Connections;

public void connectAll ()
{
	_Connections.connectAll();
}

public void disconnectAll ()
{
	_Connections.disconnectAll();
}


public DBSession getDBSession (String pResourceName)
{
	return _Connections.getDBSession( pResourceName, true );
}

public Array getSessionNames ()
{
	return _Connections.getSessionNames();
}

public boolean isEnterprise(DBSession pDBSession, String pResourceName)
{
	String	 		pDBResourceName = null;
	String	 		pDBUserID = null;
	String	 		pEncryptedDBPass = null;
	int		 		pEnterpriseDB = 0;

	// The arguments passed in are only starting values. The results come back in the output
	// object, and only its pEnterprise field decides the answer.
	DBConnectionMgr._GetDBParmsOutputParam2 outputParam =
		_Connections._GetDBParms( pDBSession, pResourceName, pDBResourceName, pDBUserID, pEncryptedDBPass, pEnterpriseDB);
	pDBResourceName = outputParam.pDBresourceName;
	pDBUserID = outputParam.pDBUserID;
	pEncryptedDBPass = outputParam.pEncryptedPassword;
	pEnterpriseDB = outputParam.pEnterprise;
	// Only a flag of exactly 1 counts as enterprise; 0 or any other value returns false.
	if ( pEnterpriseDB == 1)
		return true;
	else
		return false;
}

/**
 * The libraries the event scanner may load converters and publishers from: the project WMSEvent,
 * whose classes are in package wmsevent ("WMSEvent,Class" in eventcfg.ini).
 */
public Array loadLibraryDefinitions ()
{
	Array	 		libCfgList;
	LibraryAttributes	theLib = new LibraryAttributes();

	libCfgList = new Array(LibraryAttributes.class);
	theLib.projectName.setValue("WMSEvent");
	libCfgList.appendRow(theLib);

	return libCfgList;
}

public void setConnections(int pResourceType)
{
	// Replaces any existing manager; the new one is set up with the given resource type and this
	// object's log.
	_Connections = new DBConnectionMgr().setup( pResourceType, log );
}
} // end EventLogDB
