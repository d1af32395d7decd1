/*
 * Holds one default database session plus a list of further sessions, each stored under a resource
 * name. setup drops every open session, settles the resource type, sets the log and opens the
 * default session from parameters supplied by DBConnectionParmsMgr, descrambling the stored
 * password before connecting. connectAll then reads database names from the pl_db table through
 * the default session and opens a named session for each, warning and moving on when one fails.
 * getDBSession looks sessions up by name, optionally connecting on a miss, and falls back to the
 * default session for a null or empty name. setup must run before connectAll, getDefaultDBSession
 * or any connect-on-miss lookup, since those read _DefaultDBSession.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.GenericException;
import com.agileitp.forte.framework.NamedElement;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.genericdbms.DBHelper;
import com.agileitp.forte.genericdbms.DBResourceException;
import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.scm.wms.service.exefoundation.EXEDBResourceMgr;
import com.calravio.scm.wms.service.exefoundation.EXELog;
import com.calravio.scm.wms.service.exefoundation.EXEObject;
import com.calravio.scm.wms.service.exefoundation.SSADBSession;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import org.apache.log4j.Logger;

/** 
 * Manages database connections.
 */
public class DBConnectionMgr
    extends EXEObject
{
	/**
	 * Supplies the resource name, user ID and encrypted password for both the default and the
	 * named sessions; created in the constructor.
	 */
	private DBConnectionParmsMgr _ConnectionParmsMgr;
    /**
     * Named sessions as NamedElement rows, with name holding the resource name as TextData and
     * object holding the DBSession; the default session is never stored here.
     */
    private Array _DBSessions = new Array (NamedElement.class);
    /**
     * Null until setup succeeds and again after disconnectAll; connectAll and _Connect both pass
     * it on without a null check.
     */
    private DBSession _DefaultDBSession;
    private EXEDBResourceMgr _ResourceMgr = new EXEDBResourceMgr ();
    /**
     * Set only by setup and passed to every connectDB call, so the default and named sessions
     * share one resource type.
     */
    private int _ResourceType;
    /**
     * Descrambles passwords for named sessions only; _CreateDefaultSession builds its own
     * scrambler.
     */
    private PowerLockScrambler _Scrambler = new PowerLockScrambler ();
    
    /**
     * Used only by the failure path of getDBSession(String, boolean).
     */
    private static Logger logger =  Logger.getLogger(DBConnectionMgr.class);
    
    /**
     * Opens a new session for pResourceName and appends it to _DBSessions without checking for an
     * existing entry, so calling it twice for one name leaves two rows and name lookups return the
     * first.
     */
    private DBSession _Connect (String pResourceName)
    {
        String theDBResourceName = null;
        String theDBUserID = null;
        String theDBPassword = null;
        DBSession theDBSession = null;

        theDBSession = getDBSession (pResourceName, false);

        // The three locals are still null here; the filled values come back in the holder object
        // because Java cannot write through String parameters.
        _GetDBParmsOutputParam1 outputParam1 = _GetDBParms (_DefaultDBSession, pResourceName, theDBResourceName, theDBUserID,
                                                  theDBPassword);
        theDBResourceName = outputParam1.pDBResourceName;
        theDBUserID = outputParam1.pDBUserID;
        theDBPassword = outputParam1.pEncryptedDBPassword;

        try
        {
            // The result is cast to SSADBSession so the resource name can be stored on it; a cast
            // failure is caught below and rethrown like any connect failure.
            theDBSession = _ResourceMgr.connectDB (_ResourceType, new TextData (theDBResourceName),
                                                   new TextData (theDBUserID),
                                                   _Scrambler.descramble (new TextData (theDBPassword)));
            ((SSADBSession)theDBSession).setResourceName(pResourceName);
        }
        catch (Throwable p)
        {
            GenericException e = null;

            // A GenericException is rethrown as is, and any other Throwable is wrapped so callers
            // only ever see GenericException from this method.
            if (FObject.isA (p, new ClassType (GenericException.class)))
            {
                e = (GenericException) p;
            }
            else
            {
                e = new GenericException (p);
            }

            // forward the exception
            throw e;
        }
        
        NamedElement namedElement = new NamedElement();
	    namedElement.name = new TextData (pResourceName);
	    namedElement.object = theDBSession;
	    // Reached only after a successful connect, so a failed attempt leaves the list unchanged.
	    _DBSessions.appendRow (namedElement);
        return theDBSession;
    }

    /**
     * Connects the default session unless one already exists; setup calls disconnectAll first, so
     * through setup it always opens a fresh session.
     */
    private void _CreateDefaultSession ()
    {
        String theDBResourceName = null;
        String theDBUserID = null;
        String theDBPassword = null;

        if (_DefaultDBSession != null)
        {
            return;
        }

        // The parameters manager picks the default database by resource type; the returned type
        // itself is not used here.
        _GetDefaultDBParmsOutputParam outputParam = _GetDefaultDBParms (_ResourceType, theDBResourceName, theDBUserID,
                                                          theDBPassword);
        theDBResourceName = outputParam.pDBResourceName;
        theDBUserID = outputParam.pDBUserID;
        theDBPassword = outputParam.pEncryptedDBPassword;
        
        EXELog theLog = new EXELog();

        theLog.putLine (1, 25, 1, 2, 1, 603, FObject.NX (this, "Connecting to default DB Session (%1) as user %2... "),
                        new TextData (theDBResourceName), new TextData (theDBUserID), EXELog.D_PARAM_PUTLINE2_PPARAM3,
                        EXELog.D_PARAM_PUTLINE2_PPARAM4, EXELog.D_PARAM_PUTLINE2_PPARAM5,
                        EXELog.D_PARAM_PUTLINE2_PPARAM6, EXELog.D_PARAM_PUTLINE2_PPARAM7, EXELog.D_PARAM_PUTLINE2_PPARAM8,
                        EXELog.D_PARAM_PUTLINE2_PPARAM9);
        try
        {
            // Any failure here, including the SSADBSession cast, ends in the
            // FulfillSystemException below, which names the resource and user but not the cause.
            _DefaultDBSession = _ResourceMgr.connectDB (_ResourceType, new TextData (theDBResourceName),
                                                        new TextData (theDBUserID),
                                                        new PowerLockScrambler ().descramble (new TextData (
                                                                                                  theDBPassword)));
            ((SSADBSession)_DefaultDBSession).setResourceName(theDBUserID);
             theLog.putLine (1, 25, 1, 2, 1, 601, FObject.NX (this, "Connected."),
                            EXELog.D_PARAM_PUTLINE2_PPARAM1, EXELog.D_PARAM_PUTLINE2_PPARAM2,
                            EXELog.D_PARAM_PUTLINE2_PPARAM3, EXELog.D_PARAM_PUTLINE2_PPARAM4,
                            EXELog.D_PARAM_PUTLINE2_PPARAM5, EXELog.D_PARAM_PUTLINE2_PPARAM6,
                            EXELog.D_PARAM_PUTLINE2_PPARAM7, EXELog.D_PARAM_PUTLINE2_PPARAM8,
                            EXELog.D_PARAM_PUTLINE2_PPARAM9);
        }
        catch (Throwable p)
        {
            GenericException e = null;

            if (FObject.isA (p, new ClassType (GenericException.class)))
            {
                e = (GenericException) p;
            }
            else
            {
                e = new GenericException (p);
            }

            throw
                new FulfillSystemException ().setup (3, 3, 1, 1,
                                                     FObject.NX (this, "Unable to connect default Session (Resource %1, User %2)."),
                                                     new TextData (theDBResourceName), new TextData (theDBUserID),
                                                     FulfillSystemException.D_PARAM_SETUP_PPARAM3,
                                                     FulfillSystemException.D_PARAM_SETUP_PPARAM4,
                                                     FulfillSystemException.D_PARAM_SETUP_PPARAM5,
                                                     FulfillSystemException.D_PARAM_SETUP_PPARAM6,
                                                     FulfillSystemException.D_PARAM_SETUP_PPARAM7,
                                                     FulfillSystemException.D_PARAM_SETUP_PPARAM8,
                                                     FulfillSystemException.D_PARAM_SETUP_PPARAM9);
        }
    }

    /**
     * Delegates to DBConnectionParmsMgr.getDBParms and copies its three outputs into this class's
     * own holder type.
     */
    private _GetDBParmsOutputParam1 _GetDBParms (DBSession pDBSession, String pResourceName, String pDBResourceName,
                                                   String pDBUserID, String pEncryptedDBPassword)
    {
    	DBConnectionParmsMgr.GetDBParmsOutputParam1 parmsOutput1 		= _ConnectionParmsMgr.getDBParms (pDBSession, pResourceName, pDBResourceName, pDBUserID,
                  pEncryptedDBPassword);
    	
    	pDBResourceName 		= parmsOutput1.pDBResourceName;
    	pDBUserID 				= parmsOutput1.pDBUserID;
    	pEncryptedDBPassword 	= parmsOutput1.pEncryptedDBPassword;
    	
    	_GetDBParmsOutputParam1 outputParam1				= new _GetDBParmsOutputParam1();
    	outputParam1.pDBResourceName 		= pDBResourceName;
    	outputParam1.pDBUserID 				= pDBUserID;
    	outputParam1.pEncryptedDBPassword 	= pEncryptedDBPassword;
    	
        return outputParam1;
    }
    
    /**
     * Same delegation as the private overload but also returns pEnterprise as filled in by the
     * parameters manager's enterprise variant.
     */
    public _GetDBParmsOutputParam2 _GetDBParms (DBSession pDBSession, String pResourceName,
    		String pDBresourceName, String pDBUserID, String pEncryptedPassword,
    		int pEnterprise)
    {
    	DBConnectionParmsMgr.GetDBParmsOutputParam2 parmsOutput2		= _ConnectionParmsMgr.getDBParms (pDBSession,
    			   pResourceName,  pDBresourceName, pDBUserID,  pEncryptedPassword,
                   pEnterprise);
    	pDBresourceName 		= parmsOutput2.pDBResourceName;
    	pDBUserID 				= parmsOutput2.pDBUserID;
    	pEncryptedPassword 		= parmsOutput2.pEncryptedDBPassword;
    	pEnterprise				= parmsOutput2.pEnterpriseDB;
    	
    	_GetDBParmsOutputParam2 outputParam2				= new _GetDBParmsOutputParam2();
    	outputParam2.pDBresourceName 		= pDBresourceName;
    	outputParam2.pDBUserID 				= pDBUserID;
    	outputParam2.pEncryptedPassword 	= pEncryptedPassword;
    	outputParam2.pEnterprise			= pEnterprise;
    	
        return outputParam2;
    }
    
    /**
     * Copies only the name, user and password into the holder; the type returned by the parameters
     * manager is dropped.
     */
    private _GetDefaultDBParmsOutputParam _GetDefaultDBParms (int pDBType, String pDBResourceName, String pDBUserID,
    															String pEncryptedDBPassword)
    {
    	DBConnectionParmsMgr.GetDefaultDBParmsOutputParam parmsOutput		= _ConnectionParmsMgr.getDefaultDBParms (pDBType,
    			pDBResourceName, pDBUserID, pEncryptedDBPassword);
    	pDBType					= parmsOutput.pDBType;
    	pDBResourceName 		= parmsOutput.pDBResourceName;
    	pDBUserID 				= parmsOutput.pDBUserID;
    	pEncryptedDBPassword 	= parmsOutput.pEncryptedDBPassword;
    	
    	_GetDefaultDBParmsOutputParam outputParam				= new _GetDefaultDBParmsOutputParam();
    	outputParam.pDBResourceName 		= pDBResourceName;
    	outputParam.pDBUserID 				= pDBUserID;
    	outputParam.pEncryptedDBPassword 	= pEncryptedDBPassword;
    	return outputParam;
    }
    
	/**
	 * Opens a named session for every db_name row in pl_db, keeping going past failures; it needs
	 * the default session, so call setup first.
	 */
	public void connectAll ()
    {
        DBPowerLockDatabase thisConnection = null;
        Array dbList = new Array (DBPowerLockDatabase.class);
        int rowCount = 0;
        Connection connection = null;
        PreparedStatement prepStmt = null;
        ResultSet resultSet = null;

        if (dbList == null)
        {
            dbList = new Array (DBPowerLockDatabase.class);
        }
        else
        {
            dbList.clear ();
        }

        try
        {
            // All names are read and the statement, result set and connection released before the
            // first _Connect call, which itself hands the default session to the parameters
            // manager.
            connection = _DefaultDBSession.getConnection ();
            prepStmt = connection.prepareStatement (" SELECT db_name FROM pl_db");
            resultSet = prepStmt.executeQuery ();

            while (resultSet.next ())
            {
                DBPowerLockDatabase obj = new DBPowerLockDatabase ();
                obj.db_name = DBHelper.getValue (resultSet, 1, obj.db_name);
                rowCount++;
                dbList.appendRow (obj);
            }
        }
        catch (SQLException sqlException)
        {
            // Only a failure while reading pl_db aborts connectAll; per-database connect failures
            // are handled inside the loop below.
            throw new DBResourceException (sqlException);
        }
        finally
        {
            // Releases run in the finally so the default session gets its resources back even when
            // the query throws.
            _DefaultDBSession.releaseStatement (prepStmt);
            _DefaultDBSession.releaseResultSet (resultSet);
            _DefaultDBSession.releaseConnection (connection);
        }

        // Each database is tried in table order; a database already present in _DBSessions gets a
        // second entry because _Connect does not look for one.
        Iterator iterator = Array.iterator (dbList);

        while (iterator.hasNext ())
        {
            thisConnection = (DBPowerLockDatabase) iterator.next ();
            try
            {
                _Connect (thisConnection.db_name);
            }
            catch (Throwable p)
            {
                GenericException e = null;

                if (FObject.isA (p, new ClassType (GenericException.class)))
                {
                    e = (GenericException) p;
                }
                else
                {
                    e = new GenericException (p);
                }

                // The failure is logged as a warning with the database name rather than rethrown,
                // so one unreachable database does not stop the rest.
                Task.part.lgr.putLine (new TextData ().replaceParameters (
                                      "WARNING: Unable to connect to DB \"%1\".", new TextData (
                                          thisConnection.db_name), null, null, null, null, null, null, null, null));

                // Clears the task's error manager so the swallowed failure is not reported later.
                Task.getErrorMgr ().clear ();
            }
        }
    }

    /**
     * Named sessions are disconnected and then the list replaced, so after this getConnectionCount
     * returns 0; the default session field is cleared after its disconnect.
     */
    public void disconnectAll ()
    {
        // Disconnect the default DBSession
        if (_DefaultDBSession != null)
        {
            _DefaultDBSession.disconnect ();
            _DefaultDBSession = null;
        }

        // Disconnect all others
        NamedElement thisSession;
        Iterator iterator = Array.iterator (_DBSessions);

        while (iterator.hasNext ())
        {
            thisSession = (NamedElement) iterator.next ();
            ((DBSession)thisSession.object).disconnect ();
        }

        _DBSessions = new Array (NamedElement.class);
    }

    /**
     * Counts named sessions only; the default session is not included, so after setup alone this
     * returns 0.
     */
    public int getConnectionCount ()
    {
        return _DBSessions.getItems ();
    }

    /**
     * Returns the named session for pResourceName, connecting and adding it when pAddIfMissing is
     * true and none exists; returns null on a miss without adding.
     */
    public DBSession getDBSession (String pResourceName, boolean pAddIfMissing)
    {
        try{
	    	NamedElement thisElement;
	        DBSession theDBSession = null;
	        // The condition reduces to a non-null, non-empty name; null or empty takes the else
	        // branch and gets the default session, which may itself be null before setup.
	        if ((pResourceName == null || !pResourceName.equals("")) && pResourceName != null) {
	            Iterator iterator = Array.iterator (_DBSessions);
	            while (iterator.hasNext ())
	            {
	                thisElement = (NamedElement) iterator.next ();
	                // Names match through TextData.isEqual with false as its second argument, and
	                // the loop stops at the first match.
	                if (thisElement.name.isEqual (pResourceName, false).getValue ())
	                {
	                    theDBSession = (DBSession)thisElement.object;
	                    break;
	                }
	            }
	            
	            // Any exception from _Connect lands in the catch below and reaches the caller as a
	            // FulfillSystemException naming the resource.
	            if (theDBSession == null && pAddIfMissing)
	            {
	                theDBSession = _Connect (pResourceName);
	            }
	        } else {
	        	theDBSession = _DefaultDBSession;
	        }
	
	        return theDBSession;
        
        }
        catch( Throwable p){
        	logger.error("[DBConnectionMgr]::exception... ", (Exception)p);
        	
            GenericException e= null;

		    if (FObject.isA (p, new ClassType (GenericException.class)))
		    {
		        e = (GenericException) p;
		    }
		    else
		    {
		        e = new GenericException (p);
		    }
        	
            // Every failure in the lookup or connect is reported as this one exception carrying
            // pResourceName.
            throw new FulfillSystemException ().setup (3, 3, 1, 2,
                                                       FObject.NX (this, "Error getting Database Session named \"%1\"."),
                                                       new TextData (pResourceName),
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

    /**
     * Positional lookup over the named sessions only; the default session cannot be reached by
     * index.
     */
    public DBSession getDBSession (int pIndex)
    {
        DBSession returnObj = null;

        // The guard accepts 1 through getItems(), so with two sessions an index of 0 or 3 returns
        // null instead of calling get.
        if ((pIndex == 0) || (pIndex > _DBSessions.getItems ()))
        {
            // NOOP
        }
        else
        {
            returnObj = (DBSession)((NamedElement)_DBSessions.get (pIndex)).object;
        }
        return returnObj;
    }

    /**
     * Unlike getDBSession with an empty name, this refuses to return null and throws a usage
     * exception when setup has not connected the default session.
     */
    public DBSession getDefaultDBSession ()
    {
        if (_DefaultDBSession == null)
        {
            throw
                new FulfillUsageException ().setup (3, 1, 1, 3,
                                                    FObject.NX (this, "Default DB Session not set. Call Setup ()."),
                                                    FulfillException.D_PARAM_SETUP_PPARAM1,
                                                    FulfillException.D_PARAM_SETUP_PPARAM2,
                                                    FulfillException.D_PARAM_SETUP_PPARAM3,
                                                    FulfillException.D_PARAM_SETUP_PPARAM4,
                                                    FulfillException.D_PARAM_SETUP_PPARAM5,
                                                    FulfillException.D_PARAM_SETUP_PPARAM6,
                                                    FulfillException.D_PARAM_SETUP_PPARAM7,
                                                    FulfillException.D_PARAM_SETUP_PPARAM8,
                                                    FulfillException.D_PARAM_SETUP_PPARAM9);
        }

        return _DefaultDBSession;
    }

    /**
     * Has no range guard of its own and returns null only when get yields null for pIndex.
     */
    public TextData getSessionName (int pIndex)
    {
        NamedElement theItem = (NamedElement) _DBSessions.get (pIndex);

        if (theItem == null)
        {
            return null;
        }

        return theItem.name;
    }

    /**
     * Builds a new TextData array in _DBSessions order, adding a clone of each stored name made
     * with FObject.clone and true.
     */
    public Array getSessionNames ()
    {
        Array sessionNames = new Array (TextData.class);
        NamedElement thisSession;
        Iterator iterator = Array.iterator (_DBSessions);

        while (iterator.hasNext ())
        {
            thisSession = (NamedElement) iterator.next ();
            sessionNames.appendRow ((TextData)FObject.clone (thisSession.name, true));
        }

        return sessionNames;
    }

    /**
     * Field initializers already created the session list, resource manager and scrambler; the
     * constructor adds the log and parameters manager but opens nothing.
     */
    public DBConnectionMgr ()
    {
    	log = new EXELog();
        _ConnectionParmsMgr = new DBConnectionParmsMgr ();
    }

    /**
     * Only looks up and never connects; a null or empty name reports whether the default session
     * exists.
     */
    public boolean isSessionConnected (String pResourceName)
    {
        return getDBSession (pResourceName, false) != null;
    }

    private void readMe ()
    {
    }

    /**
     * setup
     * 
     * 
     * @param pResourcetype
     * @param pLog
     * 
     * @return DBConnectionMgr
     */
    public DBConnectionMgr setup (int pResourcetype, EXELog pLog)
    {
        // Make sure we start with a clean slate
        disconnectAll ();

        // A resource type of 0, the default in D_PARAM_SETUP_PRESOURCETYPE, means the system type
        // from the parameters manager is used.
        if (pResourcetype == 0)
        {
            _ResourceType = _ConnectionParmsMgr.getSystemDBType ();
        }
        else
        {
            _ResourceType = pResourcetype;
        }

        // A null log, the default in D_PARAM_SETUP_PLOG, gives the manager a fresh EXELog instead.
        if (pLog != null)
        {
            this.log = pLog;
        }
        else
        {
            log = new EXELog ();
        }

        // Connect to the default database
        _CreateDefaultSession ();

        // Returns this so creation and setup can be chained, for example new
        // DBConnectionMgr().setup(0, null).
        return this;
    }
    
    /**
     * Carries the three outputs of the private _GetDBParms back to _Connect.
     */
    static public class _GetDBParmsOutputParam1 extends FObject
	{
		public String		pDBResourceName;
		public String		pDBUserID;
		public String		pEncryptedDBPassword;
	}
    
    /**
     * Carries the outputs of the public _GetDBParms, including the pEnterprise value set by the
     * parameters manager.
     */
    static public class _GetDBParmsOutputParam2 extends FObject
	{
		public String		pDBresourceName;
		public String		pDBUserID;
		public String		pEncryptedPassword;
		public int			pEnterprise;
	}
	
    /**
     * Carries the default session's resource name, user ID and encrypted password back to
     * _CreateDefaultSession.
     */
    static public class _GetDefaultDBParmsOutputParam extends FObject
	{
		public String		pDBResourceName;
		public String		pDBUserID;
		public String		pEncryptedDBPassword;
	}

    /**
     * Default argument values: pAddIfMissing true for getDBSession, resource type 0 and a null log
     * for setup, both of which setup replaces as described there.
     */
    public static final boolean D_PARAM_GETDBSESSION1_PADDIFMISSING = true;
    public static final int D_PARAM_SETUP_PRESOURCETYPE = 0;
    public static final EXELog D_PARAM_SETUP_PLOG = null;
}
