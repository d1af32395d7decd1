/*
 * Declares the data access a multi-facility layer offers. It covers EXESQLMgr lookup by resource
 * name, lists of databases and resource names, building a Context or a name-to-manager map, and
 * running procedures or select, insert, update and delete against a named database resource. Each
 * returns an EXEDataObject. insert takes pCommit before pConstraintList, while update and delete
 * take it after, so positional calls must follow each signature.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.exeiface.IProcess;

public abstract interface IMultiFacility
{
  public abstract Context buildContext(EXESQLMgr pSQLMgr);

  public abstract MFNamedSQLMgrMap buildNamedSQLMgrMap(Array pNames);

  public abstract EXEDataObject delete(TextData pUserID, String pDBResourceName, TextData pSQLCmd, Array pConstraintList, boolean pCommit, String callerId, String locale);

  public abstract EXEDataObject executeMFProcedure(TextData pFunctionname, Array pDatabases, Array pParameters, String userId, String callerId, String locale);

  public abstract Array getDBResourceNames();

  public abstract Array getDatabaseList();

  public abstract IProcess getMFProcedure(String pName, Array pParams);

  public abstract EXESQLMgr getSQLMgr(String pResourceName);

  public abstract EXEDataObject insert(TextData pUserID, String pDBResourceName, TextData pSQLCmd, boolean pCommit, Array pConstraintList, String callerId, String locale);

  public abstract EXEDataObject select(TextData pSQLCommand, String pDBResourceName, Array pConstraintList, String userId, String callerId, String locale);

  public abstract EXEDataObject update(TextData pUserID, String pDBResourceName, TextData pSQLCommand, Array pConstraintList, boolean pCommit, String callerId, String locale);
}
