/*
 * Forwards each call of the service interface to the bean through its remote home rather than the
 * local one, so the caller need not share the bean's container. Each call fetches the home from
 * TransactionServiceSOUtil.getHome() and calls create() to get the remote object. It then invokes
 * the same-named method with the arguments in the same order and returns the result unchanged. No
 * field is kept, so every call repeats lookup and create. A ServiceObjectException is rethrown as
 * is. Every other Throwable, including transport failures, is wrapped in a
 * DistributedAccessException before it reaches the caller.
 */
package com.calravio.scm.wms.service.exeprocessmanager;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.DistributedAccessException;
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

public class TransactionServiceSORemoteProxy implements TransactionServiceSOServiceInterface {
  /**
   * The constructor is protected and empty. The proxy has nothing to configure, and only the
   * package or a subclass can make one.
   */
  protected TransactionServiceSORemoteProxy() {
  }

  /**
   * getHome() in place of getLocalHome() is the only thing that sets this class apart from the
   * local proxy. The two files must change together for any signature change.
   */
  public boolean _IsEnterpriseDB(String resourceName)
      throws ServiceObjectException {
    try {
      // Lookup, create and the call form one expression. A failure at any step skips the rest and
      // falls to the catch clauses below.
      return TransactionServiceSOUtil.getHome().create()._IsEnterpriseDB(resourceName);
    } catch (ServiceObjectException e) {
      // A ServiceObjectException raised by the bean keeps its type. Placing this clause before the
      // Throwable clause is what stops it from being wrapped.
      throw e;
    } catch (Throwable t) {
      // A java.rmi.RemoteException, which EJB remote views raise on transport failures, lands
      // here. So do lookup and create failures and runtime errors, and each is rethrown as a
      // DistributedAccessException built from it.
      throw new DistributedAccessException(t);
    }
  }

  public boolean _IsEnterpriseTable(TextData pTableName)
      throws ServiceObjectException {
    try {
      return TransactionServiceSOUtil.getHome().create()._IsEnterpriseTable(pTableName);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public Context buildContext(EXESQLMgr pSQLMgr)
      throws ServiceObjectException {
    try {
      return TransactionServiceSOUtil.getHome().create().buildContext(pSQLMgr);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public MFNamedSQLMgrMap buildNamedSQLMgrMap(Array pNames)
      throws ServiceObjectException {
    try {
      // The names array goes to the bean in one call. The map the bean builds comes back as the
      // single result.
      return TransactionServiceSOUtil.getHome().create().buildNamedSQLMgrMap(pNames);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public void checkLogin(TextData pUserID, TextData pPassword, TextData pDBResourceName, boolean pPasswordScrambled, String callerId, String locale)
      throws ServiceObjectException {
    try {
      // The password and the scrambled flag travel together. The proxy neither checks nor alters
      // them, so how pPasswordScrambled is read is up to the bean.
      TransactionServiceSOUtil.getHome().create().checkLogin(pUserID, pPassword, pDBResourceName, pPasswordScrambled, callerId, locale);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public EXceedNotifier createNotifier()
      throws ServiceObjectException {
    try {
      return TransactionServiceSOUtil.getHome().create().createNotifier();
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public EXEDataObject delete(TextData pUserID, String pDBResourceName, TextData pSQLCmd, Array pConstraintList, boolean pCommit, String callerId, String locale)
      throws ServiceObjectException {
    try {
      // As in the local proxy, delete takes the constraint list before the commit flag. The proxy
      // keeps that order exactly.
      return TransactionServiceSOUtil.getHome().create().delete(pUserID, pDBResourceName, pSQLCmd, pConstraintList, pCommit, callerId, locale);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public EXEDataObject executeMFProcedure(TextData pFunctionname, Array pDatabases, Array pParameters, String userId, String callerId, String locale)
      throws ServiceObjectException {
    try {
      // The function name, the database array and the parameter array go across in the order the
      // remote interface declares. The user id comes after them.
      return TransactionServiceSOUtil.getHome().create().executeMFProcedure(pFunctionname, pDatabases, pParameters, userId, callerId, locale);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public EXEDataObject executeProcedure(TextData pUserID, String pDBResourceName, TextData pProcName, Array pArgList, EXEDataObject pBaseDO, String callerId, String locale)
      throws ServiceObjectException {
    try {
      // pBaseDO is sent along with the argument list. The data object that comes back is returned
      // as is, and nothing here merges it into pBaseDO.
      return TransactionServiceSOUtil.getHome().create().executeProcedure(pUserID, pDBResourceName, pProcName, pArgList, pBaseDO, callerId, locale);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public EXEDataObject executeSQLStatement(TextData pUserId, String pDBResourceName, TextData pSQLCmd, Array pConstraintList, String callerId, String locale)
      throws ServiceObjectException {
    try {
      return TransactionServiceSOUtil.getHome().create().executeSQLStatement(pUserId, pDBResourceName, pSQLCmd, pConstraintList, callerId, locale);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public Array getDBResourceNames()
      throws ServiceObjectException {
    try {
      // Even a plain list lookup goes through getHome() and create() first. A naming or container
      // failure here surfaces as DistributedAccessException.
      return TransactionServiceSOUtil.getHome().create().getDBResourceNames();
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public Array getDatabaseList()
      throws ServiceObjectException {
    try {
      return TransactionServiceSOUtil.getHome().create().getDatabaseList();
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public DBSessionInfo getDBSessionInfo(TextData pResourceName)
      throws ServiceObjectException {
    try {
      return TransactionServiceSOUtil.getHome().create().getDBSessionInfo(pResourceName);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public IProcess getMFProcedure(String pName, Array pParams)
      throws ServiceObjectException {
    try {
      // Returns whatever IProcess the remote bean produces for the name and parameters. The proxy
      // neither runs nor checks it.
      return TransactionServiceSOUtil.getHome().create().getMFProcedure(pName, pParams);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public Array getProcedureArgs(String pProcedureName)
      throws ServiceObjectException {
    try {
      return TransactionServiceSOUtil.getHome().create().getProcedureArgs(pProcedureName);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public GenericArray getProcedureList(TextData pPrefix)
      throws ServiceObjectException {
    try {
      return TransactionServiceSOUtil.getHome().create().getProcedureList(pPrefix);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public GenericArray getProcedureList()
      throws ServiceObjectException {
    try {
      // This overload has no prefix argument. Java picks the bean's no-argument getProcedureList
      // from the empty parameter list.
      return TransactionServiceSOUtil.getHome().create().getProcedureList();
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public EXESQLMgr getSQLMgr(String pResourceName)
      throws ServiceObjectException {
    try {
      return TransactionServiceSOUtil.getHome().create().getSQLMgr(pResourceName);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public void initializeInstance()
      throws ServiceObjectException {
    try {
      // initializeInstance goes to the object from this call's create(). This class keeps nothing
      // that a later call could reuse.
      TransactionServiceSOUtil.getHome().create().initializeInstance();
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public EXEDataObject insert(TextData pUserID, String pDBResourceName, TextData pSQLCmd, boolean pCommit, Array pConstraintList, String callerId, String locale)
      throws ServiceObjectException {
    try {
      // insert places pCommit before pConstraintList, the reverse of delete and update.
      return TransactionServiceSOUtil.getHome().create().insert(pUserID, pDBResourceName, pSQLCmd, pCommit, pConstraintList, callerId, locale);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public EXEDataObject[] bulkInsert(TextData pUserID, String pDBResourceName, TextData[] pSQLCmd, boolean pCommit, Array pConstraintList, String callerId, String locale)
      throws ServiceObjectException {
    try {
      // The whole command array is sent in one remote call, and the result array returns as one
      // value. A failure anywhere fails the whole call.
      return TransactionServiceSOUtil.getHome().create().bulkInsert(pUserID, pDBResourceName, pSQLCmd, pCommit, pConstraintList, callerId, locale);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public EXEDataObject[] bulkCUD(TextData pUserID, String pDBResourceName, TextData[] pSQLCmd, boolean pCommit, Array pConstraintList, String callerId, String locale)
      throws ServiceObjectException {
    try {
      return TransactionServiceSOUtil.getHome().create().bulkCUD(pUserID, pDBResourceName, pSQLCmd, pCommit, pConstraintList, callerId, locale);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public void ping()
      throws ServiceObjectException {
    try {
      // A normal return shows that lookup, create and the remote call all worked. That makes ping
      // a reachability check for the remote path.
      TransactionServiceSOUtil.getHome().create().ping();
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public EXEDataObject processBusinessObject(TextData pUserID, String pDBResourceName, StoredProcedure pCmd, Array pBaseDOList, EXceedNotifier pNotifier)
      throws ServiceObjectException {
    try {
      // The notifier the caller supplies is passed to the bean with the command and the list of
      // base data objects. Nothing is built here.
      return TransactionServiceSOUtil.getHome().create().processBusinessObject(pUserID, pDBResourceName, pCmd, pBaseDOList, pNotifier);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public void readMe()
      throws ServiceObjectException {
    try {
      TransactionServiceSOUtil.getHome().create().readMe();
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public TransactionService.SelectOutputParam1 select(TextData pSQLCommand, String pDBResourceName, DatasetRenderer pRenderer, int pRowCount, Array pConstraintList, String userId, String callerId, String locale)
      throws ServiceObjectException {
    try {
      // This eight-parameter overload returns SelectOutputParam1. The six-parameter one below
      // returns a single data object.
      return TransactionServiceSOUtil.getHome().create().select(pSQLCommand, pDBResourceName, pRenderer, pRowCount, pConstraintList, userId, callerId, locale);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public EXEDataObject select(TextData pSQLCommand, String pDBResourceName, Array pConstraintList, String userId, String callerId, String locale)
      throws ServiceObjectException {
    try {
      return TransactionServiceSOUtil.getHome().create().select(pSQLCommand, pDBResourceName, pConstraintList, userId, callerId, locale);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public EXEDataObject update(TextData pUserID, String pDBResourceName, TextData pSQLCommand, Array pConstraintList, boolean pCommit, String callerId, String locale)
      throws ServiceObjectException {
    try {
      // update keeps the same constraint-list-then-commit order as delete.
      return TransactionServiceSOUtil.getHome().create().update(pUserID, pDBResourceName, pSQLCommand, pConstraintList, pCommit, callerId, locale);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public TextData[] getKeys(TextData pUserID, String pDBResourceName, int numberOfKeys, String keyName, String callerId, String locale)
      throws ServiceObjectException {
    try {
      // The count and key name go across unchecked. Any limit on numberOfKeys is left to the bean.
      return TransactionServiceSOUtil.getHome().create().getKeys(pUserID, pDBResourceName, numberOfKeys, keyName, callerId, locale);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }
}
