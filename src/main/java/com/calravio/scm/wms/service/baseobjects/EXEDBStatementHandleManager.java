/*
 * Caches database statement descriptors keyed by their exact SQL text and limits the cache's size
 * and age. The same descriptors are held in two structures: a hash table for lookup by text, and a
 * queue that sets the trimming order and supplies snapshots for sweeps. add stores a new
 * descriptor and trims the cache when it grows past the threshold. get first runs an age-based
 * sweep if the cleanup interval has passed, then returns the hit or null. Single descriptors are
 * removed through _removeStatement, which drops them from both structures and releases their
 * handle from the session given to setup.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.DateTimeData;
import com.agileitp.forte.framework.DecimalData;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.GenericArray;
import com.agileitp.forte.framework.GenericException;
import com.agileitp.forte.framework.HashFuncs;
import com.agileitp.forte.framework.HashTable;
import com.agileitp.forte.framework.IntegerData;
import com.agileitp.forte.framework.IntervalData;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.scm.wms.service.exefoundation.EXELog;
import com.calravio.scm.wms.service.exefoundation.EXEObject;

import java.util.Iterator;

public class EXEDBStatementHandleManager extends EXEObject{
//public data
public DBSession _Session;
/**
 * Public and read on every add, so a caller can change the size limit after construction; the trim
 * target is derived from it each time.
 */
public int _statementThreshhold;

//private data
private HashTable _Statements;
/**
 * Holds the same descriptors as _Statements; its count is what add and _reduceStatementLoad
 * compare against the threshold, and fillArray on it gives the snapshot that sweeps iterate.
 */
private GenericQueue _StatementList;
private DateTimeData _LastCleanup;
private IntervalData _ExpirationInterval;
private IntervalData _CleanupInterval;
/**
 * Fraction of the threshold to trim away: with 0.2 and a threshold of 100, trimming stops once 80
 * or fewer entries remain.
 */
private double _threshholdReductionPct;
/**
 * One scratch timestamp reused by every _isExpired call, which resets it to the current time
 * before each use.
 */
private DateTimeData _curDate;

/**
 * Sweeps out descriptors whose lastUsed time is older than the expiration interval, then restarts
 * the cleanup clock.
 */
public void _cleanup ()
{
	GenericArray sl = null;
  EXESQLStatementDesc s = null;
  Array oldSL = new Array (EXESQLStatementDesc.class);
  // Works from an array snapshot, so _removeStatement can change the queue without disturbing this
  // loop.
  sl = _getAllStatements();
  for (Iterator iterator = Array.iterator(sl); iterator.hasNext();) 
  {
  	Object o = iterator.next();
  	s = (EXESQLStatementDesc)o;
		if (_isExpired (s.lastUsed, _ExpirationInterval))
      oldSL.appendRow(s);
  }
	// Expired entries are collected first and removed afterwards; an empty list returns at once
	// without logging.
	_removeStatements(oldSL);

  // Resetting here means get will not sweep again until another full cleanup interval has passed.
  _LastCleanup.setCurrent (7);
}

public GenericArray _getAllStatements ()
{
  return _StatementList.fillArray();
}

/**
 * Returns true when pLastUsed is earlier than the current time minus pExpirationInterval; a time
 * exactly on that boundary is not expired.
 */
private boolean _isExpired (DateTimeData pLastUsed, IntervalData pExpirationInterval)
{
  _curDate.setCurrent(7);
  return _curDate.subtract(pExpirationInterval).isGreaterThan(pLastUsed).getValue();
}

/**
 * Trims the cache until its count is no more than (1 - _threshholdReductionPct) *
 * _statementThreshhold. With the defaults, 101 entries go down to 80, so 21 are removed.
 */
public void _reduceStatementLoad()
{
  EXESQLStatementDesc stmt = null;
  int count = 0;
  EXELog theLog = (EXELog)Task.getAppContext("ExceedFulfillLog");  
  theLog.putLine (7,25,3,15,1,1613,FObject.NX(this,"Removing stale statements"),
		  EXELog.D_PARAM_PUTLINE2_PPARAM1,EXELog.D_PARAM_PUTLINE2_PPARAM2,EXELog.D_PARAM_PUTLINE2_PPARAM3,
		  EXELog.D_PARAM_PUTLINE2_PPARAM4,EXELog.D_PARAM_PUTLINE2_PPARAM5,EXELog.D_PARAM_PUTLINE2_PPARAM6,
		  EXELog.D_PARAM_PUTLINE2_PPARAM7,EXELog.D_PARAM_PUTLINE2_PPARAM8,EXELog.D_PARAM_PUTLINE2_PPARAM9);
  // Attempt to clean up the excess number of entries in the table
  while (_StatementList.count() > (1.0 - _threshholdReductionPct) * _statementThreshhold)
  {
	// Entries are taken in the order the queue's getNext yields them, and each one is removed.
	stmt = (EXESQLStatementDesc)_StatementList.getNext();
	// A null stops the loop, so the loop cannot run forever on an empty queue even while its count
	// is still above the target.
	if (stmt == null)
	  break;
	count++;
	// Each removal lowers the queue count, and that count is what the while condition checks.
	_removeStatement(stmt);
  }
  theLog.putLine(7,25,3,10,1,1609,
			  FObject.NX(this,"Removed %1 stale statements"),new IntegerData(count),
			  EXELog.D_PARAM_PUTLINE2_PPARAM2,EXELog.D_PARAM_PUTLINE2_PPARAM3,EXELog.D_PARAM_PUTLINE2_PPARAM4,
			  EXELog.D_PARAM_PUTLINE2_PPARAM5,EXELog.D_PARAM_PUTLINE2_PPARAM6,EXELog.D_PARAM_PUTLINE2_PPARAM7,
			  EXELog.D_PARAM_PUTLINE2_PPARAM8,EXELog.D_PARAM_PUTLINE2_PPARAM9);
}

/**
 * Drops one descriptor from the queue and the hash table, releases its handle from the session,
 * and logs the result. Any failure is only logged, so one bad entry does not abort a sweep or a
 * trim; a failure part way through leaves the later steps undone.
 */
public void _removeStatement (EXESQLStatementDesc pStmt)
{
  TextData theSQL = null;
  EXELog theLog = (EXELog)Task.getAppContext("ExceedFulfillLog");
  
  // The SQL text is wrapped before the try so that both the success log and the warning log can
  // print it.
  theSQL= pStmt.theSQLStatement.wrapText ("\t\t",50,4);

  try
  {
	theLog.putLine(7,25,3,10,1,4001,FObject.NX(this,"***** Calling _StatementList.Remove ( pStmt )"),
			EXELog.D_PARAM_PUTLINE2_PPARAM1,EXELog.D_PARAM_PUTLINE2_PPARAM2,EXELog.D_PARAM_PUTLINE2_PPARAM3,
			EXELog.D_PARAM_PUTLINE2_PPARAM4,EXELog.D_PARAM_PUTLINE2_PPARAM5,EXELog.D_PARAM_PUTLINE2_PPARAM6,
			EXELog.D_PARAM_PUTLINE2_PPARAM7,EXELog.D_PARAM_PUTLINE2_PPARAM8,EXELog.D_PARAM_PUTLINE2_PPARAM9);  
    _StatementList.remove(pStmt);

    if (_Statements == null)
		theLog.putLine(7,25,3,10,1,4002,FObject.NX(this,"***** SELF._Statements is nil, skipping"),
				EXELog.D_PARAM_PUTLINE2_PPARAM1,EXELog.D_PARAM_PUTLINE2_PPARAM2,EXELog.D_PARAM_PUTLINE2_PPARAM3,
				EXELog.D_PARAM_PUTLINE2_PPARAM4,EXELog.D_PARAM_PUTLINE2_PPARAM5,EXELog.D_PARAM_PUTLINE2_PPARAM6,
				EXELog.D_PARAM_PUTLINE2_PPARAM7,EXELog.D_PARAM_PUTLINE2_PPARAM8,EXELog.D_PARAM_PUTLINE2_PPARAM9);
    else
    {
	theLog.putLine(7,25,3,10,1,4003,FObject.NX(this,"***** Calling _Statements.Remove"),
			EXELog.D_PARAM_PUTLINE2_PPARAM1,EXELog.D_PARAM_PUTLINE2_PPARAM2,EXELog.D_PARAM_PUTLINE2_PPARAM3,
			EXELog.D_PARAM_PUTLINE2_PPARAM4,EXELog.D_PARAM_PUTLINE2_PPARAM5,EXELog.D_PARAM_PUTLINE2_PPARAM6,
			EXELog.D_PARAM_PUTLINE2_PPARAM7,EXELog.D_PARAM_PUTLINE2_PPARAM8,EXELog.D_PARAM_PUTLINE2_PPARAM9);
  	// The hash table is keyed by the SQL text value, the same key that add and get use.
  	_Statements.remove(pStmt.theSQLStatement.getValue()); 	
    }

	// With no session from setup, the descriptor leaves the cache but no session call is made for
	// its handle.
	if (_Session != null)
	{
		theLog.putLine(7,25,3,10,1,4004,FObject.NX(this,"***** Calling _Session.removeStatement"),
				EXELog.D_PARAM_PUTLINE2_PPARAM1,EXELog.D_PARAM_PUTLINE2_PPARAM2,EXELog.D_PARAM_PUTLINE2_PPARAM3,
				EXELog.D_PARAM_PUTLINE2_PPARAM4,EXELog.D_PARAM_PUTLINE2_PPARAM5,EXELog.D_PARAM_PUTLINE2_PPARAM6,
				EXELog.D_PARAM_PUTLINE2_PPARAM7,EXELog.D_PARAM_PUTLINE2_PPARAM8,EXELog.D_PARAM_PUTLINE2_PPARAM9);
		_Session.removeStatement(pStmt.theDBStatementHandle);
	}      

	theLog.putLine(7,25,3,10,1,1610,FObject.NX(this,
				"Removed DB statement handle %1:\n%2"),new IntegerData(pStmt.uniqueID),theSQL,
				EXELog.D_PARAM_PUTLINE2_PPARAM3,EXELog.D_PARAM_PUTLINE2_PPARAM4,EXELog.D_PARAM_PUTLINE2_PPARAM5,
				EXELog.D_PARAM_PUTLINE2_PPARAM6,EXELog.D_PARAM_PUTLINE2_PPARAM7,EXELog.D_PARAM_PUTLINE2_PPARAM8,
				EXELog.D_PARAM_PUTLINE2_PPARAM9);      
	theLog.putLine(4,25,3,10,1,1615,FObject.NX(this,
				"Total statement handles: %1"),new IntegerData(_StatementList.count()),
				EXELog.D_PARAM_PUTLINE2_PPARAM2,EXELog.D_PARAM_PUTLINE2_PPARAM3,EXELog.D_PARAM_PUTLINE2_PPARAM4,
				EXELog.D_PARAM_PUTLINE2_PPARAM5,EXELog.D_PARAM_PUTLINE2_PPARAM6,EXELog.D_PARAM_PUTLINE2_PPARAM7,
				EXELog.D_PARAM_PUTLINE2_PPARAM8,EXELog.D_PARAM_PUTLINE2_PPARAM9);          
  }
  catch (Throwable th)
  {
  	// Throwables that are not GenericException are wrapped, so the message can be read with
  	// getErrorMessage in either case.
  	GenericException e = null;
  	if (FObject.isA(th, new ClassType(GenericException.class)))
			e = (GenericException) th;
		else //this is not a GX Exception
			e = new GenericException(th);           
    //Report the error, but don't reraise this exception or it will be unrecoverable
    theLog.putLine(7,25,3,10,1,1611,
    			FObject.NX(this,"WARNING: DB statement handle %1 was not prepared:\n%2"),new IntegerData(pStmt.uniqueID),theSQL,
    			EXELog.D_PARAM_PUTLINE2_PPARAM3,EXELog.D_PARAM_PUTLINE2_PPARAM4,EXELog.D_PARAM_PUTLINE2_PPARAM5,
    			EXELog.D_PARAM_PUTLINE2_PPARAM6,EXELog.D_PARAM_PUTLINE2_PPARAM7,EXELog.D_PARAM_PUTLINE2_PPARAM8,
    			EXELog.D_PARAM_PUTLINE2_PPARAM9);      
    theLog.putLine(7,25,3,10,1,4000,FObject.NX(this,e.getErrorMessage().getValue()),
    			EXELog.D_PARAM_PUTLINE2_PPARAM1,EXELog.D_PARAM_PUTLINE2_PPARAM2,EXELog.D_PARAM_PUTLINE2_PPARAM3,
    			EXELog.D_PARAM_PUTLINE2_PPARAM4,EXELog.D_PARAM_PUTLINE2_PPARAM5,EXELog.D_PARAM_PUTLINE2_PPARAM6,
    			EXELog.D_PARAM_PUTLINE2_PPARAM7,EXELog.D_PARAM_PUTLINE2_PPARAM8,EXELog.D_PARAM_PUTLINE2_PPARAM9);      
  }  
}

/**
 * Calls _removeStatement for each descriptor in the array and logs how many were processed.
 */
private void _removeStatements (GenericArray pStmtList)
{
  if (pStmtList.getItems() == 0)
    return;	// nothing to do

  EXELog theLog = (EXELog)Task.getAppContext("ExceedFulfillLog");
  theLog.putLine(7,25,3,15,1,1614,FObject.NX(this,"Removing statements"),
		  EXELog.D_PARAM_PUTLINE2_PPARAM1,EXELog.D_PARAM_PUTLINE2_PPARAM2,EXELog.D_PARAM_PUTLINE2_PPARAM3,
		  EXELog.D_PARAM_PUTLINE2_PPARAM4,EXELog.D_PARAM_PUTLINE2_PPARAM5,EXELog.D_PARAM_PUTLINE2_PPARAM6,
		  EXELog.D_PARAM_PUTLINE2_PPARAM7,EXELog.D_PARAM_PUTLINE2_PPARAM8,EXELog.D_PARAM_PUTLINE2_PPARAM9);
  for (Iterator iterator = Array.iterator(pStmtList); iterator.hasNext();) 
  {
  	Object s = iterator.next();
  	_removeStatement ( (EXESQLStatementDesc)s );
  }
  theLog.putLine(7,25,3,5,1,511,FObject.NX(this,
    	"Removed %1 DB statement handles"), new IntegerData(pStmtList.getItems()),
    	EXELog.D_PARAM_PUTLINE2_PPARAM2,EXELog.D_PARAM_PUTLINE2_PPARAM3,EXELog.D_PARAM_PUTLINE2_PPARAM4,
    	EXELog.D_PARAM_PUTLINE2_PPARAM5,EXELog.D_PARAM_PUTLINE2_PPARAM6,EXELog.D_PARAM_PUTLINE2_PPARAM7,
    	EXELog.D_PARAM_PUTLINE2_PPARAM8,EXELog.D_PARAM_PUTLINE2_PPARAM9);
}

/**
 * Stores a descriptor unless one with identical SQL text is already cached; a duplicate is ignored
 * and the first one stays in place.
 */
public void add (EXESQLStatementDesc  pStmtDesc)
{
	EXELog theLog = (EXELog)Task.getAppContext("ExceedFulfillLog");  
	if (_Statements.find(pStmtDesc.theSQLStatement.getValue()) != null)     // we don't want to overwrite an existing one...
	  return;  
	// The hash key is the SQL text compared case-sensitively, because the constructor sets
	// ignoreCase to false.
	_Statements.enter(pStmtDesc, pStmtDesc.theSQLStatement.getValue());     // save this statement desc in the hash table
	_StatementList.add(pStmtDesc);
	theLog.putLine(7,25,3,10,1,509,FObject.NX(this,
    	"Added DB statement handle %1 to cache"),new IntegerData(pStmtDesc.uniqueID),
    	EXELog.D_PARAM_PUTLINE2_PPARAM2,EXELog.D_PARAM_PUTLINE2_PPARAM3,EXELog.D_PARAM_PUTLINE2_PPARAM4,
    	EXELog.D_PARAM_PUTLINE2_PPARAM5,EXELog.D_PARAM_PUTLINE2_PPARAM6,EXELog.D_PARAM_PUTLINE2_PPARAM7,
    	EXELog.D_PARAM_PUTLINE2_PPARAM8,EXELog.D_PARAM_PUTLINE2_PPARAM9);
	theLog.putLine(4,25,3,10,1,1615,FObject.NX(this,
				"Total statement handles: %1"), new IntegerData(_StatementList.count()),
				EXELog.D_PARAM_PUTLINE2_PPARAM2,EXELog.D_PARAM_PUTLINE2_PPARAM3,EXELog.D_PARAM_PUTLINE2_PPARAM4,
				EXELog.D_PARAM_PUTLINE2_PPARAM5,EXELog.D_PARAM_PUTLINE2_PPARAM6,EXELog.D_PARAM_PUTLINE2_PPARAM7,
				EXELog.D_PARAM_PUTLINE2_PPARAM8,EXELog.D_PARAM_PUTLINE2_PPARAM9);
 	// Trimming starts only when the count is strictly greater than the threshold. With the default
 	// of 100, the 101st entry triggers it.
 	if (_StatementList.count() > _statementThreshhold)
		_reduceStatementLoad();
}

/**
 * Removes every queued descriptor with its session handle, then clears the hash table so no lookup
 * entry survives.
 */
public void clear ()
{
  GenericArray sl = null;

  sl = _getAllStatements();
  _removeStatements(sl);
  _Statements.clear();
}

/**
 * Returns the cached descriptor whose SQL text matches exactly, or null on a miss. A due age sweep
 * runs first, so an expired entry is not returned.
 */
public EXESQLStatementDesc get (String pSQLStatement)
{
  EXELog theLog = (EXELog)Task.getAppContext("ExceedFulfillLog");  
  if (_isExpired(_LastCleanup, _CleanupInterval))
    _cleanup();

  EXESQLStatementDesc theStmtDesc = (EXESQLStatementDesc)_Statements.find(pSQLStatement);
  if (theStmtDesc != null)
  {
    // On a hit the descriptor is given to the queue again, which can affect the order in which
    // _reduceStatementLoad later picks entries.
    _StatementList.add(theStmtDesc);
    theLog.putLine(7,25,3,15,1,1608,FObject.NX(this,
      "Used DB statement handle %1 (%2)"),new IntegerData(theStmtDesc.uniqueID), new IntegerData(theStmtDesc.useCount),
      EXELog.D_PARAM_PUTLINE2_PPARAM3,EXELog.D_PARAM_PUTLINE2_PPARAM4,EXELog.D_PARAM_PUTLINE2_PPARAM5,
      EXELog.D_PARAM_PUTLINE2_PPARAM6,EXELog.D_PARAM_PUTLINE2_PPARAM7,EXELog.D_PARAM_PUTLINE2_PPARAM8,
      EXELog.D_PARAM_PUTLINE2_PPARAM9);
    // Counted after the log line, so the logged use count is the value before this use.
    theStmtDesc.noteUse();
  }
	return theStmtDesc;
}

// --- Constructor ---
public EXEDBStatementHandleManager()
{		
	EXELog theLog = (EXELog)Task.getAppContext("ExceedFulfillLog");
	HashFuncs funcs  = null;
	_ExpirationInterval = new IntervalData(DEFAULT_EXPIRATION_INTERVAL);
	_CleanupInterval = new IntervalData(DEFAULT_CLEANUP_INTERVAL);
	_statementThreshhold = DEFAULT_STATEMENT_THRESHHOLD;
	_threshholdReductionPct = DEFAULT_THRESHHOLD_REDUCTION_PCT;
	theLog.putLine(5,25,3,5,1,1612,FObject.NX(this,
		"SQL Manager Parameters:\n\tExpiration Interval: %1\n\tCleanup Interval: %2\n\tStatement Threshhold: %3\n\tThreshhold reduction percentage: %4"), 
		_ExpirationInterval,_CleanupInterval,new IntegerData(_statementThreshhold),new DecimalData(_threshholdReductionPct),
		EXELog.D_PARAM_PUTLINE2_PPARAM5,EXELog.D_PARAM_PUTLINE2_PPARAM6,EXELog.D_PARAM_PUTLINE2_PPARAM7,
		EXELog.D_PARAM_PUTLINE2_PPARAM8,EXELog.D_PARAM_PUTLINE2_PPARAM9);

	// Starts the cleanup clock at construction time, so the first sweep happens only after one
	// full cleanup interval.
	_LastCleanup = new DateTimeData().setCurrent(7);
	HashFuncs hashFuncs = new HashFuncs();
	hashFuncs.keyType = 3;
	hashFuncs.ignoreCase = false;
	funcs = hashFuncs;
	_Statements = new HashTable();
	// Sets up 101 buckets, with the key settings chosen above.
	_Statements.setup (101,funcs,true);
	_StatementList = new GenericQueue();	
	_curDate = new DateTimeData().setCurrent(7);
}

/**
 * Sets the session whose handles are released on removal; until it is called, _Session is null.
 */
public void setup (DBSession pSession)
{
	_Session = pSession;
}

// --- Constants -----------------------------------------------------------------------
public static final String DEFAULT_CLEANUP_INTERVAL = "0:0:0:0:1:0:0";
public static final String DEFAULT_EXPIRATION_INTERVAL = "0:0:0:0:5:0:0";
public static final int DEFAULT_STATEMENT_THRESHHOLD = 100;
/**
 * A fraction from 0 to 1, applied to the threshold in _reduceStatementLoad.
 */
public static final double DEFAULT_THRESHHOLD_REDUCTION_PCT = .2;
}
