/*
 * Runs SQL text, stored procedures and business commands for a warehouse system, each through an
 * EXESQLMgr held in a per-call Context. Every public entry first makes sure initializeInstance has
 * run; it builds the shared SQLMgrCache, the default manager and a vendor-specific constraint
 * handler under a mutex. Writes sent to the enterprise resource are spread over the active
 * databases in pl_db, and the table parsed from the statement decides where they run. Procedures
 * are run inline, or split across a thread pool with one standalone transaction per group.
 * Failures go through _HandleTransactionMgrException, which logs them and rethrows database errors
 * as FulfillException subtypes.
 */
package com.calravio.scm.wms.service.exeprocessmanager;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.DateTimeData;
import com.agileitp.forte.framework.ErrorDesc;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.GenericArray;
import com.agileitp.forte.framework.GenericException;
import com.agileitp.forte.framework.Mutex;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.framework.TextNullable;
import com.agileitp.forte.genericdbms.DBHelper;
import com.agileitp.forte.genericdbms.DBRemoteAccessException;
import com.agileitp.forte.genericdbms.DBResourceException;
import com.agileitp.forte.genericdbms.DBSession;
import com.infor.sce.activation.ActivationUtil;
import com.calravio.jdbc.DatabaseTransaction;
import com.calravio.scm.wms.service.baseobjects.CEHandler;
import com.calravio.scm.wms.service.baseobjects.CEHandlerDB2;
import com.calravio.scm.wms.service.baseobjects.CEHandlerGeneric;
import com.calravio.scm.wms.service.baseobjects.CEHandlerMSS;
import com.calravio.scm.wms.service.baseobjects.CEHandlerOracle;
import com.calravio.scm.wms.service.baseobjects.Context;
import com.calravio.scm.wms.service.baseobjects.DBConnectionParmsMgr;
import com.calravio.scm.wms.service.baseobjects.DBPowerLockDatabase;
import com.calravio.scm.wms.service.baseobjects.DBSessionInfo;
import com.calravio.scm.wms.service.baseobjects.DMCommand;
import com.calravio.scm.wms.service.baseobjects.DatasetRenderer;
import com.calravio.scm.wms.service.baseobjects.DynamicService;
import com.calravio.scm.wms.service.baseobjects.EXEDataObject;
import com.calravio.scm.wms.service.baseobjects.EXESQLInsertStatementDesc;
import com.calravio.scm.wms.service.baseobjects.EXESQLMgr;
import com.calravio.scm.wms.service.baseobjects.EXESQLStatementDesc;
import com.calravio.scm.wms.service.baseobjects.EXceedNotifier;
import com.calravio.scm.wms.service.baseobjects.EnterpriseTables;
import com.calravio.scm.wms.service.baseobjects.FulfillException;
import com.calravio.scm.wms.service.baseobjects.FulfillLogicException;
import com.calravio.scm.wms.service.baseobjects.FulfillSystemException;
import com.calravio.scm.wms.service.baseobjects.IMultiFacility;
import com.calravio.scm.wms.service.baseobjects.KVP;
import com.calravio.scm.wms.service.baseobjects.KeyGenWrapper;
import com.calravio.scm.wms.service.baseobjects.MFContext;
import com.calravio.scm.wms.service.baseobjects.MFDBIdentifier;
import com.calravio.scm.wms.service.baseobjects.MFNamedSQLMgrMap;
import com.calravio.scm.wms.service.baseobjects.PowerLockScrambler;
import com.calravio.scm.wms.service.baseobjects.RFReturnContext;
import com.calravio.scm.wms.service.baseobjects.RrDateTime;
import com.calravio.scm.wms.service.baseobjects.SQLComponents;
import com.calravio.scm.wms.service.baseobjects.SsaGenericApplication;
import com.calravio.scm.wms.service.baseobjects.StoredProcedure;
import com.calravio.scm.wms.service.dexternalapis.APIBase;
import com.calravio.scm.wms.service.execonstants.EXEConstantsConstants;
import com.calravio.scm.wms.service.exefoundation.EXELog;
import com.calravio.scm.wms.service.exefoundation.SSADBSession;
import com.calravio.scm.wms.service.exeiface.IProcess;
import com.calravio.scm.wms.service.wmsxdo.DBAlert;
import com.calravio.scm.wms.service.wmsxdo.DBErrLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * As an IMultiFacility it also hands out contexts, named SQL manager maps and SQL managers to
 * multi-facility processes, which call back into this instance through Context.theMFService.
 */
public class TransactionService extends DynamicService implements IMultiFacility{

	private static final long serialVersionUID = 555555555555557L;


  private static Logger logger = Logger.getLogger(TransactionService.class);

  /**
   * Component key passed to ActivationUtil in checkLicensing; the activation state and the days
   * remaining are both read under this one name.
   */
  private static final String COMPONENT_WMSERVER = "WMSERVER";
	
	
	/**
	 * The mutex is created here and not lazily, so that initializeInstance can always lock it,
	 * even on the first call, before any other state exists.
	 */
	public TransactionService()
	{
		_InitializationLock = Task.createMutex();
	}

	protected static final String internalCaller = "internalCall";

	/**
	 * Default values for optional arguments of the public methods: a null constraint list means no
	 * constraints are attached, and true means the statement is committed.
	 */
	public static final Array D_PARAM__DELETE_PCONSTRAINTLIST = null;
	public static final boolean D_PARAM__DELETE_PCOMMIT = true;
	public static final int D_PARAM__EXECUTESQLSTATEMENT_PMAXROWS = -1;
	public static final Array D_PARAM__EXECUTESQLSTATEMENT_PCONSTRAINTLIST = null;
	public static final boolean D_PARAM__EXECUTESQLSTATEMENT_PCOMMIT = true;
	public static final Array D_PARAM__INSERT_PCONSTRAINTLIST = null;
	public static final Array D_PARAM__UPDATE_PCONSTRAINTLIST = null;
	public static final boolean D_PARAM__UPDATE_PCOMMIT = true;
	public static final boolean D_PARAM_CHECKLOGIN_PPASSWORDSCRAMBLED = false;
	public static final Array D_PARAM_DELETE_PCONSTRAINTLIST = null;
	public static final boolean D_PARAM_DELETE_PCOMMIT = true;
	public static final EXEDataObject D_PARAM_EXECUTEPROCEDURE_PBASEDO = null;
	public static final Array D_PARAM_EXECUTESQLSTATEMENT_PCONSTRAINTLIST = null;
	public static final TextData D_PARAM_GETDBSESSIONINFO_PRESOURCENAME = null;
	public static final Array D_PARAM_GETMFPROCEDURE_PPARAMS = null;
	public static final Array D_PARAM_INSERT_PCONSTRAINTLIST = null;
	public static final Array D_PARAM_PROCESSBUSINESSOBJECT_PBASEDOLIST = null;
	public static final EXceedNotifier D_PARAM_PROCESSBUSINESSOBJECT_PNOTIFIER = null;
	public static final Array D_PARAM_SELECT1_PCONSTRAINTLIST = null;
	public static final Array D_PARAM_SELECT2_PCONSTRAINTLIST = null;
	public static final Array D_PARAM_UPDATE_PCONSTRAINTLIST = null;
	public static final boolean D_PARAM_UPDATE_PCOMMIT = true;
	
	/**
	 * Built once per initialization by _CreateConstraintHandler and consulted only by
	 * _HandleDBException, which uses it to turn constraint and syntax errors into
	 * FulfillExceptions.
	 */
	private CEHandler _ConstraintHandler;
	/**
	 * Manager for the default resource; pl_db and sProcedureMap are read through it. The
	 * facility-list methods fill it lazily from the cache when it is still null.
	 */
	private EXESQLMgr _DefaultSQLMgr;
	private Mutex _InitializationLock;
	/**
	 * Set to true only as the last step of a successful initializeInstance. Any failure during
	 * initialization leaves or resets it to false, so the next public call tries again.
	 */
	private boolean _IsInitialized = false;
	/**
	 * Created anew on each initialization pass. getDatabaseList, getKeys and the facility lookups
	 * read it without calling initializeInstance, so they depend on an earlier call having built
	 * it.
	 */
	private SQLMgrCache _SQLMgrCache;
	
	/**
	 * Chooses the constraint handler from the system database type: code 2 gets the Oracle
	 * handler, 4 gets DB2, 5 picks DB2 or MSS from the environment, and any other value gets the
	 * generic one. Failures mark the service uninitialized and are rethrown as FulfillExceptions.
	 */
	private void _CreateConstraintHandler(String pResourceName)
	{
		 try
		 {
			int dbType = new DBConnectionParmsMgr().getSystemDBType();		 
			switch (dbType)
			{				
			case 2:
			 	_ConstraintHandler = new CEHandlerOracle(); //Oracle
			 	break;
		 	
			case 4:
			 	_ConstraintHandler = new CEHandlerDB2(); //DB2
			 	break;

			case 5:
				// Type code 5 serves two vendors, so the WMS_DBTYPE environment variable decides
				// which handler applies. Any value other than db2 falls through to the MSS
				// handler.
				String dbEnv = "WMS_DBTYPE";
				if (Task.part.os.getEnv(dbEnv).isEqual("db2", true).getValue())
			 	{
				 	_ConstraintHandler = new CEHandlerDB2(); //DB2				 	
			 	}
				else
			 	{
				 	_ConstraintHandler = new CEHandlerMSS(); //MSS DB
			 	}
				break;
				
			default:
			 	_ConstraintHandler = new CEHandlerGeneric(); //No specific database type.  Just use the generic handler.			
			}
		 // setup runs on whichever handler was chosen. initializeInstance passes the enterprise
		 // SQL manager's name here.
		 _ConstraintHandler.setup(pResourceName);
		 } 
		 catch(com.agileitp.forte.genericdbms.DBResourceException dbre)
		 {
		 	_IsInitialized = false;
		 	_HandleDBException(_SQLMgrCache.getEnterpriseSQLMgr(), dbre);
		 }
		 catch(com.agileitp.forte.genericdbms.DBRemoteAccessException dbrae)
		 {
		 	_IsInitialized = false;
		 	_HandleDBException(_SQLMgrCache.getEnterpriseSQLMgr(), dbrae);
		 }
		 catch (Throwable throwable)
		 {
			GenericException e = null;
			if (FObject.isA(throwable, new ClassType(GenericException.class)))
			{
				e = (GenericException) throwable;
			}
			else
			{
				e = new GenericException(throwable);
			}
			_IsInitialized = false;
			_HandleTransactionMgrException(e, null);
		 }
	}
	
	/**
	 * Takes the default manager from the cache. If that fails, _DefaultSQLMgr is still null when
	 * it is handed to _HandleDBException, so the null-manager branch of that handler produces the
	 * error.
	 */
	private void _CreateDefaultSQLMgr()
	{
	  try
	  {
			_DefaultSQLMgr = _SQLMgrCache.getDefaultSQLMgr();
	  }
	  catch(com.agileitp.forte.genericdbms.DBResourceException dbre)
	  {
	  	_IsInitialized = false;
	  	_HandleDBException(_DefaultSQLMgr, dbre);
	  }
	  catch(com.agileitp.forte.genericdbms.DBRemoteAccessException dbrae)
	  {
	  	_IsInitialized = false;
	  	_HandleDBException(_DefaultSQLMgr, dbrae);
	  }
		catch (Throwable throwable)
		{
			GenericException e = null;
			if (FObject.isA(throwable, new ClassType(GenericException.class)))
			{
				e = (GenericException) throwable;
			}
			else
			{
				e = new GenericException(throwable);
			}
			_IsInitialized = false;
			_HandleTransactionMgrException(e, null);
		}
	}

   /**
    * The last Context created by an entry point, shared by every call on this instance. _GetSQLMgr
    * reuses its SQL manager when that manager's resource name matches the one requested.
    */
   private Context ctx; //we'll cache a ctx so the database connections are NOT thrown away everytime. 
	/**
	 * Runs one delete statement on one resource. It builds a fresh Context, picks a manager
	 * through _GetSQLMgr, runs the statement untrusted, and returns a base-DO copy of the result.
	 * On any failure it force-aborts the transaction and lets _HandleTransactionMgrException
	 * rethrow.
	 */
	private EXEDataObject _Delete(
		TextData pUserID,
		String pDBResourceName,
		TextData pSQLCmd,
		Array pConstraintList,
		boolean pCommit)
	{
		// The entry line is built only when the logger's level test passes, so the statement text
		// is not formatted when this logging is off.
		if (Task.part.lgr.test(7, 25, 4, 4)) {
			EXELog theLog = null;
			theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");
			theLog.putLine(
				7,
				25,
				4,
				4,
				1,
				135,
				FObject.NX(this, "Entering TransactionService.Delete... Statement is <%1>"),
				pSQLCmd,
				EXELog.D_PARAM_PUTLINE2_PPARAM2,
				EXELog.D_PARAM_PUTLINE2_PPARAM3,
				EXELog.D_PARAM_PUTLINE2_PPARAM4,
				EXELog.D_PARAM_PUTLINE2_PPARAM5,
				EXELog.D_PARAM_PUTLINE2_PPARAM6,
				EXELog.D_PARAM_PUTLINE2_PPARAM7,
				EXELog.D_PARAM_PUTLINE2_PPARAM8,
				EXELog.D_PARAM_PUTLINE2_PPARAM9);
		}

		EXEDataObject theResult = null;
		// Lazy initialization, so a first call made before any explicit initializeInstance still
		// finds the cache and the default manager in place.
		if (!_IsInitialized) {
			initializeInstance();
		}
		Context theContext = new Context();
		// Stored in the shared ctx field before _GetSQLMgr runs, because _GetSQLMgr reads that
		// field to decide whether an existing manager can be reused.
		this.ctx = theContext; //keep the ctx object 
		EXESQLMgr theSQLMgr = _GetSQLMgr(pDBResourceName, theContext);

		try {
			// The context is filled in before execution: the library linkage, the manager, the
			// session user on both the manager and the context, the procedure factory, and this
			// service as the multi-facility callback.
			theContext.libraryLinkage = libraryLinkage;
			theContext.setSQLManager(theSQLMgr);
			theContext.theSQLMgr.setSessionUserID(pUserID);
			theContext.setSessionUserID(pUserID);
			theContext.theStoredProcedureService = ProcessGraphFactorySO.getInstance();
			theContext.theMFService = this;
			
			// Events are suppressed for the APISync user
			if(pUserID.isEqual("APISync",true).booleanValue())
				((SSADBSession)theContext.theSQLMgr.getDBSession()).setSuppressEvents(true);
			else
				((SSADBSession)theContext.theSQLMgr.getDBSession()).setSuppressEvents(false);

			// The session is marked untrusted only while the caller-supplied SQL runs. The flag is
			// set back to true on the normal path after execution.
			theContext.theSQLMgr.getDBSession().setTrusted(false);
	   	  	
	   	  // Max rows is 1 and the statement type is 18. Only the SQL text, the row limit and the
	   	  // constraints reach the data object built by _ExecuteSQLStatement.
	   	  theResult =
				_ExecuteSQLStatement(
					18,
					theSQLMgr,
					pSQLCmd,
					1,
					pConstraintList,
					theContext,
					pCommit);
   	  	// Restore the trusted flag once the statement has run
   	  	theContext.clear();
			theContext.theSQLMgr.getDBSession().setTrusted(true);
			
			// The caller gets a base-DO copy made by createBaseDO rather than the manager's
			// working object; null comes back when the manager returned nothing.
			if (theResult == null)
				return null;
			else
				return theResult.createBaseDO();

		} catch (Throwable throwable) {
			// Non-framework throwables are wrapped as GenericException so that one handler path
			// serves all failures. The transaction is aborted before handling, so a partial delete
			// is not left open.
			GenericException e = null;
			if (FObject.isA(throwable, new ClassType(GenericException.class))) {
				e = (GenericException) throwable;
			} else {
				e = new GenericException(throwable);
			}
			theContext.theSQLMgr.transactionForceAbort();
			_HandleTransactionMgrException(e, theContext);
			// _HandleTransactionMgrException always throws, so this return is not reached.
			return null;
		}

	}

	/**
	 * Wraps the SQL text in a new EXEDataObject, adding the row limit and the constraints when
	 * present, and pushes it on the context's data-object stack. The manager's executeSQLStatement
	 * then runs it from that context with the caller's commit flag.
	 */
	private EXEDataObject _ExecuteSQLStatement(
		int pStatementType,
		EXESQLMgr pSQLMgr,
		TextData pSqlCommand,
		int pMaxRows,
		Array pCOnstraintList,
		Context pContext,
		boolean pCommit)

	{
		DMCommand theDMCommand = new DMCommand();
		EXEDataObject theEXEDO = new EXEDataObject();
		// A fresh TextData is built from the command's value, so the data object does not hold the
		// caller's TextData instance.
		theEXEDO.setSQL(new TextData(pSqlCommand.getValue()), true);
		theEXEDO.setMaxRows(pMaxRows);
		// A null constraint list is skipped rather than passed on, so the data object keeps
		// whatever default constraint list it starts with.
		if (pCOnstraintList != null)
		{
			theEXEDO.setConstraintList(pCOnstraintList);
		}
		theDMCommand.theDO = theEXEDO;		
		pContext.theEXEDataObjectStack.push(theEXEDO);
		return pSQLMgr.executeSQLStatement(pContext, pCommit);
		
	}

	/**
	 * Returns the single handler built at initialization; the resource name argument does not
	 * affect the result.
	 */
	private CEHandler _getConstraintHandler(String pResourceName)
	{
		return _ConstraintHandler;
	}

	/**
	 * Reads the db_name of every pl_db row with isActive = 1 through the default manager and
	 * returns the names as an Array of TextData. With no active rows it returns an empty Array. A
	 * SQLException becomes a DBResourceException.
	 */
	private Array _GetDatabaseList()
	{
		Array dbList = new Array(DBPowerLockDatabase.class);
		Array nameList = new Array(TextData.class);
		
		// The default manager may still be unset when this runs before initialization completes,
		// so it is taken from the cache here. This needs _SQLMgrCache to exist already.
		if (this._DefaultSQLMgr == null)
		{
			Task.part.lgr.putLine("Initializing SQLMgr...");
			this._DefaultSQLMgr = this._SQLMgrCache.getDefaultSQLMgr();
		}
		int rowCount = 0;
		Connection  connection = null;
		PreparedStatement prepStmt = null;
		ResultSet resultSet = null;
		
		dbList.clear();
		try
		{
			connection = this._DefaultSQLMgr.getDBSession().getConnection();
			
			prepStmt = connection.prepareStatement(
					"SELECT db_name FROM pl_db where isActive =1");
			resultSet = prepStmt.executeQuery();
			
			DBPowerLockDatabase obj;
			

			while (resultSet.next()) {
				obj = new DBPowerLockDatabase();
				// DBHelper.getValue is given the field's current value, so the column is read into
				// a value of the field's type.
				obj.db_name =
					DBHelper.getValue(resultSet, 1, obj.db_name);
				++rowCount;

				dbList.appendRow(obj);
			}
		}
		catch(SQLException sqlException)
		{
		  throw new DBResourceException(sqlException);
		}
		finally
		{
			// The statement, result set and connection are released in finally, so the pooled
			// connection returns even when the query or the row loop throws.
			this._DefaultSQLMgr.getDBSession().releaseStatement(prepStmt);
			_DefaultSQLMgr.getDBSession().releaseResultSet(resultSet);
			_DefaultSQLMgr.getDBSession().releaseConnection(connection);
		}
		
		// Second pass that turns the row objects into plain TextData names, which is the form the
		// delete, insert and update fan-out loops read.
		Iterator iterator = Array.iterator(dbList);
		while(iterator.hasNext())
		{
			DBPowerLockDatabase thisDB = (DBPowerLockDatabase) iterator.next();
			nameList.appendRow(new TextData(thisDB.db_name));
		}
		
		return nameList;
	}
	/**
	 * Public access to the active pl_db database names; the result is the same as
	 * _GetDatabaseList.
	 */
	public Array getDatabaseList()
	{
		return _GetDatabaseList();
	}
	
/**
 * Returns ENTERPRISE followed by every active pl_db facility that PARTNERFACILITYCONTROL marks as
 * enabled for this storer key with storer type 1. The order follows the pl_db rows. Example:
 * active A, B, C with enabled rows C and A gives ENTERPRISE, A, C.
 */
public Array GetFaciltiesForAccountingEntity(String accountingEntity) 
	{
		Array dbList = new Array(String.class);
		Array partnerFacilityList = new Array(String.class);
		Array nameList = new Array(String.class);

		if (logger.isDebugEnabled())
			logger.debug(
				"[TransactionService]** GetFaciltiesForAccountingEntity: accountingEntity" + accountingEntity);

		if (this._DefaultSQLMgr == null) {
			Task.part.lgr.putLine("Initializing SQLMgr...");
			this._DefaultSQLMgr = this._SQLMgrCache.getDefaultSQLMgr();
		}
		int rowCount = 0;
		Connection connection = null;
		PreparedStatement prepStmt = null;
		ResultSet resultSet = null;

		// Two separate queries on two managers: the active list comes from the default resource,
		// and the owner-enabled list comes from ENTERPRISE.
		dbList.clear();
		try {
			connection = this._DefaultSQLMgr.getDBSession().getConnection();

			prepStmt = connection.prepareStatement("SELECT db_name FROM pl_db where isActive =1");
			resultSet = prepStmt.executeQuery();

			while (resultSet.next()) {
				++rowCount;
				
				dbList.appendRow(resultSet.getString(1));
			}
		} catch (SQLException sqlException) {
			throw new DBResourceException(sqlException);
		} finally {
			this._DefaultSQLMgr.getDBSession().releaseStatement(prepStmt);
			_DefaultSQLMgr.getDBSession().releaseResultSet(resultSet);
			_DefaultSQLMgr.getDBSession().releaseConnection(connection);
		}
		if (logger.isDebugEnabled()) {
			// print facilities
			StringBuffer dblistStr = new StringBuffer();
			Iterator iterator = Array.iterator(dbList);
			while (iterator.hasNext()) {
				dblistStr.append(" " + (String) iterator.next());
			}
			logger.debug(
				"[TransactionService]** GetFaciltiesForAccountingEntity: Active Facility List=" + dblistStr);
		}

		// facilities enabled for the owner (storer type 1)

		int rowCount2 = 0;
		connection = null;
		prepStmt = null;
		resultSet = null;

		// Overwrites the shared ctx before asking for the ENTERPRISE manager, which is the same
		// pattern the statement entry points use.
		Context theContext = new Context();
		ctx = theContext; //keep the ctx object 
		EXESQLMgr theSQLMgr = _GetSQLMgr("ENTERPRISE", theContext);
		
		try {
			connection = theSQLMgr.getDBSession().getConnection();

			String sql =
				" SELECT WHSEID FROM PARTNERFACILITYCONTROL"
					+ " WHERE STORERKEY= ?"
					+ " AND STORERTYPE= ?"
					+ " AND ENABLED='1' ";
					
			prepStmt = connection.prepareStatement(sql);
			
			// Storer type is bound as the string 1. Only the ENABLED='1' rows for that owner are
			// returned.
			prepStmt.setString(1, accountingEntity);
			prepStmt.setString(2, "1");

			resultSet = prepStmt.executeQuery();

			while (resultSet.next()) {
				++rowCount2;
				
				partnerFacilityList.appendRow(resultSet.getString(1));
			}

		} catch (SQLException sqlException) {
			throw new DBResourceException(sqlException);
		} finally {
			// Resources of the ENTERPRISE manager's session are released in finally, matching the
			// first query's cleanup.
			theSQLMgr.getDBSession().releaseResultSet(resultSet);
			theSQLMgr.getDBSession().releaseStatement(prepStmt);
			theSQLMgr.getDBSession().releaseConnection(connection);

		}

		if (logger.isDebugEnabled()) {
			// print facilities
			StringBuffer dblistStr = new StringBuffer();
			Iterator iterator = Array.iterator(partnerFacilityList);
			while (iterator.hasNext()) {
				dblistStr.append(" " + (String) iterator.next());
			}
			logger.debug(
				"[TransactionService]** GetFaciltiesForAccountingEntity: Owner Enabled Facility List=" + dblistStr);

		}

		//compare facilities in pl_db and  Owner - enabled Facilities

		 // add ENTERPRISE view entry at top
		 nameList.appendRow("ENTERPRISE"); 
		
		
		// Nested scan: each active facility is kept if any partner row equals it, compared
		// case-sensitively with String.equals. The break stops at the first match, so a facility
		// listed twice in PARTNERFACILITYCONTROL is still added once per pl_db row.
		Iterator iterator = Array.iterator(dbList);
		while (iterator.hasNext()) {
			String facility = (String) iterator.next();
			Iterator iterator1 = Array.iterator(partnerFacilityList);

			while (iterator1.hasNext()) {
				String parterFacility = (String) iterator1.next();
				if (facility.equals(parterFacility)) {
					nameList.appendRow(facility);
					break;
				}

			}
		}
		if (logger.isDebugEnabled()) {
			// print facilities
			StringBuffer dblistStr = new StringBuffer();
			Iterator iterator1 = Array.iterator(nameList);
			while (iterator1.hasNext()) {
				dblistStr.append(" " + (String) iterator1.next());
			}
			logger.debug(
				"[TransactionService]** GetFaciltiesForAccountingEntity: Active/ Owner Enabled Facility List="
					+ dblistStr);

		}

		return nameList;
	}
	/**
	 * First builds the same ENTERPRISE-plus-active-and-owner-enabled list as
	 * GetFaciltiesForAccountingEntity. When itemFacilityGroup is non-blank, it narrows that list
	 * to the WHSEIDs enabled for the group in SKUFACILITYGROUP. Example: owner list ENTERPRISE, A,
	 * C and group rows C, D give ENTERPRISE, C.
	 */
	public Array GetFaciltiesForItemGroup(String accountingEntity, String itemFacilityGroup) {

		//  first get facilities  active  within processmanager ( pl_db) and within  owner (partnerfacility control)
		// then  get from skuFacilityGroup
		// and return the valid facilities

		Array dbList = new Array(String.class);
		Array partnerFacilityList = new Array(String.class);
		Array nameList = new Array(String.class);
		Array nameList2 = new Array(String.class);
		Array itemFaciltyList = new Array(String.class);

		if (logger.isDebugEnabled())
			logger.debug(
				"[TransactionService]** GetFaciltiesForItemGroup: accountingEntity="
					+ accountingEntity
					+ " itemFacilityGroup="
					+ itemFacilityGroup);

		if (this._DefaultSQLMgr == null) {
			Task.part.lgr.putLine("Initializing SQLMgr...");
			this._DefaultSQLMgr = this._SQLMgrCache.getDefaultSQLMgr();
		}
		int rowCount = 0;
		Connection connection = null;
		PreparedStatement prepStmt = null;
		ResultSet resultSet = null;

		dbList.clear();
		try {
			connection = this._DefaultSQLMgr.getDBSession().getConnection();

			prepStmt = connection.prepareStatement("SELECT db_name FROM pl_db where isActive =1");
			resultSet = prepStmt.executeQuery();

			while (resultSet.next()) {
				++rowCount;
				
				dbList.appendRow(resultSet.getString(1));
			}
		} catch (SQLException sqlException) {
			throw new DBResourceException(sqlException);
		} finally {
			this._DefaultSQLMgr.getDBSession().releaseStatement(prepStmt);
			_DefaultSQLMgr.getDBSession().releaseResultSet(resultSet);
			_DefaultSQLMgr.getDBSession().releaseConnection(connection);
		}

		if (logger.isDebugEnabled()) {
			// print facilities
			StringBuffer dblistStr = new StringBuffer();
			Iterator iterator = Array.iterator(dbList);
			while (iterator.hasNext()) {
				dblistStr.append(" " + (String) iterator.next());
			}
			logger.debug("[TransactionService]** GetFaciltiesForItemGroup: Active Facility List=" + dblistStr);
		}

		// facilities enabled for the owner (storer type 1)

		int rowCount2 = 0;
		connection = null;
		prepStmt = null;
		resultSet = null;

		// The ENTERPRISE manager obtained here is reused for the SKUFACILITYGROUP query further
		// down.
		Context theContext = new Context();
		ctx = theContext; //keep the ctx object 
		EXESQLMgr theSQLMgr = _GetSQLMgr("ENTERPRISE", theContext);
		
		try {
			connection = theSQLMgr.getDBSession().getConnection();

			String sql =
				" SELECT WHSEID FROM PARTNERFACILITYCONTROL"
					+ " WHERE STORERKEY= ?"
					+ " AND STORERTYPE= ?"
					+ " AND ENABLED='1' ";
			prepStmt = connection.prepareStatement(sql);

			prepStmt.setString(1, accountingEntity);
			prepStmt.setString(2, "1");

			resultSet = prepStmt.executeQuery();

			while (resultSet.next()) {
				++rowCount2;
				
				partnerFacilityList.appendRow(resultSet.getString(1));
			}

		} catch (SQLException sqlException) {
			throw new DBResourceException(sqlException);
		} finally {
			theSQLMgr.getDBSession().releaseResultSet(resultSet);
			theSQLMgr.getDBSession().releaseStatement(prepStmt);
			theSQLMgr.getDBSession().releaseConnection(connection);
		}

		if (logger.isDebugEnabled()) {
			// print facilities
			StringBuffer dblistStr = new StringBuffer();
			Iterator iterator = Array.iterator(partnerFacilityList);
			while (iterator.hasNext()) {
				dblistStr.append(" " + (String) iterator.next());
			}
			logger.debug("[TransactionService]** GetFaciltiesForItemGroup: Owner Enabled Facility List=" + dblistStr);

		}

		//compare facilities in pl_db and  Owner - enabled Facilities

		 // add ENTERPRISE view entry at top
		 nameList.appendRow("ENTERPRISE"); 
		
		Iterator iterator = Array.iterator(dbList);
		while (iterator.hasNext()) {
			String facility = (String) iterator.next();
			Iterator iterator1 = Array.iterator(partnerFacilityList);

			while (iterator1.hasNext()) {
				String parterFacility = (String) iterator1.next();
				if (facility.equals(parterFacility)) {
					nameList.appendRow(facility);
					break;
				}

			}
		}
		if (logger.isDebugEnabled()) {
			// print facilities
			StringBuffer dblistStr = new StringBuffer();
			Iterator iterator1 = Array.iterator(nameList);
			while (iterator1.hasNext()) {
				dblistStr.append(" " + (String) iterator1.next());
			}
			logger.debug(
				"[TransactionService]** GetFaciltiesForItemGroup: Active/ Owner Enabled Facility List="
					+ dblistStr);

		}


		// A null, empty or all-space group skips the third query and returns the owner-filtered
		// list unchanged.
		if (itemFacilityGroup == null || itemFacilityGroup.trim().equals(""))
		    return nameList;	// return what we got earlier.

		// now get from skuFacilityGroup

		int rowCount3 = 0;
		connection = null;
		prepStmt = null;
		resultSet = null;
		try {
			// The group query runs on the same ENTERPRISE manager and session as the partner
			// query.
			connection = theSQLMgr.getDBSession().getConnection();

			String sql =
				" SELECT WHSEID FROM SKUFACILITYGROUP"
					+ " WHERE SKUFACGROUP= ?"
					+ " AND ENABLED='1' ";
			prepStmt = connection.prepareStatement(sql);

			prepStmt.setString(1, itemFacilityGroup);

			resultSet = prepStmt.executeQuery();

			while (resultSet.next()) {
				++rowCount3;
				
				itemFaciltyList.appendRow(resultSet.getString(1));
			}

		} catch (SQLException sqlException) {
			throw new DBResourceException(sqlException);
		} finally {
			theSQLMgr.getDBSession().releaseResultSet(resultSet);
			theSQLMgr.getDBSession().releaseStatement(prepStmt);
			theSQLMgr.getDBSession().releaseConnection(connection);
		}

		if (logger.isDebugEnabled()) {
			// print facilities
			StringBuffer dblistStr = new StringBuffer();
			Iterator iterator1 = Array.iterator(itemFaciltyList);
			while (iterator1.hasNext()) {
				dblistStr.append(" " + (String) iterator1.next());
			}
			logger.debug(
				"[TransactionService]** GetFaciltiesForItemGroup:  item group Enabled Facility List="
					+ dblistStr);

		}
		
		 // add ENTERPRISE view entry at top
		 nameList2.appendRow("ENTERPRISE");
		
	
		//compare lists
			Iterator iterator1 = Array.iterator(nameList);
		// Keeps the order of nameList, taking each facility at most once per entry of nameList
		// because of the break.
		while (iterator1.hasNext()) {
			String facility = (String) iterator1.next();
			Iterator itemIterator = Array.iterator(itemFaciltyList);
			while (itemIterator.hasNext()) {
				String itemFacility = (String) itemIterator.next();
				if (facility.equals(itemFacility)) {
					nameList2.appendRow(facility);
					break;
				}

			}
		}

		if (logger.isDebugEnabled()) {
			// print facilities
			StringBuffer dblistStr = new StringBuffer();
			Iterator iterator2 = Array.iterator(nameList2);
			while (iterator2.hasNext()) {
				dblistStr.append(" " + (String) iterator2.next());
			}
			logger.debug(
				"[TransactionService]** GetFaciltiesForItemGroup: Active/ Owner and item group Enabled Facility List="
					+ dblistStr);

		}

		return nameList2;
	}

	/**
	 * Every vendor type currently takes the default branch. It positions the exception text at its
	 * last ']', copies from that offset to the end, and trims both sides. The offset of
	 * pExceptionMessage itself is moved as a side effect.
	 */
	private TextData _getDBMessage(DBSession pSession, TextData pExceptionMessage)
	{
		TextData dbMessage = null;
	
		switch (pSession.getDBVendorType())
		{
			default:
				pExceptionMessage.moveToLastChar("]");
				dbMessage =
					pExceptionMessage.copyRange(pExceptionMessage.getOffset(), pExceptionMessage.getActualSize());
				dbMessage.trimTrailing().trimLeading();
				return dbMessage; 
		}
	}
	
	/**
	 * The enterprise manager comes straight from the cache; no context is bound, unlike
	 * _GetSQLMgr.
	 */
	private EXESQLMgr _GetEnterpriseSQLMgr()
	{
		return _SQLMgrCache.getEnterpriseSQLMgr();
	}

	/**
	 * Finds the procedure definition and splits the argument list into consecutive groups, one per
	 * defined parameter set. Each group becomes a StoredProcedure whose parameters hold the
	 * group's values. Example: 3 defined parameters and 6 arguments give two entries, one from
	 * arguments 1 to 3 and one from 4 to 6.
	 */
	private List _getProcedure(
		String pProcName,
		EXESQLMgr pSQLMgr,
		Array theArgList)
	{
		
		ArrayList procList = new ArrayList();
		int expectedParamCnt = 0;
		int inboundParamCnt = 0;
		int indx = 0;

		StoredProcedure proc =
			ProcessGraphFactorySO.getInstance().find(
				new TextData(pProcName), pSQLMgr);
		
		// One group is the default, so a procedure with no defined parameters, or one that was not
		// found, still goes through the loop once.
		int numberOfThreads = 1;
		//IF we have a list of parameters
		if (proc != null && proc.theParameters.getItems() != 0)
			{
			//we need the number of parallel threads that we're going to have to run
			//so divide the total number of parameters passed in by the number of 
			//parameters defined per thread.
			numberOfThreads = theArgList.getItems() / proc.theParameters.getItems();
			
				//if modulus is not zero, then the number of parameters passed in doesn't equal
				//the number of parameters defined.
				if (theArgList.getItems() % proc.theParameters.getItems() != 0)
					{
						throw new FulfillSystemException().setup(3, 7, 1, 65, FObject.NX(this, "Mismatch between the number of parameters passed and the number of parameters defined for the procedure <%1>, expected <%2> got <%3>"),
					 										 new TextData(pProcName),
															 new TextData(proc.theParameters.getItems()),
															 new TextData(theArgList.getItems()),
															 FulfillSystemException.D_PARAM_SETUP_PPARAM4,
															 FulfillSystemException.D_PARAM_SETUP_PPARAM5,
															 FulfillSystemException.D_PARAM_SETUP_PPARAM6,
															 FulfillSystemException.D_PARAM_SETUP_PPARAM7,
															 FulfillSystemException.D_PARAM_SETUP_PPARAM8,
															 FulfillSystemException.D_PARAM_SETUP_PPARAM9);
					}
			}
			
			// Window bounds into the 1-based argument Array. startIndx moves forward as arguments
			// are copied; endIndx grows by the parameter count for each group.
			int startIndx = 1;
			int endIndx = 1;

			for(int m = 0; m < numberOfThreads; m++){
				if (logger.isDebugEnabled())
				logger.debug("[TransactionService]**" + Thread.currentThread().getName() + "::theProc = " + proc);
			// An unknown procedure name is reported here, inside the loop; numberOfThreads stays 1
			// in that case, so the exception is thrown on the first pass.
			if (proc == null)
			{
				throw new FulfillSystemException().setup(3, 7, 1, 66, FObject.NX(this, "Unable to find stored procedure named \"%1\" in the procedure hash table"), new TextData(pProcName), FulfillSystemException.D_PARAM_SETUP_PPARAM2, FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
			}
			else
			{
				StoredProcedure theProc = null;
			// Names containing Release use the factory's own definition object. All other names
			// get a copy with freshly built parameter KVPs, so the values assigned below do not
			// overwrite the definition other calls see.
			if(!(pProcName.indexOf("Release") == -1))
				theProc = proc;
			else{
				theProc = new StoredProcedure (); 
				theProc.theProcName = new TextData(proc.theProcName.getValue());
				theProc.theDomain = new TextData(proc.theDomain.getValue());
				theProc.theFunctionType = new TextData(proc.theFunctionType.getValue());
				theProc.composite = new TextData(proc.composite.getValue());
				theProc.startTransaction = proc.startTransaction;
				
				//KVP = key value pair
			for (int i = 1; i <= proc.theParameters.getItems(); i++)
				{
					KVP orig = (KVP) proc.theParameters.get(i);
			 KVP newKVP = new KVP();
			 newKVP.theName = new TextData(orig.theName.getValue());
			 theProc.theParameters.appendRow(newKVP);
		}
		}
			// Example with 3 parameters: the first group moves endIndx from 1 to 4 and copies
			// arguments 1 to 3; the second moves it to 7 and copies 4 to 6.
			endIndx = theProc.theParameters.getItems()+ endIndx;
			Array pArgList = new Array(TextData.class);

				if (logger.isDebugEnabled())
				logger.debug("[TransactionService]**" + Thread.currentThread().getName() + ":: going to build pArgList");

				
						for(int i = startIndx; i < endIndx;i++)
							{
							if (logger.isDebugEnabled())
								logger.debug("[TransactionService]**"+ Thread.currentThread().getName()+ ":: i = " + i + " startInd = " + startIndx + " endIndx = " + endIndx);
								TextData parm = (TextData) theArgList.get(i);
								pArgList.add(parm);
								// startIndx advances in step with i, so after this loop it points
								// at the first argument of the next group.
								startIndx++;
							}
							
							if (logger.isDebugEnabled())
							logger.debug("[TransactionService]**" + Thread.currentThread().getName() + ":: pArgList size = " + pArgList.getItems());

							if (  (theProc.theParameters != null) && (pArgList != null) )
							{
								// fixArgumentList runs before the counts are taken, so the check
								// below compares the parameter count against the argument list as
								// fixArgumentList left it.
								pSQLMgr.fixArgumentList(theProc.theParameters, pArgList);
							}

							if (theProc.theParameters != null){
								expectedParamCnt = theProc.theParameters.getItems();
							}
							
							
							if(pArgList != null)
							{
								inboundParamCnt = pArgList.getItems();
							}
							
							// Checks each group after its arguments are fixed, so a mismatch in
							// any group fails the whole call before anything is run.
							if(expectedParamCnt != inboundParamCnt){
							     TextData textData = new TextData();
							    textData.setValue(expectedParamCnt);
                TextData textData1 = new TextData();
							    textData1.setValue(inboundParamCnt);
							   
							   throw new FulfillSystemException().setup(3, 7, 1, 65, FObject.NX(this, "Mismatch between the number of parameters passed and the number of parameters defined for the procedure <%1>, expected <%2> got <%3>"), new TextData(pProcName), textData, textData1,FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
							 }
							
							indx = 0;
							Iterator iterator = Array.iterator(pArgList);
						//loops throughs the parameters
							while (iterator.hasNext())
							{
								TextData eachParam = (TextData) iterator.next();
								if (logger.isDebugEnabled())
								logger.debug("[TransactionService]**" + Thread.currentThread().getName() + "::PROC eachParam = " + eachParam.getValue());
								indx++;
								// WebServiceController values are stored as given; every other
								// procedure's values pass through the manager's fixDate first.
								if (pProcName.equalsIgnoreCase("WebServiceController"))
								{
									((KVP) theProc.theParameters.get(indx)).theValue = eachParam;
								}	
								else
								{		
									((KVP) theProc.theParameters.get(indx)).theValue = pSQLMgr.fixDate(eachParam);
								}
								if (logger.isDebugEnabled())
								logger.debug("[TransactionService]**" + Thread.currentThread().getName() + "::PROC KVP name = " + ((KVP) theProc.theParameters.get(indx)).theName + " KVP value = " + ((KVP) theProc.theParameters.get(indx)).theValue);
							}

				if (logger.isDebugEnabled())
					logger.debug("[TransactionService]** added Proc");
							procList.add(theProc);
					
			}
			}
			logger.debug("[TransactionService]** return proclist = " + procList.size());
			return procList;
	}

	/**
	 * A blank resource name goes straight to the cache. Otherwise the manager in the shared ctx is
	 * reused when its resource name matches, ignoring case. If not, a new manager is created with
	 * the cached manager's user name and enterprise flag and bound to the given context.
	 */
	private EXESQLMgr _GetSQLMgr(String pResourceName, Context context)
	{
		if (pResourceName == null || pResourceName.length() == 0)
			return _SQLMgrCache.getSQLMgr(pResourceName);
			
		EXESQLMgr mgr = null;
		if( this.ctx != null && this.ctx.theSQLMgr != null && ((SSADBSession)this.ctx.theSQLMgr.getDBSession()).getResourceName().equalsIgnoreCase(pResourceName) == true)
		{
			mgr = this.ctx.theSQLMgr;
		}
		else
		{
			mgr = SsaGenericApplication.createSqlMgr(pResourceName,_SQLMgrCache.getSQLMgr(pResourceName).getDBSession().getUserName() , _SQLMgrCache.getSQLMgr(pResourceName).isEnterpriseDB());
			// The new manager's instanceCtx is the caller's context, which is null when called
			// from _IsEnterpriseDB, getSQLMgr or executeMFProcedure.
			mgr.instanceCtx = context;
		}
	return	mgr;
	}

	/**
	 * Turns a DBResourceException into a FulfillException by reason code and always throws. Codes
	 * 117, 118, 119 and the constraint fallback of 121 become FulfillLogicException; the rest
	 * become FulfillSystemException, except 124 and 125, which rethrow the original exception.
	 */
	private void _HandleDBException(EXESQLMgr pSQLMgr, DBResourceException pException)
	{
		FulfillException newE = null;
		
		// Without a manager there is no resource name or session for the message, so a fixed error
		// carrying the raw message and exception class is thrown first.
		if (pSQLMgr == null) throw new FulfillSystemException().setup(3, 3, 1, 6104, FObject.NX(this, "Database error (type %2) on NIL DB Connection: \"%1\""), pException.getErrorMessage(), new TextData(FObject.getClassName(pException)), FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
		
		switch(pException.reasonCode)
		{
			case 101:
				throw new FulfillSystemException().setup(3, 3, 1, 99, FObject.NX(this, "Unknown database error (type %3) on %1: \"%2\""), new TextData(pSQLMgr.getResourceName()), _getDBMessage(pSQLMgr.getDBSession(), pException.getErrorMessage()), new TextData(FObject.getClassName(pException)), FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
				
			case 102:
				throw new FulfillSystemException().setup(3, 3, 1, 88, FObject.NX(this, "Database object does not exist on %1: \"%2\""), new TextData(pSQLMgr.getResourceName()), _getDBMessage(pSQLMgr.getDBSession(), pException.getErrorMessage()), FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
				
			case 106:
				// For code 106 the constraint handler is asked only when the manager's database
				// type is 2. When it returns null, the generic syntax-error exception is used
				// instead.
				if (pSQLMgr.getDBType() == 2)
			 	{
					newE = _getConstraintHandler(pSQLMgr.getResourceName()).getFulfillException( pSQLMgr.getResourceName(), pSQLMgr.getDBSession(), pException);
			 	}
				
				if (newE == null)
				{
				newE = new FulfillSystemException().setup(3, 3, 1, 89, FObject.NX(this, "Database syntax error on %1: \"%2\""), new TextData(pSQLMgr.getResourceName()), _getDBMessage(pSQLMgr.getDBSession(), pException.getErrorMessage()), FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
				}
				throw newE;
			case 107:
				throw new FulfillSystemException().setup(3, 3, 1, 90, FObject.NX(this, "Database state error on %1: \"%2\""), new TextData(pSQLMgr.getResourceName()), _getDBMessage(pSQLMgr.getDBSession(), pException.getErrorMessage()), FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
				
			case 108:
				throw new FulfillSystemException().setup(3, 8, 1, 82, FObject.NX(this, "Database column security violation (User: %1; Resource: %2): \"%3\")"), pSQLMgr.getSessionUserID(), new TextData(pSQLMgr.getResourceName()), _getDBMessage(pSQLMgr.getDBSession(), pException.getErrorMessage()), FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
				
			case 109:
				throw new FulfillSystemException().setup(3, 8, 1, 83, FObject.NX(this, "Database table security violation (User: %1; Resource: %2): \"%3\")"), pSQLMgr.getSessionUserID(), new TextData(pSQLMgr.getResourceName()), _getDBMessage(pSQLMgr.getDBSession(), pException.getErrorMessage()), FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
				
			case 110:
				throw new FulfillSystemException().setup(3, 8, 1, 84, FObject.NX(this, "Database procedure security violation (User: %1; Resource: %2): \"%3\")"), pSQLMgr.getSessionUserID(), new TextData(pSQLMgr.getResourceName()), _getDBMessage(pSQLMgr.getDBSession(), pException.getErrorMessage()), FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
				
			case 111:
				throw new FulfillSystemException().setup(3, 8, 1, 85, FObject.NX(this, "Database security violation (User: %1; Resource: %2): \"%3\")"), pSQLMgr.getSessionUserID(), new TextData(pSQLMgr.getResourceName()), _getDBMessage(pSQLMgr.getDBSession(), pException.getErrorMessage()), FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
				
			case 112:
				throw new FulfillSystemException().setup(3, 8, 1, 86, FObject.NX(this, "Database command security violation (User: %1; Resource: %2): \"%3\")"), pSQLMgr.getSessionUserID(), new TextData(pSQLMgr.getResourceName()), _getDBMessage(pSQLMgr.getDBSession(), pException.getErrorMessage()), FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
				
			case 117:
				throw new FulfillLogicException().setup(3, 9999, 1, 93, FObject.NX(this, "Arithmetic error occurred at database level on %1: \"%2\""), new TextData(pSQLMgr.getResourceName()), _getDBMessage(pSQLMgr.getDBSession(), pException.getErrorMessage()), FulfillException.D_PARAM_SETUP_PPARAM3, FulfillException.D_PARAM_SETUP_PPARAM4, FulfillException.D_PARAM_SETUP_PPARAM5, FulfillException.D_PARAM_SETUP_PPARAM6, FulfillException.D_PARAM_SETUP_PPARAM7, FulfillException.D_PARAM_SETUP_PPARAM8, FulfillException.D_PARAM_SETUP_PPARAM9);
				
			case 118:
				throw new FulfillLogicException().setup(3, 2, 1, 94, FObject.NX(this, "Column may not be null in statement on %1: \"%2\""), new TextData(pSQLMgr.getResourceName()), _getDBMessage(pSQLMgr.getDBSession(), pException.getErrorMessage()), FulfillException.D_PARAM_SETUP_PPARAM3, FulfillException.D_PARAM_SETUP_PPARAM4, FulfillException.D_PARAM_SETUP_PPARAM5, FulfillException.D_PARAM_SETUP_PPARAM6, FulfillException.D_PARAM_SETUP_PPARAM7, FulfillException.D_PARAM_SETUP_PPARAM8, FulfillException.D_PARAM_SETUP_PPARAM9);
				
			case 119:
				throw new FulfillLogicException().setup(3, 5, 1, 95, FObject.NX(this, "Type conversion impossible on %1: \"%2\""), new TextData(pSQLMgr.getResourceName()), _getDBMessage(pSQLMgr.getDBSession(), pException.getErrorMessage()), FulfillException.D_PARAM_SETUP_PPARAM3, FulfillException.D_PARAM_SETUP_PPARAM4, FulfillException.D_PARAM_SETUP_PPARAM5, FulfillException.D_PARAM_SETUP_PPARAM6, FulfillException.D_PARAM_SETUP_PPARAM7, FulfillException.D_PARAM_SETUP_PPARAM8, FulfillException.D_PARAM_SETUP_PPARAM9);
				
			case 121:
				// Constraint violations always go to the vendor handler first, which can return a
				// more specific FulfillException. A null result falls back to the generic
				// constraint error.
				newE = _getConstraintHandler(pSQLMgr.getResourceName()).getFulfillException(pSQLMgr.getResourceName(), pSQLMgr.getDBSession(), pException);
				if (newE == null)
				{
					newE = new FulfillLogicException().setup(3, 2, 1, 96, FObject.NX(this, "Constraint error on %1: \"%2\""), new TextData(pSQLMgr.getResourceName()), _getDBMessage(pSQLMgr.getDBSession(), pException.getErrorMessage()), FulfillException.D_PARAM_SETUP_PPARAM3, FulfillException.D_PARAM_SETUP_PPARAM4, FulfillException.D_PARAM_SETUP_PPARAM5, FulfillException.D_PARAM_SETUP_PPARAM6, FulfillException.D_PARAM_SETUP_PPARAM7, FulfillException.D_PARAM_SETUP_PPARAM8, FulfillException.D_PARAM_SETUP_PPARAM9);
				}
				throw newE;
			case 122:
				// This message uses the exception's nativeMessage directly rather than the text
				// trimmed by _getDBMessage.
				throw new FulfillSystemException().setup(3, 3, 1, 80, FObject.NX(this, "Too many rows retrieved with statement \"%1\""), pException.nativeMessage, FulfillSystemException.D_PARAM_SETUP_PPARAM2, FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
			case 124:
				throw pException;
			case 125:
				throw pException;
			case 127:
				throw new FulfillSystemException().setup(3, 3, 1, 91, FObject.NX(this, "Invalid database parameter on %1: \"%2\""), new TextData(pSQLMgr.getResourceName()), _getDBMessage(pSQLMgr.getDBSession(), pException.getErrorMessage()), FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
				
			case 128:
				throw new FulfillSystemException().setup(3, 3, 1, 100, FObject.NX(this, "Deadlock on database %1"), new TextData(pSQLMgr.getResourceName()), FulfillSystemException.D_PARAM_SETUP_PPARAM2, FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
				
			default:
				throw new FulfillSystemException().setup(3, 3, 1, 99, FObject.NX(this, "Unknown database error (type %3) on %1: \"%2\""), new TextData(pSQLMgr.getResourceName()), _getDBMessage(pSQLMgr.getDBSession(), pException.getErrorMessage()), new TextData(FObject.getClassName(pException)), FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
		}
	}

	/**
	 * Picks a lost-connection, security or unknown message from the reason code, logs it, and
	 * calls reconnect on the manager. Whether the reconnect works or not, the prepared
	 * FulfillSystemException is thrown at the end. With a null manager, only a log line is written
	 * and the exception is thrown without setup details.
	 */
	private void _HandleDBException(EXESQLMgr pSQLMgr, DBRemoteAccessException pException)
	{
		FulfillSystemException newError = new FulfillSystemException();
		EXELog theLog = null;
		
		try {
			if (pSQLMgr != null) {
				if (pException.reasonCode == 201) {
					newError.setup(
						3,
						3,
						1,
						75,
						FObject.NX(this, "Database connection to %1 lost."),
						new TextData(pSQLMgr.getResourceName()),
						FulfillSystemException.D_PARAM_SETUP_PPARAM2,
						FulfillSystemException.D_PARAM_SETUP_PPARAM3,
						FulfillSystemException.D_PARAM_SETUP_PPARAM4,
						FulfillSystemException.D_PARAM_SETUP_PPARAM5,
						FulfillSystemException.D_PARAM_SETUP_PPARAM6,
						FulfillSystemException.D_PARAM_SETUP_PPARAM7,
						FulfillSystemException.D_PARAM_SETUP_PPARAM8,
						FulfillSystemException.D_PARAM_SETUP_PPARAM9);
				} else if (pException.reasonCode == 202) {
					newError.setup(
						3,
						8,
						1,
						76,
						FObject.NX(this, "Security error on database %1"),
						new TextData(pSQLMgr.getResourceName()),
						FulfillSystemException.D_PARAM_SETUP_PPARAM2,
						FulfillSystemException.D_PARAM_SETUP_PPARAM3,
						FulfillSystemException.D_PARAM_SETUP_PPARAM4,
						FulfillSystemException.D_PARAM_SETUP_PPARAM5,
						FulfillSystemException.D_PARAM_SETUP_PPARAM6,
						FulfillSystemException.D_PARAM_SETUP_PPARAM7,
						FulfillSystemException.D_PARAM_SETUP_PPARAM8,
						FulfillSystemException.D_PARAM_SETUP_PPARAM9);
				} else {
					newError.setup(
						3,
						3,
						1,
						77,
						FObject.NX(this, "Unknown DBRemoteAccessException on database %1"),
						new TextData(pSQLMgr.getResourceName()),
						FulfillSystemException.D_PARAM_SETUP_PPARAM2,
						FulfillSystemException.D_PARAM_SETUP_PPARAM3,
						FulfillSystemException.D_PARAM_SETUP_PPARAM4,
						FulfillSystemException.D_PARAM_SETUP_PPARAM5,
						FulfillSystemException.D_PARAM_SETUP_PPARAM6,
						FulfillSystemException.D_PARAM_SETUP_PPARAM7,
						FulfillSystemException.D_PARAM_SETUP_PPARAM8,
						FulfillSystemException.D_PARAM_SETUP_PPARAM9);
				}

				theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");
				theLog.putLine(
					1,
					25,
					1,
					1,
					1,
					129,
					FObject.NX(this, "DBRemoteAccessException occurred on connection to %1. Reconnecting... "),
					new TextData(pSQLMgr.getResourceName()),
					EXELog.D_PARAM_PUTLINE2_PPARAM2,
					EXELog.D_PARAM_PUTLINE2_PPARAM3,
					EXELog.D_PARAM_PUTLINE2_PPARAM4,
					EXELog.D_PARAM_PUTLINE2_PPARAM5,
					EXELog.D_PARAM_PUTLINE2_PPARAM6,
					EXELog.D_PARAM_PUTLINE2_PPARAM7,
					EXELog.D_PARAM_PUTLINE2_PPARAM8,
					EXELog.D_PARAM_PUTLINE2_PPARAM9);

				// The reconnect happens before the exception is thrown, so the next call on this
				// manager finds a fresh connection. A failure here is only logged, by the catch
				// below.
				pSQLMgr.reconnect();

				theLog.putLine(
					1,
					25,
					1,
					1,
					1,
					130,
					FObject.NX(this, "Reconnected."),
					EXELog.D_PARAM_PUTLINE2_PPARAM1,
					EXELog.D_PARAM_PUTLINE2_PPARAM2,
					EXELog.D_PARAM_PUTLINE2_PPARAM3,
					EXELog.D_PARAM_PUTLINE2_PPARAM4,
					EXELog.D_PARAM_PUTLINE2_PPARAM5,
					EXELog.D_PARAM_PUTLINE2_PPARAM6,
					EXELog.D_PARAM_PUTLINE2_PPARAM7,
					EXELog.D_PARAM_PUTLINE2_PPARAM8,
					EXELog.D_PARAM_PUTLINE2_PPARAM9);
			} else {
				theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");
				theLog.putLine(
					1,
					25,
					1,
					1,
					1,
					6103,
					FObject.NX(this, "DBRemoteAccessException occurred on an unknown connection: %1"),
					pException.getErrorMessage(),
					EXELog.D_PARAM_PUTLINE2_PPARAM2,
					EXELog.D_PARAM_PUTLINE2_PPARAM3,
					EXELog.D_PARAM_PUTLINE2_PPARAM4,
					EXELog.D_PARAM_PUTLINE2_PPARAM5,
					EXELog.D_PARAM_PUTLINE2_PPARAM6,
					EXELog.D_PARAM_PUTLINE2_PPARAM7,
					EXELog.D_PARAM_PUTLINE2_PPARAM8,
					EXELog.D_PARAM_PUTLINE2_PPARAM9);

			}
		} catch (Throwable throwable) {
			theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");
			theLog.putLine(
				1,
				25,
				1,
				1,
				1,
				131,
				FObject.NX(this, "Failed to fix connection."),
				EXELog.D_PARAM_PUTLINE2_PPARAM1,
				EXELog.D_PARAM_PUTLINE2_PPARAM2,
				EXELog.D_PARAM_PUTLINE2_PPARAM3,
				EXELog.D_PARAM_PUTLINE2_PPARAM4,
				EXELog.D_PARAM_PUTLINE2_PPARAM5,
				EXELog.D_PARAM_PUTLINE2_PPARAM6,
				EXELog.D_PARAM_PUTLINE2_PPARAM7,
				EXELog.D_PARAM_PUTLINE2_PPARAM8,
				EXELog.D_PARAM_PUTLINE2_PPARAM9);
		}

		throw newError;
	}

	/**
	 * Logs the exception, then, when a context exists, writes an ERRLOG row for system errors.
	 * Logic errors get an ALERT row only when _ShouldBeLogged allows it. It then clears the
	 * context and rethrows: database exceptions through _HandleDBException, others as they are.
	 */
	private void _HandleTransactionMgrException(GenericException pException, Context pContext)
	{
		EXESQLMgr sqlMgr = null;
		
		_LogException(pException.getErrorMessage(), pException);
		
		if (pContext != null)
		{
			// The rows are written before the exception is translated, so ERRLOG records the
			// original message rather than the FulfillException built afterwards.
			if (!FObject.isA(pException, new ClassType(FulfillLogicException.class)))
				_LogSystemError(pContext.theSQLMgr.getDBSession(),
												pContext.theSQLMgr.getSessionUserID().getValue(),
												pException);
			else if (_ShouldBeLogged((FulfillLogicException) pException))
				_LogSupervisorAlert(pContext.theSQLMgr.getDBSession(),
														pContext.theSQLMgr.getSessionUserID().getValue(), 
														pException);
			
			pContext.clear();
			sqlMgr = pContext.theSQLMgr;
		}
		else
			sqlMgr = null;
			
		// The double cast through Object is needed because the static type is GenericException;
		// the isA checks make sure each cast matches the runtime class.
		if (FObject.isA(pException, new ClassType(DBRemoteAccessException.class)))
			_HandleDBException(sqlMgr, (DBRemoteAccessException) (Object) pException);
		else if (FObject.isA(pException, new ClassType(DBResourceException.class)))
			_HandleDBException(sqlMgr, (DBResourceException) (Object) pException);
		else
			throw pException;
	}

	/**
	 * Runs one insert statement on one resource. The steps match _Delete, with the statement type
	 * set for an insert and no context clear after execution. Failures abort the transaction and
	 * are rethrown by the handler.
	 */
	private EXEDataObject _Insert(
		TextData pUserID,
		String pDBResourceName,
		TextData pSQLCmd,
		boolean pCommit,
		Array pConstraintList)
	{
		if (Task.part.lgr.test(7, 25, 4, 2)) {
			EXELog theLog = null;
			theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");
			theLog.putLine(
				7,
				25,
				4,
				2,
				1,
				139,
				FObject.NX(this, "Entering TransactionService.Insert... Statement is <%1>"),
				pSQLCmd,
				EXELog.D_PARAM_PUTLINE2_PPARAM2,
				EXELog.D_PARAM_PUTLINE2_PPARAM3,
				EXELog.D_PARAM_PUTLINE2_PPARAM4,
				EXELog.D_PARAM_PUTLINE2_PPARAM5,
				EXELog.D_PARAM_PUTLINE2_PPARAM6,
				EXELog.D_PARAM_PUTLINE2_PPARAM7,
				EXELog.D_PARAM_PUTLINE2_PPARAM8,
				EXELog.D_PARAM_PUTLINE2_PPARAM9);
		}

		EXEDataObject theResult = null;
		if (!_IsInitialized) {
			initializeInstance();
		}
		Context theContext = new Context();
		this.ctx = theContext; //keep the ctx object 
		EXESQLMgr theSQLMgr = _GetSQLMgr(pDBResourceName, theContext);

		try {
			theContext.libraryLinkage = libraryLinkage;
			theContext.setSQLManager(theSQLMgr);
			theContext.theSQLMgr.setSessionUserID(pUserID);
			theContext.setSessionUserID(pUserID);
			theContext.theStoredProcedureService = ProcessGraphFactorySO.getInstance();
			theContext.theMFService = this;
  		
			// Events are suppressed for the APISync user
			if(pUserID.isEqual("APISync",true).booleanValue())
			    ((SSADBSession)theContext.theSQLMgr.getDBSession()).setSuppressEvents(true);
			else
				((SSADBSession)theContext.theSQLMgr.getDBSession()).setSuppressEvents(false);


			theContext.theSQLMgr.getDBSession().setTrusted(false);

			theResult =
				_ExecuteSQLStatement(
					16,
					theSQLMgr,
					pSQLCmd,
					1,
					pConstraintList,
					theContext,
					pCommit);
			// Restore the trusted flag once the statement has run
			theContext.theSQLMgr.getDBSession().setTrusted(true);

			if (theResult == null)
				return null;
			else
				return theResult.createBaseDO();

		} catch (Throwable throwable) {
			GenericException e = null;
			if (FObject.isA(throwable, new ClassType(GenericException.class))) {
				e = (GenericException) throwable;
			} else {
				e = new GenericException(throwable);
			}
			theContext.theSQLMgr.transactionForceAbort();
			_HandleTransactionMgrException(e, theContext);
			return null;
		}

	}


  /**
   * Runs a batch of inserts on one resource inside a single transaction. Each failure is recorded
   * in that statement's result instead of stopping the batch. At the end the whole batch is
   * force-aborted if any statement failed, or committed otherwise. The returned array has one
   * entry per input statement.
   */
  private EXEDataObject[] _BulkInsert(
         TextData pUserID,
         String pDBResourceName,
         TextData[] pSQLCmd,
         boolean pCommit,
         Array pConstraintList)
      { 
          logger.debug("_BulkInsert:Start");
         if (Task.part.lgr.test(7, 25, 4, 2)) {
           EXELog theLog = null;
           theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");
           // The log loop has no braces, so it repeats only the putLine call, once for each
           // statement.
           for (int idx=0; idx<pSQLCmd.length; idx++)
           theLog.putLine(
              7,
              25,
              4,
              2,
              1,
              139,
              FObject.NX(this, "Entering TransactionService.Insert... Statement is <%1>"),
              pSQLCmd[idx],
              EXELog.D_PARAM_PUTLINE2_PPARAM2,
              EXELog.D_PARAM_PUTLINE2_PPARAM3,
              EXELog.D_PARAM_PUTLINE2_PPARAM4,
              EXELog.D_PARAM_PUTLINE2_PPARAM5,
              EXELog.D_PARAM_PUTLINE2_PPARAM6,
              EXELog.D_PARAM_PUTLINE2_PPARAM7,
              EXELog.D_PARAM_PUTLINE2_PPARAM8,
              EXELog.D_PARAM_PUTLINE2_PPARAM9);
         }
  
         EXEDataObject theResult[] = new EXEDataObject[pSQLCmd.length];
         if (!_IsInitialized) {
           initializeInstance();
         }
         Context theContext = new Context();
         this.ctx = theContext; //keep the ctx object 
         EXESQLMgr theSQLMgr = _GetSQLMgr(pDBResourceName, theContext);
  
         try {
           theContext.libraryLinkage = libraryLinkage;
           theContext.setSQLManager(theSQLMgr);
           theContext.theSQLMgr.setSessionUserID(pUserID);
           theContext.setSessionUserID(pUserID);
           theContext.theStoredProcedureService = ProcessGraphFactorySO.getInstance();
           theContext.theMFService = this;
     
      // Events are suppressed for the APISync user
      if(pUserID.isEqual("APISync",true).booleanValue())
        ((SSADBSession)theContext.theSQLMgr.getDBSession()).setSuppressEvents(true);
      else
        ((SSADBSession)theContext.theSQLMgr.getDBSession()).setSuppressEvents(false);
      
      // A transaction is begun only when none is open, so a batch run inside an outer transaction
      // joins it instead of nesting.
      if (theContext.theSQLMgr.getTransactionLevel() <= 0)
          theContext.theSQLMgr.transactionBegin();

      boolean abortTran = false;

      for (int idx=0; idx<pSQLCmd.length; idx++)
      {
		    if (pSQLCmd[idx] == null) {
		      logger.debug("bulkInsert:stmt:NULL");
		    }
		    else {
		      logger.debug("bulkInsert:stmt:" + pSQLCmd[idx].getValue());
		    }

        try
        {
          theResult[idx] =
               _ExecuteSQLStatement(
                  16,
                  theSQLMgr,
                  pSQLCmd[idx],
                  1,
                  pConstraintList,
                  theContext,
                  pCommit);
        }catch (Throwable throwable)
        {
            GenericException e = null;
              if (FObject.isA(throwable, new ClassType(GenericException.class))) {
                e = (GenericException) throwable;
              } else {
                e = new GenericException(throwable);
              }
            theResult[idx] = new EXEDataObject();
            theResult[idx].setReturnCode(0);
            theResult[idx].setAttribValue(new TextData("Exception"),new TextData(e.getMessage()));
            abortTran = true;
            continue;
        }
        
        if(theResult[idx] != null)
        {
		    logger.debug("bulkInsert:RowCount before:" + theResult[idx].getRowCount());
		    logger.debug("bulkInsert:RowCount after:" + theResult[idx].getRowCount());
			    // Any return code other than 1, or a null result, also marks the batch for abort.
			    // Example: three statements where the second returns 0 leave three results but no
			    // committed rows.
			    if (theResult [idx].getReturnCode() != 1) 
      			abortTran = true;
        }
        else
      	abortTran = true;
      }
      
      logger.debug("bulkInsert:abortTran:" + abortTran);
      // All or nothing: a single failure rolls back every statement of the batch, including those
      // that reported success.
      if (abortTran)
          theContext.theSQLMgr.transactionForceAbort();
      else
          theContext.theSQLMgr.transactionCommit();
      return theResult; 

    }catch (Throwable throwable)
    {
        GenericException e = null;
        if (FObject.isA(throwable, new ClassType(GenericException.class))) {
          e = (GenericException) throwable;
        } else {
          e = new GenericException(throwable);
        }
        // Failures outside the per-statement try, such as context setup, abort the transaction and
        // are rethrown by the handler.
        theContext.theSQLMgr.transactionForceAbort();
        _HandleTransactionMgrException(e, theContext);
        return theResult;
    }
    
    
    }

    /**
     * Like _BulkInsert, but each statement is routed by its leading verb, checked after trimming
     * and uppercasing: INSERT, UPDATE or DELETE. The batch commits only if every statement returns
     * code 1.
     */
    private EXEDataObject[] _BulkCUD(
           TextData pUserID,
           String pDBResourceName,
           TextData[] pSQLCmd,
           boolean pCommit,
           Array pConstraintList)
        { 
            logger.debug("_BulkCUD:Start");
           if (Task.part.lgr.test(7, 25, 4, 2)) {
             EXELog theLog = null;
             theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");
             for (int idx=0; idx<pSQLCmd.length; idx++)
             theLog.putLine(
                7,
                25,
                4,
                2,
                1,
                139,
                FObject.NX(this, "Entering TransactionService.Insert... Statement is <%1>"),
                pSQLCmd[idx],
                EXELog.D_PARAM_PUTLINE2_PPARAM2,
                EXELog.D_PARAM_PUTLINE2_PPARAM3,
                EXELog.D_PARAM_PUTLINE2_PPARAM4,
                EXELog.D_PARAM_PUTLINE2_PPARAM5,
                EXELog.D_PARAM_PUTLINE2_PPARAM6,
                EXELog.D_PARAM_PUTLINE2_PPARAM7,
                EXELog.D_PARAM_PUTLINE2_PPARAM8,
                EXELog.D_PARAM_PUTLINE2_PPARAM9);
           }
    
           EXEDataObject theResult[] = new EXEDataObject[pSQLCmd.length];
           if (!_IsInitialized) {
             initializeInstance();
           }
           Context theContext = new Context();
           this.ctx = theContext; //keep the ctx object 
           EXESQLMgr theSQLMgr = _GetSQLMgr(pDBResourceName, theContext);
    
           try {
             theContext.libraryLinkage = libraryLinkage;
             theContext.setSQLManager(theSQLMgr);
             theContext.theSQLMgr.setSessionUserID(pUserID);
             theContext.setSessionUserID(pUserID);
             theContext.theStoredProcedureService = ProcessGraphFactorySO.getInstance();
             theContext.theMFService = this;
       
        // Events are suppressed for the APISync user
        if(pUserID.isEqual("APISync",true).booleanValue())
          ((SSADBSession)theContext.theSQLMgr.getDBSession()).setSuppressEvents(true);
        else
          ((SSADBSession)theContext.theSQLMgr.getDBSession()).setSuppressEvents(false);
        
        if (theContext.theSQLMgr.getTransactionLevel() <= 0)
            theContext.theSQLMgr.transactionBegin();

        boolean abortTran = false;

        for (int idx=0; idx<pSQLCmd.length; idx++)
        {
          if (pSQLCmd[idx] == null) {
            logger.debug("bulkCUD:stmt:NULL");
          }
          else {
            logger.debug("bulkCUD:stmt:" + pSQLCmd[idx].getValue());
          }
          
          try
          {
            // A null entry makes getValue throw here. The catch below records it as an Exception
            // result, which aborts the batch like any other failure.
            String cmd = pSQLCmd[idx].getValue();
            if (cmd != null && cmd.toUpperCase().trim().startsWith("INSERT")) {
              theResult[idx] =
                 _ExecuteSQLStatement(
                    16,
                    theSQLMgr,
                    pSQLCmd[idx],
                    1,
                    pConstraintList,
                    theContext,
                    pCommit);
            }
            else if (cmd != null && cmd.toUpperCase().trim().startsWith("UPDATE")) {
              theResult[idx] =
                _ExecuteSQLStatement(
                   17,
                   theSQLMgr,
                   pSQLCmd[idx],
                   1,
                   pConstraintList,
                   theContext,
                   pCommit);
            }
            else if (cmd != null && cmd.toUpperCase().trim().startsWith("DELETE")) {
              theResult[idx] =
                _ExecuteSQLStatement(
                   18,
                   theSQLMgr,
                   pSQLCmd[idx],
                   1,
                   pConstraintList,
                   theContext,
                   pCommit);
            }
            else {
              // An unrecognized verb stops the loop at once, so the result entries after it stay
              // null, and the batch is rolled back.
              logger.debug("bulkCUD:Unknown command:" + cmd);
              abortTran = true;
              break;
            }
          }catch (Throwable throwable)
          {
              GenericException e = null;
                if (FObject.isA(throwable, new ClassType(GenericException.class))) {
                  e = (GenericException) throwable;
                } else {
                  e = new GenericException(throwable);
                }
              theResult[idx] = new EXEDataObject();
              theResult[idx].setReturnCode(0);
              theResult[idx].setAttribValue(new TextData("Exception"),new TextData(e.getMessage()));
              abortTran = true;
              continue;
          }
          
          if(theResult[idx] != null)
          {
			    if (theResult [idx].getReturnCode() != 1) 
      				abortTran = true;
          }
          else
      			abortTran = true;
        }
        
        if (abortTran)
            theContext.theSQLMgr.transactionForceAbort();
        else {
            theContext.theSQLMgr.transactionCommit();
        }
        return theResult; 

      }catch (Throwable throwable)
      {
        GenericException e = null;
          if (FObject.isA(throwable, new ClassType(GenericException.class))) {
            e = (GenericException) throwable;
          } else {
            e = new GenericException(throwable);
          }
          theContext.theSQLMgr.transactionForceAbort();
          _HandleTransactionMgrException(e, theContext);
          return null;
      }
      
      
      }
	
	
  /**
   * Gets a manager through _GetSQLMgr with no context and treats an isEnterpriseDB value of 1 as
   * enterprise; any other value means a facility database.
   */
  public boolean _IsEnterpriseDB(String resourceName)
  {
  	EXESQLMgr theSQLMgr = _GetSQLMgr(resourceName, null);
  	return theSQLMgr.isEnterpriseDB() == 1;
	}
  
	/**
	 * Looks up the table name in the factory's enterprise table list; a non-null find result means
	 * the table is known there.
	 */
	public boolean _IsEnterpriseTable(TextData pTableName) {

		//Returns true if table exists in ProcessGraphFactorySO.getInstance().getEnterpriseTableListValue()
		if (ProcessGraphFactorySO.getInstance().getEnterpriseTableListValue().find(pTableName.getValue()) != null)
			return true;
		return false;
	}

	/**
	 * True only when the table is in the enterprise list and its isEnterpriseOnly flag is the
	 * string 1. A table that is not listed counts as not enterprise-only.
	 */
	private boolean _IsEnterpriseOnlyTable(String pTableName) {

		EnterpriseTables entTable = new EnterpriseTables();

		entTable =
			(EnterpriseTables) ProcessGraphFactorySO.getInstance().getEnterpriseTableListValue().find(pTableName);

		// returns true if table.isEnterpriseOnlyTable = "1"
		if (entTable != null && "1".equals(entTable.isEnterpriseOnly))
			return true;
		else
			 return false;
	}

	/**
	 * Makes sure the task's error manager has a primary error, adding this exception when it has
	 * none. It logs the message alone when it matches the primary error, or both messages
	 * otherwise. For non-logic exceptions it also dumps the error stack when the log level test
	 * passes.
	 */
	private void _LogException(TextData pMessage, GenericException pException)
	{
		EXELog theLog = null;
		ErrorDesc primaryError = Task.getErrorMgr().getAt(1);
		if (primaryError == null)
		{
			Task.getErrorMgr().addError(pException);
			primaryError = pException;
		}

		theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");
		if (pMessage.isEqual(primaryError.getErrorMessage(),false).getValue())
		{
			if (theLog != null)
			{
				theLog.putLine(1, 25, 1, 2, 1, 133, FObject.NX(this,"Error in TransactionService:\r\n\t%1."),pMessage,
	 															EXELog.D_PARAM_PUTLINE2_PPARAM2,
	 															EXELog.D_PARAM_PUTLINE2_PPARAM3,
	 															EXELog.D_PARAM_PUTLINE2_PPARAM4,
	 															EXELog.D_PARAM_PUTLINE2_PPARAM5,
	 															EXELog.D_PARAM_PUTLINE2_PPARAM6,
	 															EXELog.D_PARAM_PUTLINE2_PPARAM7,
	 															EXELog.D_PARAM_PUTLINE2_PPARAM8,
	 															EXELog.D_PARAM_PUTLINE2_PPARAM9);
			}
		}
		else
		{
			if (theLog != null)
			{
				theLog.putLine(1, 25, 1, 2, 1, 134, FObject.NX(this, "Error in TransactionService:\r\n\t%1 (%2)."), Task.getErrorMgr().getAt(1).getErrorMessage(), pMessage,
																																						 EXELog.D_PARAM_PUTLINE2_PPARAM3,
																																						 EXELog.D_PARAM_PUTLINE2_PPARAM4,
																																						 EXELog.D_PARAM_PUTLINE2_PPARAM5,
																																						 EXELog.D_PARAM_PUTLINE2_PPARAM6,
																																						 EXELog.D_PARAM_PUTLINE2_PPARAM7,
																																						 EXELog.D_PARAM_PUTLINE2_PPARAM8,
																																						 EXELog.D_PARAM_PUTLINE2_PPARAM9);
			}
		}

		if (!FObject.isA(pException, new ClassType(FulfillLogicException.class)) && Task.part.lgr.test(1, 25, 4, 255))
		{
			Task.getErrorMgr().showErrors(false, 0);
		}
	}

	/**
	 * Writes one ERRLOG row for the exception on the given session, with a generated key, the
	 * system message and module for FulfillExceptions, or the plain message and Unknown otherwise.
	 * Any failure while logging is written to the log and removed from the error manager, so it
	 * does not replace the original error.
	 */
	private void _LogSystemError(DBSession pSession, String pUserID, GenericException pException)
	{
		if (pSession == null) return;
		
		DBErrLog systemError = new DBErrLog();
		boolean isFulfillException = FObject.isA(pException, new ClassType(FulfillException.class));
		FulfillException feCast = null;
		EXELog theLog = null;
		
		try
		{

			if (isFulfillException)
				feCast = (FulfillException) pException;

			systemError.errorID = new TextData(KeyGenSO.getInstance().getKey("ERRLOG", pSession, 1, 10).getValue());

			if (isFulfillException)
			{
				systemError.errorText = new TextData(feCast.getSystemMessage().getValue());
				systemError.module = new TextNullable(feCast.getModule());
			}
			else
			{
				systemError.errorText = new TextData(pException.getErrorMessage().getValue());
				systemError.module = new TextNullable(FObject.NX(this,"Unknown"));
			}
			systemError.logDate = new DateTimeData().setCurrent(7);
			systemError.userID = new TextData(pUserID);
			int rowCount = 0;
			Connection  connection = null;
			PreparedStatement prepStmt = null;

			try
			{
			  // A connection of its own is taken from the session and released in finally, so the
			  // insert does not leave a statement open on the session.
			  connection = pSession.getConnection();
			  
				prepStmt = connection.prepareStatement(
						" INSERT INTO ERRLOG "
						+ "( ErrorID, ErrorText, LogDate, Module, SystemState, UserID ) VALUES "
						+ "( ?, ?, ?, ?, ?, ? )");
				DBHelper.setValue(prepStmt, 1, systemError.errorID);
				DBHelper.setValue(prepStmt, 2, systemError.errorText);
				DBHelper.setValue(prepStmt, 3, systemError.logDate);
				DBHelper.setValue(prepStmt, 4, systemError.module);
				DBHelper.setValue(prepStmt, 5, systemError.systemState);
				DBHelper.setValue(prepStmt, 6, systemError.userID);
				rowCount += prepStmt.executeUpdate();

			}
			catch(SQLException sqlException)
			{
			  throw new DBResourceException(sqlException);
			}
			finally
			{
				pSession.releaseStatement(prepStmt);
				pSession.releaseConnection(connection);
			}

		}
		catch(Throwable throwable)
		{
			GenericException e = null;
			if (FObject.isA(throwable, new ClassType(GenericException.class)))
			{
				e = (GenericException) throwable;
			}	      
			else
			{
				e = new GenericException(throwable);
			}
			 
	 		theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");
			theLog.putLine(1, 25, 4, 1, 1, 1103, FObject.NX(this, "Error logging system error (to ERRLOG table): %1"),
																					 e.getErrorMessage(),
																					 EXELog.D_PARAM_PUTLINE2_PPARAM2,
																					 EXELog.D_PARAM_PUTLINE2_PPARAM3,
																					 EXELog.D_PARAM_PUTLINE2_PPARAM4,
																					 EXELog.D_PARAM_PUTLINE2_PPARAM5,
																					 EXELog.D_PARAM_PUTLINE2_PPARAM6,
																					 EXELog.D_PARAM_PUTLINE2_PPARAM7,
																					 EXELog.D_PARAM_PUTLINE2_PPARAM8,
																					 EXELog.D_PARAM_PUTLINE2_PPARAM9);

			// Removing the logging failure keeps the error manager's primary entry on the
			// exception being handled.
			Task.getErrorMgr().remove(e);
		}
	}

	/**
	 * Extracts the target table name from an insert, update or delete statement by reading the
	 * word after into, update or from. For example, delete from orders where ... gives orders. Any
	 * other verb returns the statement text itself unchanged.
	 */
	private TextData _parseStatement(	TextData pSQLStmt)
	{
		String theSourceStr = null;
		TextData thePrepareStmt = new TextData(pSQLStmt.getValue()).trimLeading().trimTrailing();
		SQLComponents sqlComp = new SQLComponents();
		int startPos = 0;
		int endPos = 0;
		EXESQLStatementDesc pStmtDesc = new EXESQLStatementDesc();
		sqlComp.setup(pSQLStmt);
		switch (sqlComp.verb())
		{
			case EXEConstantsConstants.EF_VI_DELETE:
			{
				EXESQLStatementDesc stmtDesc = new EXESQLStatementDesc();
				stmtDesc.theSQLStatement = pSQLStmt;
				pStmtDesc = stmtDesc;
				theSourceStr = "from";
				break;
			}
			case EXEConstantsConstants.EF_VI_INSERT:
			{
				EXESQLInsertStatementDesc insertStmtDesc = new EXESQLInsertStatementDesc();
				insertStmtDesc.theSQLStatement = pSQLStmt;
				pStmtDesc = insertStmtDesc;
				theSourceStr = "into";
				break;
		 	}
			case EXEConstantsConstants.EF_VI_UPDATE:
			{
				EXESQLStatementDesc stmtDesc = new EXESQLStatementDesc();
				stmtDesc.theSQLStatement = pSQLStmt;
				pStmtDesc = stmtDesc;
				theSourceStr = "update";
				break;
		 	}
			default:
		 	{
				EXESQLStatementDesc stmtDesc = new EXESQLStatementDesc();
				stmtDesc.theSQLStatement = pSQLStmt;
				pStmtDesc = stmtDesc;
				return pStmtDesc.theSQLStatement;
		 	}
		}
		// Parsing starts from the beginning of a trimmed copy, so the caller's TextData is left as
		// it was.
		thePrepareStmt.setOffset(0);
		if (thePrepareStmt.moveToString(theSourceStr, true, true))
		{
			thePrepareStmt.moveToNotChar(" \t\r\n");
			// A quoted name has its opening and closing quotes cut out, so the copied range holds
			// the bare name.
			if (thePrepareStmt.isChar("\""))
			{
				thePrepareStmt.cutRange(thePrepareStmt.getOffset(), thePrepareStmt.getOffset() + thePrepareStmt.sizeNext());
				startPos = thePrepareStmt.getOffset();
				thePrepareStmt.moveToString("\"", false, true);
				thePrepareStmt.cutRange(thePrepareStmt.getOffset(), thePrepareStmt.getOffset() + thePrepareStmt.sizeNext());
				endPos = thePrepareStmt.getOffset();
			}
			else
			{
				// An unquoted name runs up to the first character of the set passed to moveToChar,
				// which includes a space and an opening parenthesis.
				startPos = thePrepareStmt.getOffset();
				thePrepareStmt.moveToChar("\\0 (");
				endPos = thePrepareStmt.getOffset();
			}
			pStmtDesc.theTableName = (thePrepareStmt.copyRange(startPos, endPos)).getValue();
		}
		thePrepareStmt.setOffset(0);
		return new TextData(pStmtDesc.theTableName);
	}

	/**
	 * Writes one ALERT row for the exception with a generated key, the current date, the
	 * exception's severity, status 0, notify id administrator and resolution None. Failures are
	 * logged and removed from the error manager, the same way as in _LogSystemError.
	 */
	private void _LogSupervisorAlert(DBSession pSession, String pUserID, GenericException pException)
	{
		if (pSession == null) return;
		
		DBAlert alert = new DBAlert();
		boolean isFulfillException = FObject.isA(pException, new ClassType(FulfillException.class));
		FulfillException feCast = null;
		EXELog theLog = null;
		
		try
		{

			if (isFulfillException)
				feCast = (FulfillException) pException;

			alert.alertKey = KeyGenSO.getInstance().getKey("ALERT", pSession, 1, 10).getValue();

			if (isFulfillException)
			{
				alert.alertMessage = feCast.getSystemMessage().getValue();
				alert.moduleName = feCast.getModule();
			}
			else
			{
				alert.alertMessage = pException.getErrorMessage().getValue();
				alert.moduleName = FObject.NX(this,"Unknown");
			}
			alert.logDate = new DateTimeData().setCurrent(7);
			alert.severity = pException.severity;
			alert.userID = pUserID;
			alert.status = "0";
			alert.notifyID = "administrator";
			alert.resolution = "None";
			int rowCount = 0;
			Connection  connection = null;
			PreparedStatement prepStmt = null;

			try
			{
			  connection = pSession.getConnection();
			  
				prepStmt = connection.prepareStatement(
						" INSERT INTO ALERT "
						+ "( AlertKey, AlertMessage, LogDate, ModuleName, NotifyID, Resolution, Severity, Status, UserID ) VALUES "
						+ "( ?, ?, ?, ?, ?, ?, ?, ?, ? )");
				DBHelper.setValue(prepStmt, 1, alert.alertKey);
				DBHelper.setValue(prepStmt, 2, alert.alertMessage);
				DBHelper.setValue(prepStmt, 3, alert.logDate);
				DBHelper.setValue(prepStmt, 4, alert.moduleName);
				DBHelper.setValue(prepStmt, 5, alert.notifyID);
				DBHelper.setValue(prepStmt, 6, alert.resolution);
				DBHelper.setValue(prepStmt, 7, alert.severity);
				DBHelper.setValue(prepStmt, 8, alert.status);
				DBHelper.setValue(prepStmt, 9, alert.userID);
				rowCount += prepStmt.executeUpdate();

			}
			catch(SQLException sqlException)
			{
			  throw new DBResourceException(sqlException);
			}
			finally
			{
				pSession.releaseStatement(prepStmt);
				pSession.releaseConnection(connection);
			}
		}
		catch(Throwable throwable)
		{
			GenericException e = null;
			if (FObject.isA(throwable, new ClassType(GenericException.class)))
				e = (GenericException) throwable;
			else
				e = new GenericException(throwable);

			theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");
			theLog.putLine(1, 25, 4, 1, 1, 1100, FObject.NX(this,"Error logging supervisor alert (to ALERT table): %1"),
																						e.getErrorMessage(),
																						EXELog.D_PARAM_PUTLINE2_PPARAM2,
																						EXELog.D_PARAM_PUTLINE2_PPARAM3,
																						EXELog.D_PARAM_PUTLINE2_PPARAM4,
																						EXELog.D_PARAM_PUTLINE2_PPARAM5,
																						EXELog.D_PARAM_PUTLINE2_PPARAM6,
																						EXELog.D_PARAM_PUTLINE2_PPARAM7,
																						EXELog.D_PARAM_PUTLINE2_PPARAM8,
																						EXELog.D_PARAM_PUTLINE2_PPARAM9);

			Task.getErrorMgr().remove(e);
		}
	}

	// Check if exception is of type that has to be entered into the Alert Table. 
	// Currently it always returns false.

	private boolean _ShouldBeLogged (FulfillLogicException pException)
	{
		return false;
	}

	/**
	 * Runs one update statement on one resource. The steps match _Delete, except that the manager
	 * is flagged with setMaterialsUpdate(true) before execution and the context is cleared after
	 * the trusted flag is restored.
	 */
	private EXEDataObject _Update(
		TextData pUserID,
		String pDBResourceName,
		TextData pSQLCommand,
		Array pConstraintList,
		boolean pCommit)
	{
		if (Task.part.lgr.test(7, 25, 4, 3)) {
			EXELog theLog = null;
			RrDateTime dt = new RrDateTime();
			theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");
			theLog.putLine(
				7,
				25,
				4,
				3,
				1,
				148,
				FObject.NX(this, "Entering TransactionService.Update... %1 Statement is <%2>"),
				dt.getFormatedDate(RrDateTime.D_PARAM_GETFORMATEDDATE_DATE),
				pSQLCommand,
				EXELog.D_PARAM_PUTLINE2_PPARAM3,
				EXELog.D_PARAM_PUTLINE2_PPARAM4,
				EXELog.D_PARAM_PUTLINE2_PPARAM5,
				EXELog.D_PARAM_PUTLINE2_PPARAM6,
				EXELog.D_PARAM_PUTLINE2_PPARAM7,
				EXELog.D_PARAM_PUTLINE2_PPARAM8,
				EXELog.D_PARAM_PUTLINE2_PPARAM9);
		}

		EXEDataObject theResult = null;
		if (!_IsInitialized) {
			initializeInstance();
		}
		Context theContext = new Context();
		this.ctx = theContext; //keep the ctx object 
		EXESQLMgr theSQLMgr = _GetSQLMgr(pDBResourceName, theContext);

		try {
			theContext.libraryLinkage = libraryLinkage;
			theContext.setSQLManager(theSQLMgr);
			theContext.theSQLMgr.setSessionUserID(pUserID);
			theContext.setSessionUserID(pUserID);
			theContext.theStoredProcedureService = ProcessGraphFactorySO.getInstance();
			theContext.theMFService = this;
			// Set on the manager before the statement runs, so it applies to this update and stays
			// on the manager afterwards.
			theContext.theSQLMgr.setMaterialsUpdate(true);

			// Events are suppressed for the APISync user
			if(pUserID.isEqual("APISync",true).booleanValue())
				((SSADBSession)theContext.theSQLMgr.getDBSession()).setSuppressEvents(true);
			else
				((SSADBSession)theContext.theSQLMgr.getDBSession()).setSuppressEvents(false);


			theContext.theSQLMgr.getDBSession().setTrusted(false);
	   	  
			theResult =
				_ExecuteSQLStatement(
					17,
					theSQLMgr,
					pSQLCommand,
					1,
					pConstraintList,
					theContext,
					pCommit);
			// Restore the trusted flag once the statement has run
			theContext.theSQLMgr.getDBSession().setTrusted(true);
			theContext.clear();
			if (theResult == null)
				return null;
			else
				return theResult.createBaseDO();

		} catch (Throwable throwable) {
			GenericException e = null;
			if (FObject.isA(throwable, new ClassType(GenericException.class))) {
				e = (GenericException) throwable;
			} else {
				e = new GenericException(throwable);
			}
			theContext.theSQLMgr.transactionForceAbort();
			_HandleTransactionMgrException(e, theContext);
			return null;
		}

	}

	/**
	  * This method is part of the multifacility interface. It builds a
	  * context object for the given SQL manager with all the service
	  * fields initialized.
	  */
	 public Context buildContext(EXESQLMgr pSQLMgr)
	 {
		Context theContext = new Context();
	 
		// set the library linkage property
		theContext.libraryLinkage = this.libraryLinkage;
	 
		theContext.setSQLManager(pSQLMgr);
		// The session user comes from the given manager, so the new context acts as whoever that
		// manager was set up for.
		theContext.setSessionUserID(pSQLMgr.getSessionUserID());
		theContext.theStoredProcedureService = ProcessGraphFactorySO.getInstance();
		theContext.theMFService = this;
		
	
	 return theContext;
	 }
	 
	public MFNamedSQLMgrMap buildNamedSQLMgrMap(Array pNames)
	{
		return _SQLMgrCache.buildNamedSQLMgrMap(pNames);
	}
	
	/**
	 * Checks a user id and password against the credentials stored for the resource and throws
	 * when they differ. The user id is compared ignoring case; the password is compared exactly.
	 */
	public void checkLogin(TextData pUserID, TextData pPassword, TextData pDBResourceName, boolean pPasswordScrambled, String callerId, String locale)
	{

      if (locale != null)
      {
         Task.setLocale(locale);
      }		
		
		// A plain password is scrambled first, because the stored value it is compared with is in
		// scrambled form.
		if (!pPasswordScrambled)
			pPassword = new PowerLockScrambler().scramble(pPassword);

		// The login must match the user id and scrambled password kept for the resource: the
		// WMSDB settings for the default (admin) resource, else its pl_db row.
		if (!_IsInitialized)
			initializeInstance();
		String theUserID = SsaGenericApplication.getValue("General", "myconfig", "WMSDB.USERNAME");
		String thePassword = SsaGenericApplication.getValue("General", "myconfig", "WMSDB.PASSWORD");
		// When the configured WMSDB user name differs from the resource name, ignoring case, the
		// expected user and scrambled password are read through getDBParms on the default session
		// instead.
		if (!theUserID.equalsIgnoreCase(pDBResourceName.getValue()))
		{
			DBConnectionParmsMgr.GetDBParmsOutputParam1 theParms = new DBConnectionParmsMgr().getDBParms(_SQLMgrCache.getDefaultSQLMgr().getDBSession(), pDBResourceName.getValue(), null, null, null);
			theUserID = theParms.pDBUserID;
			thePassword = theParms.pEncryptedDBPassword;
		}
		if (!pUserID.getValue().equalsIgnoreCase(theUserID) || !pPassword.getValue().equals(thePassword))
			throw new FulfillSystemException().setup(3, 8, 1, 0, FObject.NX(this, "Invalid user id or password for database resource \"%1\"."), pDBResourceName, FulfillSystemException.D_PARAM_SETUP_PPARAM2, FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
	}

	public EXceedNotifier createNotifier()
	{
		EXceedNotifier notifier = new EXceedNotifier();
		// The notifier is marked anchored through the framework flag before it is returned.
		FObject.setIsAnchored(notifier, true);
		return notifier;
	}

	/**
	  * This method deletes records from a specified resource using the passed
	  * in 'delete' SQL statement (pass the whole statement - ie: Delete
	  * from somewhere where...).  On the enterprise connection the statement
	  * is run against the listed databases; otherwise it is passed to
	  * _Delete for the given resource.
	  */
	 public EXEDataObject delete(TextData pUserID, String pDBResourceName, TextData pSQLCmd, Array pConstraintList, boolean pCommit, String callerId, String locale)
	 {		
		if (locale != null)
		{
	 		Task.setLocale(locale);
		}		
	 	if (!_IsInitialized)
	 	{
		 	initializeInstance();
	 	}	 	
	 TextData tableName = new TextData();
	 // For the enterprise resource the statement runs per database. Enterprise-only tables are
	 // deleted only on databases that are themselves enterprise; all other tables on every active
	 // database. The list is walked from last to first.
	 if (_IsEnterpriseDB(pDBResourceName))
	 {
		 Array dbList = _GetDatabaseList();
		 tableName = _parseStatement(pSQLCmd);
		 EXEDataObject theDO = null;
		 if (_IsEnterpriseOnlyTable(tableName.getValue()))
		 {
			 // There is no break, so every enterprise database in the list gets the delete.
			 // Example: with A, B, C all enterprise, the order is C, B, A, and the result of A is
			 // returned.
			 for (int i=dbList.getItems();i>0;i--)
			 {
				 TextData dbName = (TextData) dbList.get(i);
				 if (_IsEnterpriseDB(dbName.getValue()))
				 {
					 theDO = _Delete(pUserID, dbName.getValue(), pSQLCmd, pConstraintList, pCommit);
				 }
			 }
		 }
		 else
		 {
			 for (int i=dbList.getItems();i>0;i--)
			 {
				 TextData dbName = (TextData) dbList.get(i);
				 theDO = _Delete(pUserID, dbName.getValue(), pSQLCmd, pConstraintList, pCommit);
			 }
		 }
		 // Only the result of the last _Delete call is returned, or null when no database
		 // qualified.
		 return theDO;
	 }
	 else
	 {
	 	return _Delete(pUserID, pDBResourceName, pSQLCmd, pConstraintList, pCommit);
	 }
	 }

	/**
	  * This method could be used as an entry point for a multi-facility
	  * procedure.  It is passed a list of databases, a list of parameters and
	  * a function name.  It builds an MFNamedSQLMgrMap for the given
	  * databases and runs the procedure's process with an MFContext.
	  */
	public EXEDataObject executeMFProcedure(TextData pFunctionname, Array pDatabases, Array pParameters, String userId, String callerId, String locale)
	{		
		if (locale != null)
		{
	 		Task.setLocale(locale);
		}
		MFNamedSQLMgrMap sqlMap = new MFNamedSQLMgrMap();
		EXEDataObject returnDO = null;
		IProcess theProcess = null;
		MFContext eContext = new MFContext();
		StoredProcedure theProcDef = null;
	 	if (!_IsInitialized)
	 	{
		 	initializeInstance();
	 	}	 	
		//construct the sql mgr map object
		Iterator iterator = Array.iterator(pDatabases);
		// Each MFDBIdentifier adds a manager under its connection id and tag. The managers come
		// from _GetSQLMgr with no context.
		while (iterator.hasNext())
		{
			MFDBIdentifier db = (MFDBIdentifier) iterator.next();
			sqlMap.addSQLMgr(db.connectionId(), db.tag(), _GetSQLMgr(db.connectionId(), (Context) null));
		}
		
		//obtain the process
		theProcess = this.getMFProcedure(pFunctionname.getValue(), pParameters);
		
		// obtain the procedure definition
		theProcDef = (StoredProcedure) this._getProcedure(pFunctionname.getValue(), _DefaultSQLMgr, pParameters).get(0);
		
		eContext.setup(sqlMap,theProcDef.theParameters,_GetEnterpriseSQLMgr());	 	
		
		// set a reference to this instance of the transaction service
		eContext.theMFService = this;
	
    		// The enterprise manager's session is set to trusted before the process runs. No try
    		// block surrounds this path, so failures reach the caller as they are.
    		eContext.theSQLMgr.getDBSession().setTrusted(true);
    		eContext.setUserId(userId);
		returnDO = (EXEDataObject)theProcess.processStep(eContext);
		return returnDO; 
	}

	/**
	 * Runs a named procedure. With one argument group it runs inline on the caller's manager and
	 * returns a copy of the result. With several groups, each runs on the thread pool with its own
	 * manager and standalone transaction; each transaction is committed or rolled back from its
	 * result, and the call returns null or throws.
	 */
	public EXEDataObject executeProcedure(TextData pUserID, String pDBResourceName, TextData pProcName, Array pArgList, EXEDataObject pBaseDO, String callerId, String locale)
	{
		ErrorDesc unraisedError = null;
		
		logger.debug("[executeProcedure]::entered..");
		
		if (locale != null && locale.length() > 0)
		{
			Task.setLocale(locale);
		}
		
		boolean good = true;
		
		Context theContext = new Context();
		this.ctx = theContext; //keep the ctx object 
	
		// The error manager is cleared first, so a primary error found later comes from this
		// procedure and not from an earlier call on the same task.
		Task.getErrorMgr().clear();
	 	
	  	//default RF Return context to null
	    Task.setAppContext("RFRETURNCONTEXT", (RFReturnContext) null, false);
	    if (Task.getAppContext("RFRETURNCONTEXT") != null)
	    {
	      RFReturnContext rfContext = (RFReturnContext) Task.getAppContext("RFRETURNCONTEXT");
	      rfContext.errmsg = null;
	    }
		

		try
		{
			EXEDataObject theDO = null;
	
			EXESQLMgr theSQLMgr;
	
			List procList;
			int indx = 0;
			RrDateTime dt = new RrDateTime();
			EXELog theLog = null;
			theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");
			// A log object is created and registered when the task has none, so the entry line can
			// always be written.
			if (theLog == null) {
				theLog = new EXELog();
				theLog.setupAppContext();
			}
			theLog.putLine(
				7,
				25,
				4,
				5,
				1,
				136,
				FObject.NX(this, "Entering TransactionService.ExecuteProcedure... %1 Procedure name is <%2>"),
				dt.getFormatedDate(RrDateTime.D_PARAM_GETFORMATEDDATE_DATE),
				pProcName,
				EXELog.D_PARAM_PUTLINE2_PPARAM3,
				EXELog.D_PARAM_PUTLINE2_PPARAM4,
				EXELog.D_PARAM_PUTLINE2_PPARAM5,
				EXELog.D_PARAM_PUTLINE2_PPARAM6,
				EXELog.D_PARAM_PUTLINE2_PPARAM7,
				EXELog.D_PARAM_PUTLINE2_PPARAM8,
				EXELog.D_PARAM_PUTLINE2_PPARAM9);
	

	 	if (!_IsInitialized)
	 		{
		 		initializeInstance();
	 		}

			EXEDataObject theResult = null;
			theSQLMgr = _GetSQLMgr(pDBResourceName, theContext);
			theContext.libraryLinkage = libraryLinkage;
			theContext.setSQLManager(theSQLMgr);
		

			// setting the trusted flag to true
    	theContext.theSQLMgr.getDBSession().setTrusted(true);
		
			// RF procedures (other than nspRFOT08) run with a lower-case user id
			String lowercaseUserID = null;
			lowercaseUserID = pUserID.toString();
			// Any name containing RF, except nspRFOT08, makes the manager and context use the
			// lowercased user id.
			if ((!(pProcName.toString().indexOf("RF") == -1)) && !(pProcName.toString().equalsIgnoreCase("nspRFOT08")))
			{
				theContext.theSQLMgr.setSessionUserID(new TextData(lowercaseUserID.toLowerCase()));
				theContext.setSessionUserID(new TextData(lowercaseUserID.toLowerCase()));
			}
			else
			{
				theContext.theSQLMgr.setSessionUserID(pUserID);
				theContext.setSessionUserID(pUserID);
			}

			theContext.theStoredProcedureService = ProcessGraphFactorySO.getInstance();
			theContext.theMFService = this;
			logger.debug("[executeProcedure]::getting the procList");
			// Throws for an unknown procedure or a parameter count mismatch. An empty argument
			// list for a procedure with parameters returns an empty list, which goes to the
			// threaded branch and returns null without running anything.
			procList = this._getProcedure(pProcName.getValue(), theContext.theSQLMgr, pArgList);
			logger.debug("[executeProcedure]::procList size = " + procList.size());
			//if we have just one process to invoke, then 
			//execute it on the main thread.
			ArrayList threadList = new ArrayList();
			ArrayList resultList = new ArrayList();
			if (procList != null && procList.size() == 1)
			{
				StoredProcedure theProc = (StoredProcedure) procList.get(0);
				
				Context newContext = new Context();
				newContext.userID = theContext.userID;
				
				
				if ((!(pProcName.toString().indexOf("RF") == -1)) && !(pProcName.toString().equalsIgnoreCase("nspRFOT08")) )
				{
					newContext.setSessionUserID(new TextData(lowercaseUserID.toLowerCase()));

				}
				else
				{
					newContext.setSessionUserID(pUserID);
				}
							
				newContext.libraryLinkage = libraryLinkage;
				newContext.theCommand = theProc;
				newContext.setSQLManager(theSQLMgr);
				// The manager is pointed at the context that carries the command, so the process
				// graph run below uses it.
				theSQLMgr.instanceCtx = newContext;
				newContext.theStoredProcedureService = ProcessGraphFactorySO.getInstance();
				newContext.theMFService = this;
		

				// look at base DO
				if(pBaseDO != null)
				{
					theDO = new EXEDataObject();
					theDO.copyBaseDO(pBaseDO);
					newContext.theEXEDataObjectStack.push(theDO);
				}
		

				theDO = new EXEDataObject();
				
				indx = 0;
				Iterator iterator = Array.iterator(pArgList);
			
				//loops throughs the parameters
				while (iterator.hasNext())
				{
					TextData eachParam = (TextData) iterator.next();
					
					indx++;	
					// For RF procedures other than nspRFOT08, a parameter whose name contains
					// userid has its value lowercased; values were already placed on the KVPs by
					// _getProcedure.
					if ((!(((KVP) theProc.theParameters.get(indx)).theName.toString().indexOf("userid") == -1)) &&
						(!(pProcName.toString().indexOf("RF") == -1)) && !(pProcName.toString().equalsIgnoreCase("nspRFOT08")))
						{
							theDO.setAttribValue(((KVP) theProc.theParameters.get(indx)).theName, new TextData(( (KVP)theProc.theParameters.get(indx)).theValue.toString().toLowerCase() ));
						}
						else
						{
							theDO.setAttribValue(((KVP) theProc.theParameters.get(indx)).theName, ((KVP) theProc.theParameters.get(indx)).theValue);
						}

				}
			
	
				// callerID travels as an ordinary attribute of the parameter DO, next to the
				// procedure's own parameters.
				theDO.setAttribValue("callerID", callerId);
				newContext.theEXEDataObjectStack.push(theDO);
				
				com.calravio.scm.wms.service.baseobjects.Process theProcess =ProcessGraphFactorySO.getInstance().getProcessGraph(newContext);
        // A transaction is opened only when the definition asks for one and the process is not an
        // APIBase.
        if(theProc.startTransaction)
        	if (!(theProcess instanceof APIBase))
          	newContext.theSQLMgr.transactionBegin();
                
  				newContext = (com.calravio.scm.wms.service.baseobjects.Context) theProcess.processStep(newContext);
				
				theResult = (EXEDataObject) newContext.theEXEDataObjectStack.pop();
				
				if (theResult != null)
				{
					theResult.setRFContext((RFReturnContext) Task.getAppContext("RFRETURNCONTEXT"));
				    // A result in the logical-error state becomes an exception: the task's primary
				    // error when there is one, or a generic unknown-error exception naming the
				    // procedure.
				    if (theResult.isState(EXEConstantsConstants.STATE_LOGICAL_ERROR))
					{
						unraisedError = Task.getErrorMgr().getAt(1);
						if (unraisedError == null)
							unraisedError = new FulfillLogicException().setup(2, 9999, 2, 275, FObject.NX(this, "Unknown error executing procedure %1"), pProcName, FulfillException.D_PARAM_SETUP_PPARAM2, FulfillException.D_PARAM_SETUP_PPARAM3, FulfillException.D_PARAM_SETUP_PPARAM4, FulfillException.D_PARAM_SETUP_PPARAM5, FulfillException.D_PARAM_SETUP_PPARAM6, FulfillException.D_PARAM_SETUP_PPARAM7, FulfillException.D_PARAM_SETUP_PPARAM8, FulfillException.D_PARAM_SETUP_PPARAM9);
						throw unraisedError;
	
					}
				}

				if(theProc.startTransaction)
                	newContext.theSQLMgr.transactionCommit();
                
				// Any transaction still open after the commit means the procedure left blocks
				// unterminated, and that is reported as a system error with the open level.
				if (newContext.theSQLMgr.getTransactionLevel() > 0)
				{
					TextData textData = new TextData();
					textData.setValue(newContext.theSQLMgr.getTransactionLevel());
					throw new FulfillSystemException().setup(3, 7, 1, 64, FObject.NX(this, "Stored Procedure <%1> Transaction block(s) not properly terminated. <%2> transactions have not been committed or rolled back."), pProcName, textData, FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
	
				}
				newContext.clear();
	
				if (theResult == null)
					return null;
				else
					return theResult.createBaseDO();
			}			 
			else 
			{				
	
									
				// Argument window counters for the threaded branch; they move by each definition's
				// parameter count, the same way as in _getProcedure.
				int argIndx = 1;
				int endIndx = 1;
				//loops through the procedure list; each entry is run on its own thread
				
				Iterator procIter = procList.iterator();
				while (procIter.hasNext())
				{
					// pause between dispatching threads
					Thread.currentThread().sleep(10000);
					
					StoredProcedure theProc = (StoredProcedure) procIter.next();
					try {
			
						Context finalContext = new Context();
						finalContext.userID = theContext.userID;
						
						
						if ((!(pProcName.toString().indexOf("RF") == -1)) && !(pProcName.toString().equalsIgnoreCase("nspRFOT08")))
						{
							finalContext.setSessionUserID(new TextData(lowercaseUserID.toLowerCase()));
						}
						else
						{
							finalContext.setSessionUserID(pUserID);
						}
						
						finalContext.libraryLinkage = libraryLinkage;
						finalContext.theCommand = theProc;
						finalContext.setSQLManager(theSQLMgr);
						theSQLMgr.instanceCtx = finalContext;
						finalContext.theStoredProcedureService = ProcessGraphFactorySO.getInstance();
						finalContext.theMFService = this;
						

						// look at base DO
						if (pBaseDO != null)
						{
							theDO = new EXEDataObject();
							theDO.copyBaseDO(pBaseDO);
							finalContext.theEXEDataObjectStack.push(theDO);
						}

						theDO = new EXEDataObject();
						
						indx = 0;
		
						//calcuate index for parameterList
						endIndx = theProc.theParameters.getItems() + endIndx;

						// The loop runs once per defined parameter, copying the values
						// _getProcedure assigned into attributes of the parameter DO.
						for (int i=argIndx; i<endIndx; i++)
						{
							argIndx++;
							indx++;
							if ((!(((KVP) theProc.theParameters.get(indx)).theName.toString().indexOf("userid") == -1)) &&
								(!(pProcName.toString().indexOf("RF") == -1)) && !(pProcName.toString().equalsIgnoreCase("nspRFOT08")))
								{
									theDO.setAttribValue(((KVP) theProc.theParameters.get(indx)).theName, new TextData(((KVP) theProc.theParameters.get(indx)).theValue.toString().toLowerCase()));
								}
								else
								{
									theDO.setAttribValue(((KVP) theProc.theParameters.get(indx)).theName,((KVP) theProc.theParameters.get(indx)).theValue);
								}


						}


						finalContext.theEXEDataObjectStack.push(theDO);
				
						
						// each thread gets its own SQL manager and standalone transaction
						finalContext.theSQLMgr = SsaGenericApplication.createSqlMgr(((SSADBSession)theContext.theSQLMgr.getDBSession()).getResourceName(), theContext.theSQLMgr.getDBSession().getUserName(),theContext.theSQLMgr.isEnterpriseDB());
						// The standalone transaction is opened now; it is committed or rolled back
						// after all tasks finish, from the task's result.
						DatabaseTransaction standingTrans = ((SSADBSession)finalContext.theSQLMgr.getDBSession()).createStandaloneTransaction();
						
						logger.debug("[executeProcedure]::: created standalone transaction = "+standingTrans.toString());
						logger.debug("[executeProcedure]::: created standalone transaction, the connection = "+standingTrans.getConnection().toString());						
						
						com.calravio.scm.wms.service.baseobjects.Process theProcess = ProcessGraphFactorySO.getInstance().getProcessGraph(finalContext);
						
						logger.debug("[executeProcedure]::adding a task!");
						// queue the process on the thread pool
						final com.calravio.scm.wms.service.baseobjects.Process process = theProcess;
						final Context ctxt = finalContext;
						threadList.add(SsaGenericApplication.getThreadPool().addTask(
							new com.calravio.thread.Task() 
							{
									public Object runTask()
									{
						
											try
											{
												logger.debug("[executeProcedure]::: run task, ctxt="+ctxt.toString());
												process.processStep(ctxt);											
												logger.debug("[executeProcedure]::: run task!!! ");
												// The execution-complete flag on the task's manager
												// is set from the definition's startTransaction
												// value.
												if(theProc.startTransaction)
												{
												  ctxt.theSQLMgr.setExecutionComplete(false);
												}
												else
												{
												  ctxt.theSQLMgr.setExecutionComplete(true);
												}
											}
											catch (Exception x)
											{
												// The primary error from the error manager is logged
												// when there is one, otherwise the raw exception;
												// then a generic logic error is thrown from the
												// task.
												if(Task.getErrorMgr() != null && Task.getErrorMgr().getAt(1) != null)
													logger.error("[TransactionService]",Task.getErrorMgr().getAt(1).getException());
												else
													logger.error("[TransactionService]",x);
												 throw new FulfillLogicException()
												.setup( 2,9999,1,6106,
												  FObject.NX(TransactionService.this,"[TransactionService]:: Exception in threaded process.  Please check database for errors."),
												  null,
												  FulfillException.D_PARAM_SETUP_PPARAM2,
												  FulfillException.D_PARAM_SETUP_PPARAM3,
												  FulfillException.D_PARAM_SETUP_PPARAM4,
												  FulfillException.D_PARAM_SETUP_PPARAM5,
												  FulfillException.D_PARAM_SETUP_PPARAM6,
												  FulfillException.D_PARAM_SETUP_PPARAM7,
												  FulfillException.D_PARAM_SETUP_PPARAM8,
												  FulfillException.D_PARAM_SETUP_PPARAM9);
											}
											return ctxt;
									}
						}));
						
						logger.debug("[executeProcedure]::added task!!! ");
						logger.debug("[TransactionService]:: looping through stored Proc list...");
					} 
					catch (Exception x)
					{
					  logger.error("[TransactionService]", x );
					  throw new FulfillLogicException()
					  .setup( 2,9999,1,6106,
					    FObject.NX(this,"[TransactionService]:: Exception in threaded process.  Please check database for errors."),
					    null,
					    FulfillException.D_PARAM_SETUP_PPARAM2,
					    FulfillException.D_PARAM_SETUP_PPARAM3,
					    FulfillException.D_PARAM_SETUP_PPARAM4,
					    FulfillException.D_PARAM_SETUP_PPARAM5,
					    FulfillException.D_PARAM_SETUP_PPARAM6,
					    FulfillException.D_PARAM_SETUP_PPARAM7,
					    FulfillException.D_PARAM_SETUP_PPARAM8,
					    FulfillException.D_PARAM_SETUP_PPARAM9);
				 }
				}
				
				//waiting for threads to finish
				resultList = SsaGenericApplication.getThreadPool().waitForRunnerList(threadList, 600000);
				
				// commit or roll back each thread's transaction according to the result
				Iterator resultIter = resultList.iterator();
				while(resultIter.hasNext())
				{
					Context mContext = (Context) resultIter.next();
					logger.debug("[TransactionServer]::: looping through result... result = " + good);
					theResult = (EXEDataObject) mContext.theEXEDataObjectStack.pop();
				
					if (theResult != null)
					{
						theResult.setRFContext((RFReturnContext) Task.getAppContext("RFRETURNCONTEXT"));
						// Each context's standalone transaction is settled by its own result:
						// rolled back on a logical error, committed otherwise. One bad group does
						// not undo the others that succeeded.
						DatabaseTransaction trans = ((SSADBSession)mContext.theSQLMgr.getDBSession()).getTrans();
						if (theResult.isState(EXEConstantsConstants.STATE_LOGICAL_ERROR))
						{
					
							good = false;
							if(trans!=null)
								trans.rollback();
						}
						else{						
						
							if(trans!=null)
								trans.commit();
						}
					}
				}
													
			}
			// A failed group turns the whole call into an error after every transaction has been
			// settled. A successful threaded run returns null.
			if (!good)
			{
				throw new FulfillLogicException()
				.setup( 2,9999,1,6106,
				  FObject.NX(this,"[TransactionService]:: Exception in threaded process for execute Procedure %1.  Please check database for errors."),
					new TextData(pProcName),
					FulfillException.D_PARAM_SETUP_PPARAM2,
					FulfillException.D_PARAM_SETUP_PPARAM3,
					FulfillException.D_PARAM_SETUP_PPARAM4,
					FulfillException.D_PARAM_SETUP_PPARAM5,
					FulfillException.D_PARAM_SETUP_PPARAM6,
					FulfillException.D_PARAM_SETUP_PPARAM7,
					FulfillException.D_PARAM_SETUP_PPARAM8,
					FulfillException.D_PARAM_SETUP_PPARAM9);
			}
			else
				return null;	
			
			
		} 
		catch (Throwable throwable)
		{
			logger.error("[TransactionService]:: exception thrown! qqThrowable = " + throwable.getClass().getName());
			GenericException e = null;
			if (FObject.isA(throwable, new ClassType(GenericException.class)))
			{
				e = (GenericException) throwable;
			} 
			else
			{
				e = new GenericException(throwable);
			}
			// The caller's transaction is aborted only when the manager was set up, since setup
			// can fail before that.
			if((theContext!=null)&&(theContext.theSQLMgr!=null))
				theContext.theSQLMgr.transactionForceAbort();
			_HandleTransactionMgrException(e, theContext);
			return null;
		}
	}

	/**
	 * Runs a statement on the caller's Context and manager rather than building its own, and
	 * leaves the context uncleared for the caller. pCommit is passed to the manager as given.
	 */
	public EXEDataObject executeSQLStatement(TextData pUserId, String pDBResourceName, TextData pSQLCmd, boolean pCommit, Array pConstraintList, String callerId, String locale, Context theContext)
	{
		if (locale != null)
		{
	 		Task.setLocale(locale);
		}
		if (!_IsInitialized)
		{
			initializeInstance();
		}
		EXEDataObject theResult = null;
		try
		{
			theContext.theSQLMgr.setSessionUserID(pUserId);
			 theContext.setSessionUserID(pUserId);

			// Events are suppressed for the APISync user
			if(pUserId.isEqual("APISync",true).booleanValue())
				((SSADBSession)theContext.theSQLMgr.getDBSession()).setSuppressEvents(true);
			else
				((SSADBSession)theContext.theSQLMgr.getDBSession()).setSuppressEvents(false);

			theContext.theSQLMgr.getDBSession().setTrusted(false);
			EXEDataObject theDO = new EXEDataObject();
			 
			theDO.setSQL(pSQLCmd, true);
			theDO.setConstraintList(pConstraintList);
			theContext.theEXEDataObjectStack.push(theDO);
			// A null theContext makes the first line in the try throw. That is wrapped and sent to
			// the handler, which rethrows.
			theResult = theContext.theSQLMgr.executeSQLStatement(theContext,pCommit);
			// Restore the trusted flag once the statement has run
			theContext.theSQLMgr.getDBSession().setTrusted(true);
		}
		catch (Throwable throwable)
		{
			GenericException e = null;
			if (FObject.isA(throwable, new ClassType(GenericException.class)))
			{
				e = (GenericException) throwable;
			}
			else
			{
				e = new GenericException(throwable);
			}
			_HandleTransactionMgrException(e, theContext);
		}
		if (theResult != null)
			return theResult.createBaseDO();
		else
			return null;
	}

	/**
	 * Builds its own context and manager for the resource and always commits. The context is
	 * cleared afterwards, even on the failure path, if the handler returns.
	 */
	public EXEDataObject executeSQLStatement(TextData pUserId, String pDBResourceName, TextData pSQLCmd, Array pConstraintList, String callerId, String locale)
	{
		if (locale != null)
		{
	 		Task.setLocale(locale);
		}
		if (!_IsInitialized)
		{
			initializeInstance();
		}
		EXEDataObject theResult = null;
		Context theContext = new Context();
		this.ctx = theContext; //keep the ctx object 
		
		EXESQLMgr theSQLMgr = _GetSQLMgr(pDBResourceName, theContext);
		try
		{
			theContext.libraryLinkage = libraryLinkage;
			theContext.setSQLManager(theSQLMgr);
			theContext.theSQLMgr.setSessionUserID(pUserId);

			 theContext.setSessionUserID(pUserId);
			theContext.theStoredProcedureService = ProcessGraphFactorySO.getInstance();
			theContext.theMFService = this;
			
				theContext.theSQLMgr.getDBSession().setTrusted(false);

			EXEDataObject theDO = new EXEDataObject();
			theDO.setSQL(pSQLCmd, true);
			theDO.setConstraintList(pConstraintList);
			theContext.theEXEDataObjectStack.push(theDO);
			theResult = theContext.theSQLMgr.executeSQLStatement(theContext,true);
			theContext.theSQLMgr.getDBSession().setTrusted(true);

		}
		catch (Throwable throwable)
		{
			GenericException e = null;
			if (FObject.isA(throwable, new ClassType(GenericException.class)))
			{
				e = (GenericException) throwable;
			}
			else
			{
				e = new GenericException(throwable);
			}
			_HandleTransactionMgrException(e, theContext);
		}
		theContext.clear();
		if (theResult != null)
			return theResult.createBaseDO();
		else
			return null;
	}

	public Array getDBResourceNames()
	{
		if (!_IsInitialized)
	 	{
		 	initializeInstance();
	 	}	 	

		// Resource names come from the cache, which initialization guarantees exists.
		return _SQLMgrCache.getDBResourceNames();
	}

	public DBSessionInfo getDBSessionInfo(TextData pResourceName)
	{
		if (!_IsInitialized)
	 	{
		 	initializeInstance();
	 	}	 	
		return _SQLMgrCache.getDBSessionInfo(pResourceName);
	}

	/**
	 * _getProcedure is called only for its checks: it throws for an unknown name or a bad argument
	 * count. Its definition is not used. The process graph is then looked up by name on the
	 * default manager.
	 */
	public IProcess getMFProcedure(String pName, Array pParams)
	{
		StoredProcedure procDef = (StoredProcedure) this._getProcedure(pName, _DefaultSQLMgr, pParams).get(0);
		return ProcessGraphFactorySO.getInstance().getProcessGraph(_DefaultSQLMgr, pName);
	}

	/**
	 * Reads the comma-separated parameters column of the sProcedureMap row for the name and
	 * returns it split into trimmed entries. Example: a, b,c gives a, b and c. An unknown name
	 * throws; a null parameters column gives an empty list.
	 */
	public Array getProcedureArgs(String pProcedureName)
	{
	 	TextNullable argumentString = new TextNullable();
	 	TextNullable checkProcName = new TextNullable();
	 	TextData thisArgument = null;
	 	Array argumentList = new Array(TextData.class);
	 	int rowCount = 0;
		Connection  connection = null;
		PreparedStatement prepStmt = null;
		ResultSet resultSet = null;
	 	      
	 	try
	 	{
	 	 	connection = this._DefaultSQLMgr.getDBSession().getConnection();
	 	 	prepStmt = connection.prepareStatement(" SELECT parameters, theProcName FROM sProcedureMap WHERE theProcName = ?");
	 	 	DBHelper.setValue(prepStmt, 1, pProcedureName);

	 	 	resultSet = prepStmt.executeQuery();

	 	 	if( resultSet.next())
	 	 	{
	 	 		argumentString = DBHelper.getValue(resultSet, 1, argumentString);
	 	 		checkProcName = DBHelper.getValue(resultSet, 2, checkProcName);
	 	 	 	++rowCount;
	 	 	}
	 	}
	 	catch (SQLException sqlException)
	 	{
	 	 throw new DBResourceException(sqlException);
	 	}
	 	finally
	 	{
	 	 	this._DefaultSQLMgr.getDBSession().releaseStatement(prepStmt);
	 	 	_DefaultSQLMgr.getDBSession().releaseResultSet(resultSet);
	 	 	_DefaultSQLMgr.getDBSession().releaseConnection(connection);
	 	}
        
	 	// checkProcName stays null when no row matched, which is how an unknown procedure is
	 	// detected.
	 	if (checkProcName.getNull())
	 		throw new FulfillSystemException().setup(3, 3, 1, 71, FObject.NX(this, "Invalid procedure name \"%1\"."), new TextData(pProcedureName), FulfillSystemException.D_PARAM_SETUP_PPARAM2, FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
	 	else if (argumentString.getNull())
	 		return argumentList;

	 	// Each pass cuts the text before the comma, then drops the comma and trims, so the
	 	// remaining text always starts at the next argument.
	 	while(argumentString.moveToString(",", false, false))
	 	{
	 	 	thisArgument = new TextData();
	 	 	thisArgument.setValue(argumentString.cutRange(0, argumentString.getOffset()).getValue());
	 	 	argumentString.cutRange(0, 1);
	 	 	argumentString.trimTrailing().trimLeading();
	 	 	argumentList.appendRow(thisArgument);
	 	}
	 	// The text after the last comma is appended as the final argument when anything is left.
	 	if (argumentString.getActualSize() > 0)
	 	 	argumentList.appendRow(argumentString);

	 	return argumentList;
	}

	public GenericArray getProcedureList(TextData pPrefix)
	{
		Array procList = new Array(StoredProcedure.class);
		// Appends % so the LIKE below matches every procedure whose name starts with the prefix;
		// for example nspRF becomes nspRF%.
		pPrefix.concat("%");
		int rowCount = 0;
		Connection  connection = null;
		PreparedStatement prepStmt = null;
		ResultSet resultSet = null;
		 
		procList.clear();
		try
		{
		  connection = _DefaultSQLMgr.getDBSession().getConnection();
		  // The results are ordered by procedure name. The six columns are mapped by position into
		  // the StoredProcedure fields below.
		  prepStmt = connection.prepareStatement(
		   " SELECT Composite, Parameters, StartTransaction, theDomain, theFunctionType, theProcName FROM sProcedureMap WHERE theProcName LIKE ? ORDER BY theProcName");
		  DBHelper.setValue(prepStmt, 1, pPrefix);
		  resultSet = prepStmt.executeQuery();

		  StoredProcedure obj;
		  while( resultSet.next())
		  {
		   	obj = new StoredProcedure();
		   	obj.composite =
		    	 DBHelper.getValue(resultSet, 1, obj.composite);
		   	obj.setParameters(
		    	 DBHelper.getValue(resultSet, 2, obj.getParameters()));
		   	obj.startTransaction =
		    	 DBHelper.getValue(resultSet, 3, obj.startTransaction);
		   	obj.theDomain =
		    	 DBHelper.getValue(resultSet, 4, obj.theDomain);
		   	obj.theFunctionType =
		    	 DBHelper.getValue(resultSet, 5, obj.theFunctionType);
		   	obj.theProcName =
		    	 DBHelper.getValue(resultSet, 6, obj.theProcName);
		   	++rowCount;

		  	procList.appendRow(obj);
		  }
		}         
		catch(SQLException sqlException)
		{
		  throw new DBResourceException(sqlException);
		}
		finally
		{
		  _DefaultSQLMgr.getDBSession().releaseStatement(prepStmt);
		  _DefaultSQLMgr.getDBSession().releaseResultSet(resultSet);
		  _DefaultSQLMgr.getDBSession().releaseConnection(connection);
		}
		
		return procList;      
	}

	public GenericArray getProcedureList()
	{
		Array procList = new Array(StoredProcedure.class);
		int rowCount = 0;
		Connection  connection = null;
		PreparedStatement prepStmt = null;
		ResultSet resultSet = null;
               
		procList.clear();
		try
		{
		  connection = _DefaultSQLMgr.getDBSession().getConnection();
		  // The same mapping as the prefix overload, but over every row of sProcedureMap.
		  prepStmt = connection.prepareStatement(
		    " SELECT Composite, Parameters, StartTransaction, theDomain, theFunctionType, theProcName FROM sProcedureMap ORDER BY theProcName");
		  resultSet = prepStmt.executeQuery();
		  
		  StoredProcedure obj;
		  while( resultSet.next())
		  {
		    obj = new StoredProcedure();
		    obj.composite =
		     DBHelper.getValue(resultSet, 1, obj.composite);
		    obj.setParameters(
		     DBHelper.getValue(resultSet, 2, obj.getParameters()));
		    obj.startTransaction =
		     DBHelper.getValue(resultSet, 3, obj.startTransaction);
		    obj.theDomain =
		     DBHelper.getValue(resultSet, 4, obj.theDomain);
		    obj.theFunctionType =
		     DBHelper.getValue(resultSet, 5, obj.theFunctionType);
		    obj.theProcName =
		     DBHelper.getValue(resultSet, 6, obj.theProcName);
		    ++rowCount;

		    procList.appendRow(obj);
		  }
		}
		catch(SQLException sqlException)
		{
		  throw new DBResourceException(sqlException);
		}
		finally
		{
		  _DefaultSQLMgr.getDBSession().releaseStatement(prepStmt);
		  _DefaultSQLMgr.getDBSession().releaseResultSet(resultSet);
		  _DefaultSQLMgr.getDBSession().releaseConnection(connection);
		}
		
		return procList;
	}

	public EXESQLMgr getSQLMgr(String pResourceName)
	{
		return _GetSQLMgr(pResourceName, null);
	}

	/**
	 * Checks licensing, then builds the cache, the default manager and the constraint handler
	 * under the mutex. It then starts the procedure factory and the event log service and sets the
	 * initialized flag. A failure is logged, the error manager is cleared, and the flag stays
	 * false, so the error is not thrown and the next call retries.
	 */
	public void initializeInstance()
	{
    checkLicensing();
    
		EXELog theLog = new EXELog();
		theLog.setupAppContext();
		try
		{
			_InitializationLock.lock();
			// Second check under the lock: a caller that waited while another thread finished
			// initialization returns here and does not rebuild the cache.
			if (_IsInitialized)
			{
				_InitializationLock.unlock();
				return;
			}
			
			theLog.putLine(1, 137, FObject.NX(this, "Transaction Service Initialization Starting..."), EXELog.D_PARAM_PUTLINE1_PPARAM1, EXELog.D_PARAM_PUTLINE1_PPARAM2, EXELog.D_PARAM_PUTLINE1_PPARAM3, EXELog.D_PARAM_PUTLINE1_PPARAM4, EXELog.D_PARAM_PUTLINE1_PPARAM5, EXELog.D_PARAM_PUTLINE1_PPARAM6, EXELog.D_PARAM_PUTLINE1_PPARAM7, EXELog.D_PARAM_PUTLINE1_PPARAM8, EXELog.D_PARAM_PUTLINE1_PPARAM9);
			_SQLMgrCache = new SQLMgrCache();
			// The default manager is made before the constraint handler, because failures in the
			// handler setup report through the cache created just above.
			_CreateDefaultSQLMgr();
			_CreateConstraintHandler(_SQLMgrCache.getEnterpriseSQLMgrName());
			theLog.putLine(1, 138, FObject.NX(this, "Transaction Service Initialization complete."), EXELog.D_PARAM_PUTLINE1_PPARAM1, EXELog.D_PARAM_PUTLINE1_PPARAM2, EXELog.D_PARAM_PUTLINE1_PPARAM3, EXELog.D_PARAM_PUTLINE1_PPARAM4, EXELog.D_PARAM_PUTLINE1_PPARAM5, EXELog.D_PARAM_PUTLINE1_PPARAM6, EXELog.D_PARAM_PUTLINE1_PPARAM7, EXELog.D_PARAM_PUTLINE1_PPARAM8, EXELog.D_PARAM_PUTLINE1_PPARAM9);

			// The procedure factory needs the default manager, so it starts only after the
			// managers exist.
			ProcessGraphFactorySO.getInstance().initializeInstance(_DefaultSQLMgr);

			EventLogSO.getInstance().startService();

			_IsInitialized = true;
			_InitializationLock.unlock();
		}
		catch (Throwable throwable)
		{
			GenericException e = null;
			if (FObject.isA(throwable, new ClassType(GenericException.class)))
			{
				e = (GenericException) throwable;
			} 
			else
			{
				e = new GenericException(throwable);
			}
			theLog.putLine(1, 29, FObject.NX(this, "Error initializing Transaction Service: %1"), e.getErrorMessage(), EXELog.D_PARAM_PUTLINE1_PPARAM2, EXELog.D_PARAM_PUTLINE1_PPARAM3, EXELog.D_PARAM_PUTLINE1_PPARAM4, EXELog.D_PARAM_PUTLINE1_PPARAM5, EXELog.D_PARAM_PUTLINE1_PPARAM6, EXELog.D_PARAM_PUTLINE1_PPARAM7, EXELog.D_PARAM_PUTLINE1_PPARAM8, EXELog.D_PARAM_PUTLINE1_PPARAM9);
			// Errors are cleared so a failed initialization does not leave a primary error that a
			// later _LogException would treat as its own.
			Task.getErrorMgr().clear();
			_IsInitialized = false;
			_InitializationLock.unlock();
		}
	}
	
  
  // Code to check Infor WM Server Licensing 
  
  private void checkLicensing() {
    
    // Runtime.halt stops the JVM at once, without shutdown hooks, when the component is not
    // activated.
    if (!ActivationUtil.isActivated(COMPONENT_WMSERVER)) {
      logger.fatal("LOG_WMSERVER_LICENSING: " + "Infor SCE WM Server license has not been activated");
      Runtime.getRuntime().halt(-1);
    }
    
    int daysRemaining = ActivationUtil.daysRemaining(COMPONENT_WMSERVER);
    
    logger.info("LOG_WMSERVER_LICENSING: " + "Your Infor SCE WM Server license will expire in " + daysRemaining + " days.");
    
    // Warns when 1 to 29 days remain; for example 12 days gives the info line and this warning.
    if (daysRemaining > 0 && daysRemaining < 30) {
      logger.warn("LOG_WMSERVER_LICENSING: " + "WARNING: Your Infor SCE WM Server license will expire in " + daysRemaining + " days.");
    } 
    
    // At zero or fewer days remaining the process halts after a fatal log line.
    if (daysRemaining < 1) {
      logger.fatal("LOG_WMSERVER_LICENSING: " + "Infor SCE WM Server license has expired");
      Runtime.getRuntime().halt(-1);
    }
  }

	/**
	  * This method inserts a new record in a specified resource using the
	  * passed in 'insert' SQL statement (pass the whole statement - ie:
	  * insert into blah...).  On the enterprise connection only enterprise
	  * tables may be inserted into; otherwise it is passed to _Insert for
	  * the given resource.
	  */
	public EXEDataObject insert(TextData pUserID, String pDBResourceName, TextData pSQLCmd, boolean pCommit, Array pConstraintList, String callerId, String locale)
	{
		if (locale != null)
		{
	 		Task.setLocale(locale);
		}
		TextData tableName = new TextData();

		if (!_IsInitialized)
		{
			initializeInstance();
		}
		// On the enterprise resource only tables in the enterprise list may be inserted into; any
		// other table is rejected with error 7000 before anything runs.
		if (_IsEnterpriseDB(pDBResourceName))
		{
			tableName = _parseStatement(pSQLCmd);
			// reject inserts into tables that aren't enterprise tables
			if (!_IsEnterpriseTable(tableName))
			{
				throw new FulfillSystemException().setup(3, 3, 1, 7000, FObject.NX(this, "Cannot insert record into table \"%1\" using \"%2\" connection "), new TextData(tableName.getValue()), new TextData(pDBResourceName), FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
			}
			Array dbList = _GetDatabaseList();
			EXEDataObject theDO = null;
		 	// An enterprise-only table is inserted only into the first listed database that is
		 	// enterprise, because of the break. Any other enterprise table gets the insert on
		 	// every active database in list order, and the last result is returned.
		 	if (_IsEnterpriseOnlyTable( tableName.getValue()))
		 	{
			 	Iterator iterator = Array.iterator(dbList);
			 	while (iterator.hasNext())
			 	{
				 	TextData dbName = (TextData) iterator.next();
			 	 	if (_IsEnterpriseDB(dbName.getValue()))
			 	 	{
				 	 	theDO = _Insert(pUserID, dbName.getValue(), pSQLCmd, pCommit, pConstraintList);
				 	 	break;
			 	 	}
			 	}
		 	}
		 	else
		 	{
			 	Iterator iterator = Array.iterator(dbList);
			 	while (iterator.hasNext())
			 	{
				 	TextData dbName = (TextData) iterator.next();
				 	theDO = _Insert(pUserID, dbName.getValue(), pSQLCmd, pCommit, pConstraintList);
			 	}
		 	}
	 	return theDO;
	 }
	 else
	 {
		 return _Insert(pUserID, pDBResourceName, pSQLCmd, pCommit, pConstraintList);
	 }
	}


  // Bulk insert
  public EXEDataObject[] bulkInsert(TextData pUserID, String pDBResourceName, TextData[] pSQLCmd, boolean pCommit, Array pConstraintList, String callerId, String locale)
  {
    logger.debug("bulkInsert:Start");

    if (locale != null)
    {
       Task.setLocale(locale);
    }
    TextData tableName = new TextData();

    if (!_IsInitialized)
    {
      initializeInstance();
    }
    // Every statement's table must be an enterprise table, checked before any database is touched,
    // so one bad statement rejects the whole batch.
    if (_IsEnterpriseDB(pDBResourceName))
    {
      for (int idx = 0; idx < pSQLCmd.length; idx++) {
        tableName = _parseStatement(pSQLCmd[idx]);
        // reject inserts into tables that aren't enterprise tables
        if (!_IsEnterpriseTable(tableName))
        {
          throw new FulfillSystemException().setup(3, 3, 1, 7000, FObject.NX(this, "Cannot insert record into table \"%1\" using \"%2\" connection "), new TextData(tableName.getValue()), new TextData(pDBResourceName), FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
        }
      }
      Array dbList = _GetDatabaseList();
      EXEDataObject theDO[] = null;
      Iterator iterator = Array.iterator(dbList);
      while (iterator.hasNext())
      {
        TextData dbName = (TextData) iterator.next();
        // The batch runs as its own transaction on each active database that is not enterprise.
        // The results of the last such database are returned, or null when there are none.
        if (!_IsEnterpriseDB(dbName.getValue()))
        {
          theDO = _BulkInsert(pUserID, dbName.getValue(), pSQLCmd, pCommit, pConstraintList);
        }
      }
      return theDO;
    }
    else
    {
       return _BulkInsert(pUserID, pDBResourceName, pSQLCmd, pCommit, pConstraintList);
    }
  }
	
  // Bulk insert/update/delete
  public EXEDataObject[] bulkCUD(TextData pUserID, String pDBResourceName, TextData[] pSQLCmd, boolean pCommit, Array pConstraintList, String callerId, String locale)
  {
    logger.debug("bulkInsert:Start");

    if (locale != null)
    {
       Task.setLocale(locale);
    }
    TextData tableName = new TextData();

    if (!_IsInitialized)
    {
      initializeInstance();
    }
    // Same check and fan-out as bulkInsert, with each database running the batch through _BulkCUD
    // so updates and deletes are allowed too.
    if (_IsEnterpriseDB(pDBResourceName))
    {
      for (int idx = 0; idx < pSQLCmd.length; idx++) {
        tableName = _parseStatement(pSQLCmd[idx]);
        if (!_IsEnterpriseTable(tableName))
        {
          throw new FulfillSystemException().setup(3, 3, 1, 7000, FObject.NX(this, "Cannot insert record into table \"%1\" using \"%2\" connection "), new TextData(tableName.getValue()), new TextData(pDBResourceName), FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
        }
      }
      Array dbList = _GetDatabaseList();
      EXEDataObject theDO[] = null;
      Iterator iterator = Array.iterator(dbList);
      while (iterator.hasNext())
      {
        TextData dbName = (TextData) iterator.next();
        if (!_IsEnterpriseDB(dbName.getValue()))
        {
          theDO = _BulkCUD(pUserID, dbName.getValue(), pSQLCmd, pCommit, pConstraintList);
        }
      }
      return theDO;
    }
    else
    {
       return _BulkCUD(pUserID, pDBResourceName, pSQLCmd, pCommit, pConstraintList);
    }
  }
  
	public void ping()
	{
		// Does no work beyond an optional log line.
		if (Task.part.lgr.test(7, 25, 4, 10))
		{
    		EXELog theLog = null;
    		RrDateTime dt = new RrDateTime();

    		theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");
    		theLog.putLine(
				7,
      			25,
      			4,
      			10,
      			1,
      			140,
      			FObject.NX(this, "Entering TransactionService.Ping...."),
      			dt.getFormatedDate(RrDateTime.D_PARAM_GETFORMATEDDATE_DATE),
      			EXELog.D_PARAM_PUTLINE2_PPARAM2,
      			EXELog.D_PARAM_PUTLINE2_PPARAM3,
      			EXELog.D_PARAM_PUTLINE2_PPARAM4,
      			EXELog.D_PARAM_PUTLINE2_PPARAM5,
      			EXELog.D_PARAM_PUTLINE2_PPARAM6,
      			EXELog.D_PARAM_PUTLINE2_PPARAM7,
      			EXELog.D_PARAM_PUTLINE2_PPARAM8,
      			EXELog.D_PARAM_PUTLINE2_PPARAM9);
		}
	}

	/**
	 * Runs a business command: copies of the given base DOs are pushed in list order, so the last
	 * one is on top. With no list, one DO is built from the command's parameter values. The
	 * command's process graph runs on that context, and a copy of the popped result is returned.
	 */
	public EXEDataObject processBusinessObject(TextData pUserID, String pDBResourceName, StoredProcedure pCmd, Array pBaseDOList, EXceedNotifier pNotifier)
	{
		EXELog theLog = null;
		EXEDataObject theResult = null;
		Context theContext = new Context();
		EXESQLMgr theSQLMgr = null;
		EXEDataObject theDO = null;
		com.calravio.scm.wms.service.baseobjects.Process theProcess = null;
		try
		{
			theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");
			theLog.putLine(
				7,
				25,
				4,
				6,
				1,
				141,
				FObject.NX(this, "Entering TransactionService.ProcessBusinessObject... %1 The command name is <%2>"),
				new DateTimeData().setCurrent(7),
				pCmd.theFunctionType,
				EXELog.D_PARAM_PUTLINE2_PPARAM3,
				EXELog.D_PARAM_PUTLINE2_PPARAM4,
				EXELog.D_PARAM_PUTLINE2_PPARAM5,
				EXELog.D_PARAM_PUTLINE2_PPARAM6,
				EXELog.D_PARAM_PUTLINE2_PPARAM7,
				EXELog.D_PARAM_PUTLINE2_PPARAM8,
				EXELog.D_PARAM_PUTLINE2_PPARAM9);
			if (!_IsInitialized)
			{
				initializeInstance();
			}
			theSQLMgr = _GetSQLMgr(pDBResourceName, theContext);
			theContext.libraryLinkage = libraryLinkage;
			theContext.setSQLManager(theSQLMgr);
			theContext.theSQLMgr.setSessionUserID(pUserID);
			theContext.theNotifier = pNotifier;
			theContext.theStoredProcedureService = ProcessGraphFactorySO.getInstance();
			theContext.theMFService = this;
			theContext.theCommand = pCmd;
			if (pBaseDOList != null)
			{
				// The count is read once; pBaseDOList is a 1-based Array, hence the loop bounds.
				int loopTest = pBaseDOList.getItems();
				for (int doIndx = 1; doIndx <= loopTest; doIndx++)
				{
					theDO = new EXEDataObject();
					theDO.copyBaseDO((EXEDataObject) pBaseDOList.get(doIndx));
					theContext.theEXEDataObjectStack.push(theDO);
				}
			}
			else
			{
				theDO = new EXEDataObject();
				Iterator iterator = Array.iterator(pCmd.theParameters);

				while (iterator.hasNext())
				{
					KVP eachParam = (KVP) iterator.next();
					theDO.setAttribValue(eachParam.theName, eachParam.theValue);
				}
				theContext.theEXEDataObjectStack.push(theDO);
			}
			theProcess = ProcessGraphFactorySO.getInstance().getProcessGraph(theContext);
			theContext = (Context)theProcess.processStep(theContext);

			theResult = (EXEDataObject) theContext.theEXEDataObjectStack.pop();

			theContext.clear();
			// Statistics are logged only after a successful run; the failure path goes straight to
			// the handler.
			theSQLMgr.logStatistics();
			if (theResult == null)
				return null;
			else
				return theResult.createBaseDO();
		}
		catch (Throwable throwable)
		{
			GenericException e = null;
			if (FObject.isA(throwable, new ClassType(GenericException.class)))
			{
				e = (GenericException) throwable;
			}
			else
			{
				e = new GenericException(throwable);
			}
			_HandleTransactionMgrException(e, theContext);
			return null;
		}
	}

	public void readMe()
	{
	}

	/**
	 * Runs a select through the manager's rendering select and returns the rendered text with the
	 * row count. The row count passed in is replaced by the value the manager reports.
	 */
	public TransactionService.SelectOutputParam1 select(TextData pSQLCommand, String pDBResourceName, DatasetRenderer pRenderer, int pRowCount, Array pConstraintList, String userId, String callerId, String locale)
	{
		if (locale != null)
		{
	 		Task.setLocale(locale);
		}
		if (Task.part.lgr.test(7, 25, 4, 1))
		{
			EXELog theLog = null;
			RrDateTime dt = new RrDateTime();
			theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");
			theLog.putLine(
				7,
				25,
				4,
				5,
				1,
				144,
				FObject.NX(this, "Entering TransactionService.Select... %1 Statement is <%2>"),
				dt.getFormatedDate(RrDateTime.D_PARAM_GETFORMATEDDATE_DATE),
				pSQLCommand,
				EXELog.D_PARAM_PUTLINE2_PPARAM3,
				EXELog.D_PARAM_PUTLINE2_PPARAM4,
				EXELog.D_PARAM_PUTLINE2_PPARAM5,
				EXELog.D_PARAM_PUTLINE2_PPARAM6,
				EXELog.D_PARAM_PUTLINE2_PPARAM7,
				EXELog.D_PARAM_PUTLINE2_PPARAM8,
				EXELog.D_PARAM_PUTLINE2_PPARAM9);

		}
		TextData theOutStr = null;
 	if (!_IsInitialized)
	 	{
			initializeInstance();
	 	}	 	

		Context theContext = new Context();
		this.ctx = theContext; //keep the ctx object 
		EXESQLMgr theSQLMgr = _GetSQLMgr(pDBResourceName, theContext);
		try
		{
			theContext.libraryLinkage = libraryLinkage;
			theContext.setSQLManager(theSQLMgr);
			theContext.theStoredProcedureService = ProcessGraphFactorySO.getInstance();
			theContext.theMFService = this;

			// Trust is switched off only around the select, the same way as in the statement
			// entries.
			theContext.theSQLMgr.getDBSession().setTrusted(false);

			EXESQLMgr.SelectOutputParam outParam = theContext.theSQLMgr.select(pSQLCommand, pRenderer, pRowCount, pConstraintList);

			theContext.theSQLMgr.getDBSession().setTrusted(true);
			pRowCount = outParam.pRowCount;
			theOutStr = outParam.returnValue;
			theContext.clear();
		}
		catch (Throwable throwable)
		{
			GenericException e = null;
			if (FObject.isA(throwable, new ClassType(GenericException.class)))
			{
				e = (GenericException) throwable;
			}
			else
			{
				e = new GenericException(throwable);
			}
			// The handler always rethrows, so the result below is only built after a successful
			// select.
			_HandleTransactionMgrException(e, theContext);
		}

		if (Task.part.lgr.test(7, 25, 4, 1))
		{
			EXELog theLog = null;
			theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");
			theLog.putLine(
				7,
				25,
				4,
				5,
				1,
				145,
				FObject.NX(this, "TransactionService.Select Done"),
				EXELog.D_PARAM_PUTLINE2_PPARAM1,
				EXELog.D_PARAM_PUTLINE2_PPARAM2,
				EXELog.D_PARAM_PUTLINE2_PPARAM3,
				EXELog.D_PARAM_PUTLINE2_PPARAM4,
				EXELog.D_PARAM_PUTLINE2_PPARAM5,
				EXELog.D_PARAM_PUTLINE2_PPARAM6,
				EXELog.D_PARAM_PUTLINE2_PPARAM7,
				EXELog.D_PARAM_PUTLINE2_PPARAM8,
				EXELog.D_PARAM_PUTLINE2_PPARAM9);

		}

  		SelectOutputParam1 result = new TransactionService.SelectOutputParam1();
		result.pRowCount = pRowCount;
		result.returnValue = theOutStr;
		return result;
	}

	/**
	 * Runs a select through _ExecuteSQLStatement with a row limit of -1 and commit set, and
	 * returns a copy of the result data object.
	 */
	public EXEDataObject select(TextData pSQLCommand, String pDBResourceName, Array pConstraintList, String userId, String callerId, String locale)
	{

		if (locale != null)
		{
	 		Task.setLocale(locale);
		}

		if (Task.part.lgr.test(7, 25, 4, 1))
		{
			EXELog theLog = null;
			RrDateTime dt = new RrDateTime();
			theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");
			theLog.putLine(
				7,
				25,
				4,
				5,
				1,
				144,
				FObject.NX(this, "Entering TransactionService.Select... %1 Statement is <%2>"),
				dt.getFormatedDate(RrDateTime.D_PARAM_GETFORMATEDDATE_DATE),
				pSQLCommand,
				EXELog.D_PARAM_PUTLINE2_PPARAM3,
				EXELog.D_PARAM_PUTLINE2_PPARAM4,
				EXELog.D_PARAM_PUTLINE2_PPARAM5,
				EXELog.D_PARAM_PUTLINE2_PPARAM6,
				EXELog.D_PARAM_PUTLINE2_PPARAM7,
				EXELog.D_PARAM_PUTLINE2_PPARAM8,
				EXELog.D_PARAM_PUTLINE2_PPARAM9);

		}
		EXEDataObject theOutDO = null;
 	if (!_IsInitialized)
	 	{
			initializeInstance();
	 	}	 	

		Context theContext = new Context();
		this.ctx = theContext; //keep the ctx object 
		EXESQLMgr theSQLMgr = _GetSQLMgr(pDBResourceName, theContext);
		try
		{
			theContext.libraryLinkage = libraryLinkage;
			theContext.setSQLManager(theSQLMgr);
			theContext.theStoredProcedureService = ProcessGraphFactorySO.getInstance();
			theContext.theMFService = this;

			theContext.theSQLMgr.getDBSession().setTrusted(false);

			theOutDO = _ExecuteSQLStatement(32, theSQLMgr, pSQLCommand, -1, pConstraintList, theContext, true);
			theContext.theSQLMgr.getDBSession().setTrusted(true);
			theContext.clear();
		}
		catch (Throwable throwable)
		{
			GenericException e = null;
			if (FObject.isA(throwable, new ClassType(GenericException.class)))
			{
				e = (GenericException) throwable;
			}
			else
			{
				e = new GenericException(throwable);
			}
			_HandleTransactionMgrException(e, theContext);
		}

		if (Task.part.lgr.test(7, 25, 4, 1))
		{
			EXELog theLog = null;
			theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");
			theLog.putLine(
				7,
				25,
				4,
				5,
				1,
				145,
				FObject.NX(this, "TransactionService.Select Done"),
				EXELog.D_PARAM_PUTLINE2_PPARAM1,
				EXELog.D_PARAM_PUTLINE2_PPARAM2,
				EXELog.D_PARAM_PUTLINE2_PPARAM3,
				EXELog.D_PARAM_PUTLINE2_PPARAM4,
				EXELog.D_PARAM_PUTLINE2_PPARAM5,
				EXELog.D_PARAM_PUTLINE2_PPARAM6,
				EXELog.D_PARAM_PUTLINE2_PPARAM7,
				EXELog.D_PARAM_PUTLINE2_PPARAM8,
				EXELog.D_PARAM_PUTLINE2_PPARAM9);

		}

		if (theOutDO != null)
			return theOutDO.createBaseDO();
		else
			return null;
	}

	/**
	  * This method updates records in a specified resource using the passed
	  * in 'update' SQL statement (pass the whole statement - ie: Update
	  * whatever where everything...).  On the enterprise connection the
	  * statement is run against the listed databases; otherwise it is passed
	  * to _Update for the given resource.
	  */
	 public EXEDataObject update(TextData pUserID, String pDBResourceName, TextData pSQLCommand, Array pConstraintList, boolean pCommit, String callerId, String locale)
	 {
		if (locale != null)
		{
	 		Task.setLocale(locale);
		}
	 if (!_IsInitialized)
	 {
		 initializeInstance();
	 }
	 TextData tableName = new TextData();
	 // The enterprise routing matches insert, without the enterprise-table check: enterprise-only
	 // tables are updated on the first listed enterprise database; other tables on every active
	 // database, with the last result returned.
	 if (_IsEnterpriseDB(pDBResourceName))
	 {
	 	tableName = _parseStatement(pSQLCommand);
	 	Array dbList = _GetDatabaseList();
	 	EXEDataObject theDO = null;
	 	if (_IsEnterpriseOnlyTable(tableName.getValue()))
	 	{
		 	Iterator iterator = Array.iterator(dbList);
		 	while (iterator.hasNext())
		 	{
			 	TextData dbName = (TextData) iterator.next();
		 	 	if (_IsEnterpriseDB(dbName.getValue()))
		 	 	{
			 		theDO = _Update(pUserID, dbName.getValue(), pSQLCommand, pConstraintList, pCommit);
			 	 break;
		 	 	}
		 	}		 	
	 	}
	 	else
	 	{
		 	Iterator iterator = Array.iterator(dbList);
		 	while (iterator.hasNext())
		 	{
			 	TextData dbName = (TextData) iterator.next();
			 	theDO = _Update(pUserID, dbName.getValue(), pSQLCommand, pConstraintList, pCommit);
		 	}
	 	}
	 return theDO;
	 }
	 else
	 {
		 return _Update(pUserID, pDBResourceName, pSQLCommand, pConstraintList, pCommit);
	 }	 
	 }
  
    /**
     * Holds the two outputs of the rendering select: the row count reported by the manager and the
     * rendered text.
     */
    public static class SelectOutputParam1 extends FObject
    {
      private static final long serialVersionUID = 1L;

      public int pRowCount;
      public TextData returnValue;
    }

    /**
     * Generates numberOfKeys keys for keyName on the resource's session, one call each, in order.
     * Zero gives an empty array, and a negative count makes the array allocation throw. There is
     * no initialization check, so the cache must already exist.
     */
    public TextData[] getKeys(TextData pUserID, String pDBResourceName, int numberOfKeys, String keyName, String callerId, String locale) {
        Context theContext = new Context();
        
        EXESQLMgr theSQLMgr = _GetSQLMgr(pDBResourceName, theContext);
        theSQLMgr.setSessionUserID(pUserID);
        KeyGenWrapper wrapper = new KeyGenWrapper();
        TextData[] keys = new TextData[numberOfKeys];
        for (int i = 0; i < numberOfKeys; i++) {
            keys[i] = wrapper.getSO().getKey(keyName, theSQLMgr.getDBSession(), 2, 10);
        }
        return keys;
    }

}
