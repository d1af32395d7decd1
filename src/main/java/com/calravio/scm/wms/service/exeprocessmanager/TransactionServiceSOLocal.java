/*
 * Declares the local client view of the transaction service bean, the object a caller in the same
 * container gets from the local home's create(). Every operation can fail with
 * ServiceObjectException. TransactionServiceSOLocalProxy calls the same-named method here for each
 * call it receives, so any signature change has to be made in the proxy and the service interface
 * at the same time. The operations take user ids, database resource names, command text,
 * constraint lists and caller and locale strings. They return data objects, arrays or lookups.
 */
package com.calravio.scm.wms.service.exeprocessmanager;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.GenericArray;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.framework.internal.ServiceObjectException;
import com.calravio.scm.wms.service.baseobjects.Context;
import com.calravio.scm.wms.service.baseobjects.DBSessionInfo;
import com.calravio.scm.wms.service.baseobjects.DatasetRenderer;
import com.calravio.scm.wms.service.baseobjects.EXEDataObject;
import com.calravio.scm.wms.service.baseobjects.EXESQLMgr;
import com.calravio.scm.wms.service.baseobjects.EXceedNotifier;
import com.calravio.scm.wms.service.baseobjects.MFNamedSQLMgrMap;
import com.calravio.scm.wms.service.baseobjects.StoredProcedure;
import com.calravio.scm.wms.service.exeiface.IProcess;

import javax.ejb.EJBLocalObject;

/**
 * Local view of the bean; its methods must match TransactionServiceSOServiceInterface so the
 * local proxy can forward one to one.
 */
public interface TransactionServiceSOLocal extends EJBLocalObject {
  /**
   * Returns a boolean for a resource name given as a plain String, while _IsEnterpriseTable below
   * takes its table name as TextData.
   */
  public boolean _IsEnterpriseDB(String resourceName)
      throws ServiceObjectException;

  public boolean _IsEnterpriseTable(TextData pTableName)
      throws ServiceObjectException;

  public Context buildContext(EXESQLMgr pSQLMgr)
      throws ServiceObjectException;

  public MFNamedSQLMgrMap buildNamedSQLMgrMap(Array pNames)
      throws ServiceObjectException;

  public void checkLogin(TextData pUserID, TextData pPassword, TextData pDBResourceName, boolean pPasswordScrambled, String callerId, String locale)
      throws ServiceObjectException;

  public EXceedNotifier createNotifier()
      throws ServiceObjectException;

  public EXEDataObject delete(TextData pUserID, String pDBResourceName, TextData pSQLCmd, Array pConstraintList, boolean pCommit, String callerId, String locale)
      throws ServiceObjectException;

  /**
   * Takes two Arrays, one for the databases and one for the parameters. The user id comes after
   * them, not first as in the data calls.
   */
  public EXEDataObject executeMFProcedure(TextData pFunctionname, Array pDatabases, Array pParameters, String userId, String callerId, String locale)
      throws ServiceObjectException;

  public EXEDataObject executeProcedure(TextData pUserID, String pDBResourceName, TextData pProcName, Array pArgList, EXEDataObject pBaseDO, String callerId, String locale)
      throws ServiceObjectException;

  public EXEDataObject executeSQLStatement(TextData pUserId, String pDBResourceName, TextData pSQLCmd, Array pConstraintList, String callerId, String locale)
      throws ServiceObjectException;

  public Array getDBResourceNames()
      throws ServiceObjectException;

  public Array getDatabaseList()
      throws ServiceObjectException;

  public DBSessionInfo getDBSessionInfo(TextData pResourceName)
      throws ServiceObjectException;

  public IProcess getMFProcedure(String pName, Array pParams)
      throws ServiceObjectException;

  public Array getProcedureArgs(String pProcedureName)
      throws ServiceObjectException;

  /**
   * There are two overloads, one with a TextData prefix and one without. Both return a
   * GenericArray rather than the Array used by getProcedureArgs.
   */
  public GenericArray getProcedureList(TextData pPrefix)
      throws ServiceObjectException;

  public GenericArray getProcedureList()
      throws ServiceObjectException;

  public EXESQLMgr getSQLMgr(String pResourceName)
      throws ServiceObjectException;

  public void initializeInstance()
      throws ServiceObjectException;

  public EXEDataObject insert(TextData pUserID, String pDBResourceName, TextData pSQLCmd, boolean pCommit, Array pConstraintList, String callerId, String locale)
      throws ServiceObjectException;

  /**
   * Takes an array of command texts with one commit flag and one constraint list for the whole
   * batch, and returns an array of data objects. bulkCUD below has the same parameter list.
   */
  public EXEDataObject[] bulkInsert(TextData pUserID, String pDBResourceName, TextData[] pSQLCmd, boolean pCommit, Array pConstraintList, String callerId, String locale)
      throws ServiceObjectException;

  public EXEDataObject[] bulkCUD(TextData pUserID, String pDBResourceName, TextData[] pSQLCmd, boolean pCommit, Array pConstraintList, String callerId, String locale)
      throws ServiceObjectException;

  public void ping()
      throws ServiceObjectException;

  public EXEDataObject processBusinessObject(TextData pUserID, String pDBResourceName, StoredProcedure pCmd, Array pBaseDOList, EXceedNotifier pNotifier)
      throws ServiceObjectException;

  public void readMe()
      throws ServiceObjectException;

  /**
   * This overload adds a renderer and an int row count and returns the nested
   * TransactionService.SelectOutputParam1. The overload at 103 returns a plain data object.
   */
  public TransactionService.SelectOutputParam1 select(TextData pSQLCommand, String pDBResourceName, DatasetRenderer pRenderer, int pRowCount, Array pConstraintList, String userId, String callerId, String locale)
      throws ServiceObjectException;

  public EXEDataObject select(TextData pSQLCommand, String pDBResourceName, Array pConstraintList, String userId, String callerId, String locale)
      throws ServiceObjectException;

  public EXEDataObject update(TextData pUserID, String pDBResourceName, TextData pSQLCommand, Array pConstraintList, boolean pCommit, String callerId, String locale)
      throws ServiceObjectException;

  /**
   * Takes an int count and a key name and returns a TextData array. Nothing in this declaration
   * fixes the array's length.
   */
  public TextData[] getKeys(TextData pUserID, String pDBResourceName, int numberOfKeys, String keyName, String callerId, String locale)
      throws ServiceObjectException;
}
