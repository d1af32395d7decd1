/*
 * Hands out numeric keys for each key name from the ncounter table, reserving them in blocks so
 * that most requests are served from memory. A public getKey or reserveKeys call wraps the work in
 * the transaction style the caller chooses. _GetKey then takes _KeyLock and draws the next number
 * from the ReservedKey cached for the caller's session and key name. Only when that block is used
 * up does _GetKeyFromDB advance the counter row, on the key database session that
 * _DetermineResource picks. Block sizes come from environment variables, and the TextData
 * overloads left-pad keys with zeros when the per-database ZEROPADDEDKEYS flag loaded at
 * construction is "1"; the mutexes, reservation cache and flags live on the instance and are
 * shared by all callers.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.GenericException;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.genericdbms.DBHelper;
import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.scm.wms.service.exefoundation.EXELog;
import com.calravio.scm.wms.service.exefoundation.EXEVirtualMethodException;
import com.calravio.scm.wms.service.exefoundation.SSADBSession;

import java.util.Iterator;

public class KeyGen
	extends com.calravio.scm.wms.service.exefoundation.EXEObject
{
	/**
	 * Names of the counters registered on the instrument panel in the constructor, which passes
	 * the same literal strings.
	 */
	public static final java.lang.String IN_DBCOUNT = "Databases";
	public static final java.lang.String IN_REQUESTS = "KeyRequests";
	public static final java.lang.String IN_RESERVED = "KeysReserved";
	/**
	 * Block size used when neither KEYINCREMENT_<KEYNAME> nor EXE_KEYINCREMENT_DEFAULT is set in
	 * the environment.
	 */
	private static final int KEYINCREMENT_DEFAULT = 5;
	private static final java.lang.String KEYINCREMENT_ENVVAR_DEFAULT = "EXE_KEYINCREMENT_DEFAULT";
	private static final java.lang.String KEYINCREMENT_ENVVAR_PREFIX = "KEYINCREMENT_";
	/**
	 * Padding source for padKey; the constructor measures the same string to set _MaxKeyLength,
	 * the widest key padKey accepts.
	 */
	private static final java.lang.String ZEROPAD = "0000000000000000000000000000000000000000";
	public static final int D_PARAM__GETKEYFROMDB_LASTKEY = 0;
	public static final int D_PARAM__NEWDBTHREAD_LASTKEY = 0;
	public static final int D_PARAM__STARTGETKEYTASK_LASTKEY = 0;
	private com.calravio.scm.wms.service.exefoundation.InstrumentPanel _InstPanel;
	/**
	 * Held by _GetKey while it reads and advances a ReservedKey, including any database fetch, so
	 * only one caller at a time changes the reservation cache.
	 */
	private com.agileitp.forte.framework.Mutex _KeyLock;
	private KeyDBSessions _KeySessions;
	private int _MaxKeyLength;
	/**
	 * Maps the session name built by _GetSessionName to a case-insensitive table of ReservedKey
	 * entries keyed by key name.
	 */
	private com.agileitp.forte.framework.HashTable _ReservedKeys;
	/**
	 * Held by _ReserveKeys for a whole run of _GetKey calls, so two reserveKeys callers cannot
	 * interleave their runs; getKey does not take this lock.
	 */
	private com.agileitp.forte.framework.Mutex _ReserveLock;
	private java.util.Hashtable _ZeroPaddingFlags;// database name -> zero padding flag ("1" or "0")
	/**
	 * isAbstractClass always throws, so construction only gets past its first step when a subclass
	 * overrides it. The key sessions are set up and connected before loadZeroPaddingFlag runs,
	 * because that method queries each of them.
	 */
	public KeyGen()
	{
		super();
		this.isAbstractClass();
		this._ReservedKeys = new com.agileitp.forte.framework.HashTable();
		com.agileitp.forte.framework.HashFuncs lcl_hFuncs;
		lcl_hFuncs = new com.agileitp.forte.framework.HashFuncs();
		lcl_hFuncs.keyType = 3;
		lcl_hFuncs.ignoreCase = true;
		// The reservation table ignores case, so session names that differ only in case share one
		// entry.
		this._ReservedKeys.setup(23, lcl_hFuncs, true);
		this._ReserveLock = com.agileitp.forte.framework.Task.createMutex();
		this._KeyLock = com.agileitp.forte.framework.Task.createMutex();
		this._MaxKeyLength = new com.agileitp.forte.framework.TextData("0000000000000000000000000000000000000000").getActualSize();
		this.log = new com.calravio.scm.wms.service.exefoundation.EXELog();
		this.log.setPrefix(FObject.NX(this, "KEY GENERATOR: "));
		this._InstPanel = new com.calravio.scm.wms.service.exefoundation.InstrumentPanel();
		this._InstPanel.addInstrument("KeyRequests", com.calravio.scm.wms.service.exefoundation.EXEFoundationConstants.EXE_IT_COUNTER);
		this._InstPanel.addInstrument("KeysReserved", com.calravio.scm.wms.service.exefoundation.EXEFoundationConstants.EXE_IT_COUNTER);
		this._InstPanel.addInstrument("Databases", com.calravio.scm.wms.service.exefoundation.EXEFoundationConstants.EXE_IT_COUNTER);
		this._InstPanel.connectAgent(com.agileitp.forte.framework.FObject.getClassName(this), com.agileitp.forte.framework.FObject.getClassName(this),
			com.calravio.scm.wms.service.exefoundation.InstrumentPanel.D_PARAM_CONNECTAGENT_PRELATEDOBJECT, false);
		this._KeySessions = new KeyDBSessions();
		this._KeySessions.setup(this._GetDBType(), DBConnectionMgr.D_PARAM_SETUP_PLOG);
		// Connects every key database session; _DetermineResource, updateZeroPaddingFlag and the
		// padded overloads later find sessions and flags here by database name.
		this._KeySessions.keyConnectAll();
		this.loadZeroPaddingFlag();
	}

	/** This method is used for getting the value for the flag to determine whether the generated keys
	 * have to be zero padded or not. The value is stored in memory */
	private void loadZeroPaddingFlag()
	{
		//iterate through each dbName and query nsqlconfig to get the value for configkey = 'ZEROPADDEDKEYS'
		//and determine the zero-padding flag and update in-memory object for each dbname (instance of the class)
		//using Iterator
		Iterator keyDbIt;
		// The flag table is built anew, one entry per key database held by _KeySessions.
		_ZeroPaddingFlags = new java.util.Hashtable();
		keyDbIt = com.agileitp.forte.framework.Array.iterator(this._KeySessions.keyDBInfoArray);
		while (keyDbIt.hasNext())
		{
			KeyDBInfo dbInfo = (KeyDBInfo)keyDbIt.next();
			DBSession dbSession = null;
			dbSession = this._KeySessions.getDBSession(dbInfo.dbName.getAsString(), true);
			String configKey = "ZEROPADDEDKEYS";
			String zeroPaddedKeysFlag = new String();
			com.agileitp.forte.framework.TextNullable zeroPaddedKeys = new com.agileitp.forte.framework.TextNullable();
			int resultRows = 0;
			java.sql.Connection connection = null;
			java.sql.PreparedStatement statement = null;
			java.sql.ResultSet resultSet = null;
			try
			{
				connection = dbSession.getConnection();
				statement = connection.prepareStatement(" SELECT NSQLVALUE FROM NSQLCONFIG WHERE CONFIGKEY = ?");
				DBHelper.setValue(statement, 1, configKey);
				resultSet = statement.executeQuery();
				// Only the first returned row is read; if the query returns no row, zeroPaddedKeys
				// stays the fresh TextNullable created above.
				if (resultSet.next())
				{
					zeroPaddedKeys = DBHelper.getValue(resultSet, 1, zeroPaddedKeys);
					resultRows++;
				}
			}
			catch (java.sql.SQLException sqlException)
			{
				throw new com.agileitp.forte.genericdbms.DBResourceException(sqlException);
			}
			finally
			{
				// release the system resources held by these objects.
				dbSession.releaseStatement(statement);
				dbSession.releaseResultSet(resultSet);
				dbSession.releaseConnection(connection);;
			}
			// otherwise just check if the ZEROPADDEDKEYS value is 1 or any thing else and set the zeropaddingflag accordingly storing it in memory
			if (zeroPaddedKeys.getNull())
			{
				zeroPaddedKeysFlag = "0";
			}
			else
				if ((zeroPaddedKeys.getValue() != null) && (zeroPaddedKeys.getValue().equals("1")))
				{
					zeroPaddedKeysFlag = "1";
				}
				else
					zeroPaddedKeysFlag = "0";
			_ZeroPaddingFlags.put(dbInfo.dbName.getAsString(), zeroPaddedKeysFlag);//saving the flag value for a given dbname in memory
		}
	}
	/**
	 * Replaces the cached flag for the database that findDBName matches from the session's user
	 * name and server name. Nothing is written to NSQLCONFIG here, and only the exact string "1"
	 * makes the padded getKey and reserveKeys overloads pad.
	 */
	public void updateZeroPaddingFlag(DBSession pSession, String updatedZeroPaddedKeysFlag)
	{
		java.lang.String lcl_DBLogId;
		lcl_DBLogId = null;
		java.lang.String lcl_SessionName;
		lcl_SessionName = null;
		lcl_DBLogId = pSession.getUserName();
		lcl_SessionName = pSession.getServerName();

		_ZeroPaddingFlags.put(_KeySessions.findDBName(lcl_DBLogId, lcl_SessionName), updatedZeroPaddedKeysFlag);

	}

	/**
	 * Maps the caller's session, by user name and server name, to the key database session for the
	 * same database. Counter reads and updates therefore run on a session owned by _KeySessions,
	 * not on the caller's.
	 */
	private DBSession _DetermineResource(DBSession pSession)
	{
		java.lang.String lcl_DBLogId;
		lcl_DBLogId = null;
		java.lang.String lcl_SessionName;
		lcl_SessionName = null;
		lcl_DBLogId = pSession.getUserName();
		lcl_SessionName = pSession.getServerName();
		return this._KeySessions.getDBSession(this._KeySessions.findDBName(lcl_DBLogId, lcl_SessionName), true);

	}
	private int _GetDBType()
	{
		DBConnectionParmsMgr lcl_DBParms;
		lcl_DBParms = new DBConnectionParmsMgr();
		return lcl_DBParms.getSystemDBType();

	}
	/**
	 * Returns the next key for pKeyName. If the cached block is used up it fetches a new one from
	 * the database; otherwise it just steps currentKey. Failures release _KeyLock before they
	 * propagate.
	 */
	private int _GetKey(java.lang.String pKeyName, DBSession pSession)
	{
		try
		{
			com.calravio.scm.wms.service.exefoundation.EXELog theLog;
			theLog = null;
			boolean logLocks;
			// Lock and timing logging are decided once, up front. The timer is created only if one
			// of them is on, and each later split() sits behind the same flag, so the timer is
			// never used while null.
			logLocks = log.test(6, 25, 9, 2);
			boolean logPerformance;
			logPerformance = log.test(6, 25, 9,
				1);
			boolean wasLocked;
			wasLocked = false;
			com.agileitp.forte.framework.StopWatch theTimer;
			theTimer = null;
			theLog = (EXELog)com.agileitp.forte.framework.Task.getAppContext("ExceedFulfillLog");
			// isLocked is checked before lock(), so the wait messages appear only when another
			// caller held the mutex at that moment.
			if (logLocks && this._KeyLock.isLocked())
			{
				wasLocked = true;
				theLog.putLine(
					6,
					25,
					9,
					2,
					1,
					649,
					FObject.NX(this, "Waiting for mutex... "),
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
			if (logPerformance || logLocks)
			{
				theTimer = new com.agileitp.forte.framework.StopWatch();
				theTimer.fire();
			}
			this._KeyLock.lock();
			if (logLocks && wasLocked)
			{
				theLog
					.putLine(
						6,
						25,
						9,
						2,
						1,
						650,
						FObject.NX(this, "Mutex released after %1 ms."),
						new com.agileitp.forte.framework.IntegerData(theTimer.split()),
						EXELog.D_PARAM_PUTLINE2_PPARAM2,
						EXELog.D_PARAM_PUTLINE2_PPARAM3,
						EXELog.D_PARAM_PUTLINE2_PPARAM4,
						EXELog.D_PARAM_PUTLINE2_PPARAM5,
						EXELog.D_PARAM_PUTLINE2_PPARAM6,
						EXELog.D_PARAM_PUTLINE2_PPARAM7,
						EXELog.D_PARAM_PUTLINE2_PPARAM8,
						EXELog.D_PARAM_PUTLINE2_PPARAM9);
			}
			ReservedKey reservedKey;
			reservedKey = this._GetReservedKey(pSession, pKeyName);
			int newKey;
			newKey = 0;
			// Worked example with numberToReserve 5: a fetch returning 101 sets currentKey to 101
			// and lastReservedKey to 105. The next four calls return 102 to 105 from memory, and
			// the call after that sees 105 >= 105 and fetches again.
			if ((reservedKey.currentKey >= reservedKey.lastReservedKey))
			{
				// The old lastReservedKey is passed as lastKey so _GetKeyFromDB can tell when the
				// database counter has fallen behind the keys already handed out.
				newKey = this._StartGetKeyTask(pKeyName, pSession, reservedKey.numberToReserve, reservedKey.lastReservedKey);
				reservedKey.lastReservedKey = ((newKey + reservedKey.numberToReserve) - 1);
				reservedKey.currentKey = newKey;
			}
			else
			{
				reservedKey.currentKey = (reservedKey.currentKey + 1);
				newKey = reservedKey.currentKey;
			}
			// The lock is released before the result is logged, so the logging below runs outside
			// it.
			this._KeyLock.unlock();
			theLog = (EXELog)com.agileitp.forte.framework.Task.getAppContext("ExceedFulfillLog");
			theLog.putLine(
				7,
				25,
				9,
				4,
				1,
				651,
				FObject.NX(this, "Getting key of type %1: %2."),
				new com.agileitp.forte.framework.TextData(pKeyName),
				new com.agileitp.forte.framework.IntegerData(newKey),
				EXELog.D_PARAM_PUTLINE2_PPARAM3,
				EXELog.D_PARAM_PUTLINE2_PPARAM4,
				EXELog.D_PARAM_PUTLINE2_PPARAM5,
				EXELog.D_PARAM_PUTLINE2_PPARAM6,
				EXELog.D_PARAM_PUTLINE2_PPARAM7,
				EXELog.D_PARAM_PUTLINE2_PPARAM8,
				EXELog.D_PARAM_PUTLINE2_PPARAM9);
			if (logPerformance)
			{
				theLog = (EXELog)com.agileitp.forte.framework.Task.getAppContext("ExceedFulfillLog");
				theLog.putLine(
					6,
					25,
					9,
					1,
					1,
					652,
					FObject.NX(this, "Core GetKey completed in %1 ms."),
					new com.agileitp.forte.framework.IntegerData(theTimer.split()),
					EXELog.D_PARAM_PUTLINE2_PPARAM2,
					EXELog.D_PARAM_PUTLINE2_PPARAM3,
					EXELog.D_PARAM_PUTLINE2_PPARAM4,
					EXELog.D_PARAM_PUTLINE2_PPARAM5,
					EXELog.D_PARAM_PUTLINE2_PPARAM6,
					EXELog.D_PARAM_PUTLINE2_PPARAM7,
					EXELog.D_PARAM_PUTLINE2_PPARAM8,
					EXELog.D_PARAM_PUTLINE2_PPARAM9);
			}
			return newKey;

		}
		catch (java.lang.Throwable throwable)
		{
			// Any failure is turned into a GenericException. _KeyLock is then released and the
			// exception rethrown, so a failed database fetch does not leave later callers blocked.
			GenericException e = null;
			if (com.agileitp.forte.framework.FObject.isA(throwable, new com.agileitp.forte.framework.ClassType(GenericException.class)))
			{
				e = (com.agileitp.forte.framework.GenericException)throwable;
			}
			else
			{
				e = new com.agileitp.forte.framework.GenericException(throwable);
			}
			{
				this._KeyLock.unlock();
				throw e;
			}
		}

	}
	/**
	 * Advances ncounter.keycount for keyName by at least increment, inside a transaction on the
	 * key database session, and returns the first key of the new block. Trace with the row at 100,
	 * increment 5 and lastKey 0: lastKey becomes 100, the row is raised to 105 and re-read, and
	 * 105 - 5 + 1 = 101 is returned, giving the caller the block 101 to 105.
	 */
	private int _GetKeyFromDB(java.lang.String keyName, DBSession pSession, int increment, int lastKey)
	{
		int keycount;
		int updRowCount;
		int selRowCount;
		int cntRowCount;
		int insRowCount;
		int upRowCount;
		int readRowCount;
		int createRowCount;
		int rowCount;

		EXELog theLog = null;
		RrDateTime currentDate = new RrDateTime();

		theLog = (EXELog)com.agileitp.forte.framework.Task.getAppContext("ExceedFulfillLog");
		theLog.putLine(7, 
						25,
						9, 
						3, 
						1, 
						653, 
						FObject.NX(this, "Getting %1 keys of type %2 from database."), 
						new com.agileitp.forte.framework.IntegerData(increment),
						new com.agileitp.forte.framework.TextData(keyName),
						EXELog.D_PARAM_PUTLINE2_PPARAM3, 
						EXELog.D_PARAM_PUTLINE2_PPARAM4, EXELog.D_PARAM_PUTLINE2_PPARAM5,
						EXELog.D_PARAM_PUTLINE2_PPARAM6, EXELog.D_PARAM_PUTLINE2_PPARAM7,
						EXELog.D_PARAM_PUTLINE2_PPARAM8, EXELog.D_PARAM_PUTLINE2_PPARAM9);

		com.agileitp.forte.framework.TextData convertToUpper;
		convertToUpper = new com.agileitp.forte.framework.TextData();

		keycount = 0;
		rowCount = 0;

		// An increment below 1 is treated as 1, so every call moves the counter forward.
		if (increment < 1)
		{
			increment = 1;
		}

		convertToUpper.setValue(keyName);
		// Key names are stored upper-case, so requests for "order" and "ORDER" share one ncounter
		// row.
		keyName = convertToUpper.toUpper().getValue();

		// use the key database session that belongs to the caller's session
		DBSession theKeyDBSession = this._DetermineResource(pSession);

		try
		{
			((SSADBSession)theKeyDBSession).transactionBegin();
			{
			    // Touch the key's row before reading it.
			    updRowCount = 0;
			    java.sql.Connection updConnection = null;
				java.sql.PreparedStatement updStmt = null;
				try
				{
					updConnection = theKeyDBSession.getConnection();
					// The row is written inside the transaction begun above before keycount is
					// read, so this transaction has already updated it before the
					// read-modify-write that follows.
					updStmt = updConnection.prepareStatement("UPDATE ncounter SET editDate = ? WHERE keyname = ?");
					DBHelper.setValue(updStmt, 1, currentDate);
					DBHelper.setValue(updStmt, 2, keyName);
					updRowCount += updStmt.executeUpdate();
					
				}
				catch (java.sql.SQLException updException)
				{
					throw new com.agileitp.forte.genericdbms.DBResourceException(updException);
				}
				finally
				{
					// release the system resources held by these objects.
					theKeyDBSession.releaseStatement(updStmt);
					theKeyDBSession.releaseConnection(updConnection);
				}
			}

			// Select the current key count
			int tempincrement = 0;
			selRowCount = 0;
			java.sql.Connection selConnection = null;
			java.sql.PreparedStatement selStmt = null;
			java.sql.ResultSet selResult = null;
			try
			{
				selConnection = theKeyDBSession.getConnection();
				selStmt = selConnection.prepareStatement(" SELECT keycount FROM ncounter WHERE keyname = ?");
				DBHelper.setValue(selStmt, 1, keyName);
				selResult = selStmt.executeQuery();

				// When no row matches, keycount keeps its initial 0.
				if (selResult.next())
				{
					keycount = DBHelper.getValue(selResult, 1, keycount);
					selRowCount++;
				}

			}
			catch (java.sql.SQLException selException)
			{
				throw new com.agileitp.forte.genericdbms.DBResourceException(selException);
			}
			finally
			{
				// release the system resources held by these objects.
				theKeyDBSession.releaseStatement(selStmt);
				theKeyDBSession.releaseResultSet(selResult);
				theKeyDBSession.releaseConnection(selConnection);
			}

			int count1 = 0;
			cntRowCount = 0;
			java.sql.Connection cntConnection = null;
			java.sql.PreparedStatement cntStmt = null;
			java.sql.ResultSet cntResult = null;
			try
			{
				cntConnection = theKeyDBSession.getConnection();
				cntStmt = cntConnection.prepareStatement(" Select count ( * ) From Ncounter Where KeyName = ?");
				DBHelper.setValue(cntStmt, 1, keyName);
				cntResult = cntStmt.executeQuery();
            if (cntResult.next())
				{
					count1 = DBHelper.getValue(cntResult, 1, count1);
					cntRowCount++;
				}

			}
			catch (java.sql.SQLException cntException)
			{
				throw new com.agileitp.forte.genericdbms.DBResourceException(cntException);
			}
			finally
			{
				// release the system resources held by these objects.
				theKeyDBSession.releaseStatement(cntStmt);
				theKeyDBSession.releaseResultSet(cntResult);
				theKeyDBSession.releaseConnection(cntConnection);
			}

			// A count of zero means the row does not exist. It is then inserted holding keycount +
			// increment, which is just increment because keycount is still 0. With increment 5 and
			// lastKey 0, the new row holds 5, the update below raises it to 10, and 10 - 5 + 1 = 6
			// is returned.
			if (count1 == 0)
			{
				tempincrement = keycount + increment;

				// Insert the missing key into ncounter
				insRowCount = 0;
				java.sql.Connection insConnection = null;
				java.sql.PreparedStatement insStmt = null;
				try
				{
					insConnection = theKeyDBSession.getConnection();
					insStmt = insConnection.prepareStatement(" Insert into NCounter ( KeyName, KeyCOunt, Adddate, AddWho, editDate, editwho ) Values ( ?, ?, ?, ' ', ?, ' ' )");
					DBHelper.setValue(insStmt, 1, keyName);
					DBHelper.setValue(insStmt, 2, tempincrement);
					DBHelper.setValue(insStmt, 3, currentDate);
					DBHelper.setValue(insStmt, 4, currentDate);
					insRowCount += insStmt.executeUpdate();

				}
				catch (java.sql.SQLException insException)
				{
					throw new com.agileitp.forte.genericdbms.DBResourceException(insException);
				}
				finally
				{
					// release the system resources held by these objects.
					theKeyDBSession.releaseStatement(insStmt);
					theKeyDBSession.releaseConnection(insConnection);
				}

			}
			// no last key in memory: take the database value
			if (lastKey == 0)
			{
				lastKey = keycount;
			}
			// if the database is behind the last key in memory, sync it and log a warning
			if (keycount >= lastKey)
			{
				tempincrement = increment;
			}
			else
			{
				tempincrement = (lastKey - keycount) + increment;
				theLog.putLine(
					7,
					25,
					9,
					1,
					1,
					101,
					FObject.NX(this, "WARNING: Last value on database for key type %1 (%2) does not match value in memory (%3). Syncing."),
					new com.agileitp.forte.framework.TextData(keyName),
					new com.agileitp.forte.framework.IntegerData(keycount),
					new com.agileitp.forte.framework.IntegerData(lastKey),
					EXELog.D_PARAM_PUTLINE2_PPARAM4,
					EXELog.D_PARAM_PUTLINE2_PPARAM5,
					EXELog.D_PARAM_PUTLINE2_PPARAM6,
					EXELog.D_PARAM_PUTLINE2_PPARAM7,
					EXELog.D_PARAM_PUTLINE2_PPARAM8,
					EXELog.D_PARAM_PUTLINE2_PPARAM9);
			}
			// update record of this key
			upRowCount = 0;
			java.sql.Connection upConnection = null;
			java.sql.PreparedStatement upStmt = null;
			try
			{
				upConnection = theKeyDBSession.getConnection();
				// The addition is done in SQL against the stored value, so the update is based on
				// the row as it stands at that moment, not on the keycount read earlier.
				upStmt = upConnection.prepareStatement(
					"UPDATE ncounter SET keycount = ( keycount + ? ) WHERE keyname = ?");
				DBHelper.setValue(upStmt, 1, tempincrement);
				DBHelper.setValue(upStmt, 2, keyName);
				upRowCount += upStmt.executeUpdate();
			}
			catch (java.sql.SQLException upException)
			{
				throw new com.agileitp.forte.genericdbms.DBResourceException(upException);
			}
			finally
			{
				// release the system resources held by these objects.
				theKeyDBSession.releaseStatement(upStmt);
				theKeyDBSession.releaseConnection(upConnection);
			}
			rowCount = upRowCount;

			// if there is no record of this key, create one
			if (rowCount == 0)
			{
				createRowCount = 0;
				java.sql.Connection createConnection = null;
				java.sql.PreparedStatement createStmt = null;
				try
				{
					createConnection = theKeyDBSession.getConnection();
					createStmt = createConnection.prepareStatement(
						" INSERT INTO ncounter ( keyname, keycount, adddate, addwho, editdate, editwho ) VALUES ( ?, ?, ?, ' ', ?, ' ' )");
					DBHelper.setValue(createStmt, 1, keyName);
					DBHelper.setValue(createStmt, 2, tempincrement);
					DBHelper.setValue(createStmt, 3, currentDate);
					DBHelper.setValue(createStmt, 4, currentDate);
					createRowCount += createStmt.executeUpdate();

				}
				catch (java.sql.SQLException createException)
				{
					throw new com.agileitp.forte.genericdbms.DBResourceException(createException);
				}
				finally
				{
					// release the system resources held by these objects.
					theKeyDBSession.releaseStatement(createStmt);
					theKeyDBSession.releaseConnection(createConnection);
				}
				// In this branch the method returns 1, whatever the increment was.
				keycount = 1;
				theLog.putLine(
					7,
					25,
					9,
					1,
					1,
					654,
					FObject.NX(this, "Created key type %1 on database."),
					new com.agileitp.forte.framework.TextData(keyName),
					EXELog.D_PARAM_PUTLINE2_PPARAM2,
					EXELog.D_PARAM_PUTLINE2_PPARAM3,
					EXELog.D_PARAM_PUTLINE2_PPARAM4,
					EXELog.D_PARAM_PUTLINE2_PPARAM5,
					EXELog.D_PARAM_PUTLINE2_PPARAM6,
					EXELog.D_PARAM_PUTLINE2_PPARAM7,
					EXELog.D_PARAM_PUTLINE2_PPARAM8,
					EXELog.D_PARAM_PUTLINE2_PPARAM9);
			}

			else
			{
				// if record of key existed and increment > 1 , need to return first key in the batch
				readRowCount = 0;
				java.sql.Connection readConnection = null;
				java.sql.PreparedStatement readStmt = null;
				java.sql.ResultSet readResult = null;
				try
				{
					readConnection = theKeyDBSession.getConnection();
					readStmt = readConnection.prepareStatement(" SELECT keycount FROM ncounter WHERE keyname = ?");
					DBHelper.setValue(readStmt, 1, keyName);
					readResult = readStmt.executeQuery();

					if (readResult.next())
					{
						keycount = DBHelper.getValue(readResult, 1, keycount);
						readRowCount++;
					}

				}
				catch (java.sql.SQLException readException)
				{
					throw new com.agileitp.forte.genericdbms.DBResourceException(readException);
				}
				finally
				{
					// release the system resources held by these objects.
					theKeyDBSession.releaseStatement(readStmt);
					theKeyDBSession.releaseResultSet(readResult);
					theKeyDBSession.releaseConnection(readConnection);
				}
				// After the update, keycount is the last key of the new block. For increment 1 it
				// is already the key to return; otherwise stepping back increment - 1 gives the
				// first key.
				if (increment > 1)
				{
					keycount = ((keycount - increment) + 1);
				}
			}

		}
		finally
		{
			((SSADBSession)theKeyDBSession).transactionCommit();
		}

		// The commit sits in a finally block, so it runs whether or not a statement above threw,
		// and a thrown DBResourceException still propagates after it.
		return keycount;

	}
	/**
	 * Reads the block size from KEYINCREMENT_ followed by the upper-cased key name, then falls
	 * back to EXE_KEYINCREMENT_DEFAULT and finally to KEYINCREMENT_DEFAULT. For key name "order"
	 * the first variable looked up is KEYINCREMENT_ORDER. It is called only when _GetReservedKey
	 * creates an entry.
	 */
	private int _GetNumberToReserve(java.lang.String pKeyName)
	{
		EXELog theLog = null;
		com.agileitp.forte.framework.TextData numberToReserveText = null;
		numberToReserveText = Task.part.os.getEnv(new TextData(KEYINCREMENT_ENVVAR_PREFIX).concat(new TextData(
			pKeyName).toUpper()));
		if (numberToReserveText == null)
		{
			numberToReserveText = Task.part.os.getEnv(KEYINCREMENT_ENVVAR_DEFAULT);
			if (numberToReserveText == null)
			{
				com.agileitp.forte.framework.TextData textdefault = new com.agileitp.forte.framework.TextData();
				textdefault.setValue(KEYINCREMENT_DEFAULT);
				numberToReserveText = textdefault;
			}
		}
		theLog = (EXELog)com.agileitp.forte.framework.Task.getAppContext("ExceedFulfillLog");
		theLog.putLine(
			7,
			25,
			9,
			2,
			1,
			655,
			FObject.NX(this, "KEY GENERATOR: Reserving %1 keys at a time for %2."),
			numberToReserveText,
			new com.agileitp.forte.framework.TextData(pKeyName),
			EXELog.D_PARAM_PUTLINE2_PPARAM3,
			EXELog.D_PARAM_PUTLINE2_PPARAM4,
			EXELog.D_PARAM_PUTLINE2_PPARAM5,
			EXELog.D_PARAM_PUTLINE2_PPARAM6,
			EXELog.D_PARAM_PUTLINE2_PPARAM7,
			EXELog.D_PARAM_PUTLINE2_PPARAM8,
			EXELog.D_PARAM_PUTLINE2_PPARAM9);
		return numberToReserveText.getIntegerValue();

	}
	/**
	 * Two-level lookup. The session name selects a table of ReservedKey entries, created on first
	 * use, and pKeyName selects the entry within it, created with its block size from
	 * _GetNumberToReserve. When the session table has just been created the key lookup is skipped,
	 * because the new table is empty.
	 */
	private ReservedKey _GetReservedKey(DBSession pSession, java.lang.String pKeyName)
	{
		java.lang.String sessionName;
		sessionName = this._GetSessionName(pSession);
		com.agileitp.forte.framework.HashTable sessionKeys;
		sessionKeys = (com.agileitp.forte.framework.HashTable)this._ReservedKeys.find(sessionName);
		com.agileitp.forte.framework.HashFuncs sessionFuncs;
		sessionFuncs = null;
		ReservedKey keyInfo;
		keyInfo = null;
		if ((sessionKeys == null))
		{
			sessionKeys = new com.agileitp.forte.framework.HashTable();
			com.agileitp.forte.framework.HashFuncs lcl_hFuncs;
			lcl_hFuncs = new com.agileitp.forte.framework.HashFuncs();
			lcl_hFuncs.keyType = 3;
			lcl_hFuncs.ignoreCase = true;
			sessionFuncs = lcl_hFuncs;
			sessionKeys.setup(23, sessionFuncs, true);
			this._ReservedKeys.enter(sessionKeys, sessionName);
		}
		else
		{
			keyInfo = (ReservedKey)sessionKeys.find(pKeyName);
		}
		if (keyInfo == null)
		{
			keyInfo = new ReservedKey();
			keyInfo.keyName = pKeyName;
			keyInfo.numberToReserve = this._GetNumberToReserve(pKeyName);
			sessionKeys.enter(keyInfo, pKeyName);
		}
		return keyInfo;

	}
	/**
	 * Builds "dbms|server|database|user" from the session, so reservation blocks are cached per
	 * connection identity, and sessions with the same four values share blocks.
	 */
	private java.lang.String _GetSessionName(DBSession pSession)
	{
		com.agileitp.forte.framework.TextData sessionName;
		sessionName = new com.agileitp.forte.framework.TextData();
		sessionName.setValue(pSession.getDBMSName());
		sessionName.concat("|").concat(pSession.getServerName());
		sessionName.concat("|").concat(pSession.getDatabaseName());
		sessionName.concat("|").concat(pSession.getUserName());
		return sessionName.getValue();

	}
	/**
	 * Stores the result of _GetKeyFromDB in the pNewKey holder and returns that same holder.
	 */
	private com.agileitp.forte.framework.IntegerData _NewDBThread
		(
			java.lang.String keyName, 
			DBSession pSession, 
			int increment, 
			int lastkey, 
			com.agileitp.forte.framework.IntegerData pNewKey
		)
	{
		pNewKey.setValue(this._GetKeyFromDB(keyName, pSession, increment, lastkey));
		return pNewKey;

	}
	/**
	 * Calls _GetKey pNumberToReserve times under _ReserveLock and returns the first key; a count
	 * of 0 or 1 still takes exactly one key. If a _GetKey call throws, the unlock below is skipped
	 * and the catch in reserveKeys releases the lock instead.
	 */
	private int _ReserveKeys(java.lang.String pKeyName, int pNumberToReserve, DBSession pSession)
	{
		this._ReserveLock.lock();
		int firstKey;
		firstKey = this._GetKey(pKeyName, pSession);
		for (int i = 2; i <= pNumberToReserve; i++)
		{
			this._GetKey(pKeyName, pSession);
		}
		this._ReserveLock.unlock();
		return firstKey;

	}
	/**
	 * Runs the database fetch synchronously through an IntegerData holder preset to 0 and returns
	 * the value left in it.
	 */
	private int _StartGetKeyTask(java.lang.String keyName, DBSession pSession, int increment, int lastkey)
	{
		com.agileitp.forte.framework.IntegerData theNewKey = new com.agileitp.forte.framework.IntegerData();

		int lcl_NewKey;
		lcl_NewKey = 0;
		theNewKey.setValue(lcl_NewKey);
		// runs in the calling task
		this._NewDBThread(keyName, pSession, increment, lastkey, theNewKey);
		return theNewKey.asScalarInteger();

	}
	/**
	 * Types 1 and 3 run _GetKey inside a transaction begun on the caller's session, committed in
	 * finally only if still active. Type 2 uses a nested framework transaction instead. Type 0 and
	 * any other value throw FulfillSystemException, and the default case also passes along the
	 * offending value. The counter row itself is committed separately on the key database session
	 * in _GetKeyFromDB.
	 */
	public int getKey(java.lang.String pKeyName, DBSession pSession, int pTransactionType)
	{
		int newKey;
		newKey = 0;
		switch (pTransactionType)
		{
			case 0:
			{
				throw new FulfillSystemException().setup(3,
					3, 1, 42, FObject.NX(this,
						"Error getting key. Invalid transaction type (EXEConstants.EF_TT_NONE)."),
					FulfillSystemException.D_PARAM_SETUP_PPARAM1, FulfillSystemException.D_PARAM_SETUP_PPARAM2,
					FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4,
					FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6,
					FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8,
					FulfillSystemException.D_PARAM_SETUP_PPARAM9);
			}
			case 1:
			{
				try
				{
					((SSADBSession)pSession).transactionBegin();
					newKey = this._GetKey(pKeyName, pSession);
				}
				finally
				{
					if (((SSADBSession)pSession).isActive())
					{
						((SSADBSession)pSession).transactionCommit();
					}
				}
				break;
			}
			case 2:

			{
				try
				{
					com.agileitp.forte.framework.Transaction.beginNested();
					newKey = this._GetKey(pKeyName, pSession);
				}
				finally
				{
					if (com.agileitp.forte.framework.Transaction.isActive())
					{
						com.agileitp.forte.framework.Transaction.commitNested();
					}
				}
				break;
			}
			case 3:
			{
				try
				{
					((SSADBSession)pSession).transactionBegin();
					newKey = this._GetKey(pKeyName, pSession);

				}
				finally
				{
					if (((SSADBSession)pSession).isActive())
					{
						((SSADBSession)pSession).transactionCommit();
					}
				}
				break;
			}
			default:
			{
				throw new FulfillSystemException().setup(3,
					3, 1, 42, FObject.NX(this,
						"Error getting key. Invalid transaction type (EXEConstants.EF_TT_NONE)."),
					new com.agileitp.forte.framework.IntegerData(pTransactionType),
					FulfillSystemException.D_PARAM_SETUP_PPARAM2, FulfillSystemException.D_PARAM_SETUP_PPARAM3,
					FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5,
					FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7,
					FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
			}
		}
		return newKey;
	}

	/**
	 * Looks up the padding flag for the database matched from the session's user name and server
	 * name. With flag "1" the key is padded to pFieldLength by padKey; otherwise it is wrapped
	 * unpadded and pFieldLength is not used.
	 */
	public com.agileitp.forte.framework.TextData getKey(java.lang.String pKeyName, DBSession pSession,
			int pTransactionType, int pFieldLength)
	{
		java.lang.String lcl_DBLogId;
		lcl_DBLogId = null;
		java.lang.String lcl_SessionName;
		lcl_SessionName = null;
		lcl_DBLogId = pSession.getUserName();
		lcl_SessionName = pSession.getServerName();

		String zeroPaddedKeysFlag = (String)_ZeroPaddingFlags.get(_KeySessions.findDBName(lcl_DBLogId, lcl_SessionName));

		if (zeroPaddedKeysFlag.equals("1"))
		{
			return this.padKey(this.getKey(pKeyName, pSession, pTransactionType), pFieldLength);
		}
		else
		{
			return new TextData(this.getKey(pKeyName, pSession, pTransactionType));
		}
	}

	/**
	 * Always throws EXEVirtualMethodException naming "Init()". The constructor calls it first, so
	 * a subclass must override it.
	 */
	public void isAbstractClass()
	{
		throw new EXEVirtualMethodException().setup(com.agileitp.forte.framework.FObject.getClassName(this), "Init()");

	}
	/**
	 * Appends the key to ZEROPAD, then cuts the leading characters so that pLength remain; for key
	 * 123 and length 6 the result is "000123". A length above _MaxKeyLength throws
	 * FulfillSystemException before any text is built.
	 */
	public TextData padKey(int pKeyValue, int pLength)
	{
		if (pLength > this._MaxKeyLength)
		{
			throw new FulfillSystemException().setup(3,
				3, 1, 44, FObject.NX(this,
					"Error getting key. Specified key length (%1) too large (maximum is %2)."),
				new com.agileitp.forte.framework.IntegerData(pLength), new com.agileitp.forte.framework.IntegerData(
					this._MaxKeyLength), FulfillSystemException.D_PARAM_SETUP_PPARAM3,
				FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5,
				FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7,
				FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
		}
		TextData newKeyText = new com.agileitp.forte.framework.TextData();
		newKeyText = new TextData(ZEROPAD).concat(pKeyValue);
		newKeyText.cutRange(0, (newKeyText.getActualSize() - pLength));
		
		return newKeyText;
	}
	private void readMe()
	{
	}
	/**
	 * Applies the same transaction-type handling as getKey, but calls _ReserveKeys and returns the
	 * first key of the run. The catch wraps any failure that is not already a GenericException,
	 * then releases _ReserveLock and rethrows.
	 */
	public int reserveKeys(
			java.lang.String pKeyName, 
			int pNumberToReserve, 
			DBSession pSession, 
			int pTransactionType
		)
	{
		try
		{
			int firstKey;
			firstKey = 0;
			switch (pTransactionType)
			{
				case 0:
				{
					throw new FulfillSystemException().setup(3,
						3, 1, 42, FObject.NX(this,
							"Error getting key. Invalid transaction type (EXEConstants.EF_TT_NONE)."),
						FulfillSystemException.D_PARAM_SETUP_PPARAM1, FulfillSystemException.D_PARAM_SETUP_PPARAM2,
						FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4,
						FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6,
						FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8,
						FulfillSystemException.D_PARAM_SETUP_PPARAM9);
				}
				case 1:
				{
					try
					{
						((SSADBSession)pSession).transactionBegin();
						firstKey = this._ReserveKeys(pKeyName, pNumberToReserve, pSession);
					}
					finally
					{
						if (((SSADBSession)pSession).isActive())
						{
							((SSADBSession)pSession).transactionCommit();
						}
					}
					break;
				}
				case 2:
				{
					try
					{
						com.agileitp.forte.framework.Transaction.beginNested();
						firstKey = this._ReserveKeys(pKeyName, pNumberToReserve, pSession);
					}
					finally
					{
						if (com.agileitp.forte.framework.Transaction.isActive())
						{
							com.agileitp.forte.framework.Transaction.commitNested();
						}
					}
					break;
				}
				case 3:
				{
					try
					{
						((SSADBSession)pSession).transactionBegin();
						firstKey = this._ReserveKeys(pKeyName, pNumberToReserve, pSession);
					}
					finally
					{
						if (((SSADBSession)pSession).isActive())
						{
							((SSADBSession)pSession).transactionCommit();
						}
					}
					break;
				}
				default:
				{
					throw new FulfillSystemException().setup(3,
						3, 1, 42, FObject.NX(this,
							"Error getting key. Invalid transaction type (EXEConstants.EF_TT_NONE)."),
						new com.agileitp.forte.framework.IntegerData(pTransactionType),
						FulfillSystemException.D_PARAM_SETUP_PPARAM2, FulfillSystemException.D_PARAM_SETUP_PPARAM3,
						FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5,
						FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7,
						FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
				}
			}
			return firstKey;

		}
		catch (java.lang.Throwable throwable)
		{
			GenericException e = null;
			if (com.agileitp.forte.framework.FObject.isA(throwable, new com.agileitp.forte.framework.ClassType(GenericException.class)))
			{
				e = (com.agileitp.forte.framework.GenericException)throwable;
			}
			else
			{
				e = new com.agileitp.forte.framework.GenericException(throwable);
			}
			{
				this._ReserveLock.unlock();
				throw e;
			}
		}

	}
	/**
	 * Chooses padding from the database's flag as the padded getKey does; padding applies to the
	 * returned first key of the run.
	 */
	public com.agileitp.forte.framework.TextData reserveKeys
		(
			java.lang.String pKeyName, 
			int pNumberToReserve, 
			DBSession pSession, 
			int pTransactionType, 
			int pFieldLength
		)
	{

		java.lang.String lcl_DBLogId;
		lcl_DBLogId = null;
		java.lang.String lcl_SessionName;
		lcl_SessionName = null;
		lcl_DBLogId = pSession.getUserName();
		lcl_SessionName = pSession.getServerName();

		String zeroPaddedKeysFlag = (String)_ZeroPaddingFlags.get(_KeySessions.findDBName(lcl_DBLogId, lcl_SessionName));

		if (zeroPaddedKeysFlag.equals("1"))
		{
			return this.padKey(this.reserveKeys(pKeyName, pNumberToReserve, pSession, pTransactionType), pFieldLength);
		}
		else
		{
			return new TextData(this.reserveKeys(pKeyName, pNumberToReserve, pSession, pTransactionType));
		}
	}
	/**
	 * Event carrying a GenericException and its ErrorMgr; newInstance fills in the source and both
	 * fields and wraps the event in an EventHandle.
	 */
	public static class ReleaseException
		extends com.agileitp.forte.framework.UDSExceptionEvent
	{
		public GenericException exception;
		public com.agileitp.forte.framework.ErrorMgr errMgr;
		public static com.agileitp.forte.framework.EventHandle newInstance
			(
				java.lang.Object qqSource, 
				GenericException exception, 
				com.agileitp.forte.framework.ErrorMgr errMgr
		)
		{
			KeyGen.ReleaseException evt = new KeyGen.ReleaseException();
			evt.qqSource = qqSource;
			evt.exception = exception;
			evt.errMgr = errMgr;
			com.agileitp.forte.framework.EventHandle handle = new com.agileitp.forte.framework.EventHandle(evt);
			return handle;
		}
	}
	/**
	 * Event carrying a key value in pNewKey, built the same way through newInstance.
	 */
	public static class ReleaseSuccessful
		extends com.agileitp.forte.framework.UDSReturnEvent
	{
		public com.agileitp.forte.framework.IntegerData pNewKey;
		public static com.agileitp.forte.framework.EventHandle newInstance
			(
				java.lang.Object qqSource, 
				com.agileitp.forte.framework.IntegerData pNewKey
			)
		{
			KeyGen.ReleaseSuccessful evt = new KeyGen.ReleaseSuccessful();
			evt.qqSource = qqSource;
			evt.pNewKey = pNewKey;
			com.agileitp.forte.framework.EventHandle handle = new com.agileitp.forte.framework.EventHandle(evt);
			return handle;
		}
	}
}
