/*
 * Builds Process objects for named stored procedures and caches them, using procedure definitions
 * loaded from the SProcedureMap table and an enterprise-table list loaded from ENTTABLELIST.
 * Loading is lazy: find and getProcessGraph call initializeInstance on first use, which loads both
 * tables under the mutex and then sets the initialized flag. A graph is resolved by procedure name
 * through _findSP, created by reflection in _BuildGraph, cached in _Processes, and cloned when the
 * process allows it. executeStoredProcedure runs the graph once on the caller's context, or, when
 * the OrderKey holds several '|'-separated keys, splits them across thread-pool tasks that each
 * have their own Context and SQL manager, then waits for them and gathers their error messages
 * into one exception. The procedure tables, the process cache, the customize library and the
 * initialized flag are instance state shared by every caller of this object.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.GenericException;
import com.agileitp.forte.framework.HashFuncs;
import com.agileitp.forte.framework.HashTable;
import com.agileitp.forte.framework.IntegerData;
import com.agileitp.forte.framework.Library;
import com.agileitp.forte.framework.Mutex;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.framework.UsageException;
import com.agileitp.forte.genericdbms.DBHelper;
import com.agileitp.forte.genericdbms.DBResourceException;
import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.SsaException;
import com.calravio.scm.wms.service.execonstants.EXEConstantsConstants;
import com.calravio.scm.wms.service.exefoundation.EXELog;
import com.calravio.scm.wms.service.exefoundation.EXEObject;
import com.calravio.scm.wms.service.exefoundation.SSADBSession;
import com.calravio.scm.wms.service.exeiface.ICustomizeLibrary;
import com.calravio.scm.wms.service.exeiface.IProcess;
import com.calravio.scm.wms.service.exeiface.IStoredProcedureMap;
import com.calravio.scm.wms.service.exeprocessmanager.ProcessGraphFactorySO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Serves as both the customization-library lookup (findCustomizeObject) and the stored-procedure
 * map (executeStoredProcedure and getProcessGraph(Object, String)).
 */
public class ProcessGraphFactory extends EXEObject implements
    ICustomizeLibrary, IStoredProcedureMap
{
/**
 * Number of deadlock reruns each pool task gets when the sqlRetry config value is absent.
 */
private static final int DEFAULT_RETRY_COUNT = 3;
/**
 * Configured thread count used when the batch-number config value is null.
 */
private static final int DEFAULT_THREAD_COUNT = 2;
private static Logger logger = Logger.getLogger(ProcessGraphFactory.class);
// Default for the second parameter of the find method.
public static final EXESQLMgr D_PARAM_FIND_PSQLMGR = null;

  public static final boolean D_PARAM__CREATEPROCESS1_PMUSTFIND = true;

  /**
   * Used as pIsRetry on a first call, so a duplicate-graph UsageException is retried once with
   * true before error 60 is thrown.
   */
  public static final boolean D_PARAM_GETPROCESSGRAPH3_PISRETRY = false;

  /**
   * Enterprise table rows keyed case-insensitively by entTableName; _loadEnterpriseTableList
   * replaces the whole table on each load.
   */
  public HashTable _EnterpriseTableListValue;

  /**
   * Set from Library.getInstance during initialization; until then findCustomizeObject returns
   * null.
   */
  private Library _customizeLibrary;

  /**
   * Set only after both tables have loaded; find and getProcessGraph read it without the lock, and
   * initializeInstance checks it again once it holds the lock.
   */
  private boolean _IsInitialized;

  /**
   * Cache of built Process objects keyed by procedure name; it is created empty here and sized by
   * _LoadStoredProcedureMap.
   */
  private HashTable _Processes;

  /**
   * Guards initialization and the build-and-cache path of getProcessGraph; taken and released only
   * through _Lock and _Unlock.
   */
  private Mutex _ProcessGraphLock;

  /**
   * Procedure definitions keyed by composite class name; _findSP searches this table when the
   * by-name lookup misses.
   */
  private HashTable _StoredProceduresByClassName;

  /**
   * Procedure definitions keyed by procedure name; _findSP searches this table first.
   */
  private HashTable _StoredProceduresByProcName = new HashTable();

  /**
   * Both procedure tables share one HashFuncs with keyType 3 and ignoreCase set, so names match
   * regardless of case, and both start with 301 slots; only the third setup argument differs
   * between them.
   */
  public ProcessGraphFactory()
  {
    HashFuncs hashFuncs;
    hashFuncs = new HashFuncs();
    hashFuncs.keyType = 3;
    hashFuncs.ignoreCase = true;
    HashFuncs strFunc=hashFuncs;
    _StoredProceduresByProcName.setup(301, strFunc, true);
    _StoredProceduresByClassName = new HashTable();
    _StoredProceduresByClassName.setup(301, strFunc, false);
    // The mutex is created here so that _Lock works during the first call to initializeInstance.
    _ProcessGraphLock = Task.createMutex();
    // Left without setup; _LoadStoredProcedureMap calls setup on it with the procedure count.
    _Processes = new HashTable();
  }

  /**
   * Returns the cached Process for pProcName, or builds one from its definition. It tries the
   * class "com.calravio.scm.wms.service.dcustomize." plus the composite name first, then the
   * domain plus "." plus the composite name. For example, composite "PickStep" in domain "a.b" is
   * tried as the dcustomize class first and then as "a.b.PickStep". The new instance is cached
   * under the procedure name.
   */
  private Process _BuildGraph(TextData pProcName, TextData pDomain)
  {
    ClassType processClass = null;
    Process processStep = null;
    StoredProcedure processSP = null;
    EXELog errLog = null;
    TextData pClassName = new TextData();
    TextData libraryName = null;
    
    // The cache is checked again here, so a direct call never replaces an entry that is already
    // cached.
    processStep = (Process) _Processes.find(pProcName.getValue());
    errLog = (EXELog) Task.getAppContext("ExceedFulfillLog");
    if (processStep == null)
    {
      // Throws error 46 for an unknown name, so processSP is non-null for the rest of the method.
      processSP = _findSP(pProcName.getValue());
      // First look for a customized class
      pClassName.setValue("com.calravio.scm.wms.service.dcustomize.");
      pClassName.concat(processSP.composite.getValue());
      // A class that cannot be loaded raises UsageException here; it is caught so that the
      // domain-class fallback can run.
      try {
        processClass = new ClassType(new TextData(pClassName));
      } catch (UsageException e) {
        if (e.getCause().getClass().getName() == "java.lang.ClassNotFoundException")
        {
        }
      }
      if (processClass != null)
      {
        processStep = (Process) processClass.instanceAlloc();
      }
      // Otherwise fall back to the class in the procedure's domain
      if (processStep == null)
      {  
        // setValue overwrites the customized name, so the same TextData is reused for the second
        // candidate.
        pClassName.setValue(processSP.theDomain.getValue());
        pClassName.concat(".").concat(processSP.composite.getValue());
          try {
            	// At this second attempt, a ClassNotFoundException cause ends the lookup with
            	// error 47, which names the procedure.
            	processClass = new ClassType(new TextData(pClassName));
          } catch (UsageException e) {
            if (e.getCause().getClass().getName() == "java.lang.ClassNotFoundException")
            {
              throw new FulfillSystemException()
              .setup(2,
                  5,
                  1,
                  47,
                  FObject
                      .NX(
                          this,
                          "Unable to create step for  \"%1\"."),
                  pProcName,
                  FulfillSystemException.D_PARAM_SETUP_PPARAM2,
                  FulfillSystemException.D_PARAM_SETUP_PPARAM3,
                  FulfillSystemException.D_PARAM_SETUP_PPARAM4,
                  FulfillSystemException.D_PARAM_SETUP_PPARAM5,
                  FulfillSystemException.D_PARAM_SETUP_PPARAM6,
                  FulfillSystemException.D_PARAM_SETUP_PPARAM7,
                  FulfillSystemException.D_PARAM_SETUP_PPARAM8,
                  FulfillSystemException.D_PARAM_SETUP_PPARAM9);
            }
          }
        libraryName = processSP.theDomain;
      }
      // processClass holds whichever class was resolved last, customized or domain, and
      // instanceAlloc creates the step from it.
      if (processClass != null)
      {
        processStep = (Process) processClass.instanceAlloc();
      }
      _Processes.enter(processStep, pProcName.getValue());
    }
    return processStep;
  }

  /**
   * Takes a graph from the cache, or builds and caches it through _BuildGraph, and raises error 58
   * with the domain, function and subfunction if none results. Callers hold the mutex, because
   * both the lookup and the build touch the shared cache.
   */
  private Process _FindProcessGraph(TextData pProcName, TextData pDomain, TextData pFuncType,
      TextData pSubFunctype)
  {
    Process theProcessGraph = null;
    // Find process graph
    theProcessGraph = (Process) _Processes.find(pProcName.getValue()); 
    // If not found then build
    if (theProcessGraph == null)
    {
      theProcessGraph = _BuildGraph(pProcName, pDomain);
    }
    if (theProcessGraph == null)
    {
      throw new FulfillSystemException()
      .setup(3,
          5,
          1,
          58,
          FObject
              .NX(
                  this,
                  "Could not find Process graph for Domain <%1>, Function <%2>, SubFunction <%3>"),
          pDomain,
          pFuncType,
          pSubFunctype,
          FulfillSystemException.D_PARAM_SETUP_PPARAM4,
          FulfillSystemException.D_PARAM_SETUP_PPARAM5,
          FulfillSystemException.D_PARAM_SETUP_PPARAM6,
          FulfillSystemException.D_PARAM_SETUP_PPARAM7,
          FulfillSystemException.D_PARAM_SETUP_PPARAM8,
          FulfillSystemException.D_PARAM_SETUP_PPARAM9);
    }
    // A process that reports canClone is returned as a copy, so the caller does not hold the
    // cached instance; any other process is returned as the shared cached object.
    if (theProcessGraph.canClone())
    {
      theProcessGraph = (Process) FObject.clone(theProcessGraph, true);
    }
    return theProcessGraph;

  }

  /**
   * Looks the name up first by procedure name and then by composite class name, both
   * case-insensitively, so a class name also resolves to its definition. Raises error 46 when
   * neither table has the name.
   */
  private StoredProcedure _findSP(String pName)
  {
    StoredProcedure processSP = null;
    processSP = (StoredProcedure) _StoredProceduresByProcName.find(pName);
    if (processSP == null)
    {
      processSP = (StoredProcedure) _StoredProceduresByClassName.find(pName);
//    If not found then throw not found exception
      if (processSP == null)
      {
        throw new FulfillSystemException()
        .setup(2,
            5,
            1,
            46,
            FObject
                .NX(this,
                    "Stored Procedure definition not found for \"%1\"."),
            new TextData(pName),
            FulfillSystemException.D_PARAM_SETUP_PPARAM2,
            FulfillSystemException.D_PARAM_SETUP_PPARAM3,
            FulfillSystemException.D_PARAM_SETUP_PPARAM4,
            FulfillSystemException.D_PARAM_SETUP_PPARAM5,
            FulfillSystemException.D_PARAM_SETUP_PPARAM6,
            FulfillSystemException.D_PARAM_SETUP_PPARAM7,
            FulfillSystemException.D_PARAM_SETUP_PPARAM8,
            FulfillSystemException.D_PARAM_SETUP_PPARAM9);
      }
    }
    return processSP;
  }
  
  /**
   * Integer division; any remainder goes to the last thread in executeStoredProcedure. For
   * example, 7 orders over 2 threads gives 3 per thread. realThreadCount must be positive, because
   * a zero divisor throws ArithmeticException.
   */
  private int _getOrdersPerThread(int orderCount, int realThreadCount)
  {
        int ordersPerThread = orderCount / realThreadCount;   
        return ordersPerThread;
  }
  
  /**
   * The smaller of the two counts, so no thread is left without orders: 2 orders with 4 configured
   * threads gives 2, and 10 orders with 4 gives 4.
   */
  private int _getRealThreadCount(int orderCount, int setupThreadCount)
  {
    
    if (orderCount <= setupThreadCount)
    {
        return orderCount;
    }
    
    return setupThreadCount;
  }
  
  /**
   * Reads unallocBatchNumber when the context equals WaveApiUnallocate in any case, and
   * defaultBatchNumber otherwise; a null context takes the default branch. A null config value
   * keeps 2, and a non-numeric value throws NumberFormatException.
   */
  private int _getSetupThreadCount(String context)
  {
    int count = DEFAULT_THREAD_COUNT;
    String threadCount = null;

    if ("WaveApiUnallocate".equalsIgnoreCase(context))
    {
        threadCount = SsaGenericApplication.getConfig("General", "myconfig").getValue("unallocBatchNumber");
    }
    else
    {
        threadCount = SsaGenericApplication.getConfig("General", "myconfig").getValue("defaultBatchNumber");
    }
        if (threadCount != null)
    {
        count = Integer.parseInt(threadCount);
    }
    
    return count;
  }
  
  /**
   * Reads every ENTTABLELIST row into EnterpriseTables objects and then rebuilds the enterprise
   * table map keyed by table name. Unlike the procedure map, zero rows are not an error and simply
   * leave an empty map. SQL failures are rethrown as DBResourceException after the JDBC resources
   * are released.
   */
  public void _loadEnterpriseTableList(DBSession pDBSession)
  {
	  Array tables  = new Array(EnterpriseTables.class);
	    
	  int rowCount=0;
		EnterpriseTables obj;
		
		Connection connection = null;
		PreparedStatement prepStmt = null;
		ResultSet resultSet = null;

		if (tables==null) 
		{
			tables = new Array(EnterpriseTables.class);
		}
		else
		{
			tables.clear();
		}
		
		try 
		{
			connection = pDBSession.getConnection();
			
			prepStmt =
				connection.prepareStatement(
					" SELECT EntTableName, key1, key2, key3, ISENTERPRISEONLY "
						+ "FROM ENTTABLELIST");
			
			resultSet = prepStmt.executeQuery();
	
			while (resultSet.next()) 
			{
				obj = new EnterpriseTables();
				
	            obj.entTableName = DBHelper.getValue(resultSet, 1,obj.entTableName);
	            obj.key1 = DBHelper.getValue(resultSet, 2,obj.key1);
	            obj.key2 = DBHelper.getValue(resultSet, 3,obj.key2);
	            obj.key3 = DBHelper.getValue(resultSet, 4,obj.key3);
	            // ISENTERPRISEONLY is read as a plain string with getString, while the other
	            // columns go through DBHelper.getValue.
	            obj.isEnterpriseOnly = resultSet.getString(5);
				rowCount++;
				tables.appendRow(obj);
		            
			}
    	} 
    	catch (SQLException sqlException) 
    	{
    		// The finally block below still runs, so the statement, result set and connection are
    		// released on failure as well as on success.
    		throw new DBResourceException(sqlException);
    	} finally {
			pDBSession.releaseStatement(prepStmt);
			pDBSession.releaseResultSet(resultSet);
			pDBSession.releaseConnection(connection);
		}
    	
    // A new HashTable is installed on each load, so rows from an earlier load do not remain in the
    // map.
    setEnterpriseTableListValue(new HashTable());
    HashFuncs hashFuncs = null;

    hashFuncs = new HashFuncs();
    hashFuncs.keyType = 3;
    hashFuncs.ignoreCase = true;    

    // The row count sizes the table, with the same case-insensitive key functions that the
    // procedure tables use.
    getEnterpriseTableListValue().setup(tables.getItems(), hashFuncs, true);
    
    Iterator iterator=Array.iterator(tables);
    while (iterator.hasNext())
    {	
      EnterpriseTables eachtable = (EnterpriseTables) iterator.next();
      getEnterpriseTableListValue().enter(eachtable,eachtable.entTableName);
    }
  }

  /**
   * Synchronized on this instance. It reads every SProcedureMap row, parses each row's parameters,
   * registers each definition in both procedure tables, logs the load, and sizes the process cache
   * by the procedure count. An empty result throws error 61, and SQL failures become
   * DBResourceException.
   */
  private synchronized void _LoadStoredProcedureMap(DBSession pDBSession)
  {
    EXELog theLog = null;
    Array theProcArray = null;
    HashFuncs hashFuncs = null;
    int rowCount=0;
    StoredProcedure obj;
    
	Connection connection = null;
	PreparedStatement prepStmt = null;
	ResultSet resultSet = null;

    theProcArray=new Array(StoredProcedure.class);
    
    if (theProcArray==null) {
    	theProcArray = new Array(StoredProcedure.class);
    }
	else
	{
		theProcArray.clear();
	}
    
	try 
	{
		connection = pDBSession.getConnection();
		prepStmt = connection.prepareStatement(
				" SELECT theProcName, theDomain, theFunctionType, " +
				"composite, parameters, startTransaction "+
				"FROM SProcedureMap");
		resultSet = prepStmt.executeQuery();
			
	 	while (resultSet.next()) 
	 	{
	 		obj = new StoredProcedure();
            obj.theProcName = DBHelper.getValue(resultSet, 1,obj.theProcName);
            obj.theDomain = DBHelper.getValue(resultSet, 2,obj.theDomain);
            obj.theFunctionType = DBHelper.getValue(resultSet, 3,obj.theFunctionType);
            obj.composite = DBHelper.getValue(resultSet, 4,obj.composite);
            // Parameters go through the setter and getter, unlike the other fields, which are
            // assigned directly.
            obj.setParameters(DBHelper.getValue(resultSet, 5,obj.getParameters()));
            obj.startTransaction = DBHelper.getValue(resultSet,6,obj.startTransaction);
			rowCount++;
			theProcArray.appendRow(obj);
	 	}
	} 
	catch (SQLException sqlException) 
	{
		throw new DBResourceException(sqlException);
	} finally {
		pDBSession.releaseStatement(prepStmt);
		pDBSession.releaseResultSet(resultSet);
		pDBSession.releaseConnection(connection);
	}

    // Only a non-empty map counts as a successful load; otherwise control falls through to the
    // throw at the end of the method.
    if (theProcArray.getItems() > 0)
    {
        Iterator iterator=Array.iterator(theProcArray);
        while (iterator.hasNext())
        {	
        	StoredProcedure eachProc = (StoredProcedure) iterator.next();

        	 // Load the stored Procedure
            eachProc.parseParameters();
 
            // Register the procedure by name and by class
            _StoredProceduresByProcName.enter(eachProc, eachProc.theProcName
                .getValue());
            // The same object is entered under both keys, so a lookup by procedure name or by
            // composite class name returns the same definition.
            _StoredProceduresByClassName.enter(eachProc, eachProc.composite
                .getValue());

            // The log is used without a null check, unlike in _Lock, so the ExceedFulfillLog app
            // context must be set before initialization.
            theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");
            theLog.putLine(7, 25, 5, 10, 2, 608,
                    FObject.NX(this, "Procedure loaded (%1)"), eachProc.theProcName,
                    EXELog.D_PARAM_PUTLINE2_PPARAM2, EXELog.D_PARAM_PUTLINE2_PPARAM3,
                    EXELog.D_PARAM_PUTLINE2_PPARAM4, EXELog.D_PARAM_PUTLINE2_PPARAM5,
                    EXELog.D_PARAM_PUTLINE2_PPARAM6, EXELog.D_PARAM_PUTLINE2_PPARAM7,
                    EXELog.D_PARAM_PUTLINE2_PPARAM8, EXELog.D_PARAM_PUTLINE2_PPARAM9);
      }

      HashFuncs keyHashFuncs = new HashFuncs();
      keyHashFuncs.keyType = 3;
      keyHashFuncs.ignoreCase = true;
      hashFuncs = keyHashFuncs;
      // Sizes the process cache by the number of procedures; this runs during initialization,
      // under the mutex taken by initializeInstance.
      _Processes.setup(theProcArray.getItems(), hashFuncs, true);
      return;
    }
      // Reached only when the query returned no rows.
      throw new FulfillSystemException()
      .setup(3,
          5,
          1,
          61,
          FObject
              .NX(this,
                  "Unable to load the stored procedure map from the database"),
          FulfillSystemException.D_PARAM_SETUP_PPARAM1,
          FulfillSystemException.D_PARAM_SETUP_PPARAM2,
          FulfillSystemException.D_PARAM_SETUP_PPARAM3,
          FulfillSystemException.D_PARAM_SETUP_PPARAM4,
          FulfillSystemException.D_PARAM_SETUP_PPARAM5,
          FulfillSystemException.D_PARAM_SETUP_PPARAM6,
          FulfillSystemException.D_PARAM_SETUP_PPARAM7,
          FulfillSystemException.D_PARAM_SETUP_PPARAM8,
          FulfillSystemException.D_PARAM_SETUP_PPARAM9);
   }

  /**
   * Blocks until the mutex is free, then logs the holder's task number if the task has a log.
   * Every call is paired with _Unlock.
   */
  private void _Lock()
  {
    EXELog theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");
    _ProcessGraphLock.lock();
    if (theLog != null)
    {
      theLog.putLine(7, 25, 5, 255, 1, 108,
              FObject.NX(this, "Process graph locked by task %1"),
              new IntegerData(Task.getTaskNo()), EXELog.D_PARAM_PUTLINE2_PPARAM2, EXELog.D_PARAM_PUTLINE2_PPARAM3,
              EXELog.D_PARAM_PUTLINE2_PPARAM4, EXELog.D_PARAM_PUTLINE2_PPARAM5, EXELog.D_PARAM_PUTLINE2_PPARAM6,
              EXELog.D_PARAM_PUTLINE2_PPARAM7, EXELog.D_PARAM_PUTLINE2_PPARAM8, EXELog.D_PARAM_PUTLINE2_PPARAM9);
    }
  }

  /**
   * Releases the mutex before logging, so a failure while logging cannot leave the lock held.
   */
  private void _Unlock()
  {
    EXELog theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");
    _ProcessGraphLock.unlock();
    if (theLog != null)
    {
      theLog.putLine(7, 25, 5, 255, 1, 1107,
              FObject.NX(this, "Process graph unlocked by task %1"),
              new IntegerData(Task.getTaskNo()), EXELog.D_PARAM_PUTLINE2_PPARAM2, EXELog.D_PARAM_PUTLINE2_PPARAM3,
              EXELog.D_PARAM_PUTLINE2_PPARAM4, EXELog.D_PARAM_PUTLINE2_PPARAM5, EXELog.D_PARAM_PUTLINE2_PPARAM6,
              EXELog.D_PARAM_PUTLINE2_PPARAM7, EXELog.D_PARAM_PUTLINE2_PPARAM8, EXELog.D_PARAM_PUTLINE2_PPARAM9);

    }
  }

  /**
   * Runs the named procedure against pContext, which must be a Context whose data-object stack has
   * the input object on top. Each call is timed with a per-task accumulator manager that is
   * created and stored as "EXEACM" on first use. With a single order key, the graph runs once on
   * the caller's context. With several '|'-separated keys, the orders are split across pool tasks
   * and their errors are combined.
   */
  @Override
  public Object executeStoredProcedure(TextData pProcName, Object pContext)
  {
	logger.debug("[ProcessGraphFactory.executeStoredProcedure]:: entered");
    StoredProcedure theProc = null;
    StringBuffer errmsg = new StringBuffer();
    Context theContext = (Context) pContext;
    EXEAccumulatorManager theACM;
    EXEElapsedTimeAccumulator theTimer = null;
    Process theProcess = null;
    
    theACM = (EXEAccumulatorManager) Task
        .getAppContext("EXEACM");
    if (theACM == null)
    {
      theACM = new EXEAccumulatorManager();
      Task.setAppContext("EXEACM", theACM);
    }
    theTimer = theACM.startTimer(pProcName);
    
    // Find the procedure
    theProc = _findSP(pProcName.getValue());
    ArrayList threadList = new ArrayList();
    
    String orderkey = null;
    if (theProc != null)
	{
		// Reads OrderKey from the caller's top data object; peek leaves that object on the stack.
		EXEDataObject.GetStringOutputParam orderKeyParam = ((EXEDataObject)theContext.theEXEDataObjectStack.peek()).getString(new TextData("OrderKey"), orderkey);
		orderkey = orderKeyParam.pResult;		
		
		logger.debug("[ProcessGraphFactory.executeStoredProcedure]::orderkey = " + orderkey); 
		// Several order keys separated by '|' are processed in parallel threads
		if (orderkey != null && orderkey.indexOf("|") != -1) 
		{ 
			String orderLine = null;
			// OrderLineNumber is read once and copied into every per-order data object, so all
			// orders in the batch share one line number.
			EXEDataObject.GetStringOutputParam orderLineParam = ((EXEDataObject)theContext.theEXEDataObjectStack.peek()).getString(new TextData("OrderLineNumber"), orderLine);		
			orderLine = orderLineParam.pResult;		
			final String fOrderLine = orderLine;
			
			logger.debug("[ProcessGraphFactory]:: going to multithread orders that have multiorder keys... coming from API"); 
			ArrayList orderList = new ArrayList();
			// StringTokenizer drops empty tokens, so "A||B" yields the two orders A and B.
			StringTokenizer tok = new StringTokenizer(orderkey, "|");
			while (tok.hasMoreElements())
			{
				orderList.add(tok.nextElement());
			}
			logger.debug("[ProcessGraphFactory]:: looping through the orderList... order count = " + orderList.size()); 
			
			ArrayList resultList = new ArrayList();
			//loop through all the orders and run the commands for each				
			try 
			{	
				String confTimeout = null;
				String callContext = null;
				EXEDataObject.GetStringOutputParam callContextParam = ((EXEDataObject)theContext.theEXEDataObjectStack.peek()).getString(new TextData("CallContext"), callContext);		
				callContext = callContextParam.pResult;
				
				// For example, 7 orders with the default of 2 threads gives realThreadCount 2 and
				// ordersPerThread 3, so thread 0 takes indexes 0 to 2 and thread 1 takes indexes 3
				// to 6.
				int setupThreadCount = _getSetupThreadCount(callContext);
				final int realThreadCount = _getRealThreadCount(orderList.size(), setupThreadCount);
				int ordersPerThread = _getOrdersPerThread(orderList.size(), realThreadCount);	  	
			  	
			  	int begin = 0;
				int end = 0;
				
				for (int threadCounter = 0; threadCounter < realThreadCount; threadCounter++)
				{
					// Ranges are half-open [begin, end); thread k starts at k times
					// ordersPerThread.
					begin = threadCounter * ordersPerThread;
					end = begin + ordersPerThread;
					
					// The last thread also takes the remaining orders
					if ((threadCounter + 1) == realThreadCount)
					{
						end = orderList.size();	  
					}
					
					// Each task gets a new Context that shares the caller's library linkage and
					// user but has its own SQL manager. That manager is built from the caller's
					// resource name, user name and enterprise flag, so no task shares a DB session
					// with the caller or with another task.
					final Context finalContext = new Context();
					finalContext.libraryLinkage = theContext.libraryLinkage;
					finalContext.theCommand = theProc;
					finalContext.theStoredProcedureService = ProcessGraphFactorySO.getInstance();
					finalContext.userID = theContext.userID; 
			    	logger.debug("[ProcessGraphFactory:executeProcedure]:::calling create SQLMgr!");
	  	            finalContext.theSQLMgr = SsaGenericApplication.createSqlMgr(((SSADBSession)theContext.theSQLMgr.getDBSession()).getResourceName(), theContext.theSQLMgr.getDBSession().getUserName(), theContext.theSQLMgr.isEnterpriseDB());      	               			
					
			    	// Fetched separately for each task; getProcessGraph clones processes that
			    	// allow it, so such tasks do not share one Process instance.
			    	final Process threadedProcess = this.getProcessGraph(finalContext);
			    	final int finalBegin = begin;
			    	final int finalEnd = end;

					logger.debug("[ProcessGraphFactory:executeProcedure]::adding a task!");
					// addTask returns a handle that is kept in threadList for waitForRunnerList.
					threadList.add(SsaGenericApplication.getThreadPool().addTask(new com.calravio.thread.Task()
					{
						// The counter is a field of the task object, so it keeps its value across
						// the recursive runTask calls made on a deadlock.
						int counter = SsaGenericApplication.getValue("General", "myconfig", "sqlRetry") != null ? Integer.parseInt(SsaGenericApplication.getValue("General", "myconfig", "sqlRetry")): DEFAULT_RETRY_COUNT;; 
					    Process tProcess = threadedProcess;
						Context con = finalContext;
						ArrayList finalOrderList = orderList;
						String finalOrderLine = fOrderLine;
						int startCounter = finalBegin;
						int endCounter = finalEnd;
						
						// For each order index in its range, pushes a new data object holding
						// OrderKey (and OrderLineNumber when it is non-empty), runs the graph, and
						// pops the object again. On success it then pushes a STATE_OK object. It
						// returns the context, which becomes this task's entry in the result list.
						public Object runTask() throws SsaException {
						    EXEDataObject dataObj = new EXEDataObject();
						    try 
						    {      
								for (int i = startCounter; i < endCounter; i++)
								{	
									// Construct a call stack.
									EXEDataObject theDO = new EXEDataObject();

									String orderkey = (String)finalOrderList.get(i);
									theDO.setAttribValue(new TextData("OrderKey"), new TextData(orderkey));				
									
									if (finalOrderLine != null && finalOrderLine.length() > 0)
									{										
										theDO.setAttribValue(new TextData("OrderLineNumber"), new TextData(finalOrderLine));
									}
									
									logger.debug("[ProcessGraphFactory:executeProcedure]:::listkey = " + orderkey); 
							    	con.theEXEDataObjectStack.push(theDO);      
								    // processStep returns the context to use for the next order,
								    // so con is reassigned on every iteration.
								    con =  (Context) tProcess.processStep(con);
							  	    // The pop matches the push above, so stack depth is unchanged
							  	    // after each order.
							  	    con.theEXEDataObjectStack.pop();    					
								}

							    dataObj.setState(EXEConstantsConstants.STATE_OK);	    
							    // The state object ends up on top of the stack, where the result
							    // loop pops it first.
							    con.theEXEDataObjectStack.push(dataObj);   
							} 
						       catch (Exception x) 
						       {
						       		logger.debug("[ProcessGraphFactory.executeProcedure] :: exception = " + x.getClass().getName());
									logger.error("[ProcessGraphFactory:executeProcedure]:: message = " + x.getMessage());						       		
								    // Deadlocks are retried while retries are left
								    if ((Object) x instanceof SsaDeadLockException && counter > 0)
								    {
										con.theSQLMgr.transactionForceAbort();
								    	logger.error("[ProcessGraphFactory:executeProcedure]:: exception thrown... gonna retry", x);
										logger.debug("[ProcessGraphFactory.executeProcedure]:: retrying... counter = " + counter);										
										if (counter == 0)
										{ 
											logger.error("[ProcessGraphFactory:executeProcedure]::Exception caught from thread...", x);
										    dataObj.setState(EXEConstantsConstants.STATE_LOGICAL_ERROR);	    
											con.theEXEDataObjectStack.push(dataObj);	
									       return con;
										}
										else 
										{
											counter--;
											logger.debug("[ProcessGraphFactory.executeProcedure]:: retrying... in if counter = " + counter);										
										    return runTask();
										}
								    }
								    
						   		    // Any other exception, or a deadlock with no retries left,
						   		    // pushes a STATE_LOGICAL_ERROR object and returns normally, so
						   		    // the failure reaches the caller only through that state.
						   		    logger.error("[ProcessGraphFactory:executeProcedure]::Exception caught from thread...", x);						   		    
								    dataObj.setState(EXEConstantsConstants.STATE_LOGICAL_ERROR);	    
								    con.theEXEDataObjectStack.push(dataObj);
						       }
					       return con;	   
						}
					 }));   
				    	logger.debug("[ProcessGraphFactory:executeProcedure]::added task!!! ");			    
					
					logger.debug("[ProcessGraphFactory]::getting next order...");					
				}

				// waveTimeout is parsed as a long, with 600000 used when it is absent; a
				// non-numeric value throws NumberFormatException, which the catch below wraps.
				confTimeout = SsaGenericApplication.getConfig("General", "myconfig").getValue("waveTimeout");
				long timeout = 0;
				if (confTimeout != null)
				{
					timeout = Long.parseLong(confTimeout);
				}
				else
				{
					timeout = 600000;
				}
				logger.debug("ProcessGraphFactory Wave timeout = " +  timeout);

				// Blocks until the tasks finish or the timeout passes, and returns the Contexts
				// they produced.
				resultList = SsaGenericApplication.getThreadPool().waitForRunnerList(threadList, timeout);
				logger.debug("[ProcessGraph]:::got the result list, size = " + resultList.size()); 												
					
				EXEDataObject theResult = null;	
				int i = 0;
				for (Iterator resultIter = resultList.iterator(); resultIter.hasNext();)
				{			      
					Context mContext = (Context) resultIter.next();
			    	logger.debug("[ProcessGraph]::: looping through result... loop count  = " + i++); 
			    	//get the data object and just check the state.
					theResult = (EXEDataObject)mContext.theEXEDataObjectStack.pop();
					
					if (theResult != null)
					{
						if (theResult.isState(EXEConstantsConstants.STATE_LOGICAL_ERROR))		
						{	
							logger.debug("[ProcessGraph]::: first state is in error ");

							// Aborts the task's transaction, moves the object below the state
							// object onto the caller's stack, and collects its errmsg.
							mContext.theSQLMgr.transactionForceAbort(); 
							EXEDataObject obj = (EXEDataObject) mContext.theEXEDataObjectStack.pop();
							theContext.theEXEDataObjectStack.push(obj);
							String error = "";
							EXEDataObject.GetStringOutputParam errorParam = ((EXEDataObject)theContext.theEXEDataObjectStack.peek()).getString(new TextData("errmsg"), error);		
							error = errorParam.pResult;
							
							if (error != null && error.length() > 0)
							{
								errmsg.append(" :: " + error);
								logger.debug("[ProcessGraph]:::errmsg =  " + errmsg.toString());
							}
						}
						else
						{
							// The non-error branch does the same work: it also aborts the task's
							// transaction, moves the next object to the caller's stack and
							// collects any errmsg it holds.
							mContext.theSQLMgr.transactionForceAbort();
							EXEDataObject obj = (EXEDataObject) mContext.theEXEDataObjectStack.pop();
							theContext.theEXEDataObjectStack.push(obj);
							String error = "";
							EXEDataObject.GetStringOutputParam errorParam = ((EXEDataObject)theContext.theEXEDataObjectStack.peek()).getString(new TextData("errmsg"), error);		
							error = errorParam.pResult;				
									
					        logger.debug("[ProcessGraphFactory.executeStoredProcedure]::errmsg = " + errmsg); 
							if (error != null && error.length() > 0)
							{
								errmsg.append(" :: " + error);		
								logger.debug("[ProcessGraph]:::errmsg =  " + errmsg.toString());
							}
						}
					}				
				}				
				// Collected messages, such as " :: msgA :: msgB", raise one FulfillLogicException
				// that carries all of them.
				if (errmsg.toString().length() > 0)
				{
					throw new FulfillLogicException().setup(2, 9999, 6, 4,
			            FObject.NX(this, "[ProcessGraphFactory]:: Exception in threaded process for execute Procedure.  Errors = %1."),
			            new TextData(errmsg.toString()), FulfillException.D_PARAM_SETUP_PPARAM2,
			            FulfillException.D_PARAM_SETUP_PPARAM3, FulfillException.D_PARAM_SETUP_PPARAM4,
			            FulfillException.D_PARAM_SETUP_PPARAM5, FulfillException.D_PARAM_SETUP_PPARAM6, 
			            FulfillException.D_PARAM_SETUP_PPARAM7, FulfillException.D_PARAM_SETUP_PPARAM8,
			            FulfillException.D_PARAM_SETUP_PPARAM9);
				}	
			}
			catch (Throwable throwable)
			{
				// Every failure in the threaded path, including the combined
				// FulfillLogicException, passes through here and is rethrown as a
				// GenericException.
				GenericException e = null;
				logger.debug("[ProcessGraphFactory]:: exception thrown! qqThrowable = " + throwable.getClass().getName());
				logger.debug("[ProcessGraphFactory]:: exception thrown! qqThrowable = " + throwable.getMessage());
				logger.error("[ProcessGraphFactory]:: exception thrown! qqThrowable = " + throwable.getMessage(), (Exception)throwable);
				
				// A GenericException is rethrown unchanged, and any other throwable is wrapped in
				// one.
				if (FObject.isA(throwable,new ClassType(GenericException.class)))
				{
					e = (GenericException) throwable;
				}
				else
				{
					e = new GenericException(throwable);
				}			
				if (theContext != null)
				{
					if (theContext.theSQLMgr != null)
					{
					}
				}
				throw e;
			}
		}
		else
		{
	      // Sets the command on the caller's context so that getProcessGraph(Context) resolves
	      // this procedure.
	      theContext.theCommand = theProc;
	      // Find the Process Graph
	      theProcess = this.getProcessGraph(theContext);
	      if (theProcess == null)
	      {
	        // Exception
	        throw new FulfillSystemException().setup(3, 5, 1, 55,
	            FObject.NX(this, "Unable to build or retrieve stored procedure process map for procedure named %1"),
	            pProcName, FulfillSystemException.D_PARAM_SETUP_PPARAM2,
	            FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4,
	            FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6,
	            FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8,
	            FulfillSystemException.D_PARAM_SETUP_PPARAM9);
	      }
	      //Now execute the process graph, passing in the context as a unit.
	      theContext = (Context) theProcess.processStep(theContext);
	    }
   
	   if (theTimer != null)
	   {
	     theACM.stopTimer(theTimer);
	   }
	    return theContext;
	}
    // Reached only when _findSP returns null rather than throwing.
    throw new FulfillSystemException().setup(3, 5, 1, 56,
        FObject.NX(this, "Unable to find stored procedure named <%1> in the procedure hash table"),
        pProcName, FulfillSystemException.D_PARAM_SETUP_PPARAM2,
        FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4,
        FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6,
        FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8,
        FulfillSystemException.D_PARAM_SETUP_PPARAM9);

  }
  
  /**
   * Initializes the factory on first use and then resolves the name through _findSP. Throws error
   * 57 if initialization left the flag unset, and error 46 for an unknown name.
   */
  public StoredProcedure find(TextData pProcName, EXESQLMgr pSQLMgr)
  {
    if (!_IsInitialized)
    {
      initializeInstance(pSQLMgr);
      if (!_IsInitialized)
      {
        // Exception
        throw new FulfillSystemException().setup(3, 5, 1, 57,
            FObject.NX(this, "Process Graph Factory not initialized."),
            FulfillSystemException.D_PARAM_SETUP_PPARAM1, FulfillSystemException.D_PARAM_SETUP_PPARAM2,
            FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4,
            FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6,
            FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8,
            FulfillSystemException.D_PARAM_SETUP_PPARAM9);
      }
    }
    return _findSP(pProcName.getValue());
  }

  /**
   * Creates an instance of the named class from the customize library and logs the allocation.
   * Returns null when the library has not been loaded yet or does not contain the class.
   */
  @Override
  public Object findCustomizeObject(String pObjectName)
  {
    EXELog theLog = null;
    ClassType regType = null;
    if (_customizeLibrary != null)
    {
      regType = _customizeLibrary.findClass(new TextData(pObjectName));
      if (regType != null)
      {
        theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");
        // The log is used without a null check, so a task without ExceedFulfillLog fails here when
        // the class is found.
        theLog.putLine(7, 25, 5, 11, 2, 609,
                FObject.NX(this, "Allocating %1 class from customization library."),
                new TextData(pObjectName), EXELog.D_PARAM_PUTLINE2_PPARAM2, EXELog.D_PARAM_PUTLINE2_PPARAM3,
                EXELog.D_PARAM_PUTLINE2_PPARAM4, EXELog.D_PARAM_PUTLINE2_PPARAM5, EXELog.D_PARAM_PUTLINE2_PPARAM6,
                EXELog.D_PARAM_PUTLINE2_PPARAM7, EXELog.D_PARAM_PUTLINE2_PPARAM8, EXELog.D_PARAM_PUTLINE2_PPARAM9);
        return regType.instanceAlloc();
      }
    }
    return null;
  }  
  
  public HashTable getEnterpriseTableListValue() { return _EnterpriseTableListValue;}

  //IStoredProcedureMap
  @Override
  public IProcess getProcessGraph(Object pSQLMgr, String pProcName)
  {
    Process theProcessGraph = null;
    StoredProcedure theSP = null;
    // A name that is not found throws error 46 from _findSP, so the call below always receives a
    // definition.
    theSP = this.find(new TextData(pProcName), ProcessGraphFactory.D_PARAM_FIND_PSQLMGR);
    theProcessGraph = this.getProcessGraph((EXESQLMgr) pSQLMgr, theSP,
        ProcessGraphFactory.D_PARAM_GETPROCESSGRAPH3_PISRETRY);
    return theProcessGraph;
  }
  
  /**
   * Initializes the factory if needed, then resolves the graph under the mutex through
   * _FindProcessGraph and logs which process was used. A throwable from the lookup is rethrown as
   * a GenericException, and the lock is released in finally. A UsageException with reason 1,
   * message 229 and set 301 that reaches the outer catch clears the task's error manager and
   * retries once with pIsRetry true; a second such failure throws error 60.
   */
  public Process getProcessGraph(EXESQLMgr pSQLMgr, StoredProcedure pCommand, boolean pIsRetry)
  {
    TextData theIFaceObjectName = null;
    Process theProcessGraph = null;
    try
    {
      EXELog theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");
      if (!_IsInitialized)
      {
        initializeInstance(pSQLMgr);
        if (!_IsInitialized)
        {
          // throw exception
          throw new FulfillSystemException().setup(3, 5, 1, 57,
              FObject.NX(this, "Process Graph Factory not initialized."),
              FulfillSystemException.D_PARAM_SETUP_PPARAM1, FulfillSystemException.D_PARAM_SETUP_PPARAM2,
              FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4,
              FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6,
              FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8,
              FulfillSystemException.D_PARAM_SETUP_PPARAM9);
        }
      }
      try
      {
        _Lock();
        // Function type plus subtype, used only as the name shown in the duplicate-graph messages.
        theIFaceObjectName = new TextData(pCommand.theFunctionType.getValue()).concat(
            pCommand.theFunctionSubType);
        // CALL FIND FOR PROCESS
        theProcessGraph = _FindProcessGraph(pCommand.theProcName, pCommand.theDomain,
            pCommand.theFunctionType, pCommand.theFunctionSubType);
        if (theLog != null)
        {
          theLog.putLine(7, 25, 5, 5, 1, 1105,
                  FObject.NX(this, "Process used (%1)"), pCommand.theProcName,
                  EXELog.D_PARAM_PUTLINE2_PPARAM2, EXELog.D_PARAM_PUTLINE2_PPARAM3,
                  EXELog.D_PARAM_PUTLINE2_PPARAM4, EXELog.D_PARAM_PUTLINE2_PPARAM5,
                  EXELog.D_PARAM_PUTLINE2_PPARAM6, EXELog.D_PARAM_PUTLINE2_PPARAM7,
                  EXELog.D_PARAM_PUTLINE2_PPARAM8, EXELog.D_PARAM_PUTLINE2_PPARAM9);
        }
      } catch (Throwable throwable)
      {
        GenericException e = null;
        if (FObject.isA(throwable,new ClassType(GenericException.class)))
        {
          e = (com.agileitp.forte.framework.GenericException) throwable;
        }
        else
        {
          e = new com.agileitp.forte.framework.GenericException(throwable);
        }
        throw e;
      }
      finally {
        // Runs even when the lookup throws, so the mutex is always released.
        _Unlock();
      }
    } catch (UsageException e)
    {
      // Only this reason, message and set combination is retried; every other UsageException is
      // rethrown unchanged.
      if ((e.reasonCode==1) && (e.msgNumber==229) && (e.setNumber==301))
      {
        // Duplicate process graph entry: clear the error manager and retry once
        if (pIsRetry)
        {
          throw new FulfillSystemException()
          .setup(3,
              5,
              1,
              60,
              FObject
                  .NX(
                      this,
                      "Entered duplicate Process Graph \"%1\". Retry failed."),
              theIFaceObjectName,
              FulfillSystemException.D_PARAM_SETUP_PPARAM2,
              FulfillSystemException.D_PARAM_SETUP_PPARAM3,
              FulfillSystemException.D_PARAM_SETUP_PPARAM4,
              FulfillSystemException.D_PARAM_SETUP_PPARAM5,
              FulfillSystemException.D_PARAM_SETUP_PPARAM6,
              FulfillSystemException.D_PARAM_SETUP_PPARAM7,
              FulfillSystemException.D_PARAM_SETUP_PPARAM8,
              FulfillSystemException.D_PARAM_SETUP_PPARAM9);
        }
        logger.info(new TextData().replaceParameters(
            "Entered duplicate Process Graph <%1>. Retrying...", theIFaceObjectName, null, null, null,
            null, null, null, null,null));
        // The error manager is cleared before retrying, so the retry starts with no pending
        // errors.
        Task.getErrorMgr().clear();
        theProcessGraph = this.getProcessGraph(pSQLMgr, pCommand, true);
        logger.info("Retry succeeded.");
      }
      else
      {
        throw e;
      }
    }
    return theProcessGraph;
  }

  /**
   * pContext.theCommand must already hold the procedure definition; executeStoredProcedure sets it
   * before calling.
   */
  public Process getProcessGraph(Context pContext)
  {
    return this.getProcessGraph(pContext.theSQLMgr, pContext.theCommand,
        ProcessGraphFactory.D_PARAM_GETPROCESSGRAPH3_PISRETRY);
  }
  /**
   * Checks the flag again after taking the lock, so concurrent first callers load the maps only
   * once. It loads the customize library, reads WMSDB.USERNAME from config, and creates two SQL
   * managers for it, with the upper-cased name as resource and the plain name as user. One loads
   * the procedure map and the other the enterprise table list. Any failure unlocks and is reported
   * as error 98.
   */
  public void initializeInstance(EXESQLMgr pAdminSQLMgr)
  {
    try
    {
      _Lock();
      if (!_IsInitialized)
      {
    	logger.info ("Initializing ProcessGraphFactorySO ...");
        logger.info("Loading Core Domain Library Maps...");
        _customizeLibrary = Library.getInstance();
        logger.info("Core Domain Library Maps Loaded");
        logger.info("Loading Stored Procedure Map...");
        String adminId = SsaGenericApplication.getValue("General", "myconfig", "WMSDB.USERNAME");
        // A missing WMSDB.USERNAME makes toUpperCase throw NullPointerException, which the catch
        // turns into error 98.
        _LoadStoredProcedureMap(SsaGenericApplication.createSqlMgr(adminId.toUpperCase(), adminId, 0).getDBSession());
        logger.info("Stored Procedure Map Loaded");
        _loadEnterpriseTableList(SsaGenericApplication.createSqlMgr(adminId.toUpperCase(), adminId, 0).getDBSession());

        // Set last, so a failed load leaves the flag false and the next caller tries again.
        _IsInitialized = true;
        logger.info ("ProcessGraphFactorySO initialized.");
      }
      _Unlock();
    } catch (Throwable throwable)
    {
      GenericException e = null;
      if (FObject.isA(throwable,new ClassType(GenericException.class)))
      {
        e = (com.agileitp.forte.framework.GenericException) throwable;
      }
      else
      {
        e = new com.agileitp.forte.framework.GenericException(throwable);
      }
      _Unlock();
      // Throw a new exception
      throw new FulfillSystemException().setup(3, 5, 1, 98,
          FObject.NX(this, "Error initializing Process Graph Factory."),
          FulfillSystemException.D_PARAM_SETUP_PPARAM1, FulfillSystemException.D_PARAM_SETUP_PPARAM2,
          FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4,
          FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6,
          FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8,
          FulfillSystemException.D_PARAM_SETUP_PPARAM9);
    }
  }
  /**
   * Replaces the map that getEnterpriseTableListValue returns; _loadEnterpriseTableList calls it
   * before filling the new map.
   */
  public void setEnterpriseTableListValue(HashTable pValue) { _EnterpriseTableListValue = pValue;}
}
