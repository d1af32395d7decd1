/*
 * Translates Oracle constraint-violation errors into FulfillException objects and loads the
 * constraint definitions those translations depend on from the connected schema's data dictionary.
 * getConstraintType classifies the error text by phrase. getFulfillException then scans the
 * matching cached list, reached through the inherited count and get methods, for a constraint
 * whose name appears in the message, and fills a message template from that definition. The three
 * load methods read check, foreign key and 'P' constraints from user_constraints and
 * user_cons_columns and return them as Arrays of definition objects.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.DataValue;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.GenericException;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.genericdbms.DBDataSet;
import com.agileitp.forte.genericdbms.DBHelper;
import com.agileitp.forte.genericdbms.DBResourceException;
import com.agileitp.forte.genericdbms.DBSession;
import com.agileitp.forte.genericdbms.DBStatementHandle;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CEHandlerOracle extends CEHandlerGeneric implements CEHandler {

	//-----------------------------------------------------------------------
	// Constants
	//-----------------------------------------------------------------------
	public static final int UK_CONSTRAINT = 1;
	public static final int FK_CONSTRAINT = 2;
	public static final int CK_CONSTRAINT = 3;
	
	//-----------------------------------------------------------------------
	// Operations
	//-----------------------------------------------------------------------
	public int getConstraintType(TextData pErrMsg)
	{
		// Locals
		String uk = null;
		String fk = null;
		String ck = null;
		// Each phrase is tied to one of the constraint codes above.
		uk = "unique constraint";
		fk = "integrity constraint";
		ck = "check constraint";

		// The phrases are tried in the order unique, integrity, check, so a message holding more
		// than one is classified by the first that matches; for example, text containing "unique
		// constraint" yields UK_CONSTRAINT (1).
		if (pErrMsg.moveToString(uk,true,true))
		{
			// unique constraint 
			return UK_CONSTRAINT;
		}
		else if (pErrMsg.moveToString(fk,true,true))
		{
			// refcode constraint enforced by FK 
			return FK_CONSTRAINT;
		}
		else if (pErrMsg.moveToString(ck,true,true))
		{
			// check constraint
			return CK_CONSTRAINT;
		}
		// 0 means none of the three phrases occurs, and getFulfillException maps it to null.
		return 0;
	}
	
	/**
	 * The resource name is ignored and the call is delegated, so both overloads give the same
	 * result.
	 */
	public FulfillException getFulfillException(String pResourceName, DBSession pSession, DBResourceException pException)
	{
		return getFulfillException(pException, pSession);
	}
	
	/**
	 * Returns null when the message is not classified, when no cached constraint name of that kind
	 * occurs in it, or when anything throws, since the catch block swallows every Throwable.
	 */
	public FulfillException getFulfillException(DBResourceException pException, DBSession pSession)
	{
		try
		{
			// Locals
			FulfillException e;
			CheckConstraintDefinition c = null;
			FKConstraintDefinition f = null;
			int total = 0;
			TextData etext = new TextData();
			UKConstraintDefinition u = null;
			int constraintType = 0;
			// End of Variables

			constraintType = getConstraintType(pException.getErrorMessage());
			// The code picks which cached list is scanned, and only that one list is searched.
			switch(constraintType)
			{
				case UK_CONSTRAINT:
				{
					// Executive summary:
					// Unique constraint :   The first unique constraint found based on the caught exception
					// See if this is a unique constraint
					total = countUKConstraints();
					// Positions run from 1 to the count inclusive, and the first constraint whose
					// name occurs in the message wins, so list order decides between names where
					// one contains another. A count of zero skips the loop and the method returns
					// null.
					for(int i=1; i<=total; i++)
					{
						u = getUKConstraint(i);
						// The message is fetched and rewound on every pass because moveToString
						// moves its offset, so each search starts at the beginning of the text.
						etext = pException.getErrorMessage();
						etext.setOffset(0);
						if (etext.moveToString(u.constraintName, true, true))
						{
							// Rewound after the match so the message offset is left at the start.
							etext.setOffset(0);
							e = null;
							// The rule template is filled with table, column and stored condition
							// text; a match on a key of table ORDERS, column ID gives "The
							// following rule must pass on ORDERS.ID: " followed by its
							// constraintValue.
							e = new FulfillLogicException().
								setup(2, 5, 1, 1600,
								FObject.NX(this, "The following rule must pass on %1.%2: %3"), u.tableName,
								u.columnName, u.constraintValue, FulfillException.D_PARAM_SETUP_PPARAM4, FulfillException.D_PARAM_SETUP_PPARAM5, FulfillException.D_PARAM_SETUP_PPARAM6, FulfillException.D_PARAM_SETUP_PPARAM7, FulfillException.D_PARAM_SETUP_PPARAM8, FulfillException.D_PARAM_SETUP_PPARAM9);
							return e;
						}
					}
					break;
				}
				case FK_CONSTRAINT:
				{
					//See if this is a delete/update constraint
					total = countFKConstraints();
					for(int i=1; i<=total; i++)
					{
						f = getFKConstraint(i);
						etext = pException.getErrorMessage();
						etext.setOffset(0);
						// FK names are matched the same way, but a name match always produces an
						// exception, and only the error code test below decides which one.
						if (etext.moveToString(f.keyName, false, true))
						{
							etext.setOffset(0);
							//See if it's a delete or insert failure.
							if (etext.moveToString(FObject.NX(this,"ORA-02292"), false, true))
							{
								// delete constraint violation
								e = null;
								e = new FulfillLogicException().
									setup(2, 5, 1, 1601,
									FObject.NX(this, "Cannot delete from %1 when dependent records exist in %2"),
									f.remoteTableName, f.localTableName, FulfillException.D_PARAM_SETUP_PPARAM3, FulfillException.D_PARAM_SETUP_PPARAM4, FulfillException.D_PARAM_SETUP_PPARAM5, FulfillException.D_PARAM_SETUP_PPARAM6, FulfillException.D_PARAM_SETUP_PPARAM7, FulfillException.D_PARAM_SETUP_PPARAM8, FulfillException.D_PARAM_SETUP_PPARAM9);
								return e;
							}

							// add/insert failure
							etext.setOffset(0);
							e = null;
							e = new FulfillLogicException().
								setup(2, 5, 1, 1602,
								FObject.NX(this, "Cannot create or modify record in %1 without dependent data in %2"),
								f.localTableName, f.remoteTableName, FulfillException.D_PARAM_SETUP_PPARAM3, FulfillException.D_PARAM_SETUP_PPARAM4, FulfillException.D_PARAM_SETUP_PPARAM5, FulfillException.D_PARAM_SETUP_PPARAM6, FulfillException.D_PARAM_SETUP_PPARAM7, FulfillException.D_PARAM_SETUP_PPARAM8, FulfillException.D_PARAM_SETUP_PPARAM9);
							return e;
						}
					}
					break;
				}
				case CK_CONSTRAINT:
				{
					// This is a check constraint exception.  Search the list of
					//   cached check constraints, look for one with this name,
					//   and then
					//   create the logic exception with the specific information.
					total = countCheckConstraints();
					// Check constraints reuse the unique-key template and message number, filled
					// from the cached check definition.
					for(int i=1; i<=total; i++)
					{
						c = getCheckConstraint(i);
						etext = pException.getErrorMessage();
						etext.setOffset(0);
						if (etext.moveToString(c.constraintName, true, true))
						{
							etext.setOffset(0);
							FulfillException fe = null;
							fe = new FulfillLogicException().
								setup(2, 5, 1, 1600,
								FObject.NX(this, "The following rule must pass on %1.%2: %3"), c.tableName,
								c.columnName, c.constraintValue, FulfillException.D_PARAM_SETUP_PPARAM4, FulfillException.D_PARAM_SETUP_PPARAM5, FulfillException.D_PARAM_SETUP_PPARAM6, FulfillException.D_PARAM_SETUP_PPARAM7, FulfillException.D_PARAM_SETUP_PPARAM8, FulfillException.D_PARAM_SETUP_PPARAM9);
							return fe;
						}
					}
					break;
				}
			}
			return null;
		}
		catch (Throwable qqThrowable)
		{
			// -*- START EXCEPTION LOGIC  -*-
			GenericException e = null;

			// Any Throwable is normalized to a GenericException and then removed from the task's
			// error manager, so a failure while mapping goes unreported and callers see null, as
			// for an unmatched error.
			if(FObject.isA(qqThrowable, new ClassType(GenericException.class) ) )
			{
				// A GenericException: use it as is
				e = (GenericException) qqThrowable;
			}
			else
			{
				// Some other kind of exception we weren't ready for: wrap it in a GenericException
				e = new GenericException(qqThrowable);
			}

			// Remove the exception from the error manager and report no mapped exception
			Task.getErrorMgr().remove(e);
			return null;
			// -*- END EXCEPTION LOGIC  -*-
		}
	}
	
	/**
	 * Runs the check-constraint query on a connection from pSession and returns a new Array
	 * holding one CheckConstraintDefinition per constrained column, ordered by table then column;
	 * a two-column constraint gives two entries with the same name.
	 */
	public Array loadCheckConstraints(DBSession pSession)
	{	// Loads cache memory from the current database session

		// Locals
		Array ckList = new Array(CheckConstraintDefinition.class);
		int qqRowCount = 0;
		Connection qqConnection = null;
		PreparedStatement qqPrepStmt = null;
		ResultSet qqResultSet = null;

		if (ckList == null)
		{
			ckList = new Array(CheckConstraintDefinition.class);
		}
		else
		{
			ckList.clear();
		}

		try
		{
			qqConnection = pSession.getConnection();
			// constraint_type 'C' selects check constraints, and search_condition is the condition
			// text that ends up in constraintValue.
			qqPrepStmt = qqConnection.prepareStatement(" SELECT con.table_name \"tablename\", col.column_name \"columnname\", con.constraint_name \"constraintname\", con.search_condition \"constraintValue\" FROM user_cons_columns col, user_constraints con WHERE con.constraint_name = col.constraint_name AND con.constraint_type = 'C' ORDER BY 1, 2");
			qqResultSet = qqPrepStmt.executeQuery();
			while (qqResultSet.next())
			{
				CheckConstraintDefinition qqObj = new CheckConstraintDefinition() ;
				// Columns are read by position 1 to 4, matching the select order, not by the
				// quoted aliases.
				qqObj.tableName = DBHelper.getValue(qqResultSet, 1, qqObj.tableName);
				qqObj.columnName = DBHelper.getValue(qqResultSet, 2, qqObj.columnName);
				qqObj.constraintName = DBHelper.getValue(qqResultSet, 3, qqObj.constraintName);
				qqObj.constraintValue = DBHelper.getValue(qqResultSet, 4, qqObj.constraintValue);
				qqRowCount += 1;
				ckList.appendRow(qqObj);
			}
		}
		catch (SQLException qqSQLException)
		{
			// SQL errors surface as DBResourceException, and the finally block hands the
			// statement, result set and connection back to the session in either case.
			throw new DBResourceException(qqSQLException);
		}
		finally
		{
			pSession.releaseStatement(qqPrepStmt);
			pSession.releaseResultSet(qqResultSet);
			pSession.releaseConnection(qqConnection);
		}
		return ckList;
	}
	
	/**
	 * Builds one FKConstraintDefinition per foreign key of the current schema, in no set order,
	 * since the query has no ORDER BY.
	 */
	public Array loadFKConstraints(DBSession pSession)
	{	// Loads cache memory from the current database session

		// Locals
		Array fkList = new Array(FKConstraintDefinition.class);
		int qqRowCount = 0;
		Connection qqConnection = null;
		PreparedStatement qqPrepStmt = null;
		ResultSet qqResultSet = null;

		if (fkList == null)
		{
			fkList = new Array(FKConstraintDefinition.class);
		}
		else
		{
			fkList.clear();
		}

		try
		{
			qqConnection = pSession.getConnection();
			// The dictionary is joined to itself: f is the referencing constraint (type 'R') and p
			// the key it points at, matched on r_constraint_name and r_owner, so LocalTablename is
			// the child table and RemoteTablename the parent.
			qqPrepStmt = qqConnection.prepareStatement(" SELECT f.constraint_name \"Keyname\", f.table_name \"LocalTablename\", p.table_name \"RemoteTablename\" FROM user_constraints p, user_constraints f WHERE p.constraint_name = f.r_constraint_name AND p.owner = f.r_owner AND f.constraint_type = 'R'");
			qqResultSet = qqPrepStmt.executeQuery();
			while (qqResultSet.next())
			{
				FKConstraintDefinition qqObj = new FKConstraintDefinition() ;
				qqObj.keyName = DBHelper.getValue(qqResultSet, 1, qqObj.keyName);
				qqObj.localTableName = DBHelper.getValue(qqResultSet, 2, qqObj.localTableName);
				qqObj.remoteTableName = DBHelper.getValue(qqResultSet, 3, qqObj.remoteTableName);
				qqRowCount += 1;
				fkList.appendRow(qqObj);
			}
		}
		catch (SQLException qqSQLException)
		{
			throw new DBResourceException(qqSQLException);
		}
		finally
		{
			pSession.releaseStatement(qqPrepStmt);
			pSession.releaseResultSet(qqResultSet);
			pSession.releaseConnection(qqConnection);
		}
		return fkList;
	}
	
	/**
	 * Uses the DBSession dynamic-SQL calls rather than JDBC, building one UKConstraintDefinition
	 * per key column, ordered by table then column.
	 */
	public Array loadUKConstraints(DBSession pSession)
	{	// Loads the primary key constraints from the current database session

		try
		{
			// Locals
			Array ukList = new Array(UKConstraintDefinition.class);
			DBDataSet inputDataSet = null;
			DBDataSet outputDataSet = null;
			DBStatementHandle dynStatement = null;
			int cmdType = 0;
			int rowCount = 0;
			// End of Variables


			// Let's build a SQL statement
			inputDataSet = new DBDataSet();
			TextData theSQLStmt = new TextData();
			UKConstraintDefinition ukrecord = null;
			DataValue value = null;

			// The quoted aliases are the names the fetched columns are looked up by below, so they
			// have to match the getValue keys exactly, including case.
			theSQLStmt.concat("SELECT con.table_name \"tablename\", \t\t\t       col.column_name \"columnname\", \t\t\t       con.constraint_name \"constraintname\", \t\t\t       con.search_condition \"constraintValue\" \t\t\t\t  FROM user_cons_columns col, \t\t\t       user_constraints con \t\t\t\t WHERE con.constraint_name = col.constraint_name \t\t\t\t   AND con.constraint_type = 'P' \t\t\t\tORDER BY 1,2 ");


			// prepare returns the statement handle along with a possibly updated input data set
			// and command type, which are copied back before the cursor is opened.
			DBSession.PrepareOutputParam qqPrepareOutputParam  = pSession.prepare(theSQLStmt, inputDataSet, cmdType);
			inputDataSet = qqPrepareOutputParam.inputDataSet;
			cmdType = qqPrepareOutputParam.cmdType;
			dynStatement = qqPrepareOutputParam.returnValue;


			DBSession.OpenCursorOutputParam qqOpenCursorOutputParam  = pSession.openCursor(dynStatement, inputDataSet, outputDataSet);
			outputDataSet = qqOpenCursorOutputParam.resultDataSet;

			while ( true ) 
			{
				// One row is fetched per call, and a returned row count of 0 means the cursor is
				// exhausted and ends the loop.
				DBSession.FetchCursorOutputParam qqFetchCursorOutputParam  = pSession.fetchCursor(dynStatement, outputDataSet, 1);
				outputDataSet = qqFetchCursorOutputParam.resultDataSet;
				rowCount = qqFetchCursorOutputParam.returnValue;
				if (rowCount == 0)
				{
					break;
				}

				ukrecord = new UKConstraintDefinition();
				value = outputDataSet.getValue("tablename");
				// Null columns are skipped so the field keeps its initial value.
				if (!value.getNull())
				{
					ukrecord.tableName.setValue(value);
				}
				value = outputDataSet.getValue("columnname");
				if (!value.getNull())
				{
					ukrecord.columnName.setValue(value);
				}
				value = outputDataSet.getValue("constraintname");
				if (!value.getNull())
				{
					ukrecord.constraintName.setValue(value);
				}
				value = outputDataSet.getValue("constraintValue");
				if (!value.getNull())
				{
					ukrecord.constraintValue.setValue(value);
				}
				ukList.appendRow(ukrecord);
				ukrecord = null;
			}
			// The cursor is closed and the statement removed after the last fetch, before the list
			// is returned.
			pSession.closeCursor(dynStatement);
			pSession.removeStatement(dynStatement);
			return ukList;
		}
		catch (DBResourceException d) {
			throw d;
		}
		catch (Throwable qqThrowable)
		{
			// -*- START EXCEPTION LOGIC  -*-
			GenericException e = null;

			if(FObject.isA(qqThrowable, new ClassType(GenericException.class)) )
			{
				// The exception handler: assign it to a GenericException and rethrow it
				e = (GenericException) qqThrowable;
			}
			else
			{
				// Some other kind of exception we weren't ready for: wrap it in a GenericException and rethrow that
				e = new GenericException(qqThrowable);
			}

			throw e;
			// -*- END EXCEPTION LOGIC  -*-
		}
	}
}
