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

/**
 * DB2 translation of constraint violations, matching the error text against the check and foreign
 * key constraints held by the base class.
 */
public class CEHandlerDB2 extends CEHandlerGeneric
{

////////////////////////////////////////////////////////////////////////////////
// 					GetFulfillException
// Purpose: 	Given a DBResourceException (which is expected to be caused
//				by a database exception), translate the exception to a
//				FulfillLogicException. Scan the list of check constraints,
//				then the list of FKs, searching for a match in the error message.
// Parameters: 
//				pException - a DBResourceException that is to be translated
//Returns:		the translated exception, or null if no match was found
////////////////////////////////////////////////////////////////////////////////
	public FulfillException getFulfillException(DBResourceException pException)
	{
		try
		{
			int total = 0;
			CheckConstraintDefinition c = null;
			FKConstraintDefinition f = null;
			// Scan the Check Constraint array for a constraint that matches
			
			total = this.countCheckConstraints();
			
			for (int i = 1; i <= total; i++) {
				c = this.getCheckConstraint(i);
								
				// Each search starts from the front, because moveToString leaves the offset after
				// the last match.
				pException.getErrorMessage().setOffset(0);
				// All three names must appear, in this order, before a check constraint counts as
				// matched; the first match wins.
				if (pException.getErrorMessage().moveToString(c.constraintName,true,true) &&
					pException.getErrorMessage().moveToString(c.tableName,true,true) &&
					pException.getErrorMessage().moveToString(c.columnName,true,true)) {
						return new FulfillLogicException().setup
							(2, 5, 1, 1600, FObject.NX(this, "The following rule must pass on %1.%2: %3"),
							c.tableName, c.columnName, c.constraintValue, FulfillException.D_PARAM_SETUP_PPARAM4,
							FulfillException.D_PARAM_SETUP_PPARAM5, FulfillException.D_PARAM_SETUP_PPARAM6,
							FulfillException.D_PARAM_SETUP_PPARAM7, FulfillException.D_PARAM_SETUP_PPARAM8,
							FulfillException.D_PARAM_SETUP_PPARAM9);
				}
			}
			
			// If the Check Constraint scan didn't find anything, try the FK Constraints, looking for
			// a foreign key name that appears in the message
			total = this.countFKConstraints();
			// Check constraints are tried first, so a message naming both kinds reports the check
			// rule.
			for (int i = 1; i <= total; i++) {
				f = this.getFKConstraint(i);
				pException.getErrorMessage().setOffset(0);
				// Only the key name is needed to match. The offset is reset again before looking
				// for "delete", which decides which table is reported as the blocked one.
				if (pException.getErrorMessage().moveToString(f.keyName,false,true)) {
					pException.getErrorMessage().setOffset(0);
					if (pException.getErrorMessage().moveToString(FObject.NX(this, "delete"),false,true)) {
						// On a delete, the remote table is %1 and the local, dependent table is
						// %2; code 1602 swaps them.
						return new FulfillLogicException().setup
							(2, 5, 1, 1601, FObject.NX(this, "Cannot delete from %1 when dependent records exist in %2"),
							f.remoteTableName, f.localTableName, FulfillException.D_PARAM_SETUP_PPARAM3,
							FulfillException.D_PARAM_SETUP_PPARAM4, FulfillException.D_PARAM_SETUP_PPARAM5,
							FulfillException.D_PARAM_SETUP_PPARAM6, FulfillException.D_PARAM_SETUP_PPARAM7,
							FulfillException.D_PARAM_SETUP_PPARAM8, FulfillException.D_PARAM_SETUP_PPARAM9);
					}
					else
						return new FulfillLogicException().setup
							(2, 5, 1, 1602, FObject.NX(this, "Cannot create or modify record in %1 without dependent data in %2"),
							f.localTableName, f.remoteTableName, FulfillException.D_PARAM_SETUP_PPARAM3,
							FulfillException.D_PARAM_SETUP_PPARAM4, FulfillException.D_PARAM_SETUP_PPARAM5,
							FulfillException.D_PARAM_SETUP_PPARAM6, FulfillException.D_PARAM_SETUP_PPARAM7,
							FulfillException.D_PARAM_SETUP_PPARAM8, FulfillException.D_PARAM_SETUP_PPARAM9);
				}
			}
			return null; 	// return null if we didn't find a match.
		}
		catch(Throwable qqThrowable)
		{
			// Any failure during translation is cleared from the error manager and yields null,
			// the same result as no match.
			GenericException e = null;
			if(FObject.isA(qqThrowable, new ClassType(GenericException.class)))
			{
				e = (GenericException)qqThrowable;
			}
			else
			{
				e = new GenericException(qqThrowable);
			}
			Task.getErrorMgr().remove(e);
			return null;
		}
	}
/////////////////////////////////////////////////////////////////////////////////
//
// Purpose:		Translates a generic DBResourceException into a FulfillException.
//				The DB2 translation doesn't need the resource name or session
//				parameters, so this delegates to getFulfillException(pException).
//
//////////////////////////////////////////////////////////////////////////
	public FulfillException getFulfillException(String pResourceName, DBSession pSession, DBResourceException pException)
	{
		// The resource name and session are not used here.
		return getFulfillException(pException);
	}

////////////////////////////////////////////////////////////////////////////////
//
//Returns:
//
//	Return Value		Type				Description
//	pSession			DBSession			The default database session for DB2
//
////////////////////////////////////////////////////////////////////////////////
	public DBSession getSession(String pResourceName)
	{
		// Every resource name gets the same default session.
		return this.getConnectionMgr().getDefaultDBSession();
	}
////////////////////////////////////////////////////////////////////////////////
//
// loadCheckConstraints
//
// Purpose:		Load DB2 check constraints into the list used by the
//				translation method (getFulfillException)
//
//Parameters:
//
//	Name				Type				Purpose
//	pSession			DBSession			Session to use
//
//Returns:
//
//	Return Value		Type				Description
//	ckList				Array				The loaded check constraints
//
////////////////////////////////////////////////////////////////////////////////
	public Array loadCheckConstraints(DBSession pSession)
	{
		try
		{
			// The list is always new here, so the null branch below never runs and clear only
			// empties an empty list.
			Array ckList = new Array(CheckConstraintDefinition.class);
			int qqRowCount = 0;
			Connection qqConnection = null;
			PreparedStatement qqPrepStmt = null;
			ResultSet qqResultSet = null;
			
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
				qqConnection = pSession.getConnection();
				// Joins column checks to their check text on table, constraint name and schema.
				// The text is cast to 255 characters, so longer rules are cut short in the
				// message. Rows are ordered by table, then column.
				qqPrepStmt =
					qqConnection.prepareStatement(" SELECT syscat.colchecks.tabname TABLENAME, syscat.colchecks.colname COLUMNNAME, syscat.colchecks.constname CONSTRAINTNAME, CAST ( syscat.checks.text AS varchar ( 255 ) ) CONSTRAINTVALUE FROM syscat.checks, syscat.colchecks WHERE syscat.checks.tabname = syscat.colchecks.tabname AND syscat.checks.constname = syscat.colchecks.constname AND syscat.checks.tabschema = syscat.colchecks.tabschema ORDER BY 1, 2");
				qqResultSet = qqPrepStmt.executeQuery();
				while (qqResultSet.next())
				{
					CheckConstraintDefinition qqObj = new CheckConstraintDefinition();
					qqObj.tableName = DBHelper.getValue(qqResultSet, 1, qqObj.tableName);
					qqObj.columnName = 
						DBHelper.getValue(qqResultSet, 2, qqObj.columnName);
					qqObj.constraintName = DBHelper.getValue(qqResultSet, 3, qqObj.constraintName);
					qqObj.constraintValue = 
						DBHelper.getValue(qqResultSet, 4, qqObj.constraintValue);
					qqRowCount++;
					ckList.appendRow(qqObj);
				}
			}
			catch(SQLException qqSQLException)
			{
				// SQL errors are wrapped so the outer handler turns every failure, this one
				// included, into a FulfillSystemException with code 1607.
				throw new DBResourceException(qqSQLException);
			}
			finally
			{
				// Statement, result set and connection are always handed back to the session, even
				// when the query fails.
				pSession.releaseStatement(qqPrepStmt);
				pSession.releaseResultSet(qqResultSet);
				pSession.releaseConnection(qqConnection);
			}			
			return ckList;
		}
		catch(Throwable qqThrowable)
		{

			GenericException e = null;
			if(FObject.isA(qqThrowable, new ClassType(GenericException.class)))
			{
				e = (GenericException)qqThrowable;
			}
			else
			{
				e = new GenericException(qqThrowable);
			}
			// The original cause in e is not passed on; only the fixed message is raised.
			throw new FulfillSystemException().setup(2, 3, 1, 1607, FObject.NX(this, "DB2 check constraint query failed"),
				FulfillSystemException.D_PARAM_SETUP_PPARAM1, FulfillSystemException.D_PARAM_SETUP_PPARAM2,
				FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4,
				FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6,
				FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8,
				FulfillSystemException.D_PARAM_SETUP_PPARAM9);
		}
	}
/////////////////////////////////////////////////////////////////////////////////
//
// Purpose:		Load DB2 Foreign Key Constraints into internal buffer
//				used by the translation method (getFulfillException)
//
//Parameters:
//
//	Name				Type				Purpose
//	pSession		DBSession		  Session to use
//
//////////////////////////////////////////////////////////////////////////
	public Array loadFKConstraints(DBSession pSession)
	{
		// Unlike the check loader, errors here are not converted: a DBResourceException reaches
		// the caller directly.
		Array fkList = new Array(FKConstraintDefinition.class);
		int qqRowCount = 0;
		Connection qqConnection = null;
		PreparedStatement qqPrepStmt = null;
		ResultSet qqResultSet = null;
		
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
			qqConnection = pSession.getConnection();
			qqPrepStmt =
				qqConnection.prepareStatement(" SELECT SYSCAT.REFERENCES.TABNAME LocalTablename, SYSCAT.REFERENCES.CONSTNAME Keyname, SYSCAT.REFERENCES.REFTABNAME RemoteTableName FROM SYSCAT.REFERENCES, SYSCAT.TABCONST WHERE SYSCAT.REFERENCES.CONSTNAME = SYSCAT.TABCONST.CONSTNAME AND SYSCAT.TABCONST.TYPE = 'F'");
			qqResultSet = qqPrepStmt.executeQuery();
			while (qqResultSet.next())
			{
				FKConstraintDefinition qqObj = new FKConstraintDefinition();
				qqObj.localTableName = DBHelper.getValue(qqResultSet, 1, qqObj.localTableName);
				qqObj.keyName = DBHelper.getValue(qqResultSet, 2, qqObj.keyName);
				qqObj.remoteTableName = 
					DBHelper.getValue(qqResultSet, 3, qqObj.remoteTableName);
				qqRowCount++;
				fkList.appendRow(qqObj);
			}
		}
		catch(SQLException qqSQLException)
		{
			throw new DBResourceException(qqSQLException);
		}
		finally
		{
			// Resources are released even when the query fails.
			pSession.releaseStatement(qqPrepStmt);
			pSession.releaseResultSet(qqResultSet);
			pSession.releaseConnection(qqConnection);
		}			
		return fkList;
	}
}
