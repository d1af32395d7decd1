/*
 * Loads the database's check, foreign-key and unique constraint definitions into three Arrays so
 * that a database error can later be matched against them. The constructor creates a
 * DBConnectionMgr; setup opens a session on the named resource, calls loadCheckConstraints,
 * loadFKConstraints and loadUKConstraints in that order, logs what each returned, and then
 * disconnects. The load methods here return the held Array unchanged, and getFulfillException
 * returns null, so this class translates nothing. A subclass supplies real queries and matching,
 * and reads the loaded definitions back through the count and index accessors.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.GenericException;
import com.agileitp.forte.framework.IntegerData;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.genericdbms.DBResourceException;
import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.scm.wms.service.exefoundation.EXELog;

import java.util.Iterator;

public class CEHandlerGeneric extends FObject implements CEHandler
{
	// Private Members
	private Array m_CheckConstraints = new Array(CheckConstraintDefinition.class);
	/**
	 * Created in the constructor and set up by setup; every session that getSession hands out
	 * comes from this manager.
	 */
	private DBConnectionMgr m_ConnectionMgr;
	/**
	 * Starts as an empty typed Array, so countFKConstraints returns 0 until setup assigns a loaded
	 * list.
	 */
	private Array m_FKConstraints = new Array(FKConstraintDefinition.class);
	/**
	 * Filled by setup, like the other two lists, but the matching in CEHandlerMSS never reads it;
	 * it is only counted and logged.
	 */
	private Array m_UKConstraints = new Array(UKConstraintDefinition.class);

	/**
	 * Reports the size of whichever Array is held now: the initial empty one, the result of the
	 * last load, or one passed to setCheckConstraints.
	 */
	public int countCheckConstraints()
	{
		return m_CheckConstraints.getItems();
	}
	
	public int countFKConstraints()
	{
		return m_FKConstraints.getItems();
	}
	
	public int countUKConstraints()
	{
		return m_UKConstraints.getItems();
	}
	
	/**
	 * The index goes straight to Array.get; CEHandlerMSS walks it from 1 to
	 * countCheckConstraints() inclusive, so callers use that 1-based range.
	 */
	public CheckConstraintDefinition getCheckConstraint(int pIndex)
	{
		return (CheckConstraintDefinition)m_CheckConstraints.get(pIndex);
	}
	
	public DBConnectionMgr getConnectionMgr()
	{
		return(m_ConnectionMgr);
	}
	
	public FKConstraintDefinition getFKConstraint(int pIndex)
	{
		return (FKConstraintDefinition)m_FKConstraints.get(pIndex);
	}
	
	/**
	 * Returning null means the caller gets no translated exception for any error; CEHandlerMSS
	 * overrides this to match the message against the loaded constraints.
	 */
	@Override
	public FulfillException getFulfillException(String pResourceName,
												DBSession pSession,
												DBResourceException pException)
	{
		return null;  // Do not translate the exception by default.
	}
	
	/**
	 * The session comes from m_ConnectionMgr, so m_ConnectionMgr.setup must run first, as it does
	 * in setup; disconnectAll at the end of setup closes it again.
	 */
	public DBSession getSession(String pResourceName)
	{
		return m_ConnectionMgr.getDBSession(pResourceName, true);
	}
	
	public UKConstraintDefinition getUKConstraint(int pIndex)
	{
		return (UKConstraintDefinition)m_UKConstraints.get(pIndex);
	}
	
	/**
	 * Creating the handler opens no database session; loading waits until setup is called.
	 */
	public CEHandlerGeneric()
	{
		m_ConnectionMgr = new DBConnectionMgr();
		EXELog theLog = (EXELog)Task.getAppContext("ExceedFulfillLog");
		// The log is looked up in the task's application context and may be missing, so creation
		// is logged only when it is present.
		if(theLog != null)
		{
			theLog.putLine(7,
					25,
					4,
					10,
					1,
					6105,
					FObject.NX(this, "Creating Constraint Exception Handler of type %1."),
					new TextData(getClassName(this)),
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
	 * Returns the field itself, so when setup assigns the result back, the list it already held
	 * stays as it was.
	 */
	public Array loadCheckConstraints(DBSession pSession)
	{
		return m_CheckConstraints; // Load nothing by default.
	}
	
	public Array loadFKConstraints(DBSession pSession)
	{
		return m_FKConstraints; // Load nothing by default.
	}

	public Array loadUKConstraints(DBSession pSession) 
	{
		return m_UKConstraints; // Load nothing by default.
	}
	
	/**
	 * The only direct setter; the foreign-key and unique lists change only through setup.
	 */
	public void setCheckConstraints(Array pConstraints) 
	{
		m_CheckConstraints = pConstraints;
	}
	
	/**
	 * Loads the three constraint kinds in a fixed order from one session, then releases all
	 * connections. A load failure affects only that kind, while a failure anywhere else is
	 * rethrown after disconnecting.
	 */
	@Override
	public void setup(String pResourceName)
	{
		try
		{
			EXELog theLog = (EXELog)Task.getAppContext("ExceedFulfillLog");
			
			// Set up the connection manager.
			
			m_ConnectionMgr.setup(0, DBConnectionMgr.D_PARAM_SETUP_PLOG);
			
			// Load Check Constraints.
			
			DBSession session = getSession(pResourceName);
			theLog.putLine(
				7,
				25,
				3,
				5,
				1,
				6100,
				FObject.NX(this, "Loading check constraints from %1..."),
				new TextData(pResourceName),
				EXELog.D_PARAM_PUTLINE2_PPARAM2,
				EXELog.D_PARAM_PUTLINE2_PPARAM3,
				EXELog.D_PARAM_PUTLINE2_PPARAM4,
				EXELog.D_PARAM_PUTLINE2_PPARAM5,
				EXELog.D_PARAM_PUTLINE2_PPARAM6,
				EXELog.D_PARAM_PUTLINE2_PPARAM7,
				EXELog.D_PARAM_PUTLINE2_PPARAM8,
				EXELog.D_PARAM_PUTLINE2_PPARAM9);
			
			// Each kind has its own try, so a failing load is logged and the next kind is still
			// attempted; because the assignment never runs, the field keeps the list it held
			// before.
			try
			{
				m_CheckConstraints = loadCheckConstraints(session);
				theLog.putLine(
						7,
						25,
						3,
						5,
						1,
						1604,
						FObject.NX(this, "%1 Check Constraints Loaded for Error Handling"),
						new IntegerData(m_CheckConstraints.getItems()),
						EXELog.D_PARAM_PUTLINE2_PPARAM2,
						EXELog.D_PARAM_PUTLINE2_PPARAM3,
						EXELog.D_PARAM_PUTLINE2_PPARAM4,
						EXELog.D_PARAM_PUTLINE2_PPARAM5,
						EXELog.D_PARAM_PUTLINE2_PPARAM6,
						EXELog.D_PARAM_PUTLINE2_PPARAM7,
						EXELog.D_PARAM_PUTLINE2_PPARAM8,
						EXELog.D_PARAM_PUTLINE2_PPARAM9);
			}
			catch(Throwable t)
			{
				// Any Throwable is turned into a GenericException, either by casting one that
				// already is one or by wrapping it, so its error message can be logged the same
				// way.
				GenericException e = null;
				if(isA(t, new ClassType(GenericException.class)))
				{
					e = (GenericException)t;
				}
				else
				{
					e = new GenericException(t);
				}
				
				theLog.putLine(
						7,
						25,
						3,
						2,
						1,
						1606,
						FObject.NX(this, "Error loading check constraints: %1"),
						e.getErrorMessage(),
						EXELog.D_PARAM_PUTLINE2_PPARAM2,
						EXELog.D_PARAM_PUTLINE2_PPARAM3,
						EXELog.D_PARAM_PUTLINE2_PPARAM4,
						EXELog.D_PARAM_PUTLINE2_PPARAM5,
						EXELog.D_PARAM_PUTLINE2_PPARAM6,
						EXELog.D_PARAM_PUTLINE2_PPARAM7,
						EXELog.D_PARAM_PUTLINE2_PPARAM8,
						EXELog.D_PARAM_PUTLINE2_PPARAM9);
				// Clearing the error manager keeps the failure, which has already been logged,
				// from staying pending on the task after setup carries on.
				Task.getErrorMgr().clear();
			}
			
			// Log Check Constraint data to the log if debugging.
			
			if(theLog.test(7,
					25,
					3,
					10))
			{
				// Lists every loaded definition with its name, table, column and rule text; it
				// runs after the catch, so on a failed load it lists the earlier list instead.
				Iterator iterator = Array.iterator(m_CheckConstraints);
				while(iterator.hasNext())
				{
					CheckConstraintDefinition c = (CheckConstraintDefinition)iterator.next();
					theLog.putLine(
							7,
							25,
							3,
							10,
							1,
							1605,
							FObject.NX(this, "Check Constraint Loaded for Error Handling: %1 ( %2.%3 ) \"%4\""),
							c.constraintName,
							c.tableName,
							c.columnName,
							c.constraintValue,
							EXELog.D_PARAM_PUTLINE2_PPARAM5,
							EXELog.D_PARAM_PUTLINE2_PPARAM6,
							EXELog.D_PARAM_PUTLINE2_PPARAM7,
							EXELog.D_PARAM_PUTLINE2_PPARAM8,
							EXELog.D_PARAM_PUTLINE2_PPARAM9);
				}
			}
			
			// Load FK Constraints.
			
			theLog.putLine(
				7,
				25,
				3,
				5,
				1,
				14,
				FObject.NX(this, "Loading foreign key constraints from %1..."),
				new TextData(pResourceName),
				EXELog.D_PARAM_PUTLINE2_PPARAM2,
				EXELog.D_PARAM_PUTLINE2_PPARAM3,
				EXELog.D_PARAM_PUTLINE2_PPARAM4,
				EXELog.D_PARAM_PUTLINE2_PPARAM5,
				EXELog.D_PARAM_PUTLINE2_PPARAM6,
				EXELog.D_PARAM_PUTLINE2_PPARAM7,
				EXELog.D_PARAM_PUTLINE2_PPARAM8,
				EXELog.D_PARAM_PUTLINE2_PPARAM9);
			
			try
			{
				// Whatever a subclass returns replaces the list outright; nothing merges it with
				// earlier entries.
				m_FKConstraints = loadFKConstraints(session);
				theLog.putLine(
						7,
						25,
						3,
						5,
						1,
						1606,
						FObject.NX(this, "%1 Foreign Key Constraints Loaded for Error Handling"),
						new IntegerData(m_FKConstraints.getItems()),
						EXELog.D_PARAM_PUTLINE2_PPARAM2,
						EXELog.D_PARAM_PUTLINE2_PPARAM3,
						EXELog.D_PARAM_PUTLINE2_PPARAM4,
						EXELog.D_PARAM_PUTLINE2_PPARAM5,
						EXELog.D_PARAM_PUTLINE2_PPARAM6,
						EXELog.D_PARAM_PUTLINE2_PPARAM7,
						EXELog.D_PARAM_PUTLINE2_PPARAM8,
						EXELog.D_PARAM_PUTLINE2_PPARAM9);
			}
			
			catch(Throwable t)
			{
				GenericException e = null;
				if(isA(t, new ClassType(GenericException.class)))
				{
					e = (GenericException)t;
				}
				else
				{
					e = new GenericException(t);
				}
				
				theLog.putLine(
						7,
						25,
						3,
						2,
						1,
						1607,
						FObject.NX(this, "Error loading foreign key constraints: %1"),
						e.getErrorMessage(),
						EXELog.D_PARAM_PUTLINE2_PPARAM2,
						EXELog.D_PARAM_PUTLINE2_PPARAM3,
						EXELog.D_PARAM_PUTLINE2_PPARAM4,
						EXELog.D_PARAM_PUTLINE2_PPARAM5,
						EXELog.D_PARAM_PUTLINE2_PPARAM6,
						EXELog.D_PARAM_PUTLINE2_PPARAM7,
						EXELog.D_PARAM_PUTLINE2_PPARAM8,
						EXELog.D_PARAM_PUTLINE2_PPARAM9);
				Task.getErrorMgr().clear();
			}
			
			// Log FK Constraint data
			
			if(theLog.test(7,
					25,
					3,
					10))
			{
				Iterator iterator = Array.iterator(m_FKConstraints);
				while(iterator.hasNext())
				{
					FKConstraintDefinition f = (FKConstraintDefinition)iterator.next();
					theLog.putLine(
							7,
							25,
							3,
							10,
							1,
							1607,
							FObject.NX(this, "Foreign Key Constraint Loaded for Error Handling: %1 ( %2 -> %3 )"),
							f.keyName,
							f.localTableName,
							f.remoteTableName,
							EXELog.D_PARAM_PUTLINE2_PPARAM4,
							EXELog.D_PARAM_PUTLINE2_PPARAM5,
							EXELog.D_PARAM_PUTLINE2_PPARAM6,
							EXELog.D_PARAM_PUTLINE2_PPARAM7,
							EXELog.D_PARAM_PUTLINE2_PPARAM8,
							EXELog.D_PARAM_PUTLINE2_PPARAM9);
				}
			}
			
			//  LOAD UNIQUE CONSTRAINT DATA
			theLog.putLine(7,
					25,
					3,
					5,
					1,
					6100,
					FObject.NX(this, "Loading unique constraints from %1..."),
					new TextData(pResourceName),
					EXELog.D_PARAM_PUTLINE2_PPARAM2,
					EXELog.D_PARAM_PUTLINE2_PPARAM3,
					EXELog.D_PARAM_PUTLINE2_PPARAM4,
					EXELog.D_PARAM_PUTLINE2_PPARAM5,
					EXELog.D_PARAM_PUTLINE2_PPARAM6,
					EXELog.D_PARAM_PUTLINE2_PPARAM7,
					EXELog.D_PARAM_PUTLINE2_PPARAM8,
					EXELog.D_PARAM_PUTLINE2_PPARAM9);
			
			try
			{
				// The unique list is loaded through the same overridable hook; this class returns
				// the existing list and CEHandlerMSS does not override it.
				m_UKConstraints = loadUKConstraints(session);
				theLog.putLine(7,
						25,
						3,
						5,
						1,
						1604,
						FObject.NX(this, "%1 unique Constraints Loaded for Error Handling"),
						new IntegerData(m_UKConstraints.getItems()),
						EXELog.D_PARAM_PUTLINE2_PPARAM2,
						EXELog.D_PARAM_PUTLINE2_PPARAM3,
						EXELog.D_PARAM_PUTLINE2_PPARAM4,
						EXELog.D_PARAM_PUTLINE2_PPARAM5,
						EXELog.D_PARAM_PUTLINE2_PPARAM6,
						EXELog.D_PARAM_PUTLINE2_PPARAM7,
						EXELog.D_PARAM_PUTLINE2_PPARAM8,
						EXELog.D_PARAM_PUTLINE2_PPARAM9);
			}
			
			catch(Throwable t)
			{
				GenericException e = null;
				if(isA(t, new ClassType(GenericException.class)))
				{
					e = (GenericException)t;
				}
				else
				{
					e = new GenericException(t);
				}
				
				theLog.putLine(7,
						25,
						3,
						2,
						1,
						1606,
						FObject.NX(this, "Error loading unique constraints: %1"),
						e.getErrorMessage(),
						EXELog.D_PARAM_PUTLINE2_PPARAM2,
						EXELog.D_PARAM_PUTLINE2_PPARAM3,
						EXELog.D_PARAM_PUTLINE2_PPARAM4,
						EXELog.D_PARAM_PUTLINE2_PPARAM5,
						EXELog.D_PARAM_PUTLINE2_PPARAM6,
						EXELog.D_PARAM_PUTLINE2_PPARAM7,
						EXELog.D_PARAM_PUTLINE2_PPARAM8,
						EXELog.D_PARAM_PUTLINE2_PPARAM9);
				Task.getErrorMgr().clear();
			}
			
			// Log UK Constraint data to the log if debugging.
			
			if(theLog.test(7,
					25,
					3,
					10))
			{
				Iterator iterator = Array.iterator(m_UKConstraints);
				while(iterator.hasNext())
				{
					UKConstraintDefinition c = (UKConstraintDefinition)iterator.next();
					theLog.putLine(7,
							25,
							3,
							10,
							1,
							1605,
							FObject.NX(this, "unique Constraint Loaded for Error Handling: %1 ( %2.%3 ) \"%4\""),
							c.constraintName,
							c.tableName,
							c.columnName,
							c.constraintValue,
							EXELog.D_PARAM_PUTLINE2_PPARAM5,
							EXELog.D_PARAM_PUTLINE2_PPARAM6,
							EXELog.D_PARAM_PUTLINE2_PPARAM7,
							EXELog.D_PARAM_PUTLINE2_PPARAM8,
							EXELog.D_PARAM_PUTLINE2_PPARAM9);
				}
			}
			
			// Clean up the connections.
			
			m_ConnectionMgr.disconnectAll();
		}
		
		catch(Throwable t)
		{
			// Reached only for failures outside the three per-kind tries, such as setting up the
			// manager or opening the session.
			GenericException e = null;
			if(isA(t, new ClassType(GenericException.class)))
			{
				e = (GenericException)t;
			}
			else
			{
				e = new GenericException(t);
			}
			
			// Connections are released on the failure path too, since the disconnectAll at the end
			// of the try is skipped when something throws.
			m_ConnectionMgr.disconnectAll();
			// The exception is rethrown, so a failure here ends setup for the caller; a failed
			// constraint load alone does not.
			throw e;
		}
	}
}
