/*
 * Serves the service interface by calling one TransactionService held in a field, with no EJB
 * lookup or create step. Each method forwards its arguments unchanged and returns the result as
 * is. Every Throwable from the service, a ServiceObjectException included, is wrapped in a new
 * ServiceObjectException built from it. Callers therefore see that type, with the service's own
 * failure one level down. The proxies instead rethrow ServiceObjectException unchanged and wrap
 * only other failures.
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

public class TransactionServiceSOSingleton implements TransactionServiceSOServiceInterface {
  /**
   * One service for the life of this object, so state set through one call is seen by later calls.
   */
  private TransactionService service = new TransactionService();

  /**
   * No catch clause here lets a ServiceObjectException pass as is, so one from the service arrives
   * wrapped once more. Code that reads its type or message has to look at the cause.
   */
  public boolean _IsEnterpriseDB(String resourceName)
      throws ServiceObjectException {
    try {
      // The call goes directly to the field, with no container between caller and service. An
      // argument object the service changes is the caller's own object.
      return service._IsEnterpriseDB(resourceName);
    } catch (Throwable t) {
      // Catching Throwable also takes in Errors and unchecked exceptions. They all leave as the
      // ServiceObjectException the interface declares.
      throw new ServiceObjectException(t);
    }
  }

  public boolean _IsEnterpriseTable(TextData pTableName)
      throws ServiceObjectException {
    try {
      return service._IsEnterpriseTable(pTableName);
    } catch (Throwable t) {
      throw new ServiceObjectException(t);
    }
  }

  public Context buildContext(EXESQLMgr pSQLMgr)
      throws ServiceObjectException {
    try {
      return service.buildContext(pSQLMgr);
    } catch (Throwable t) {
      throw new ServiceObjectException(t);
    }
  }

  public MFNamedSQLMgrMap buildNamedSQLMgrMap(Array pNames)
      throws ServiceObjectException {
    try {
      return service.buildNamedSQLMgrMap(pNames);
    } catch (Throwable t) {
      throw new ServiceObjectException(t);
    }
  }

  public void checkLogin(TextData pUserID, TextData pPassword, TextData pDBResourceName, boolean pPasswordScrambled, String callerId, String locale)
      throws ServiceObjectException {
    try {
      // This is a void call, so success is only the absence of an exception. A failure inside
      // checkLogin comes out as a wrapped ServiceObjectException.
      service.checkLogin(pUserID, pPassword, pDBResourceName, pPasswordScrambled, callerId, locale);
    } catch (Throwable t) {
      throw new ServiceObjectException(t);
    }
  }

  public EXceedNotifier createNotifier()
      throws ServiceObjectException {
    try {
      return service.createNotifier();
    } catch (Throwable t) {
      throw new ServiceObjectException(t);
    }
  }

  public EXEDataObject delete(TextData pUserID, String pDBResourceName, TextData pSQLCmd, Array pConstraintList, boolean pCommit, String callerId, String locale)
      throws ServiceObjectException {
    try {
      // delete takes the constraint list before the commit flag, while insert takes them the other
      // way round. The service receives them in exactly this order.
      return service.delete(pUserID, pDBResourceName, pSQLCmd, pConstraintList, pCommit, callerId, locale);
    } catch (Throwable t) {
      throw new ServiceObjectException(t);
    }
  }

  public EXEDataObject executeMFProcedure(TextData pFunctionname, Array pDatabases, Array pParameters, String userId, String callerId, String locale)
      throws ServiceObjectException {
    try {
      return service.executeMFProcedure(pFunctionname, pDatabases, pParameters, userId, callerId, locale);
    } catch (Throwable t) {
      throw new ServiceObjectException(t);
    }
  }

  public EXEDataObject executeProcedure(TextData pUserID, String pDBResourceName, TextData pProcName, Array pArgList, EXEDataObject pBaseDO, String callerId, String locale)
      throws ServiceObjectException {
    try {
      // The caller's pBaseDO reference goes straight to the service along with the argument list.
      // There is no container boundary between them.
      return service.executeProcedure(pUserID, pDBResourceName, pProcName, pArgList, pBaseDO, callerId, locale);
    } catch (Throwable t) {
      throw new ServiceObjectException(t);
    }
  }

  public EXEDataObject executeSQLStatement(TextData pUserId, String pDBResourceName, TextData pSQLCmd, Array pConstraintList, String callerId, String locale)
      throws ServiceObjectException {
    try {
      return service.executeSQLStatement(pUserId, pDBResourceName, pSQLCmd, pConstraintList, callerId, locale);
    } catch (Throwable t) {
      throw new ServiceObjectException(t);
    }
  }

  public Array getDBResourceNames()
      throws ServiceObjectException {
    try {
      return service.getDBResourceNames();
    } catch (Throwable t) {
      throw new ServiceObjectException(t);
    }
  }

  public Array getDatabaseList()
      throws ServiceObjectException {
    try {
      return service.getDatabaseList();
    } catch (Throwable t) {
      throw new ServiceObjectException(t);
    }
  }

  public DBSessionInfo getDBSessionInfo(TextData pResourceName)
      throws ServiceObjectException {
    try {
      return service.getDBSessionInfo(pResourceName);
    } catch (Throwable t) {
      throw new ServiceObjectException(t);
    }
  }

  public IProcess getMFProcedure(String pName, Array pParams)
      throws ServiceObjectException {
    try {
      // Returns the IProcess the service builds. This class does not run it.
      return service.getMFProcedure(pName, pParams);
    } catch (Throwable t) {
      throw new ServiceObjectException(t);
    }
  }

  public Array getProcedureArgs(String pProcedureName)
      throws ServiceObjectException {
    try {
      return service.getProcedureArgs(pProcedureName);
    } catch (Throwable t) {
      throw new ServiceObjectException(t);
    }
  }

  public GenericArray getProcedureList(TextData pPrefix)
      throws ServiceObjectException {
    try {
      return service.getProcedureList(pPrefix);
    } catch (Throwable t) {
      throw new ServiceObjectException(t);
    }
  }

  public GenericArray getProcedureList()
      throws ServiceObjectException {
    try {
      return service.getProcedureList();
    } catch (Throwable t) {
      throw new ServiceObjectException(t);
    }
  }

  public EXESQLMgr getSQLMgr(String pResourceName)
      throws ServiceObjectException {
    try {
      return service.getSQLMgr(pResourceName);
    } catch (Throwable t) {
      throw new ServiceObjectException(t);
    }
  }

  public void initializeInstance()
      throws ServiceObjectException {
    try {
      // initializeInstance acts on the same service object that every other method here uses. Any
      // effect it has stays in place for later calls through this object.
      service.initializeInstance();
    } catch (Throwable t) {
      throw new ServiceObjectException(t);
    }
  }

  public EXEDataObject insert(TextData pUserID, String pDBResourceName, TextData pSQLCmd, boolean pCommit, Array pConstraintList, String callerId, String locale)
      throws ServiceObjectException {
    try {
      return service.insert(pUserID, pDBResourceName, pSQLCmd, pCommit, pConstraintList, callerId, locale);
    } catch (Throwable t) {
      throw new ServiceObjectException(t);
    }
  }

  public EXEDataObject[] bulkInsert(TextData pUserID, String pDBResourceName, TextData[] pSQLCmd, boolean pCommit, Array pConstraintList, String callerId, String locale)
      throws ServiceObjectException {
    try {
      // The whole command array goes to the service in one call. If it throws, the caller gets no
      // partial result array, only the wrapped exception.
      return service.bulkInsert(pUserID, pDBResourceName, pSQLCmd, pCommit, pConstraintList, callerId, locale);
    } catch (Throwable t) {
      throw new ServiceObjectException(t);
    }
  }

  public EXEDataObject[] bulkCUD(TextData pUserID, String pDBResourceName, TextData[] pSQLCmd, boolean pCommit, Array pConstraintList, String callerId, String locale)
      throws ServiceObjectException {
    try {
      return service.bulkCUD(pUserID, pDBResourceName, pSQLCmd, pCommit, pConstraintList, callerId, locale);
    } catch (Throwable t) {
      throw new ServiceObjectException(t);
    }
  }

  public void ping()
      throws ServiceObjectException {
    try {
      // ping reaches only the in-process service. A normal return says nothing about any container
      // or network path.
      service.ping();
    } catch (Throwable t) {
      throw new ServiceObjectException(t);
    }
  }

  public EXEDataObject processBusinessObject(TextData pUserID, String pDBResourceName, StoredProcedure pCmd, Array pBaseDOList, EXceedNotifier pNotifier)
      throws ServiceObjectException {
    try {
      // The notifier the caller passes goes straight to the service. Nothing here creates or
      // replaces it.
      return service.processBusinessObject(pUserID, pDBResourceName, pCmd, pBaseDOList, pNotifier);
    } catch (Throwable t) {
      throw new ServiceObjectException(t);
    }
  }

  public void readMe()
      throws ServiceObjectException {
    try {
      service.readMe();
    } catch (Throwable t) {
      throw new ServiceObjectException(t);
    }
  }

  public TransactionService.SelectOutputParam1 select(TextData pSQLCommand, String pDBResourceName, DatasetRenderer pRenderer, int pRowCount, Array pConstraintList, String userId, String callerId, String locale)
      throws ServiceObjectException {
    try {
      // Java chooses this overload by its eight parameters. The service's SelectOutputParam1 comes
      // back unchanged.
      return service.select(pSQLCommand, pDBResourceName, pRenderer, pRowCount, pConstraintList, userId, callerId, locale);
    } catch (Throwable t) {
      throw new ServiceObjectException(t);
    }
  }

  public EXEDataObject select(TextData pSQLCommand, String pDBResourceName, Array pConstraintList, String userId, String callerId, String locale)
      throws ServiceObjectException {
    try {
      return service.select(pSQLCommand, pDBResourceName, pConstraintList, userId, callerId, locale);
    } catch (Throwable t) {
      throw new ServiceObjectException(t);
    }
  }

  public EXEDataObject update(TextData pUserID, String pDBResourceName, TextData pSQLCommand, Array pConstraintList, boolean pCommit, String callerId, String locale)
      throws ServiceObjectException {
    try {
      return service.update(pUserID, pDBResourceName, pSQLCommand, pConstraintList, pCommit, callerId, locale);
    } catch (Throwable t) {
      throw new ServiceObjectException(t);
    }
  }

  public TextData[] getKeys(TextData pUserID, String pDBResourceName, int numberOfKeys, String keyName, String callerId, String locale)
      throws ServiceObjectException {
    try {
      // numberOfKeys goes to the service unchecked. A zero or negative count, or any failure the
      // service raises for it, reaches the caller as a wrapped ServiceObjectException.
      return service.getKeys(pUserID, pDBResourceName, numberOfKeys, keyName, callerId, locale);
    } catch (Throwable t) {
      throw new ServiceObjectException(t);
    }
  }
}
