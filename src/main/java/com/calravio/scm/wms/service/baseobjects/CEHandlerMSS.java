/*
 * Specialises the generic constraint handler by reading check and foreign-key constraint
 * definitions from SQL Server system catalogue tables, and by turning a DBResourceException into a
 * readable FulfillLogicException. setup in the parent calls the two load overrides to fill the
 * lists. The three-argument getFulfillException then passes the exception to a matcher that
 * searches its message for the loaded names. The unique-constraint loader is inherited, so no
 * unique constraints are loaded or matched here.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.GenericException;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.genericdbms.DBHelper;
import com.agileitp.forte.genericdbms.DBResourceException;
import com.agileitp.forte.genericdbms.DBSession;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CEHandlerMSS extends CEHandlerGeneric implements CEHandler
{
	/**
	 * Returns the translation for the first matching check constraint; if none matches, the first
	 * matching foreign key; otherwise null. Check constraints are searched first, so they win when
	 * both kinds would match.
	 */
	public FulfillException getFulfillException(DBResourceException pException)
	{
		try
		{
			int total = 0;
			CheckConstraintDefinition c = null;
			FKConstraintDefinition f = null;

			// Scan Check Constraints

			total = countCheckConstraints();
			// Runs from 1 to the count inclusive, which is the index range the parent's accessors
			// are used with.
			for(int i = 1; i <= total; i++)
			{
				c = getCheckConstraint(i);
				
				// If the check constraint name is in the error message...
				pException.getErrorMessage().setOffset(0);
				// The offset is reset to 0 before each constraint so every search starts at the
				// beginning of the message. The constraint, table and column names are then
				// searched one after another with no reset in between, and all three must be
				// found.
				if(pException.getErrorMessage().moveToString(c.constraintName, true, true)
						&& pException.getErrorMessage().moveToString(c.tableName, true, true)
						&& pException.getErrorMessage().moveToString(c.columnName, true, true))
				{
					// create a FulfillException with the translated error message.
					
					return new FulfillLogicException()
										.setup(2,
												5,
												1,
												1600,
												FObject.NX(this, "The following rule must pass on %1.%2: %3"),
												c.tableName,
												c.columnName,
												c.constraintValue,
												FulfillException.D_PARAM_SETUP_PPARAM4,
												FulfillException.D_PARAM_SETUP_PPARAM5,
												FulfillException.D_PARAM_SETUP_PPARAM6,
												FulfillException.D_PARAM_SETUP_PPARAM7,
												FulfillException.D_PARAM_SETUP_PPARAM8,
												FulfillException.D_PARAM_SETUP_PPARAM9);									
				}
			}

			// Reached only when no check constraint matched; it scans the foreign keys in the
			// order they were loaded.
			total = countFKConstraints();
			for(int i = 1; i <= total; i++)
			{
				f = getFKConstraint(i);
				// If the foreign key constraint name is in the error message...
				pException.getErrorMessage().setOffset(0);
				if(pException.getErrorMessage().moveToString(f.keyName, false, true))
				{
					// If this was a delete error
					pException.getErrorMessage().setOffset(0);
					// Once the key name matches, the offset is reset so the search for "delete"
					// covers the whole message. For example, with key fk_a, local table ORDERLINE
					// and remote table ORDERS, a message naming fk_a and containing "delete" gives
					// "Cannot delete from ORDERS when dependent records exist in ORDERLINE".
					// Without "delete", it gives "Cannot create or modify record in ORDERLINE
					// without dependent data in ORDERS".
					if(pException.getErrorMessage().moveToString(FObject.NX(this, "delete"), false, true))
					{
						return new FulfillLogicException()
							.setup(2,
								5,
								1,
								1601,
								FObject.NX(this, "Cannot delete from %1 when dependent records exist in %2"),   // Error Message
								f.remoteTableName,
								f.localTableName,
								FulfillException.D_PARAM_SETUP_PPARAM3,
								FulfillException.D_PARAM_SETUP_PPARAM4,
								FulfillException.D_PARAM_SETUP_PPARAM5,
								FulfillException.D_PARAM_SETUP_PPARAM6,
								FulfillException.D_PARAM_SETUP_PPARAM7,
								FulfillException.D_PARAM_SETUP_PPARAM8,
								FulfillException.D_PARAM_SETUP_PPARAM9);										
					}
					else
					{
						return new FulfillLogicException()
							.setup(2,
								5,
								1,
								1602,
								FObject.NX(this, "Cannot create or modify record in %1 without dependent data in %2"),   // Error Message
								f.localTableName,
								f.remoteTableName,
								FulfillException.D_PARAM_SETUP_PPARAM3,
								FulfillException.D_PARAM_SETUP_PPARAM4,
								FulfillException.D_PARAM_SETUP_PPARAM5,
								FulfillException.D_PARAM_SETUP_PPARAM6,
								FulfillException.D_PARAM_SETUP_PPARAM7,
								FulfillException.D_PARAM_SETUP_PPARAM8,
								FulfillException.D_PARAM_SETUP_PPARAM9);										
					}
				}
			}
			
			// A null result means no translation, matching the parent's default.
			return null;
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
			// A failure while matching is removed from the task's error manager and reported as no
			// translation, so the caller falls back to handling the original exception.
			Task.getErrorMgr().remove(e);
			return null;
		}
	}

	/**
	 * The resource name and session are ignored; only the exception's message is used for
	 * matching.
	 */
	@Override
	public FulfillException getFulfillException(String pResourceName,
			                    DBSession pSession,
			                    DBResourceException pException)
	{
		return getFulfillException(pException);
	}

	/**
	 * Reads one row per constraint per column, with user tables only, from the system catalogue,
	 * joining each constraint to its rule text, table and column. Rows are ordered by table name
	 * and then column name.
	 */
	@Override
	public Array loadCheckConstraints(DBSession pSession)
	{
		Array ckList = new Array(CheckConstraintDefinition.class);
		int rowCount = 0;
		
		Connection       _connection = null;
		PreparedStatement _statement  = null;
		ResultSet         _resultSet  = null;
		
		if(ckList == null)
		{
			ckList = new Array(CheckConstraintDefinition.class);
		}
		else
		{
			ckList.clear();
		}
		
		try
		{
			// Get the connection from the session.
			_connection = pSession.getConnection();
			
			// Create the statement.
			_statement = _connection.prepareStatement(
				" SELECT" +
				" convert ( varchar ( 255 ), o.name ) tablename," +
				" convert ( varchar ( 255 ), co.name ) columnname," +
				" convert ( varchar ( 255 ), o2.name ) constraintname," +
				" convert ( varchar ( 255 ), cm.text ) constraintValue" +
				" FROM syscomments cm, sysconstraints cn, sysobjects o, sysobjects o2, syscolumns co" +
				" WHERE o.id = co.id" +
				" AND o.type = 'U'" +
				" AND cn.constid = cm.id" +
				" AND cn.constid = o2.id" +
				" AND cn.id = o.id" +
				" AND cn.colid = co.colid" +
				" AND cn.status not in ( 2069, 133141 )" +
				" ORDER BY 1, 2");
			
			// Execute the statement.
			_resultSet = _statement.executeQuery();
			
			// transfer data.
			while(_resultSet.next())
			{
				// Result columns are read by position 1 to 4, in the same order as the SELECT
				// list, into table, column, constraint name and rule text.
				CheckConstraintDefinition obj = new CheckConstraintDefinition();
				obj.tableName = DBHelper.getValue(_resultSet, 1, obj.tableName);
				obj.columnName = DBHelper.getValue(_resultSet, 2, obj.columnName);
				obj.constraintName = DBHelper.getValue(_resultSet, 3, obj.constraintName);
				obj.constraintValue = DBHelper.getValue(_resultSet, 4, obj.constraintValue);
				rowCount++;
				ckList.appendRow(obj);
			}
		}
		
		catch(SQLException sqlException)
		{
			// A SQLException becomes a DBResourceException, which setup catches, logs and clears,
			// leaving the previous check list in place.
			throw new DBResourceException(sqlException);
		}
		
		finally
		{
			// Close the statement.
			
			pSession.releaseStatement(_statement);
			
			// Close the result set.
			
			pSession.releaseResultSet(_resultSet);

			// Close the connection.
			
			pSession.releaseConnection(_connection);
		}
		
		return ckList;
	}
	
	/**
	 * Reads one row per foreign key with the name of the table that owns it (local) and the table
	 * it refers to (remote). These two names feed the messages built in getFulfillException.
	 */
	@Override
	public Array loadFKConstraints(DBSession pSession)
	{
		Array fkList = new Array(FKConstraintDefinition.class);
		int rowCount = 0;
		
		Connection       _connection = null;
		PreparedStatement _statement  = null;
		ResultSet         _resultSet  = null;
		
		if(fkList == null)
		{
			fkList = new Array(FKConstraintDefinition.class);
		}
		else
		{
			fkList.clear();
		}
		
		try
		{
			// Get the connection from the session.
			_connection = pSession.getConnection();
			
			// Create the statement.
			_statement = _connection.prepareStatement(
				" SELECT" +
				" convert ( varchar ( 255 ), t.name ) LocalTablename," +
				" convert ( varchar ( 255 ), o.name ) Keyname," +
				" convert ( varchar ( 255 ), ft.name ) RemoteTablename" +
				" FROM sysobjects o, sysobjects t, sysforeignkeys fk, sysconstraints cn, sysobjects ft" +
				" WHERE cn.constid = o.id" +
				" AND cn.constid = fk.constid" +
				" AND o.type = 'F'" +
				" AND o.parent_obj = T.id" +
				" AND fk.rkeyid = ft.id");
			
			// Execute the statement.
			_resultSet = _statement.executeQuery();
			
			// transfer data.
			while(_resultSet.next())
			{
				// The SELECT lists the local table first and the key name second, so position 1
				// goes to localTableName and position 2 to keyName.
				FKConstraintDefinition obj = new FKConstraintDefinition();
				obj.localTableName = DBHelper.getValue(_resultSet, 1, obj.localTableName);
				obj.keyName = DBHelper.getValue(_resultSet, 2, obj.keyName);
				obj.remoteTableName = DBHelper.getValue(_resultSet, 3, obj.remoteTableName);
				rowCount++;
				fkList.appendRow(obj);
			}
		}
		
		catch(SQLException sqlException)
		{
			// Wrapped the same way as in loadCheckConstraints, so a failed foreign-key load is
			// logged by setup and the earlier list is kept.
			throw new DBResourceException(sqlException);
		}
		
		finally
		{
			// Close the statement.
			
			pSession.releaseStatement(_statement);
			
			// Close the result set.
			
			pSession.releaseResultSet(_resultSet);

			// Close the connection.
			
			pSession.releaseConnection(_connection);
		}
		
		return fkList;
	}
}
