/*
 * Forwards every TransactionServiceSOServiceInterface call to one TransactionServiceSOSingleton
 * kept in a static field, so all proxy instances in the JVM share the same service object and its
 * state. Each method gets that object through getBean, which builds it on the first call, and
 * passes its arguments through unchanged and in the same order. Every method handles errors the
 * same way. A ServiceObjectException is rethrown as it is, and any other Throwable, including
 * runtime exceptions and errors, is wrapped in a DistributedAccessException, so callers see only
 * those two kinds.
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

/**
 * Routes all calls to one shared in-process TransactionServiceSOSingleton held in a static field.
 */
public class TransactionServiceSOSingletonProxy implements TransactionServiceSOServiceInterface {
  /**
   * Static, so every proxy instance and subclass shares it. It stays null until the first call to
   * any method reaches getBean, and nothing in this class resets it afterwards.
   */
  private static TransactionServiceSOServiceInterface bean;

  /**
   * Protected, so proxies are created only from this package or from subclasses. Construction does
   * no work, because the shared service is built on first use.
   */
  protected TransactionServiceSOSingletonProxy() {
  }

  /**
   * Lazy creation without synchronization, as in the other singleton proxies.
   */
  private TransactionServiceSOServiceInterface getBean() {
    // The null check is the only guard. Once the field is set, every later call returns the same
    // object, so whatever state it holds carries over between calls from all callers.
    if (bean == null) {
      // Construction runs inside whichever method is called first. A failure in the singleton's
      // constructor therefore goes through that method's catch clauses and comes out wrapped in a
      // DistributedAccessException, unless it is a ServiceObjectException.
      bean = new TransactionServiceSOSingleton();
    }
    return bean;
  }

  public boolean _IsEnterpriseDB(String resourceName)
      throws ServiceObjectException {
    // Every method below has the same shape. getBean runs inside the try, so both lazy creation
    // and the forwarded call are covered by the two catch clauses.
    try {
      return getBean()._IsEnterpriseDB(resourceName);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public boolean _IsEnterpriseTable(TextData pTableName)
      throws ServiceObjectException {
    try {
      // The table name arrives as TextData, while _IsEnterpriseDB takes a plain String. The proxy
      // converts neither, and the boolean comes straight from the singleton.
      return getBean()._IsEnterpriseTable(pTableName);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public Context buildContext(EXESQLMgr pSQLMgr)
      throws ServiceObjectException {
    try {
      // The proxy keeps no cache, so each call asks the shared singleton to build a Context from
      // the given SQL manager.
      return getBean().buildContext(pSQLMgr);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public MFNamedSQLMgrMap buildNamedSQLMgrMap(Array pNames)
      throws ServiceObjectException {
    try {
      return getBean().buildNamedSQLMgrMap(pNames);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public void checkLogin(TextData pUserID, TextData pPassword, TextData pDBResourceName, boolean pPasswordScrambled, String callerId, String locale)
      throws ServiceObjectException {
    try {
      // Returns nothing. The password, the scrambled flag and both trailing strings are forwarded
      // unchanged, so any handling of a scrambled password is left to the singleton.
      getBean().checkLogin(pUserID, pPassword, pDBResourceName, pPasswordScrambled, callerId, locale);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public EXceedNotifier createNotifier()
      throws ServiceObjectException {
    try {
      return getBean().createNotifier();
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public EXEDataObject delete(TextData pUserID, String pDBResourceName, TextData pSQLCmd, Array pConstraintList, boolean pCommit, String callerId, String locale)
      throws ServiceObjectException {
    try {
      // delete takes the constraint list before pCommit, the reverse of insert and the bulk
      // methods. The proxy passes arguments by position, so any change to one side of the
      // interface must keep the other side aligned.
      return getBean().delete(pUserID, pDBResourceName, pSQLCmd, pConstraintList, pCommit, callerId, locale);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public EXEDataObject executeMFProcedure(TextData pFunctionname, Array pDatabases, Array pParameters, String userId, String callerId, String locale)
      throws ServiceObjectException {
    try {
      // Unlike the other data methods, which take a TextData user first, this one takes userId as
      // a String after the databases and parameters arrays.
      return getBean().executeMFProcedure(pFunctionname, pDatabases, pParameters, userId, callerId, locale);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public EXEDataObject executeProcedure(TextData pUserID, String pDBResourceName, TextData pProcName, Array pArgList, EXEDataObject pBaseDO, String callerId, String locale)
      throws ServiceObjectException {
    try {
      return getBean().executeProcedure(pUserID, pDBResourceName, pProcName, pArgList, pBaseDO, callerId, locale);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public EXEDataObject executeSQLStatement(TextData pUserId, String pDBResourceName, TextData pSQLCmd, Array pConstraintList, String callerId, String locale)
      throws ServiceObjectException {
    try {
      return getBean().executeSQLStatement(pUserId, pDBResourceName, pSQLCmd, pConstraintList, callerId, locale);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public Array getDBResourceNames()
      throws ServiceObjectException {
    try {
      return getBean().getDBResourceNames();
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public Array getDatabaseList()
      throws ServiceObjectException {
    try {
      return getBean().getDatabaseList();
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public DBSessionInfo getDBSessionInfo(TextData pResourceName)
      throws ServiceObjectException {
    try {
      return getBean().getDBSessionInfo(pResourceName);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public IProcess getMFProcedure(String pName, Array pParams)
      throws ServiceObjectException {
    try {
      return getBean().getMFProcedure(pName, pParams);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public Array getProcedureArgs(String pProcedureName)
      throws ServiceObjectException {
    try {
      return getBean().getProcedureArgs(pProcedureName);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public GenericArray getProcedureList(TextData pPrefix)
      throws ServiceObjectException {
    try {
      // Of the two getProcedureList overloads, this one forwards a prefix and the next takes none.
      // Each goes to the matching overload on the singleton.
      return getBean().getProcedureList(pPrefix);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public GenericArray getProcedureList()
      throws ServiceObjectException {
    try {
      return getBean().getProcedureList();
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public EXESQLMgr getSQLMgr(String pResourceName)
      throws ServiceObjectException {
    try {
      return getBean().getSQLMgr(pResourceName);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public void initializeInstance()
      throws ServiceObjectException {
    try {
      // getBean has already constructed the singleton before this call is forwarded, so the first
      // initializeInstance on a fresh proxy both creates the service and then initializes it.
      getBean().initializeInstance();
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public EXEDataObject insert(TextData pUserID, String pDBResourceName, TextData pSQLCmd, boolean pCommit, Array pConstraintList, String callerId, String locale)
      throws ServiceObjectException {
    try {
      // insert takes pCommit before pConstraintList, unlike delete and update. The order is
      // forwarded exactly as received.
      return getBean().insert(pUserID, pDBResourceName, pSQLCmd, pCommit, pConstraintList, callerId, locale);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public EXEDataObject[] bulkInsert(TextData pUserID, String pDBResourceName, TextData[] pSQLCmd, boolean pCommit, Array pConstraintList, String callerId, String locale)
      throws ServiceObjectException {
    try {
      // Takes an array of SQL commands and returns an array of data objects from the singleton.
      // The proxy does not check whether the array is null or empty.
      return getBean().bulkInsert(pUserID, pDBResourceName, pSQLCmd, pCommit, pConstraintList, callerId, locale);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public EXEDataObject[] bulkCUD(TextData pUserID, String pDBResourceName, TextData[] pSQLCmd, boolean pCommit, Array pConstraintList, String callerId, String locale)
      throws ServiceObjectException {
    try {
      // Has the same parameter list as bulkInsert. Only the singleton method that gets called
      // differs.
      return getBean().bulkCUD(pUserID, pDBResourceName, pSQLCmd, pCommit, pConstraintList, callerId, locale);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public void ping()
      throws ServiceObjectException {
    try {
      // Like any other method, calling ping on a fresh proxy also builds the singleton.
      getBean().ping();
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public EXEDataObject processBusinessObject(TextData pUserID, String pDBResourceName, StoredProcedure pCmd, Array pBaseDOList, EXceedNotifier pNotifier)
      throws ServiceObjectException {
    try {
      // Unlike the other data methods, this one forwards no callerId or locale, only the user,
      // resource, stored procedure, base object list and notifier.
      return getBean().processBusinessObject(pUserID, pDBResourceName, pCmd, pBaseDOList, pNotifier);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public void readMe()
      throws ServiceObjectException {
    try {
      getBean().readMe();
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public TransactionService.SelectOutputParam1 select(TextData pSQLCommand, String pDBResourceName, DatasetRenderer pRenderer, int pRowCount, Array pConstraintList, String userId, String callerId, String locale)
      throws ServiceObjectException {
    try {
      // This select overload takes a renderer and a row count and returns
      // TransactionService.SelectOutputParam1. pRowCount is passed on without any range check.
      return getBean().select(pSQLCommand, pDBResourceName, pRenderer, pRowCount, pConstraintList, userId, callerId, locale);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public EXEDataObject select(TextData pSQLCommand, String pDBResourceName, Array pConstraintList, String userId, String callerId, String locale)
      throws ServiceObjectException {
    try {
      // This overload has no renderer or row count and returns a plain EXEDataObject. Callers
      // choose the overload by the arguments they supply.
      return getBean().select(pSQLCommand, pDBResourceName, pConstraintList, userId, callerId, locale);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public EXEDataObject update(TextData pUserID, String pDBResourceName, TextData pSQLCommand, Array pConstraintList, boolean pCommit, String callerId, String locale)
      throws ServiceObjectException {
    try {
      // update takes its constraint list before pCommit, the same order as delete.
      return getBean().update(pUserID, pDBResourceName, pSQLCommand, pConstraintList, pCommit, callerId, locale);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }

  public TextData[] getKeys(TextData pUserID, String pDBResourceName, int numberOfKeys, String keyName, String callerId, String locale)
      throws ServiceObjectException {
    try {
      // numberOfKeys goes to the singleton unchecked, so zero or negative values reach it as
      // given.
      return getBean().getKeys(pUserID, pDBResourceName, numberOfKeys, keyName, callerId, locale);
    } catch (ServiceObjectException e) {
      throw e;
    } catch (Throwable t) {
      throw new DistributedAccessException(t);
    }
  }
}
