/*
 * Declares the remote operations of a transaction service object: SQL reads and writes, single and
 * batched, stored-procedure and multi-database procedure calls, login checks, key allocation, and
 * lookups of database resources and SQL managers. Most data calls take a user ID, a database
 * resource name, a caller ID and a locale, with the SQL command or procedure name and an Array of
 * constraints or arguments between them. The writes (delete, insert, update, bulkInsert and
 * bulkCUD) carry a pCommit flag, while select, executeSQLStatement and the procedure calls do not.
 * Every method declares ServiceObjectException, so callers must handle it on each call.
 */
package com.calravio.scm.wms.service.exeprocessmanager;

import com.agileitp.forte.framework.ServiceObject;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.framework.internal.ServiceObjectException;
import com.calravio.scm.wms.service.baseobjects.Context;
import com.calravio.scm.wms.service.baseobjects.EXESQLMgr;

/**
 * Implementations must supply every method below, including both getProcedureList overloads and
 * both select overloads.
 */
public interface TransactionServiceSOServiceInterface extends ServiceObject
{
	/**
	 * This takes the resource name as a plain String, while _IsEnterpriseTable takes a TextData
	 * table name, so callers holding TextData must convert for this one.
	 */
	public boolean _IsEnterpriseDB( String resourceName ) throws ServiceObjectException;
	public boolean _IsEnterpriseTable( TextData pTableName ) throws ServiceObjectException;
	/**
	 * The argument has the type that getSQLMgr returns, so a manager fetched by resource name can
	 * be passed straight in to build a Context.
	 */
	public Context buildContext( EXESQLMgr pSQLMgr ) throws ServiceObjectException;
	public com.calravio.scm.wms.service.baseobjects.MFNamedSQLMgrMap buildNamedSQLMgrMap( com.agileitp.forte.framework.Array pNames ) throws ServiceObjectException;
	/**
	 * Nothing is returned, so the signature leaves a ServiceObjectException as the only way to
	 * report a rejected login to the caller.
	 */
	public void checkLogin( com.agileitp.forte.framework.TextData pUserID, com.agileitp.forte.framework.TextData pPassword, com.agileitp.forte.framework.TextData pDBResourceName, boolean pPasswordScrambled, java.lang.String callerId, java.lang.String locale ) throws ServiceObjectException;
	/**
	 * Returns the notifier type that processBusinessObject takes as its last argument.
	 */
	public com.calravio.scm.wms.service.baseobjects.EXceedNotifier createNotifier(  ) throws ServiceObjectException;
	/**
	 * pConstraintList comes before pCommit here, the same order as update.
	 */
	public com.calravio.scm.wms.service.baseobjects.EXEDataObject delete( com.agileitp.forte.framework.TextData pUserID, java.lang.String pDBResourceName, com.agileitp.forte.framework.TextData pSQLCmd, com.agileitp.forte.framework.Array pConstraintList, boolean pCommit, java.lang.String callerId, java.lang.String locale ) throws ServiceObjectException;
	/**
	 * Unlike executeProcedure, this takes an Array of databases instead of one resource name, a
	 * String userId instead of TextData, and no base data object.
	 */
	public com.calravio.scm.wms.service.baseobjects.EXEDataObject executeMFProcedure( com.agileitp.forte.framework.TextData pFunctionname, com.agileitp.forte.framework.Array pDatabases, com.agileitp.forte.framework.Array pParameters, java.lang.String userId, java.lang.String callerId, java.lang.String locale ) throws ServiceObjectException;
	/**
	 * pBaseDO passes an existing EXEDataObject alongside pArgList, and there is no commit flag.
	 */
	public com.calravio.scm.wms.service.baseobjects.EXEDataObject executeProcedure( com.agileitp.forte.framework.TextData pUserID, java.lang.String pDBResourceName, com.agileitp.forte.framework.TextData pProcName, com.agileitp.forte.framework.Array pArgList, com.calravio.scm.wms.service.baseobjects.EXEDataObject pBaseDO, java.lang.String callerId, java.lang.String locale ) throws ServiceObjectException;
	/**
	 * There is no commit flag here, unlike delete, insert and update.
	 */
	public com.calravio.scm.wms.service.baseobjects.EXEDataObject executeSQLStatement( com.agileitp.forte.framework.TextData pUserId, java.lang.String pDBResourceName, com.agileitp.forte.framework.TextData pSQLCmd, com.agileitp.forte.framework.Array pConstraintList, java.lang.String callerId, java.lang.String locale ) throws ServiceObjectException;
	public com.agileitp.forte.framework.Array getDBResourceNames(  ) throws ServiceObjectException;
	public com.agileitp.forte.framework.Array getDatabaseList(  ) throws ServiceObjectException;
	/**
	 * Takes the resource name as TextData, while getSQLMgr takes a String.
	 */
	public com.calravio.scm.wms.service.baseobjects.DBSessionInfo getDBSessionInfo( com.agileitp.forte.framework.TextData pResourceName ) throws ServiceObjectException;
	/**
	 * Returns an IProcess built from a String name and params, whereas executeMFProcedure takes a
	 * TextData name and returns an EXEDataObject.
	 */
	public com.calravio.scm.wms.service.exeiface.IProcess getMFProcedure( java.lang.String pName, com.agileitp.forte.framework.Array pParams ) throws ServiceObjectException;
	/**
	 * Takes the procedure name as a String and returns a framework Array, the same type as the
	 * pArgList parameter of executeProcedure.
	 */
	public com.agileitp.forte.framework.Array getProcedureArgs( java.lang.String pProcedureName ) throws ServiceObjectException;
	/**
	 * There are two overloads: this one takes a prefix, and the one below takes none.
	 */
	public com.agileitp.forte.framework.GenericArray getProcedureList( com.agileitp.forte.framework.TextData pPrefix ) throws ServiceObjectException;
	public com.agileitp.forte.framework.GenericArray getProcedureList(  ) throws ServiceObjectException;
	public com.calravio.scm.wms.service.baseobjects.EXESQLMgr getSQLMgr( java.lang.String pResourceName ) throws ServiceObjectException;
	public void initializeInstance(  ) throws ServiceObjectException;
	/**
	 * Unlike delete and update, this puts pCommit before pConstraintList, so arguments passed by
	 * position must follow this order.
	 */
	public com.calravio.scm.wms.service.baseobjects.EXEDataObject insert( com.agileitp.forte.framework.TextData pUserID, java.lang.String pDBResourceName, com.agileitp.forte.framework.TextData pSQLCmd, boolean pCommit, com.agileitp.forte.framework.Array pConstraintList, java.lang.String callerId, java.lang.String locale ) throws ServiceObjectException;
        /**
         * This takes one SQL command per row and returns an array of results, unlike insert,
         * which takes a single command and returns one data object. The constraints, commit flag,
         * caller and locale are shared by every row in the batch.
         */
        public com.calravio.scm.wms.service.baseobjects.EXEDataObject[] bulkInsert( com.agileitp.forte.framework.TextData pUserID, java.lang.String pDBResourceName, com.agileitp.forte.framework.TextData[] pSQLCmd, boolean pCommit, com.agileitp.forte.framework.Array pConstraintList, java.lang.String callerId, java.lang.String locale ) throws ServiceObjectException;
        /**
         * This has the same parameter shape as bulkInsert. It is the batch form for creating,
         * updating or deleting rows, with one SQL command per row.
         */
        public com.calravio.scm.wms.service.baseobjects.EXEDataObject[] bulkCUD( com.agileitp.forte.framework.TextData pUserID, java.lang.String pDBResourceName, com.agileitp.forte.framework.TextData[] pSQLCmd, boolean pCommit, com.agileitp.forte.framework.Array pConstraintList, java.lang.String callerId, java.lang.String locale ) throws ServiceObjectException;


	/**
	 * With no arguments and no result, a call shows only whether it completes or throws
	 * ServiceObjectException.
	 */
	public void ping(  ) throws ServiceObjectException;
	/**
	 * Unlike the other data calls, this has no caller ID, locale or commit flag, and it takes a
	 * StoredProcedure command and an Array of base data objects instead of SQL text.
	 */
	public com.calravio.scm.wms.service.baseobjects.EXEDataObject processBusinessObject( com.agileitp.forte.framework.TextData pUserID, java.lang.String pDBResourceName, com.calravio.scm.wms.service.baseobjects.StoredProcedure pCmd, com.agileitp.forte.framework.Array pBaseDOList, com.calravio.scm.wms.service.baseobjects.EXceedNotifier pNotifier ) throws ServiceObjectException;
	public void readMe(  ) throws ServiceObjectException;
	/**
	 * Only this select overload takes a DatasetRenderer and a row count, and it returns
	 * TransactionService.SelectOutputParam1 rather than an EXEDataObject.
	 */
	public com.calravio.scm.wms.service.exeprocessmanager.TransactionService.SelectOutputParam1 select( com.agileitp.forte.framework.TextData pSQLCommand, java.lang.String pDBResourceName, com.calravio.scm.wms.service.baseobjects.DatasetRenderer pRenderer, int pRowCount, com.agileitp.forte.framework.Array pConstraintList, java.lang.String userId, java.lang.String callerId, java.lang.String locale ) throws ServiceObjectException;
	/**
	 * This overload has no renderer or row count.
	 */
	public com.calravio.scm.wms.service.baseobjects.EXEDataObject select( com.agileitp.forte.framework.TextData pSQLCommand, java.lang.String pDBResourceName, com.agileitp.forte.framework.Array pConstraintList, java.lang.String userId, java.lang.String callerId, java.lang.String locale ) throws ServiceObjectException;
	/**
	 * Keeps delete's constraint-then-commit order, not insert's.
	 */
	public com.calravio.scm.wms.service.baseobjects.EXEDataObject update( com.agileitp.forte.framework.TextData pUserID, java.lang.String pDBResourceName, com.agileitp.forte.framework.TextData pSQLCommand, com.agileitp.forte.framework.Array pConstraintList, boolean pCommit, java.lang.String callerId, java.lang.String locale ) throws ServiceObjectException;
        /**
         * numberOfKeys keys of the counter keyName are handed out as an array of TextData.
         */
        public com.agileitp.forte.framework.TextData[] getKeys(com.agileitp.forte.framework.TextData pUserID, java.lang.String pDBResourceName, int numberOfKeys, java.lang.String keyName, java.lang.String callerId, java.lang.String locale) throws com.agileitp.forte.framework.internal.ServiceObjectException;

}
