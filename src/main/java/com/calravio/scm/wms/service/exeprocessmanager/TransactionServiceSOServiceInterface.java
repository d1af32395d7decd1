package com.calravio.scm.wms.service.exeprocessmanager;

import com.agileitp.forte.framework.ServiceObject;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.framework.internal.ServiceObjectException;
import com.calravio.scm.wms.service.baseobjects.Context;
import com.calravio.scm.wms.service.baseobjects.EXESQLMgr;

/**
 * Every operation declares ServiceObjectException, so callers must handle it on each call.
 */
public interface TransactionServiceSOServiceInterface extends ServiceObject
{
	public boolean _IsEnterpriseDB( String dbName ) throws ServiceObjectException;
	public boolean _IsEnterpriseTable( TextData tableName ) throws ServiceObjectException;
	public Context buildContext( EXESQLMgr sqlMgr ) throws ServiceObjectException;
	public com.calravio.scm.wms.service.baseobjects.MFNamedSQLMgrMap buildNamedSQLMgrMap( com.agileitp.forte.framework.Array namedSQLs ) throws ServiceObjectException;
	/**
	 * The parameters are unnamed (arg0 to arg5), and only their types fix the order: three
	 * TextData, then a boolean, then two Strings.
	 */
	public void checkLogin( com.agileitp.forte.framework.TextData arg0, com.agileitp.forte.framework.TextData arg1, com.agileitp.forte.framework.TextData arg2, boolean arg3, java.lang.String arg4, java.lang.String arg5 ) throws ServiceObjectException;
	public com.calravio.scm.wms.service.baseobjects.EXceedNotifier createNotifier(  ) throws ServiceObjectException;
	public com.calravio.scm.wms.service.baseobjects.EXEDataObject delete( com.agileitp.forte.framework.TextData context, java.lang.String qName, com.agileitp.forte.framework.TextData relWhereClause, com.agileitp.forte.framework.Array keys, boolean checkExistence, java.lang.String appName, java.lang.String comment ) throws ServiceObjectException;
	public com.calravio.scm.wms.service.baseobjects.EXEDataObject executeMFProcedure( com.agileitp.forte.framework.TextData context, com.agileitp.forte.framework.Array raw, com.agileitp.forte.framework.Array input, java.lang.String procName, java.lang.String appName, java.lang.String comment ) throws ServiceObjectException;
	public com.calravio.scm.wms.service.baseobjects.EXEDataObject executeProcedure( com.agileitp.forte.framework.TextData context, java.lang.String procedureName, com.agileitp.forte.framework.TextData relWhereClause, com.agileitp.forte.framework.Array keys, com.calravio.scm.wms.service.baseobjects.EXEDataObject arguments, java.lang.String appName, java.lang.String comment ) throws ServiceObjectException;
	public com.calravio.scm.wms.service.baseobjects.EXEDataObject executeSQLStatement( com.agileitp.forte.framework.TextData context, java.lang.String sqlStatement, com.agileitp.forte.framework.TextData relWhereClause, com.agileitp.forte.framework.Array keys, java.lang.String appName, java.lang.String comment ) throws ServiceObjectException;
	public com.agileitp.forte.framework.Array getDBResourceNames(  ) throws ServiceObjectException;
	public com.agileitp.forte.framework.Array getDatabaseList(  ) throws ServiceObjectException;
	public com.calravio.scm.wms.service.baseobjects.DBSessionInfo getDBSessionInfo( com.agileitp.forte.framework.TextData context ) throws ServiceObjectException;
	public com.calravio.scm.wms.service.exeiface.IProcess getMFProcedure( java.lang.String mfProcName, com.agileitp.forte.framework.Array context ) throws ServiceObjectException;
	public com.agileitp.forte.framework.Array getProcedureArgs( java.lang.String procedureName ) throws ServiceObjectException;
	/**
	 * There are two overloads: this one takes a context, and the one below takes none.
	 */
	public com.agileitp.forte.framework.GenericArray getProcedureList( com.agileitp.forte.framework.TextData context ) throws ServiceObjectException;
	public com.agileitp.forte.framework.GenericArray getProcedureList(  ) throws ServiceObjectException;
	public com.calravio.scm.wms.service.baseobjects.EXESQLMgr getSQLMgr( java.lang.String dbResource ) throws ServiceObjectException;
	public void initializeInstance(  ) throws ServiceObjectException;
	/**
	 * Unlike delete and update, this puts checkExistence before keys, so arguments passed by
	 * position must follow this order.
	 */
	public com.calravio.scm.wms.service.baseobjects.EXEDataObject insert( com.agileitp.forte.framework.TextData context, java.lang.String qualName, com.agileitp.forte.framework.TextData relWhereClause, boolean checkExistence, com.agileitp.forte.framework.Array keys, java.lang.String appName, java.lang.String comment ) throws ServiceObjectException;
        /**
         * This takes one where clause per row and returns an array of results, unlike insert,
         * which takes a single clause and returns one data object. The keys, existence flag and
         * names are shared by every row in the batch.
         */
        public com.calravio.scm.wms.service.baseobjects.EXEDataObject[] bulkInsert( com.agileitp.forte.framework.TextData context, java.lang.String qualName, com.agileitp.forte.framework.TextData[] relWhereClauses, boolean checkExistence, com.agileitp.forte.framework.Array keys, java.lang.String appName, java.lang.String comment ) throws ServiceObjectException;
        /**
         * This has the same parameter shape as bulkInsert. It is the batch form for creating,
         * updating or deleting rows, with one where clause per row.
         */
        public com.calravio.scm.wms.service.baseobjects.EXEDataObject[] bulkCUD( com.agileitp.forte.framework.TextData context, java.lang.String qualName, com.agileitp.forte.framework.TextData[] relWhereClauses, boolean checkExistence, com.agileitp.forte.framework.Array keys, java.lang.String appName, java.lang.String comment ) throws ServiceObjectException;


	public void ping(  ) throws ServiceObjectException;
	public com.calravio.scm.wms.service.baseobjects.EXEDataObject processBusinessObject( com.agileitp.forte.framework.TextData context, java.lang.String name, com.calravio.scm.wms.service.baseobjects.StoredProcedure bo, com.agileitp.forte.framework.Array keys, com.calravio.scm.wms.service.baseobjects.EXceedNotifier notifier ) throws ServiceObjectException;
	public void readMe(  ) throws ServiceObjectException;
	/**
	 * Only this select overload takes a DatasetRenderer and an order reference, and it returns
	 * TransactionService.SelectOutputParam1 rather than an EXEDataObject. Its where clause is a
	 * String, while insert, update and delete take TextData.
	 */
	public com.calravio.scm.wms.service.exeprocessmanager.TransactionService.SelectOutputParam1 select( com.agileitp.forte.framework.TextData context, java.lang.String qualName, com.calravio.scm.wms.service.baseobjects.DatasetRenderer rule, int orderRef, com.agileitp.forte.framework.Array keys, java.lang.String relWhereClause, java.lang.String appName, java.lang.String comment ) throws ServiceObjectException;
	/**
	 * This overload has no renderer or where clause, and its last argument, reusePrefetch, is a
	 * String rather than a boolean.
	 */
	public com.calravio.scm.wms.service.baseobjects.EXEDataObject select( com.agileitp.forte.framework.TextData context, java.lang.String qualName, com.agileitp.forte.framework.Array keys, java.lang.String appName, java.lang.String comment, java.lang.String reusePrefetch ) throws ServiceObjectException;
	public com.calravio.scm.wms.service.baseobjects.EXEDataObject update( com.agileitp.forte.framework.TextData context, java.lang.String qualName, com.agileitp.forte.framework.TextData relWhereClause, com.agileitp.forte.framework.Array keys, boolean checkExistence, java.lang.String appName, java.lang.String comment ) throws ServiceObjectException;
        /**
         * length and the mask arguments are passed as Strings, and decimals as an int. The result
         * is an array of TextData.
         */
        public com.agileitp.forte.framework.TextData[] getKeys(com.agileitp.forte.framework.TextData context, java.lang.String length, int decimals, java.lang.String maskType, java.lang.String entryOp, java.lang.String sysMask) throws com.agileitp.forte.framework.internal.ServiceObjectException;

}
