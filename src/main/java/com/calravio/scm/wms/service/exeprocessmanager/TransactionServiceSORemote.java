/*
 * Declares the EJB remote view of the transaction service, with the same method names, parameters
 * and return types as TransactionServiceSO. Because it extends EJBObject, every method declares
 * RemoteException for container and communication failures. Every method also declares
 * ServiceObjectException, the exception the facade converts with getAsRuntimeException. References
 * are obtained from TransactionServiceSORemoteHome.create().
 */
package com.calravio.scm.wms.service.exeprocessmanager;

public interface TransactionServiceSORemote extends javax.ejb.EJBObject
{
    /**
     * The parameter is named pDBResourceName here but resourceName in the facade; only its
     * position matters to callers.
     */
    public boolean _IsEnterpriseDB(java.lang.String pDBResourceName)
        throws com.agileitp.forte.framework.internal.ServiceObjectException, java.rmi.RemoteException;

    /**
     * The table name is passed as TextData.
     */
    public boolean _IsEnterpriseTable(com.agileitp.forte.framework.TextData pTableName)
        throws com.agileitp.forte.framework.internal.ServiceObjectException, java.rmi.RemoteException;

    /**
     * Takes an EXESQLMgr, the type that getSQLMgr returns, and returns a Context.
     */
    public com.calravio.scm.wms.service.baseobjects.Context buildContext(com.calravio.scm.wms.service.baseobjects.EXESQLMgr pSQLMgr)
        throws com.agileitp.forte.framework.internal.ServiceObjectException, java.rmi.RemoteException;

    /**
     * Takes an Array of names and returns an MFNamedSQLMgrMap.
     */
    public com.calravio.scm.wms.service.baseobjects.MFNamedSQLMgrMap buildNamedSQLMgrMap(com.agileitp.forte.framework.Array pNames)
        throws com.agileitp.forte.framework.internal.ServiceObjectException, java.rmi.RemoteException;

    /**
     * Declared void, so a failed check can surface only as a declared exception or an unchecked
     * one.
     */
    public void checkLogin(com.agileitp.forte.framework.TextData pUserID, com.agileitp.forte.framework.TextData pPassword, com.agileitp.forte.framework.TextData pDBResourceName, boolean pPasswordScrambled, String callerId, String locale)
        throws com.agileitp.forte.framework.internal.ServiceObjectException, java.rmi.RemoteException;

    /**
     * Takes no arguments and returns an EXceedNotifier, the type processBusinessObject accepts as
     * its last parameter.
     */
    public com.calravio.scm.wms.service.baseobjects.EXceedNotifier createNotifier()
        throws com.agileitp.forte.framework.internal.ServiceObjectException, java.rmi.RemoteException;

    /**
     * The constraint list comes before pCommit.
     */
    public com.calravio.scm.wms.service.baseobjects.EXEDataObject delete(com.agileitp.forte.framework.TextData pUserID, java.lang.String pDBResourceName, com.agileitp.forte.framework.TextData pSQLCmd, com.agileitp.forte.framework.Array pConstraintList, boolean pCommit, String callerId, String locale)
        throws com.agileitp.forte.framework.internal.ServiceObjectException, java.rmi.RemoteException;

    /**
     * Databases and parameters are passed as Arrays, and the user id is a String, not TextData.
     */
    public com.calravio.scm.wms.service.baseobjects.EXEDataObject executeMFProcedure(com.agileitp.forte.framework.TextData pFunctionname, com.agileitp.forte.framework.Array pDatabases, com.agileitp.forte.framework.Array pParameters, String userId, String callerId, String locale)
        throws com.agileitp.forte.framework.internal.ServiceObjectException, java.rmi.RemoteException;

    /**
     * Takes an EXEDataObject as pBaseDO and returns an EXEDataObject.
     */
    public com.calravio.scm.wms.service.baseobjects.EXEDataObject executeProcedure(com.agileitp.forte.framework.TextData pUserID, java.lang.String pDBResourceName, com.agileitp.forte.framework.TextData pProcName, com.agileitp.forte.framework.Array pArgList, com.calravio.scm.wms.service.baseobjects.EXEDataObject pBaseDO, String callerId, String locale)
        throws com.agileitp.forte.framework.internal.ServiceObjectException, java.rmi.RemoteException;

    /**
     * Carries no commit flag, unlike the insert, update and delete calls.
     */
    public com.calravio.scm.wms.service.baseobjects.EXEDataObject executeSQLStatement(com.agileitp.forte.framework.TextData pUserId, java.lang.String pDBResourceName, com.agileitp.forte.framework.TextData pSQLCmd, com.agileitp.forte.framework.Array pConstraintList, String callerId, String locale)
        throws com.agileitp.forte.framework.internal.ServiceObjectException, java.rmi.RemoteException;

    /**
     * Returns an Array and takes no arguments.
     */
    public com.agileitp.forte.framework.Array getDBResourceNames()
        throws com.agileitp.forte.framework.internal.ServiceObjectException, java.rmi.RemoteException;

    public com.agileitp.forte.framework.Array getDatabaseList()
        throws com.agileitp.forte.framework.internal.ServiceObjectException, java.rmi.RemoteException;

    /**
     * Looks up by a TextData resource name and returns a DBSessionInfo.
     */
    public com.calravio.scm.wms.service.baseobjects.DBSessionInfo getDBSessionInfo(com.agileitp.forte.framework.TextData pResourceName)
        throws com.agileitp.forte.framework.internal.ServiceObjectException, java.rmi.RemoteException;

    /**
     * Returns an IProcess for the given String name and parameter Array.
     */
    public com.calravio.scm.wms.service.exeiface.IProcess getMFProcedure(java.lang.String pName, com.agileitp.forte.framework.Array pParams)
        throws com.agileitp.forte.framework.internal.ServiceObjectException, java.rmi.RemoteException;

    /**
     * The procedure name is a String here but TextData in executeProcedure.
     */
    public com.agileitp.forte.framework.Array getProcedureArgs(java.lang.String pProcedureName)
        throws com.agileitp.forte.framework.internal.ServiceObjectException, java.rmi.RemoteException;

    /**
     * This is the prefix variant; both getProcedureList variants return a GenericArray rather than
     * an Array.
     */
    public com.agileitp.forte.framework.GenericArray getProcedureList(com.agileitp.forte.framework.TextData pPrefix)
        throws com.agileitp.forte.framework.internal.ServiceObjectException, java.rmi.RemoteException;

    public com.agileitp.forte.framework.GenericArray getProcedureList()
        throws com.agileitp.forte.framework.internal.ServiceObjectException, java.rmi.RemoteException;

    /**
     * The resource name is a String, and the result has the type that buildContext accepts.
     */
    public com.calravio.scm.wms.service.baseobjects.EXESQLMgr getSQLMgr(java.lang.String pResourceName)
        throws com.agileitp.forte.framework.internal.ServiceObjectException, java.rmi.RemoteException;

    /**
     * Takes no arguments and returns nothing.
     */
    public void initializeInstance()
        throws com.agileitp.forte.framework.internal.ServiceObjectException, java.rmi.RemoteException;

    /**
     * pCommit comes before pConstraintList, the opposite order from delete and update.
     */
    public com.calravio.scm.wms.service.baseobjects.EXEDataObject insert(com.agileitp.forte.framework.TextData pUserID, java.lang.String pDBResourceName, com.agileitp.forte.framework.TextData pSQLCmd, boolean pCommit, com.agileitp.forte.framework.Array pConstraintList, String callerId, String locale)
        throws com.agileitp.forte.framework.internal.ServiceObjectException, java.rmi.RemoteException;

    /**
     * Takes an array of SQL texts and returns an array of EXEDataObject, with the flag and list in
     * the same order as insert.
     */
    public com.calravio.scm.wms.service.baseobjects.EXEDataObject[] bulkInsert(com.agileitp.forte.framework.TextData pUserID, java.lang.String pDBResourceName, com.agileitp.forte.framework.TextData[] pSQLCmd, boolean pCommit, com.agileitp.forte.framework.Array pConstraintList, String callerId, String locale)
        throws com.agileitp.forte.framework.internal.ServiceObjectException, java.rmi.RemoteException;
        
    /**
     * Has the same signature as bulkInsert under a different name.
     */
    public com.calravio.scm.wms.service.baseobjects.EXEDataObject[] bulkCUD(com.agileitp.forte.framework.TextData pUserID, java.lang.String pDBResourceName, com.agileitp.forte.framework.TextData[] pSQLCmd, boolean pCommit, com.agileitp.forte.framework.Array pConstraintList, String callerId, String locale)
    	throws com.agileitp.forte.framework.internal.ServiceObjectException, java.rmi.RemoteException;

    /**
     * Its only outcomes are returning normally or throwing one of the declared exceptions.
     */
    public void ping()
        throws com.agileitp.forte.framework.internal.ServiceObjectException, java.rmi.RemoteException;

    /**
     * Has no callerId or locale; it takes a StoredProcedure command, an Array of base data objects
     * and a notifier.
     */
    public com.calravio.scm.wms.service.baseobjects.EXEDataObject processBusinessObject(com.agileitp.forte.framework.TextData pUserID, java.lang.String pDBResourceName, com.calravio.scm.wms.service.baseobjects.StoredProcedure pCmd, com.agileitp.forte.framework.Array pBaseDOList, com.calravio.scm.wms.service.baseobjects.EXceedNotifier pNotifier)
        throws com.agileitp.forte.framework.internal.ServiceObjectException, java.rmi.RemoteException;

    public void readMe()
        throws com.agileitp.forte.framework.internal.ServiceObjectException, java.rmi.RemoteException;

    /**
     * The renderer-and-row-count variant; its result type is nested in TransactionService.
     */
    public TransactionService.SelectOutputParam1 select(com.agileitp.forte.framework.TextData pSQLCommand, java.lang.String pDBResourceName, com.calravio.scm.wms.service.baseobjects.DatasetRenderer pRenderer, int pRowCount, com.agileitp.forte.framework.Array pConstraintList, String userId, String callerId, String locale)
        throws com.agileitp.forte.framework.internal.ServiceObjectException, java.rmi.RemoteException;

    /**
     * Without a renderer or row count, it returns an EXEDataObject.
     */
    public com.calravio.scm.wms.service.baseobjects.EXEDataObject select(com.agileitp.forte.framework.TextData pSQLCommand, java.lang.String pDBResourceName, com.agileitp.forte.framework.Array pConstraintList, String userId, String callerId, String locale)
        throws com.agileitp.forte.framework.internal.ServiceObjectException, java.rmi.RemoteException;

    /**
     * Uses the same parameter order as delete, with the constraint list before pCommit.
     */
    public com.calravio.scm.wms.service.baseobjects.EXEDataObject update(com.agileitp.forte.framework.TextData pUserID, java.lang.String pDBResourceName, com.agileitp.forte.framework.TextData pSQLCommand, com.agileitp.forte.framework.Array pConstraintList, boolean pCommit, String callerId, String locale)
        throws com.agileitp.forte.framework.internal.ServiceObjectException, java.rmi.RemoteException;
        
    /**
     * Takes an int count and a String key name and returns a TextData array.
     */
    public com.agileitp.forte.framework.TextData[] getKeys(com.agileitp.forte.framework.TextData pUserID, java.lang.String pDBResourceName, int numberOfKeys, String keyName, String callerId, String locale)
    	throws com.agileitp.forte.framework.internal.ServiceObjectException, java.rmi.RemoteException;

}
