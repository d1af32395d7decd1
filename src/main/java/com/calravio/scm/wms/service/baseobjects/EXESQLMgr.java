/*
 * Runs the SQL held by EXEDataObject instances. Each DO's statement and where clause are parsed
 * and, for inserts and updates, rewritten to stamp AddDate/AddWho/EditDate/EditWho. The statement
 * is then prepared through a cache keyed by its text, bound from the DO's constraint list and
 * executed on the user DBSession. The full path behind executeSQLStatement(Context, boolean) opens
 * a transaction when none is active and fires per-table pre and post triggers found by
 * searchTriggerLibrary. On a non-enterprise database that path also checks STORER, SKU and PACK
 * rows against facility control tables and may record an ENTERPRISEUPDATELOG row;
 * executeSQLStatement(EXEDataObject) does none of this. Date-like text in inserted or updated
 * values is turned into RrDateTime by a vendor-specific query on the admin session. The
 * constructor only loads the trigger library and fills the trigger name map, so setupSessions and
 * setupTriggerIFace must both run before any statement does.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.BinaryData;
import com.agileitp.forte.framework.BinaryNullable;
import com.agileitp.forte.framework.BooleanData;
import com.agileitp.forte.framework.BooleanNullable;
import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.DataValue;
import com.agileitp.forte.framework.DateTimeData;
import com.agileitp.forte.framework.DateTimeNullable;
import com.agileitp.forte.framework.DoubleData;
import com.agileitp.forte.framework.DoubleNullable;
import com.agileitp.forte.framework.ErrorDesc;
import com.agileitp.forte.framework.EventHandle;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.GenericException;
import com.agileitp.forte.framework.HashFuncs;
import com.agileitp.forte.framework.HashTable;
import com.agileitp.forte.framework.IntegerData;
import com.agileitp.forte.framework.IntegerNullable;
import com.agileitp.forte.framework.IntervalData;
import com.agileitp.forte.framework.IntervalNullable;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.framework.TextNullable;
import com.agileitp.forte.framework.Transaction;
import com.agileitp.forte.framework.UDSEvent;
import com.agileitp.forte.framework.UsageException;
import com.agileitp.forte.genericdbms.DBColumnDesc;
import com.agileitp.forte.genericdbms.DBDataSet;
import com.agileitp.forte.genericdbms.DBHelper;
import com.agileitp.forte.genericdbms.DBRemoteAccessException;
import com.agileitp.forte.genericdbms.DBResourceException;
import com.agileitp.forte.genericdbms.DBSession;
import com.agileitp.forte.genericdbms.DBStatementHandle;
import com.calravio.jdbc.DatabaseTransaction;
import com.calravio.scm.wms.service.dcustomize.CustomTriggers;
import com.calravio.scm.wms.service.execonstants.EXEConstantsConstants;
import com.calravio.scm.wms.service.exefoundation.EXEInterfaceConfiguration;
import com.calravio.scm.wms.service.exefoundation.EXELog;
import com.calravio.scm.wms.service.exefoundation.SSADBSession;
import com.calravio.scm.wms.service.exefoundation.TextParser;
import com.calravio.scm.wms.service.exeiface.ICustomizeLibrary;
import com.calravio.scm.wms.service.exeiface.ITriggerCache;
import com.calravio.scm.wms.service.exeiface.TriggerIFace;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Serves as ITriggerCache through getTrigger(String), which hands table-name lookups to
 * searchTriggerLibrary and so shares its cache.
 */
public class EXESQLMgr extends DynamicService implements ITriggerCache
{
	private DatabaseTransaction transaction = null;

	/**
	 * Current DO, set by each executeSQLStatement call. Every execute path asks its
	 * shouldCloseCursor whether to evict the statement from the handle cache after running,
	 * including select, which never sets it.
	 */
	public EXEDataObject theDO;
	/**
	 * One RrDateTime instance, refreshed with setCurrent(7) just before it is stored as the
	 * AddDate/EditDate value or constraint item.
	 */
	private RrDateTime _dateTime;
	/**
	 * User id from setupSessions; used for AddWho/EditWho on inserts and as the EditWho fallback
	 * on updates when instanceCtx is null.
	 */
	private TextData _dbUserID;
	/**
	 * User session that executes every statement and carries the transaction calls; set only
	 * through _SetUserSession.
	 */
	private DBSession _defaultDBSession;
	/**
	 * Admin session, used only by _fixDate to evaluate date expressions.
	 */
	private DBSession _AdminDBSession;
	/**
	 * Flag from setupSessions; executeLogicalCommand skips the facility restriction checks when it
	 * equals 1.
	 */
	private int _IsEnterpriseDB;
	
	/**
	 * Vendor code from DBConnectionParmsMgr, forced to 4 when WMS_DBTYPE says DB2. isOracle, isDB2
	 * and isODBC compare it with 2, 4 and 5, and _fixDate picks its query by it.
	 */
	private int _dbVendorType;
	/**
	 * Counter moved by the transaction methods; getTransactionLevel does not read it but asks the
	 * SSADBSession.
	 */
	private int _transactionLevel;
	/**
	 * Row limit for the cursor path, copied from the DO's max rows by _prepareLogicalCommand; a
	 * negative value, -1 from the constructor, means no limit.
	 */
	private int _excessiveRowCount;
	private EXESQLMgrStatistics _sqlMgrStatistics;
	/**
	 * Cache of prepared statement descriptors keyed by the full statement text including the where
	 * clause; emptied by reconnect through _clear.
	 */
	private EXEDBStatementHandleManager _dbStatementHandleMgr;
	/**
	 * Case-insensitive map from table name to trigger, built or supplied by setupTriggerIFace; it
	 * must exist before searchTriggerLibrary runs.
	 */
	private HashTable _triggerHashTable;
	/**
	 * When true, searchTriggerLibrary only reads the cache and never loads classes.
	 */
	private boolean _useTriggerCacheOnly;
	/**
	 * WMS_DBTYPE environment value; only its comparison with DB2 affects behaviour.
	 */
	private TextData _defaultDBType;
	/**
	 * DCustomize factory that searchTriggerLibrary asks first for a trigger class.
	 */
	private ICustomizeLibrary _customTriggerFactory;
	private boolean _isMaterialUpdate;
	private boolean _isVoice;
	private boolean _executionComplete;
	/**
	 * Maps the key "Tr" plus lower-case table name, matched ignoring case, to the simple class
	 * name of the trigger; filled by prepareTriggerNames.
	 */
	public HashTable triggerList;
	/**
	 * Insert shapes reported by _tokenizeInsert; only INSERT_SINGLE_ROW lets _buildInsertDO map
	 * values onto columns.
	 */
	public static final int INSERT_SINGLE_ROW = 1;
	 public static final int INSERT_SUBSELECT_COLUMNLIST = 2;
	 public static final int INSERT_SUBSELECT_NOCOLUMNS = 3;
	 public static final int INSERT_UNKNOWN = 0;
	 /**
	  * Bucket size for the private trigger cache built by setupTriggerIFace.
	  */
	 public static final int MAXTRIGGERS = 101;
	 /**
	  * The D_PARAM_ constants record default argument values of the matching methods; the methods
	  * themselves do not read them.
	  */
	 public static final boolean D_PARAM__EXECUTEDELETECOMMAND_PKEEPSTATISTICS = false;
	 public static final boolean D_PARAM__EXECUTEDELETECOMMAND_PCOMMIT = true;
	 public static final boolean D_PARAM__EXECUTEINSERTCOMMAND_PKEEPSTATISTICS = false;
	 public static final boolean D_PARAM__EXECUTESELECTCOMMAND_PKEEPSTATISTICS = false;
	 public static final boolean D_PARAM__EXECUTEUPDATECOMMAND_PKEEPSTATISTICS = false;
	 public static final boolean D_PARAM__EXECUTEUPDATECOMMAND_PCOMMIT = true;
	 public static final EXETableTriggers D_PARAM__PREPARELOGICALCOMMAND_PTABLETRIGGER = null;
	 public static final boolean D_PARAM__PREPARELOGICALCOMMAND_PKEEPSTATISTICS = false;
	 public static final boolean D_PARAM_EXECUTELOGICALCOMMAND1_PCOMMIT = true;
	 public static final boolean D_PARAM_EXECUTESQLSTATEMENT1_PCOMMIT = true;
	 public static final Array D_PARAM_SELECT_PCONSTRAINTLIST = null;
	 public static final DBSession D_PARAM_SETUPSESSIONS_PADMINSESSION = null;
	 public static final int D_PARAM_SETUPSESSIONS_PENTERPRISE = 0;
	 /**
	  * Caller context whose userID, when set, is written as EditWho by
	  * _addMandatoryColsToUpdateStatement.
	  */
	 public Context instanceCtx;
	 
	 /**
	  * Facility name from setupSessions; bound as WHSEID in the restriction queries and as the
	  * FACILITYNEST name in getNestId.
	  */
	 private String _resourceName;	 

	private static Logger logger = Logger.getLogger(EXESQLMgr.class);
	 
	 /**
	  * Pending log entry for the current statement: cleared and possibly filled by the restriction
	  * checks, then written by updateEnterpriseLog once the statement has run or failed.
	  */
	 private EnterpriseUpdateLog enterpriseUpdateLog;
	 
	/**
	 * Tokenizes the descriptor's own statement text but writes the rewritten text into
	 * pPrepareStmt, a trimmed copy made by _parseStatement. The token array stays on the
	 * descriptor because _buildInsertDO reads tokens 4 and 6 from it afterwards.
	 */
	private void _addMandatoryColsToInsertStatement(EXEDataObject pDO, EXESQLInsertStatementDesc pInsertStmtDesc, TextData pPrepareStmt)
	{
		TextData theNewStatement = new TextData();
		TextData tmpList = null;
		//	 ++++++++++++++++++++++++++++++++++++++++
		//	  ++ Insert Statement Parsing
		//	  ++ Identifies whether the insert is a subselect or a direct construct
		//	  ++ ("(" is in the delimiter list) and, for a direct insert, adds the
		//	  ++ AddDate, AddWho, EditDate and EditWho columns and values.
		//	  ++ Possible formats for the insert statement:
		//	  ++ 		INSERT INTO <TableName> (Col1, Col2) VALUES (v1, v2) ==> Direct Query
		//	  ++ 		INSERT INTO <TableName> subselect statement
		//	  ++ 		INSERT INTO <TableName> column list subselect statement
		//	  +++++++++++++++++++++++++++++++++++++++
		
		String expectedSyntax = null;
		
		// The text is split on whitespace and '('. For INSERT INTO ORDERS (A, B) VALUES (1, 2) the
		// tokens are INSERT, INTO, ORDERS, then A, B as token 4, VALUES as token 5 and 1, 2 as
		// token 6; both lists are held without their parentheses.
		_tokenizeInsertOutputParam tokenizeOutput = _tokenizeInsert(pInsertStmtDesc.theSQLStatement, " \t\n\r(", pInsertStmtDesc.theInsertType);
		pInsertStmtDesc.theInsertType = tokenizeOutput.type;
		pInsertStmtDesc.statementTokenArray = tokenizeOutput.returnValue;
		// Statements that already carry ADDDATE or EDITDATE are left unchanged
		if (pPrepareStmt.toString().indexOf("ADDDATE") != -1 || pPrepareStmt.toString().indexOf("EDITDATE") != -1) 
			;
		else  {
			if (pInsertStmtDesc.statementTokenArray == null)
				throw new FulfillSystemException().setup(3, 3, 1, 30, FObject.NX(this, "Possibly incorrect or unsupported INSERT format. Expected syntax is\n%1"), new TextData(expectedSyntax),FulfillSystemException.D_PARAM_SETUP_PPARAM2, FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
			else if (pInsertStmtDesc.theInsertType == INSERT_SINGLE_ROW)
			{
				// Rebuilds the statement from tokens 1 to 3 and wraps the two lists in new
				// parentheses, prefixing four columns and four placeholders. The example above
				// becomes INSERT INTO ORDERS (AddDate, AddWho, EditDate, EditWho,A, B) VALUES
				// (:AddDate, :AddWho, :EditDate, :EditWho,1, 2).
				theNewStatement.concat((TextData)pInsertStmtDesc.statementTokenArray.get(1)).concat(" ");
				theNewStatement.concat((TextData)pInsertStmtDesc.statementTokenArray.get(2)).concat(" ");
				theNewStatement.concat((TextData)pInsertStmtDesc.statementTokenArray.get(3)).concat(" ");
				tmpList = new TextData("AddDate, AddWho, EditDate, EditWho,");
				tmpList.concat((TextData)pInsertStmtDesc.statementTokenArray.get(4));
				// Storing the extended list back keeps the column and value lists in step, so the
				// count comparison in _fixInsertLists sees both extensions.
				pInsertStmtDesc.statementTokenArray.set(4,tmpList);
				theNewStatement.concat("(").concat((TextData)pInsertStmtDesc.statementTokenArray.get(4)).concat(") ");
				theNewStatement.concat((TextData)pInsertStmtDesc.statementTokenArray.get(5)).concat(" ");
				tmpList = new TextData(":AddDate, :AddWho, :EditDate, :EditWho,");
				tmpList.concat((TextData)pInsertStmtDesc.statementTokenArray.get(6));
				pInsertStmtDesc.statementTokenArray.set(6,tmpList);
				theNewStatement.concat("(").concat((TextData)pInsertStmtDesc.statementTokenArray.get(6)).concat(")");
			}
			else if (pInsertStmtDesc.theInsertType == INSERT_UNKNOWN)
				throw new FulfillSystemException().setup(3, 3, 1, 30, FObject.NX(this, "Possibly incorrect or unsupported INSERT format. Expected syntax is\n%1"), new TextData(expectedSyntax),FulfillSystemException.D_PARAM_SETUP_PPARAM2, FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
			else
				theNewStatement.concat(pInsertStmtDesc.theSQLStatement);
			// pPrepareStmt takes the rebuilt text. For subselect forms this is the descriptor's
			// statement unchanged, and _buildInsertDO below then raises error 37 for them.
			pPrepareStmt.setValue(theNewStatement.getValue());
		}
		// Runs whether or not the statement was rewritten, so a statement already holding ADDDATE
		// still gets its DO built from tokens 4 and 6.
		this._buildInsertDO(pDO,pInsertStmtDesc);
	}
	
	private boolean _addMandatoryColsToUpdateStatement(EXEDataObject pDO,
			 								     			  TextData pPrepareStmt)
	{ /* -------------------------------------------------------------------
		 < Add Mandatory Columns to the Update Statement >
		 Requires:
		 	pDO           - <EXEDataObject>
		 	pPrepareStmt  - <TextData>
		 Outputs:
		  	pPrepareStmt  - New Statement including the inserted column values
		  	functionName  - <Boolean>
		 ----------------------------------------------------------------------
		 When the statement contains neither ADDDATE nor EDITDATE, adds
		 EDITDATE and EDITWHO to the set list and to the DO, then builds the
		 update DO from the statement.
		 	Example: UPDATE <AnyTable> set ColName = Value WHERE something
		 	Output DO: ColName = Value, EDITDATE = pNow, EDITWHO = user */

		TextData theNewStatement = new TextData();
		
		if (pPrepareStmt.toString().indexOf("ADDDATE") == -1 && pPrepareStmt.toString().indexOf("EDITDATE") == -1)
		{	pPrepareStmt.moveToString(" set ",true,true);
			theNewStatement.concat(pPrepareStmt.copyRange(0,pPrepareStmt.getOffset()));
			theNewStatement.concat("EDITDATE = :EditDate, EDITWHO = :EditWho,");
			theNewStatement.concat(pPrepareStmt.copyRange(pPrepareStmt.getOffset(),pPrepareStmt.getActualSize()));
			pPrepareStmt.setValue(theNewStatement.getValue());
			// EditWho and EditDate are added both as attributes and as constraint items. The
			// attributes fill the trigger DO, and the constraint items supply the :EditWho and
			// :EditDate placeholders when _prepareLogicalCommand binds parameters.
			EXEDOAttrib curAttrib = null;
			curAttrib = new EXEDOAttrib();
			curAttrib.name = "EditWho";
			pDO.getAttributes().appendRow(curAttrib);
			TextData userid = null;
			if (instanceCtx == null)
			{
				userid = _dbUserID;
			}
			else
			{
				userid = instanceCtx.userID;
			}
			pDO.setAttribValue(new TextData("EditWho"), userid);
			curAttrib = new EXEDOAttrib();
			curAttrib.name = "EditDate";
			_dateTime.setCurrent(7);
			pDO.getAttributes().appendRow(curAttrib);
			pDO.setAttribValue(new TextData("EditDate"), _dateTime);
			pDO.setConstraintItem(new TextData("EditDate"), _dateTime);
			pDO.setConstraintItem(new TextData("EditWho"), userid);
		}		
		// Runs even when no columns were added, so the DO always gets the attributes from the set
		// list.
		_buildUpdateDO(pDO,pPrepareStmt);
		return false;
	}
	
	private void _buildInsertDO(EXEDataObject pDO, EXESQLInsertStatementDesc pStmtDesc)
	{ /* -------------------------------------------------------------------------------------
		 < Build Insert DataObject >
		 Requires:
		   pDO - EXEDataobject
		   pStmtDesc - SQL Prepare Insert object
		 Outputs:
		   pDO - EXEDataObject
		 ---------------------------------------------------------------------------------------
		 A helper function for the SQL Statement Analysis.
		 Builds an Insert DataObject using the insert sql statement desc object */

		 Array colTokens = null;
		 Array valuesTokens = null;
		 TextData colList = null;
		 TextData valuesList = null;
		if (pStmtDesc.theInsertType == INSERT_SINGLE_ROW)
		{
			EXESQLInsertStatementDesc lStmtDesc = null;
			lStmtDesc = new EXESQLInsertStatementDesc();
			lStmtDesc = pStmtDesc;
			// Tokens 4 and 6 hold the column and value lists without parentheses, already extended
			// by _addMandatoryColsToInsertStatement when it rewrote the statement.
			colList = (TextData)lStmtDesc.statementTokenArray.get(4);
			valuesList = (TextData)lStmtDesc.statementTokenArray.get(6);
			// The column list is split on commas by reusing _tokenizeInsert, and the type it
			// returns replaces the descriptor's insert type.
			_tokenizeInsertOutputParam tokenizeOutput = _tokenizeInsert(colList, ",", lStmtDesc.theInsertType);
			lStmtDesc.theInsertType = tokenizeOutput.type;
			colTokens = tokenizeOutput.returnValue;
			_dateTime.setCurrent(7);
			pDO.setAttribNames(colTokens);
			// These constraint items back the :AddDate, :AddWho, :EditDate and :EditWho
			// placeholders, both for the value lookup below and for parameter binding in
			// _prepareLogicalCommand.
			pDO.setConstraintItem(new TextData("AddDate"), _dateTime);
			pDO.setConstraintItem(new TextData("AddWho"), getSessionUserID());
			pDO.setConstraintItem(new TextData("EditDate"), _dateTime);
			pDO.setConstraintItem(new TextData("EditWho"), getSessionUserID());
			// Values are split on every comma. _fixInsertLists then rejoins quoted text that this
			// split apart, so 'a, b' stays one value, and raises error 1616 through the check
			// below when the counts differ.
			valuesTokens = TextParser.parseToArray(valuesList ,new TextData(","), false);
			if (this._fixInsertLists(colTokens, valuesTokens) == false)
				throw new FulfillSystemException().setup(3, 3, 1, 1616, FObject.NX(this, "Unable to parse INSERT lists for statement:\n%1"), pStmtDesc.theSQLStatement, FulfillSystemException.D_PARAM_SETUP_PPARAM2, FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
			// Array positions are 1-based; colindx walks the value list and the DO's attribute
			// list in step with the column iterator.
			int colindx = 1;
			Iterator colIterator = Array.iterator(colTokens);
			while (colIterator.hasNext())
			{
				TextData eachcol = (TextData)colIterator.next();
				// Three cases. A literal goes through _fixDate. A :name whose name is a constraint
				// item takes that item's value, so :EditWho becomes the session user. Any other
				// :name is stored as its own text.
				if (((TextData)valuesTokens.get(colindx)).isChar(":") == false)
				{
					pDO.setAttribValue(eachcol, this._fixDate((TextData)valuesTokens.get(colindx)));
				}
				else if (pDO.getConstraintItem(new TextData(((TextData)valuesTokens.get(colindx)).getValue().substring(1))) != null)
				{
					((TextData)valuesTokens.get(colindx)).replaceRange("", 0, 1);
					pDO.setAttribValue(eachcol, _fixDate(pDO.getConstraintItem(new TextData(((TextData)valuesTokens.get(colindx)).getValue()))));
				}
				else
				{
					pDO.setAttribValue(eachcol, _fixDate((TextData)valuesTokens.get(colindx)));
				}
				// The attribute's dataType follows the runtime class of the stored value. Each
				// nullable class gets its plain class's code plus 128, e.g. TextData 6 and
				// TextNullable 134, and null or any unlisted class gets 0.
				if (((EXEDOAttrib)pDO.getAttributes().get(colindx)).value == null)
					((EXEDOAttrib)pDO.getAttributes().get(colindx)).dataType = 0; 		
				else if (FObject.isA(((EXEDOAttrib)pDO.getAttributes().get(colindx)).value, new ClassType(TextData.class)))
					((EXEDOAttrib)pDO.getAttributes().get(colindx)).dataType = 6; 		
				else if (FObject.isA(((EXEDOAttrib)pDO.getAttributes().get(colindx)).value, new ClassType(TextNullable.class)))
					((EXEDOAttrib)pDO.getAttributes().get(colindx)).dataType = 134; 		
				else if (FObject.isA(((EXEDOAttrib)pDO.getAttributes().get(colindx)).value, new ClassType(IntegerData.class)))
					((EXEDOAttrib)pDO.getAttributes().get(colindx)).dataType = 4; 		
				else if (FObject.isA(((EXEDOAttrib)pDO.getAttributes().get(colindx)).value, new ClassType(IntegerNullable.class)))
					((EXEDOAttrib)pDO.getAttributes().get(colindx)).dataType = 132; 		
				else if (FObject.isA(((EXEDOAttrib)pDO.getAttributes().get(colindx)).value, new ClassType(DateTimeData.class)))
					((EXEDOAttrib)pDO.getAttributes().get(colindx)).dataType = 3; 		
				else if (FObject.isA(((EXEDOAttrib)pDO.getAttributes().get(colindx)).value, new ClassType(DateTimeNullable.class)))
					((EXEDOAttrib)pDO.getAttributes().get(colindx)).dataType = 131; 		
				else if (FObject.isA(((EXEDOAttrib)pDO.getAttributes().get(colindx)).value, new ClassType(DoubleData.class)))
					((EXEDOAttrib)pDO.getAttributes().get(colindx)).dataType = 7; 		
				else if (FObject.isA(((EXEDOAttrib)pDO.getAttributes().get(colindx)).value, new ClassType(DoubleNullable.class)))
					((EXEDOAttrib)pDO.getAttributes().get(colindx)).dataType = 135; 		
				else if (FObject.isA(((EXEDOAttrib)pDO.getAttributes().get(colindx)).value, new ClassType(BooleanData.class)))
					((EXEDOAttrib)pDO.getAttributes().get(colindx)).dataType = 2; 		
				else if (FObject.isA(((EXEDOAttrib)pDO.getAttributes().get(colindx)).value, new ClassType(BooleanNullable.class)))
					((EXEDOAttrib)pDO.getAttributes().get(colindx)).dataType = 130; 		
				else if (FObject.isA(((EXEDOAttrib)pDO.getAttributes().get(colindx)).value, new ClassType(BinaryData.class)))
					((EXEDOAttrib)pDO.getAttributes().get(colindx)).dataType = 8; 		
				else if (FObject.isA(((EXEDOAttrib)pDO.getAttributes().get(colindx)).value, new ClassType(BinaryNullable.class)))
					((EXEDOAttrib)pDO.getAttributes().get(colindx)).dataType = 136; 		
				else if (FObject.isA(((EXEDOAttrib)pDO.getAttributes().get(colindx)).value, new ClassType(IntervalData.class)))
					((EXEDOAttrib)pDO.getAttributes().get(colindx)).dataType = 5; 		
				else if (FObject.isA(((EXEDOAttrib)pDO.getAttributes().get(colindx)).value, new ClassType(IntervalNullable.class)))
					((EXEDOAttrib)pDO.getAttributes().get(colindx)).dataType = 133; 		
				else
					((EXEDOAttrib)pDO.getAttributes().get(colindx)).dataType = 0;
				colindx++;
			}
		}
		else
		{
			// Only a single-row insert has a value list that can be mapped onto columns.
			throw new FulfillSystemException().setup(3, 3, 1, 37, FObject.NX(this, "Can not fill trigger DataObject with INSERT data using a sub-SELECT statement format. Statement is:\n%1"), pStmtDesc.theSQLStatement, FulfillSystemException.D_PARAM_SETUP_PPARAM2, FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
		}
	}
	
	private void _buildUpdateDO(EXEDataObject pUpdateDO,
 								     		TextData pPrepareStmt)
	{ /* ----------------------------------------------------------------------
		 < Build an Update DataObject >
		 Requires:
		 	pUpdateDO - <EXEDataObject>
		 	pPrepareStmt - <TextData>
		 Outputs:
		 	pUpdateDO - <EXEDataObject>
		 ----------------------------------------------------------------------
		 Builds an Update Object using an Update prepare statement */

		 TextData whereClause = null;
		 EXESQLHelper.GetWhereClauseOutputParam whereOutput = new EXESQLHelper().getWhereClause(pPrepareStmt, this.getDBSession(), whereClause);
		whereClause = whereOutput.pWhereClause;
		TextData setClause = null;
		Array setItems = null;
		Iterator setIterator = null;
		EXEDOAttrib curAttrib = null;
		TextData attribVal = null;
		EXESQLHelper helper = new EXESQLHelper();
		pPrepareStmt.setOffset(0);
		TextData theSQLStatementData=new TextData();
		// The set list is read from the DO's own SQL statement, not from pPrepareStmt, so the
		// EDITDATE and EDITWHO items spliced into pPrepareStmt are not parsed again; the caller
		// sets those two attributes itself. Everything after the keyword becomes the set clause.
		theSQLStatementData.setValue(pUpdateDO.getSQLStatement());
		theSQLStatementData.setOffset(0);
		if(!(helper.findKeyword(theSQLStatementData,"set")));
		setClause = theSQLStatementData.copyRange(theSQLStatementData.getOffset());
		setClause.trimTrailing().trimLeading();
		// Splitting on commas also splits quoted values, so a piece without '=' is treated as a
		// continuation and glued back to the previous value with a comma. Example: QTY = 5, NOTES
		// = 'a, b' yields QTY 5 and NOTES a, b.
		setItems = TextParser.parseToArray(setClause,new TextData(","),true);
		setIterator = Array.iterator(setItems);
		while (setIterator.hasNext())
		{
			TextData i = (TextData)setIterator.next();
			if(i.moveToString("=",false,false) == false )
			{
				attribVal.concat(",").concat(i);
				continue;
			}
			// A new name=value piece first flushes the previous attribute: its value is trimmed,
			// unquoted when it starts with a quote, passed through _fixDate and stored.
			if (curAttrib != null)
			{
				attribVal.trimTrailing().trimLeading();
				attribVal.setOffset(0);
				if(attribVal.isChar("'"))
					attribVal = attribVal.cutRange(1, attribVal.getActualSize() - 1);
				pUpdateDO.setAttribValue(new TextData(curAttrib.name), _fixDate(attribVal));
				curAttrib = null;
			}
			curAttrib = new EXEDOAttrib();
			// The name is the trimmed text before '='; the value starts after '=' and may still
			// grow with continuation pieces.
			curAttrib.name = i.copyRange(0,i.getOffset()).trimTrailing().trimLeading().getValue();
			pUpdateDO.getAttributes().appendRow(curAttrib);
			i.moveToString("=", true, true);
			attribVal = i.copyRange(i.getOffset());
		}
		// Flushes the last attribute, which the loop always leaves pending.
		if(curAttrib != null)
		{	attribVal.trimLeading().trimTrailing();
			attribVal.setOffset(0);
			if(attribVal.isChar("'"))
				attribVal = attribVal.cutRange(1, attribVal.getActualSize() - 1);
			pUpdateDO.setAttribValue(new TextData(curAttrib.name), _fixDate(attribVal));
		}
	}
	
	/**
	 * Drops every cached statement descriptor and the statistics, and zeroes the local level
	 * counter; reconnect calls it.
	 */
	private void _clear()
	{	_dbStatementHandleMgr.clear();
		_sqlMgrStatistics.reset();
		_transactionLevel = 0;
	}
	
	private int _executeDeleteCommand(Context pContext, 
 							   					 EXESQLStatementDesc pStatementDesc,
 												 DMCommand pCommand,
 												 EXETableTriggers pTableTrigger,
 												 boolean pKeepStatistics,
 												 boolean pCommit)
	{	
		int rowCount = 0;			 
		/* -----------------------------------------------------------
		 < Execute a Delete Command Helper Method >
		 Requires:
		 	pContext - <Context>
		 	pStatementDesc - <EXESQLStatementDesc>
		 	pCommand - <DMCommand>
		 	pTableTrigger - <EXETableTriggers>
		 	pKeepStatistics - <Boolean>, default = False
		 	pCommit - <Boolean>
		 Outputs:
		 	functionName - <Integer>
		 	pCommand - <DMCommand>
		 -------------------------------------------------------------
		 A helper function for the Sql Manager.
		 Executes a Delete Command. A statement without a WHERE clause is
		 rejected. Fires pre- and post-delete triggers and raises an error
		 if any of them fails. */

		TextData whereClause;
		whereClause = null;
		// The guard reads the DO's separate where clause, so a WHERE written into the SQL text
		// itself does not satisfy it; empty text counts as missing.
		if (pCommand.theDO.getWhereClause() == null || (pCommand.theDO.getWhereClause() != null && pCommand.theDO.getWhereClause().equals("")))
			throw new FulfillSystemException().setup(3, 3, 1, 35, FObject.NX(this, "%1 statement sent with no WHERE clause. SQL statement:\n%2"), new TextData(FObject.NX(this, "DELETE")), new TextData(pCommand.theDO.getSQLStatement()), FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
		// theTriggerIFace is set only when getTrigger found a trigger with a delete hook. The
		// statistics counter counts trigger runs, not statements.
		if (pTableTrigger.theTriggerIFace != null)
		{ 	if (pKeepStatistics)
				_sqlMgrStatistics.deleteTriggerFire = _sqlMgrStatistics.deleteTriggerFire + 1;
			if (pTableTrigger.theTriggerIFace.preDeleteFire(pContext) == false)
				this._raiseTriggerException(FObject.NX(this, "Pre-delete"), pTableTrigger.theTriggerIFace);
		}
		//run the query
		rowCount = getDBSession().execute(pStatementDesc.theDBStatementHandle,pStatementDesc.theInputDataSet);
		// theDO is the manager's current DO, which executeSQLStatement sets to the command's DO.
		if(theDO.shouldCloseCursor())//need to remove stmt from hashTable
		{_dbStatementHandleMgr._removeStatement(pStatementDesc);}
		if (pKeepStatistics)
			_sqlMgrStatistics.deleteStmt = _sqlMgrStatistics.deleteStmt + 1;
		if (pTableTrigger.theTriggerIFace != null)
		{ 
			if (pTableTrigger.theTriggerIFace.postDeleteFire(pContext) == false)
				this._raiseTriggerException(FObject.NX(this, "Post-delete"), pTableTrigger.theTriggerIFace);
		}
		pCommand.theResult = true;
		return rowCount;
	}
	
	/**
	 * Note the argument order: pCommit comes before pKeepStatistics here, unlike the delete and
	 * update helpers, and executeLogicalCommand passes them in that order.
	 */
	private int _executeInsertCommand(Context pContext,
						   							EXESQLStatementDesc pStatementDesc,
							  						DMCommand pCommand,
							  						EXETableTriggers pTableTrigger,
							  						boolean pCommit,
							  						boolean pKeepStatistics)
	{	
		
	/* ----------------------------------------------------
	 < Execute an Insert Command Helper function >
	 Requires:
	 	pContext - <Context>
	 	pStatementDesc - <EXESQLStatementDesc>
	 	pCommand - <DMCommand>
	 	pTableTrigger - <EXETableTrggiers>
	 	pCommit - <Boolean>
	 	pKeepStatistics - <Boolean>, Default = False
	 Outputs:
	 	functionName - <Integer>
	 	pCommand - <DMCommand>
	 ------------------------------------------------------
	 A helper function for the Sql Manager.
	 Executes an Insert Command. Fires pre- and post-insert triggers and
	 raises an error if any of them fails. */
		 int rowCount = 0;
			if (pTableTrigger.theTriggerIFace != null)
			{
				if (pKeepStatistics)
					_sqlMgrStatistics.insertTriggerFire = _sqlMgrStatistics.insertTriggerFire + 1;
				if (pTableTrigger.theTriggerIFace.preInsertFire(pContext) == false)
					this._raiseTriggerException(FObject.NX(this, "Pre-insert"), pTableTrigger.theTriggerIFace);
			}
			//run the query
		rowCount=getDBSession().execute(pStatementDesc.theDBStatementHandle,pStatementDesc.theInputDataSet);
		if(theDO.shouldCloseCursor())//need to remove stmt from hashTable
		{_dbStatementHandleMgr._removeStatement(pStatementDesc);}	
		if (pKeepStatistics)
			_sqlMgrStatistics.insertStmt = _sqlMgrStatistics.insertStmt + 1;
		if (pTableTrigger.theTriggerIFace != null)
		{
			if (pTableTrigger.theTriggerIFace.postInsertFire(pContext) == false)
				this._raiseTriggerException(FObject.NX(this, "Post-insert"), pTableTrigger.theTriggerIFace);
		}
		pCommand.theResult = true;
		return rowCount;
	}
	
	/**
	 * Runs a cursor statement into pCommand.theDO and returns the number of rows copied, capped by
	 * _excessiveRowCount.
	 */
	private int _executeSelectCommand(EXESQLStatementDesc pStatementDesc,
 										     		DMCommand pCommand,
 										     		boolean pKeepStatistics)
	{	
		int rowType = 0;
		DBDataSet outputDataSet = null;

		int rowCount = 0;
		// rowsReturned is the running total that the limit is compared against.
		int rowsReturned = 0;
		EXEDOResultRow theResultRow;
		theResultRow = null;
		if (pKeepStatistics)
			_sqlMgrStatistics.selectStmt = _sqlMgrStatistics.selectStmt + 1;
			
		// Clears earlier rows so the DO holds only this query's result.
		pCommand.theDO.clearDOData();
		
		//run the query
		DBSession.OpenCursorOutputParam openCursorOutput = getDBSession().openCursor(pStatementDesc.theDBStatementHandle,pStatementDesc.theInputDataSet,outputDataSet);
		outputDataSet = openCursorOutput.resultDataSet;
		rowType = openCursorOutput.returnValue;
		// Row types 1 and 2 copy the column layout into the DO, 3 is accepted without copying it,
		// and any other value raises error 32.
		if (rowType != 1 && rowType != 2 )
		{
			if (rowType != 3)
			{
				TextData rowTypeText = new TextData();
				rowTypeText.setValue(rowType);
				
				throw new FulfillSystemException().setup(3, 3, 1, 32, FObject.NX(this, "OpenCursor on Select statement returned unsupported or unknown row type, value is %1"), rowTypeText, FulfillSystemException.D_PARAM_SETUP_PPARAM2, FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
			}
		}
		else
			pCommand.theDO.copyDOStructure(outputDataSet);
		
		// Get the resultant data
		while (true)
		{
			//cursors are always opened here and closed once all rows are fetched
			 DBSession.FetchCursorOutputParam fetchOutput = getDBSession().fetchCursor(pStatementDesc.theDBStatementHandle,outputDataSet,255);
			 outputDataSet = fetchOutput.resultDataSet;
			 rowCount = fetchOutput.returnValue;
			// Rows are fetched in batches of up to 255. With a limit of 300, a second batch of 255
			// would bring the total to 510, so it is cut to 45 rows. A QueryUnfinished event then
			// reports 210 rows left out, and a later fetch that still returns rows is cut to 0,
			// posts another event and ends the loop. A limit of 0 returns no rows.
			if (_excessiveRowCount >= 0 && (rowsReturned + rowCount) > _excessiveRowCount)
			{	
				rowCount = _excessiveRowCount - rowsReturned;
				int rowsRemaining = outputDataSet.getActualRows() - rowCount;
				// The event's rowsReturned field receives the limit itself.
				EventHandle limitHandle = QueryUnfinished.newInstance(this, rowsRemaining, _excessiveRowCount); 
				limitHandle.postEvent();
			}
			// A zero count, from an exhausted cursor or from the limit, closes the cursor, leaves
			// the DO on its first row when it has any, and returns the running total.
			if (rowCount == 0)
			{
				if (pCommand.theDO.getRowCount() > 0)
					pCommand.theDO.setCurrentRow(1);
				getDBSession().closeCursor(pStatementDesc.theDBStatementHandle);
				if(theDO.shouldCloseCursor())//need to remove stmt from hashTable
				{_dbStatementHandleMgr._removeStatement(pStatementDesc);}
				pCommand.theResult = true;
				return rowsReturned;
			}
			rowsReturned += rowCount;
			// Only the first rowCount rows of the batch are copied, which is how the cut above
			// takes effect.
			pCommand.theDO.setValueFromDBDataSet(outputDataSet,rowCount);
		}
}
	
	private int _executeUpdateCommand(Context pContext,
			  										EXESQLStatementDesc pStatementDesc,
			  										DMCommand pCommand,
			  										EXETableTriggers pTableTrigger,
			  										boolean pKeepStatistics,
			  										boolean pCommit)
	{
		/* -----------------------------------------------------------
		 < Execute an Update Command Helper Method >
		 Requires:
		 	pContext - <Context>
		 	pStatementDesc - <EXESQLStatementDesc>
		 	pCommand - <DMCommand>
		 	pTableTrigger - <EXETableTriggers>
		 	pKeepStatistics - <Boolean> default = False
		 	pCommit - <Boolean>
		 Outputs:
		 	functionName - <Integer>
		 	pCommand - <DMCommand>
		 ------------------------------------------------------------
		 A helper function for the Sql Manager.
		 Executes an Update Command. A statement without a WHERE clause is
		 rejected. Fires pre- and post-update triggers and raises an error
		 if any of them fails. */
		int rowCount = 0;
		TextData whereClause;
		whereClause = null;
		
		TextData theTableName = new TextData();
		
		// Same guard as for deletes: only the DO's where clause counts, and an empty one raises
		// error 35.
		if (pCommand.theDO.getWhereClause() == null || (pCommand.theDO.getWhereClause() != null && pCommand.theDO.getWhereClause().equals("")))
			throw new FulfillSystemException().setup(3, 3, 1, 35, FObject.NX(this, "%1 statement sent with no WHERE clause. SQL statement:\n%2"), new TextData(FObject.NX(this, "UPDATE")), new TextData(pCommand.theDO.getSQLStatement()), FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
		if (pTableTrigger.theTriggerIFace != null)
		{
			theTableName.setValue(pStatementDesc.theTableName);
			if ((((theTableName.toUpper().getValue() != null) && theTableName.toUpper().getValue().equals("PICKDETAIL")) || (theTableName.toUpper().getValue() == null)) || !((theTableName.toUpper().getValue() != null) && theTableName.toUpper().getValue().equals("DROPID")))
			{
			}
			if (pKeepStatistics)
				_sqlMgrStatistics.updateTriggerFire = _sqlMgrStatistics.updateTriggerFire + 1;
			if (pTableTrigger.theTriggerIFace.preUpdateFire(pContext) == false)
				this._raiseTriggerException(FObject.NX(this, "Pre-update"), pTableTrigger.theTriggerIFace);
		}
		//run the query
		rowCount = getDBSession().execute(pStatementDesc.theDBStatementHandle,pStatementDesc.theInputDataSet);
		if(theDO.shouldCloseCursor())//need to remove stmt from hashTable
		{_dbStatementHandleMgr._removeStatement(pStatementDesc);}
		if (pKeepStatistics)
			_sqlMgrStatistics.updateStmt = _sqlMgrStatistics.updateStmt + 1;
		if (pTableTrigger.theTriggerIFace != null)
		{
			if (pTableTrigger.theTriggerIFace.postUpdateFire(pContext) == false)
				this._raiseTriggerException(FObject.NX(this, "Post-update"), pTableTrigger.theTriggerIFace);

			theTableName.setValue(pStatementDesc.theTableName);
			if ((((theTableName.toUpper().getValue() != null) && theTableName.toUpper().getValue().equals("PICKDETAIL")) || (theTableName.toUpper().getValue() == null)) || !((theTableName.toUpper().getValue() != null) && theTableName.toUpper().getValue().equals("DROPID")))
			{
			}
		}
		pCommand.theResult = true;
		return rowCount;
	
	}
	
	private DataValue _fixDate(DataValue pDateAsText)
	{ /* --------------------------------------------------------------------------
		 < Fix Date Helper Method >
		 Requires:
		 	pDateAsText - <TextData>
		 Outputs:
		 	pDateAsText - <TextData>
		 	functionName - <DataValue>
		 ----------------------------------------------------------------------------
		 A helper function for the SQL Prepare Statement Analysis.
		 The input field is a potential date field. If it is text that looks
		 like a date, it is evaluated through the admin session with a
		 database specific query and returned as an RrDateTime.
		 Otherwise, or if the evaluation fails, the input is returned. */
		 
		 DBStatementHandle stmtHandle = null;
		try
		{ 
			RrDateTime newDate;
			newDate = null;
			TextData dynamicSQLStmt = null;
			DBDataSet inDataSet = null;
			DBDataSet outDataSet = null;
			int cmdType = 0;
			// Non-text values, such as an RrDateTime already in the DO, come back untouched.
			if (FObject.isA(pDateAsText, new ClassType(TextData.class)) == false)
				return pDateAsText;
			((TextData)pDateAsText).trimTrailing().trimLeading();
			// The caller's TextData is trimmed in place and its offset moved, so the object passed
			// in changes even when it is returned.
			if (((TextData)pDateAsText).getActualSize() == 0)
			{
				((TextData)pDateAsText).setOffset(0);
				return pDateAsText;
			}
			// A CONVERT(DATETIME call is only flagged; the vendor 5 branch then selects it as
			// written instead of wrapping it again.
			boolean isConvertFunctionFound	=	false;
			//Finds Convert string in the pDateAsText
			if (((TextData)pDateAsText).moveToString("CONVERT(DATETIME"))
			{
				isConvertFunctionFound	=	true;
			}
			//Finds TO_DATE string in the pDateAsText
			else if (((TextData)pDateAsText).moveToString("TO_DATE(")&&(this.getDBType() != 2))
			{
				// Outside vendor 2, a TO_DATE call is reduced to its first quoted literal.
				// TO_DATE('2003-01-02 05:50:12', 'yyyy-mm-dd') becomes 2003-01-02 05:50:12, which
				// the vendor branch then tests as plain text.
				String dateString = ((TextData)pDateAsText).toString();
				int startOffset = dateString.indexOf("TO_DATE('")+9;
				pDateAsText = new TextData(dateString.substring(startOffset,dateString.indexOf("'",startOffset)));
			}
			//Finds Timestamp string along with Date and Time string in the pDateAsText
			else if (((TextData)pDateAsText).moveToString("TIMESTAMP(DATE"))
			{
				// The rebuilt date and time text is then tested by the vendor branch like any
				// other plain text.
				String dateString = ((TextData)pDateAsText).toString();
				//Turns TIMESTAMP(DATE('2003-01-02'), TIME('05:50:12')) into "2003-01-02 05:50:12"
				StringBuffer timestamp = new StringBuffer();
				int startOffset = dateString.indexOf("DATE('")+6;
				int endOffset	= dateString.indexOf("'",startOffset);
				String date = dateString.substring(startOffset,endOffset);
				timestamp.append(date);
				timestamp.append(" ");
				startOffset = dateString.indexOf("TIME('")+6;
				endOffset	= dateString.indexOf("'",startOffset);
				String time = dateString.substring(startOffset,dateString.indexOf("'",startOffset));
				timestamp.append(time);
				pDateAsText = new TextData(timestamp.toString());
			}
			

			// The vendor code picks the query. A branch that finds no usable date shape returns
			// the text unchanged, and vendor codes other than 2, 4 and 5 never query.
			switch (this.getDBType())
			{ 
				// A DT(...) wrapper holds a yyyy-mm-dd hh24:mi:ss literal: DT(2003-01-02 05:50:12)
				// gives SELECT TO_DATE('2003-01-02 05:50:12', 'yyyy-mm-dd hh24:mi:ss') FROM dual.
				// The last character is dropped as the closing parenthesis, and an empty DT()
				// returns the empty text.
				case 2:
					((TextData)pDateAsText).setOffset(0);
					if (((TextData)pDateAsText).moveToString("DT(", true, true))
					{ 
						pDateAsText = ((TextData)pDateAsText).cutRange(((TextData)pDateAsText).getOffset(), ((TextData)pDateAsText).getActualSize() - 1);
						if (((TextData)pDateAsText).getActualSize() == 0)
						{
							((TextData)pDateAsText).setOffset(0);
							return pDateAsText;
						}
						dynamicSQLStmt = new TextData().replaceParameters("SELECT TO_DATE('%1', 'yyyy-mm-dd hh24:mi:ss') FROM dual", (TextData)pDateAsText, null, null, null, null, null, null, null, null);
					}
					
					else if (((TextData)pDateAsText).moveToString("TO_DATE", true, true) || ((TextData)pDateAsText).moveToString("TO_TIMESTAMP", true, true))
					{
						((TextData)pDateAsText).setOffset(0);
						if (((TextData)pDateAsText).getActualSize() == 0)
						{
							((TextData)pDateAsText).setOffset(0);
							return pDateAsText;
						}
						// A TO_DATE or TO_TIMESTAMP expression is evaluated whole, as SELECT
						// <text> FROM dual.
						dynamicSQLStmt = new TextData().replaceParameters("SELECT %1 FROM dual", (TextData)pDateAsText, null, null, null, null, null, null, null, null);
					}
					else
					{ 
						// Other text must pass the '/' or '-' probes and then the ':' probes, as
						// 02-JAN-2003 05:50:12 does, before it is sent with the DD-MON-YYYY
						// HH24:MI:SS mask. Text containing Message is always returned unchanged.
						if ((pDateAsText.toString().indexOf("Message") != -1 && !((TextData)pDateAsText).moveToString("/", true, false)) || !((TextData)pDateAsText).moveToString("/", true, false))
						{
							((TextData)pDateAsText).setOffset(0);
							if (!((TextData)pDateAsText).moveToString("-", true, false) || !((TextData)pDateAsText).moveToString("-", true, false))
								return pDateAsText;
						}
						((TextData)pDateAsText).setOffset(0);
						if (((TextData)pDateAsText).moveToString(":", true, false) && ((TextData)pDateAsText).moveToString(":", true, false))
						{ // HMS Format
							if (pDateAsText.toString().indexOf("Message") != -1)
								return pDateAsText;
							else
							{
								((TextData)pDateAsText).setOffset(0);
								dynamicSQLStmt = new TextData().replaceParameters("SELECT TO_DATE('%1', 'DD-MON-YYYY HH24:MI:SS') FROM dual", (TextData)pDateAsText, null, null, null, null, null, null, null, null);
							}
						}
						else
							return pDateAsText;
					}
					break;
				// DT(...) is unwrapped as for vendor 2 but without the empty check; other text
				// must pass the '/' or '-' probes and the ':' probes. Either way the text goes
				// through TIMESTAMP, e.g. SELECT TIMESTAMP('2003-01-02 05:50:12') FROM
				// SYSIBM.SYSDUMMY1.
				case 4:
					((TextData)pDateAsText).setOffset(0);
					if (((TextData)pDateAsText).moveToString("DT(", true, true))
						pDateAsText = ((TextData)pDateAsText).cutRange(((TextData)pDateAsText).getOffset(), ((TextData)pDateAsText).getActualSize() - 1);
					else
					{ 
						if (!((TextData)pDateAsText).moveToString("/", true, false) || !((TextData)pDateAsText).moveToString("/", true, false))
						{
							((TextData)pDateAsText).setOffset(0);
							if (!((TextData)pDateAsText).moveToString("-", true, false) || !((TextData)pDateAsText).moveToString("-", true, false))
								return pDateAsText;
						}
						((TextData)pDateAsText).setOffset(0);
						if (!((TextData)pDateAsText).moveToString(":", true, false) || !((TextData)pDateAsText).moveToString(":", true, false))
							return pDateAsText;
					}
					((TextData)pDateAsText).setOffset(0);
					dynamicSQLStmt = new TextData().replaceParameters("SELECT TIMESTAMP('%1') FROM SYSIBM.SYSDUMMY1", pDateAsText, null, null, null, null, null, null, null, null);
					break;
				// DT(...) longer than three characters becomes SELECT CONVERT(datetime, '<text>',
				// 120). Other text passes the same probes as for vendor 2 and is wrapped in
				// CONVERT(datetime, '...'), unless a CONVERT(DATETIME call was found above, in
				// which case it is selected as written.
				case 5:
					((TextData)pDateAsText).setOffset(0);
					if (((TextData)pDateAsText).moveToString("DT(", true, true) && ((TextData)pDateAsText).getActualSize() > 3)
					{
						pDateAsText = ((TextData)pDateAsText).cutRange(((TextData)pDateAsText).getOffset(), ((TextData)pDateAsText).getActualSize() - 1);
						((TextData)pDateAsText).setOffset(0);					
						dynamicSQLStmt = new TextData().replaceParameters("SELECT CONVERT(datetime, '%1', 120)",(TextData)pDateAsText, null, null, null, null, null, null, null, null);
					}
					else
					{ 
						if ((pDateAsText.toString().indexOf("Message") != -1 && !((TextData)pDateAsText).moveToString("/", true, false)) || !((TextData)pDateAsText).moveToString("/", true, false))
						{
							((TextData)pDateAsText).setOffset(0);
							if (!((TextData)pDateAsText).moveToString("-", true, false) || !((TextData)pDateAsText).moveToString("-", true, false))
								return pDateAsText;
						}
						((TextData)pDateAsText).setOffset(0);
						if (((TextData)pDateAsText).moveToString(":", true, false) && ((TextData)pDateAsText).moveToString(":", true, false))
						{  
							if (pDateAsText.toString().indexOf("Message") != -1)
								return pDateAsText;
							else
							{ 
								((TextData)pDateAsText).setOffset(0);
								if(isConvertFunctionFound) //If pDateAsText includes valid Convert function then create the query with
								//the Convert function else create a query with Convert function included. 
								{ 
									dynamicSQLStmt = new TextData().replaceParameters("SELECT  %1", pDateAsText, null, null, null, null, null, null, null, null);
								}
								else
								{
									dynamicSQLStmt = new TextData().replaceParameters("SELECT CONVERT(datetime, '%1')", pDateAsText, null, null, null, null, null, null, null, null);
								}
							}
						}
						else
							return pDateAsText;
					}
					break;
				default:
					return pDateAsText;
			}

			try
			{ 
				// The admin session's isTrusted setting is saved, switched on for the prepare call
				// only, and restored before the select runs.
				boolean trusted = _AdminDBSession.isTrusted();
				_AdminDBSession.setTrusted(true);//set trusted property to true

				//prepare the query
				 DBSession.PrepareOutputParam prepareOutput = null;
				 prepareOutput = _AdminDBSession.prepare(dynamicSQLStmt,inDataSet,cmdType);
				 inDataSet = prepareOutput.inputDataSet;
				 cmdType = prepareOutput.cmdType;
				 stmtHandle = prepareOutput.returnValue;
				
				 _AdminDBSession.setTrusted(trusted);//set trusted property back to original state
				
				//run the query
				 DBSession.SelectOutputParam selectOutput = _AdminDBSession.select(stmtHandle, inDataSet, outDataSet, 1);
				 outDataSet = selectOutput.resultDataSet;
				// One row is requested. Any return other than 1 hands back the original text;
				// otherwise the first column becomes a new RrDateTime. The statement is removed
				// from the admin session on both paths.
				if (selectOutput.returnValue != 1)
				{
					_AdminDBSession.removeStatement(stmtHandle);
					((TextData)pDateAsText).setOffset(0);
					return pDateAsText;
				}
				else
				{
					_AdminDBSession.removeStatement(stmtHandle);
					newDate = new RrDateTime();
					newDate.setValue(outDataSet.getValue(1));
					return newDate;
				}
			}
			catch(Throwable theObj)
			{ 
				GenericException e = null;

				if (FObject.isA(theObj, new ClassType(GenericException.class)))
				{
					e = (GenericException)theObj;
				}
				else
				{
					e = new GenericException(theObj);
				}
				
				// Any failure, including an expression the database rejects, is swallowed: pending
				// errors are cleared and the original text returned, so a date conversion never
				// aborts the statement that contains it.
				Task.getErrorMgr().clear();
				((TextData)pDateAsText).setOffset(0);
				_AdminDBSession.removeStatement(stmtHandle);
				return pDateAsText;
			}
		}
		catch(Throwable theObj)
		{ 
			GenericException e = null;

			if (FObject.isA(theObj, new ClassType(GenericException.class)))
			{
				e = (GenericException)theObj;
			}
			else
			{
				e = new GenericException(theObj);
			}

			// Failures while unwrapping the text, before any query, are handled the same way.
			_AdminDBSession.removeStatement(stmtHandle);
			Task.getErrorMgr().clear();
			((TextData)pDateAsText).setOffset(0);
			return pDateAsText;
		}

	}
	
	private boolean _fixInsertLists(Array pColList, Array pValList)
	{ /* -------------------------------------------------------------------------
		 < Fix Insert Lists Helper Method >
		 Requires:
		 	pColList - <List of TextData>, array of column names
		 	pValList - <List of TextData>, array of value elements
		 Outputs:
		 	pColList - <List of TextData>, array of column names
		 	pValList - <List of TextData>, array of value elements
		 	functionName - <Boolean>
		 --------------------------------------------------------------------------
		 A helper function for the SQL Prepare Statement Analysis.
		 Rejoins quoted values that were split on commas, trims the values
		 and strips their quotes. Returns true if the number of elements in
		 pColList is the same as the number in pValList */

		int i;
		// A null or empty value list is accepted without comparing counts.
		if (pValList == null)
			return true;
		else if (pValList.getItems() == 0)
			return true;
		i = pValList.getItems() - 1;
		// The loop stops before the last element, which is handled after it. Splitting 'a, b', 3
		// on commas gives three parts; the first part 'a is joined with  b' into 'a, b', whose
		// quotes are then cut, leaving a, b and 3, a count of 2.
		for (i = 1; (pValList.getItems() > i); i++)
		{
			((TextData)pValList.get(i)).trimLeading();
			((TextData)pValList.get(i)).setOffset(0);
			if (((TextData)pValList.get(i)).isChar("'"))
			{
				((TextData)pValList.get(i)).setOffset(((TextData)pValList.get(i)).getActualSize() - 1);
				// Joining continues until the value ends in a quote; the offset-0 test keeps a
				// lone quote joining too. The size check stops it at the list's last element.
				while (!((TextData)pValList.get(i)).isChar("'") || ((TextData)pValList.get(i)).getOffset() == 0)
				{
					if (pValList.getItems() <= i)
					{
						((TextData)pValList.get(i)).setOffset(((TextData)pValList.get(i)).getActualSize() - 1);
						break;
					}
					((TextData)pValList.get(i)).concat(",").concat((TextData)pValList.get(i+1));
					pValList.deleteRow(i+1);
					((TextData)pValList.get(i)).setOffset(((TextData)pValList.get(i)).getActualSize() - 1);
				}
				((TextData)pValList.get(i)).trimTrailing();
				// cutRange(1, size - 1) drops the opening and closing quote.
				pValList.set(i,((TextData)pValList.get(i)).cutRange(1, ((TextData)pValList.get(i)).getActualSize() - 1));
			}
			else
				((TextData)pValList.get(i)).trimTrailing();
		}
		// i ends at the list size, capped when deletions shrank the list, so the lines below all
		// address the last element, which is trimmed and unquoted like the others.
		if (i > pValList.getItems())
			i = pValList.getItems();
		((TextData)pValList.get(pValList.getItems())).setOffset(0);
		((TextData)pValList.get(pValList.getItems())).trimTrailing().trimLeading();
		if (((TextData)pValList.get(i)).isChar("'"))
		{
			pValList.set(pValList.getItems(),((TextData)pValList.get(pValList.getItems())).cutRange(1, ((TextData)pValList.get(pValList.getItems())).getActualSize() - 1));
		}
		// Counts are compared after rejoining; a mismatch makes _buildInsertDO raise error 1616.
		return pColList.getItems() == pValList.getItems();
	}
	
	/**
	 * Only types 16, 17 and 18, which the full execute path runs as insert, update and delete, get
	 * a trigger, looked up by the descriptor's table name.
	 */
	private void _getTrigger(EXESQLStatementDesc pStmtDesc)
	{
		if (pStmtDesc != null && (pStmtDesc.theStatementType == 16 || pStmtDesc.theStatementType == 17 || pStmtDesc.theStatementType == 18))
		pStmtDesc.theTrigger = (EXEBaseTrigger)this.searchTriggerLibrary(new TextData(pStmtDesc.theTableName));
	}
	
	
	/**
	 * Classifies the statement by verb and builds a fresh descriptor holding the original text;
	 * the pStmtDesc argument is never read, only replaced. It reads the table name and, for
	 * inserts and updates, rewrites a trimmed copy with the audit columns, then returns the
	 * descriptor and the text to prepare.
	 */
	private _parseStatementOutputParam _parseStatement(EXEDataObject pDO,TextData pSQLStmt,EXESQLStatementDesc pStmtDesc)
	{
		int theStatementType=0;
		String theSourceStr = null;
		TextData thePrepareStmt = new TextData(pSQLStmt.getValue()).trimLeading().trimTrailing();
		SQLComponents sqlComp = new SQLComponents();
		int startPos=0,endPos=0;
		sqlComp.setup(pSQLStmt);
		 
		// DELETE reads the table after from, INSERT after into, UPDATE after update. Any other
		// verb returns at once with the untouched statement and no table name, so no audit columns
		// are added and no trigger lookup finds a table.
		switch (sqlComp.verb())		
		{
		case EXEConstantsConstants.EF_VI_DELETE:
			theStatementType = 18;
			EXESQLStatementDesc stmtDesc = new EXESQLStatementDesc();
			stmtDesc.theSQLStatement = pSQLStmt;
			pStmtDesc = stmtDesc;
			theSourceStr = "from";
			break;
		case EXEConstantsConstants.EF_VI_INSERT:
			theStatementType = 16;
			EXESQLInsertStatementDesc insertStmtDesc = new EXESQLInsertStatementDesc();
			insertStmtDesc.theSQLStatement = pSQLStmt;
			pStmtDesc = insertStmtDesc;
			theSourceStr = "into";
			break;
		case EXEConstantsConstants.EF_VI_UPDATE:
			theStatementType = 17;
			EXESQLStatementDesc stmtDesc2 = new EXESQLStatementDesc();
			stmtDesc2.theSQLStatement = pSQLStmt;
			pStmtDesc = stmtDesc2;
			theSourceStr = "update";
			break;
		default:
			EXESQLStatementDesc stmtDesc3 = new EXESQLStatementDesc();
			stmtDesc3.theSQLStatement = pSQLStmt;
			pStmtDesc = stmtDesc3;
			_parseStatementOutputParam parseOutput = new _parseStatementOutputParam();
			parseOutput.pStmtDesc = pStmtDesc;
			parseOutput.returnValue = pStmtDesc.theSQLStatement;
			return parseOutput;
		}
		
		thePrepareStmt.setOffset(0);
		// The search moves past the keyword, so DELETE FROM PICKDETAIL WHERE ... yields
		// PICKDETAIL. A name in double quotes is taken without its quotes; otherwise it ends at
		// the first character of the moveToChar set, which includes a space and '('.
		if( thePrepareStmt.moveToString (theSourceStr,true,true))
		{
			thePrepareStmt.moveToNotChar(" \t\r\n");
			if( thePrepareStmt.isChar("\""))
			{				
					thePrepareStmt.cutRange(thePrepareStmt.getOffset(),thePrepareStmt.getOffset()+
								thePrepareStmt.sizeNext());
					startPos = thePrepareStmt.getOffset();
					thePrepareStmt.moveToString("\"",false,true);
					thePrepareStmt.cutRange(thePrepareStmt.getOffset(),thePrepareStmt.getOffset()+
								thePrepareStmt.sizeNext());
					endPos= thePrepareStmt.getOffset();
			}
			else 
			{	startPos=thePrepareStmt.getOffset();
				thePrepareStmt.moveToChar("\\0 (");
				endPos=thePrepareStmt.getOffset();
			}
			pStmtDesc.theTableName = thePrepareStmt.copyRange(startPos,endPos).getValue();
		}					
		thePrepareStmt.setOffset(0);
		// The local type only steers this step. The audit rewrite and DO attribute building happen
		// on every call, including cache hits in _prepareLogicalCommand.
		if( theStatementType == 16 )
			this._addMandatoryColsToInsertStatement(pDO, (EXESQLInsertStatementDesc)pStmtDesc, thePrepareStmt);
		else if( theStatementType == 17 )
			this._addMandatoryColsToUpdateStatement(pDO,thePrepareStmt); 
		_parseStatementOutputParam parseOutput = new _parseStatementOutputParam();
		parseOutput.pStmtDesc = pStmtDesc;
		parseOutput.returnValue = thePrepareStmt;
		return parseOutput;
	}
	
	/**
	 * Returns a prepared descriptor with its input parameters bound from the DO's constraint list,
	 * and attaches the table's trigger to pTableTrigger when one is given.
	 */
	private EXESQLStatementDesc _prepareLogicalCommand(DMCommand pCommand,
 										   							 EXETableTriggers pTableTrigger,
 										   							 boolean pKeepStatistics)
	{	
		ArrayList<KVP> additionalValues;		
		EXESQLStatementDesc theStmtDesc;
		theStmtDesc = null;
		// The row limit is taken per command, so each select uses its own DO's max rows.
		_excessiveRowCount = pCommand.theDO.getMaxRows();
		if (pCommand.theDO != null)
		{
			TextData theStmt = null;
			// The cache key is the statement plus a space plus the where clause, so the same SQL
			// with a different where clause is prepared separately.
			theStmt = new TextData(pCommand.theDO.getSQLStatement());
			// added the where clause to the statement for analysis
			if (pCommand.theDO.getWhereClause() != null) 
				theStmt.concat(" ").concat(pCommand.theDO.getWhereClause());	
			additionalValues = null;
			theStmtDesc = _dbStatementHandleMgr.get(theStmt.getValue());
			// On a miss the parsed descriptor is prepared, cached and given its trigger;
			// statistics count only these prepares.
			if (theStmtDesc == null)
			{	_parseStatementOutputParam parseOutput = _parseStatement(pCommand.theDO, theStmt, theStmtDesc);
				theStmtDesc = parseOutput.pStmtDesc;
				TextData thePrepareStmt = parseOutput.returnValue;
				// Values returned by prepare are appended to the DO's constraint list, which is
				// created when absent, so they take part in binding below.
				additionalValues = theStmtDesc.prepare(this.getDBSession(), thePrepareStmt);
				if(additionalValues != null && additionalValues.size() > 0)
				{
					Array currentValues = pCommand.theDO.getConstraintList();
					if(currentValues == null)
					{
						currentValues = new Array();
					}
					 Iterator<KVP> iter = additionalValues.iterator();
					 while (iter.hasNext()) 
					 {
						 currentValues.add(iter.next());
					 }
					pCommand.theDO.setConstraintList(currentValues);
				}
				
				// The command takes the descriptor's statement type, which is read only after
				// prepare.
				pCommand.theType = theStmtDesc.theStatementType;
				_dbStatementHandleMgr.add(theStmtDesc);
				_getTrigger(theStmtDesc);
				if (pKeepStatistics)
					_sqlMgrStatistics.prepareStmt = _sqlMgrStatistics.prepareStmt + 1;	
			}
			else
			{
				// On a hit the statement is still parsed, for its effect on the DO's attributes
				// and audit constraints, and re-prepared on the cached descriptor; the descriptor
				// returned by the parse is dropped.
				_parseStatementOutputParam parseOutput = _parseStatement(pCommand.theDO, theStmt, theStmtDesc);
				TextData thePrepareStmt = parseOutput.returnValue;
				additionalValues = theStmtDesc.prepare(this.getDBSession(), thePrepareStmt);
				if(additionalValues != null && additionalValues.size() > 0)
				{
					Array currentValues = pCommand.theDO.getConstraintList();
					if(currentValues == null)
					{
						currentValues = new Array();
					}
					 Iterator<KVP> iter = additionalValues.iterator();
					 while (iter.hasNext()) 
					 {
						 currentValues.add(iter.next());
					 }
					pCommand.theDO.setConstraintList(currentValues);
				}
				
				_getTrigger(theStmtDesc);
			}
			// Only callers that pass a holder get a trigger; getTrigger returns null when the
			// table's trigger has no pre or post hook for the operation.
			if (pTableTrigger != null)
				pTableTrigger.theTriggerIFace = this.getTrigger(pCommand.theDO, theStmtDesc);
		}
		// Binding needs at least as many constraints as input columns, else error 31. Each column
		// is then compared with every constraint written as ':' plus its KVP name, so column
		// :EditWho takes the value of constraint EditWho; with repeated names the last match wins.
		// The check compares sizes only, so a list of the right length with unrelated names passes
		// it.
		if (theStmtDesc.theInputDataSet.getColumnList().getItems() > 0)
		{
			if (theStmtDesc.theInputDataSet.getColumnList().getItems() > pCommand.theDO.getConstraintList().getItems())
			{	
				TextData expectsText = new TextData();
				expectsText.setValue(theStmtDesc.theInputDataSet.getColumnList().getItems());
				
				TextData suppliedText = new TextData();
				suppliedText.setValue(pCommand.theDO.getConstraintList().getItems());
				
				throw new FulfillSystemException().setup(3, 3, 1, 31, FObject.NX(this, "Not enough parameters available for prepared statement. Statement expects %1, user supplied %2"), expectsText, suppliedText, FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
			}
			Iterator colIterator = Array.iterator(theStmtDesc.theInputDataSet.getColumnList());
			while (colIterator.hasNext())
			{
				//the column
				DBColumnDesc eachCol = (DBColumnDesc)colIterator.next();
				
				//the attributes in the transaction that should be used
				//in place of the query substitution paramter, :varname
				Iterator constraintIterator = Array.iterator(pCommand.theDO.getConstraintList());
				while (constraintIterator.hasNext())
				{
					KVP eachKVP = (KVP)constraintIterator.next();
					
					TextData theSubstVar = new TextData();
					theSubstVar.setValue (":");
					theSubstVar.concat(eachKVP.theName);
					if (theSubstVar.isEqual(eachCol.name, true).getValue())
					{
						theStmtDesc.theInputDataSet.setValue(theSubstVar.getValue(),eachKVP.theValue);
					}
				}
			}
		}
		return theStmtDesc;
	}
	
	/**
	 * Rethrows the first error already recorded in the task's error manager and builds error 34,
	 * naming the trigger type and class, only when none is pending.
	 */
	private void _raiseTriggerException(String pTriggerType, TriggerIFace pTriggerObj)
	{	ErrorDesc unraisedError = Task.getErrorMgr().getAt(1);
		if (unraisedError == null)
			unraisedError = new FulfillSystemException().setup(3, 3, 1, 34, FObject.NX(this, "%1 trigger failed for %2"), new TextData(pTriggerType), new TextData(FObject.getClassName(pTriggerObj)), FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
		throw unraisedError;
	}
	
	private void _SetUserSession(DBSession pSession)
	{
		_defaultDBSession = pSession;
	}
	/*************************************************************
	 * Splits an INSERT statement into an array of TextData tokens.
	 * For a direct insert, INSERT INTO <TableName> (cols) VALUES (vals),
	 * token 4 is the column list and token 6 the value list, and the
	 * returned type is INSERT_SINGLE_ROW. Sub-select forms return
	 * INSERT_SUBSELECT_NOCOLUMNS or INSERT_SUBSELECT_COLUMNLIST.
	 *************************************************************/
	private _tokenizeInsertOutputParam _tokenizeInsert(TextData instr, String delim, int type)
	{
		Array tokens = new Array(TextData.class);
		TextData token;
		token = null;
		instr.setOffset(0);
		int startpos = instr.getOffset();
		int endpos = instr.getOffset();
		int parenCount = 0;
		boolean isColList = false;
		String expectedSyntax = "INSERT INTO <TableName> (Col1, col2,...) VALUES (val1, val2,...) or INSERT INTO <TableName> SELECT... or INSERT INTO <TableName> (Col1, col2,...) SELECT (col1, col2,...)...";
		
		instr.trimLeading();
		boolean searchMatchParen = false;
		//Tracks whether the scan is inside a quoted literal, so that
		//parentheses inside inserted strings are not treated as delimiters.
		boolean inQuote = false;
		// Each pass either cuts the text up to the next delimiter into a token or, when none is
		// left, takes the rest as the last token; token counts 4 to 6 decide the insert type.
		while (startpos < instr.getActualSize())
		{
			if (instr.moveToChar(delim) )
			{
				//grab text up to the paren.
				token = instr.copyRange(startpos, instr.getOffset());
				tokens.appendRow(token);
				searchMatchParen = true;
				
				// Once the fifth token begins with VALUES, the remaining text, trimmed and with
				// its first and last characters cut, becomes token 6 and scanning ends.
				if (tokens.getItems() == 5 && ((TextData)tokens.get(5)).compare(6, "VALUES", true) == 0)
				{
					startpos = instr.getOffset();
					token = instr.copyRange(startpos, instr.getActualSize());
					token.trimLeading().trimTrailing();
					token = token.cutRange(1, token.getActualSize() - 1);
					tokens.appendRow(token);
					instr.setOffset(instr.getActualSize());
					searchMatchParen = false;
				}
				// Consumes delimiters and any parenthesised run. The text between the outermost
				// '(' and its matching ')' becomes one token, so nested parentheses and a '(' or
				// ')' inside quotes stay in it.
				if (searchMatchParen)
				{
					//Keep looking for matched parens.
					while (instr.isChar(delim) || parenCount > 0)
					{
						if (instr.isChar("'"))
						{
							inQuote = !inQuote; //flip quote flag
						}
						if (instr.isChar("(") && !inQuote)
						{
							if (parenCount == 0)
							{
								startpos = instr.getOffset() + 1;
								endpos = instr.getOffset();
							}
							parenCount++;
						}
						else if (instr.isChar(")") && !inQuote)
						{
							parenCount--;
							if (parenCount == 0)
							{
								token = instr.copyRange(startpos, instr.getOffset());
								tokens.appendRow(token);
							}
						}
						instr.moveNext();
					}
				}
				// A fourth token starting with SELECT means INSERT INTO t SELECT ...: the token is
				// replaced by everything from the SELECT onward and scanning stops. Any fourth
				// token other than VALUES is taken as a column list.
				if (tokens.getItems() == 4)
				{
					if (((TextData)tokens.get(4)).compare(6, "SELECT", true) == 0)
					{
						type = INSERT_SUBSELECT_NOCOLUMNS;
						tokens.set(4, instr.copyRange(endpos, instr.getActualSize()));
						break;
					}
					if (((TextData)tokens.get(4)).isEqual("VALUES", true).getValue() == false)
						isColList = true;
				}
				else if (tokens.getItems() == 5 || tokens.getItems() == 6)
				{
					// A fifth token starting with SELECT after a column list gives the column-list
					// subselect form. Otherwise a column list must have been seen, else error 39,
					// and the type becomes single row.
					if (((TextData)tokens.get(5)).compare(6, "SELECT", true) == 0)
					{
						type = INSERT_SUBSELECT_COLUMNLIST;
						tokens.set(5, instr.copyRange(endpos, instr.getActualSize()));
						break;
					}
					if (isColList == false)
						throw new FulfillSystemException().setup(3, 3, 1, 39, FObject.NX(this, "Could not add internal column values to insert statement. Could not find the colmn name list. Expected syntax is\n%1"), new TextData(expectedSyntax), FulfillSystemException.D_PARAM_SETUP_PPARAM2, FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
					type = INSERT_SINGLE_ROW;
				}
				startpos = instr.getOffset();
			}
			else
			{
				//grab the remainder of the text
				token = instr.copyRange(startpos, instr.getActualSize());
				tokens.appendRow(token);
				// Moving startpos past the end ends the loop.
				startpos = instr.getActualSize() + 1;
			}
			endpos = instr.getOffset();
		}
		_tokenizeInsertOutputParam tokenizeOutput = new _tokenizeInsertOutputParam();
		tokenizeOutput.type = type;
		tokenizeOutput.returnValue = tokens;
		return tokenizeOutput;
	}
	
	/**
	 * Reconnects when the session reports no connection or when asking it raises
	 * DBRemoteAccessException.
	 */
	public void checkConnection()
	{
		try 
		{
			if (getDBSession().getIsConnected() == false)
				reconnect();
			int rowCount = 0;
		} catch (DBRemoteAccessException e) 
		{
			reconnect();
		}
	}
	
	/**
	 * Full execution path. It opens a transaction only when none is active, and
	 * newTransactionLevel records that ownership. Only then does this method commit at the end, or
	 * force-abort on a prepare failure, a restricted row or any exception escaping a command.
	 */
	private LogicalCommand executeLogicalCommand(LogicalCommand theLogicalCommand,
														Context theContext,
														boolean pCommit)
	{
		int rowCount = 0;
		EXETableTriggers theTrigger;
		theTrigger = null;
		boolean doSQLMgrStats = false;
		TextData theTableName = new TextData();
		EXESQLStatementDesc theStmtDesc;
		theStmtDesc = null;
		EXESQLStatementDesc tempStmtDesc;
		tempStmtDesc = null;
		boolean IsPickDetailUpdate = false;
		Iterator firstCommandIterator = Array.iterator(theLogicalCommand.theDMCommands);
		boolean firstCommandLeft = firstCommandIterator.hasNext();

		// At level 0 the first command is parsed on a clone of its DO, so the attributes and
		// constraints the parse adds land on the copy and not on the DO that runs later.
		if (getTransactionLevel() == 0 && firstCommandLeft)
		{
			DMCommand tempFirstAndOnlyCommand = (DMCommand)firstCommandIterator.next();
			if (tempFirstAndOnlyCommand.theDO != null)
			{
				EXEDataObject tempDO = null;
				tempDO = tempFirstAndOnlyCommand.theDO.cloneDO(tempFirstAndOnlyCommand.theDO, true);
				TextData tempTheStmt = null;
				tempTheStmt = new TextData(tempDO.getSQLStatement());
				if (tempDO.getWhereClause() != null)
					tempTheStmt.concat(" ").concat(tempDO.getWhereClause());	
				_parseStatementOutputParam parseOutput = _parseStatement(tempDO, tempTheStmt, tempStmtDesc);
				tempStmtDesc = parseOutput.pStmtDesc;
				SQLComponents sqlComp = new SQLComponents();
				sqlComp.setup(tempTheStmt);
				theTableName.setValue(tempStmtDesc.theTableName);
				// updates of DROPID or LOADHDR run without opening a new transaction
				if ( sqlComp.verb() == EXEConstantsConstants.EF_VI_UPDATE)
				if (((theTableName.toUpper().getValue() != null && theTableName.toUpper().getValue().equals("DROPID")) || (theTableName.toUpper().getValue() != null && theTableName.toUpper().getValue().equals("LOADHDR"))))
				{
					IsPickDetailUpdate = true;
				}
			}
		}
		// Statistics are kept only when this logger test passes.
		if (com.agileitp.forte.framework.Task.part.lgr.test(6, 25, 7, 2))
			doSQLMgrStats = true;
		boolean isFacilityRestricatedDataHandled=false;
		boolean newTransactionLevel=false;
		if (getTransactionLevel() == 0 && IsPickDetailUpdate == false)
		{
			this.transactionBegin();
			newTransactionLevel = true;
		}
		Iterator commandIterator = Array.iterator(theLogicalCommand.theDMCommands);
		while (commandIterator.hasNext())
		{
			DMCommand eachCommand = (DMCommand)commandIterator.next();
			// A fresh holder per command, so one command's trigger never carries over to the next.
			theTrigger = new EXETableTriggers();
			try
			{
				theStmtDesc = this._prepareLogicalCommand(eachCommand, theTrigger, doSQLMgrStats);
			}
			catch (RuntimeException prepareException)
			{
				if(newTransactionLevel){
					this.transactionForceAbort();
				}
				throw prepareException;
			}
			//check data restriction if not the enterprise DB
			if(isEnterpriseDB()!=1 && 
				(18 ==theStmtDesc.theStatementType||17 ==theStmtDesc.theStatementType||16 ==theStmtDesc.theStatementType )){
				// Only inserts, updates and deletes on STORER, SKU or PACK, compared ignoring
				// case, are checked. Once one command is checked, isFacilityRestricatedDataHandled
				// stays true for the rest of the logical command, so later commands also call
				// updateEnterpriseLog.
				theTableName.setValue(theStmtDesc.theTableName);
				boolean isFacilityRestricatedData=false;
				if("STORER".equalsIgnoreCase(theTableName.getValue())||
					"SKU".equalsIgnoreCase(theTableName.getValue())||
					"PACK".equalsIgnoreCase(theTableName.getValue())){
					logger.debug("[executeLogicalCommand]... facility restricted table, tablename="+theTableName);
					isFacilityRestricatedDataHandled=true;
					isFacilityRestricatedData=isFacilityRestricatedData(eachCommand.theDO,_resourceName, theTableName.getValue(),
							theContext.userID.getValue(),
							theStmtDesc.theStatementType);
				}
				// A restricted row stops the whole logical command: nothing more runs, an owned
				// transaction is force-aborted, and the command comes back with no error raised.
				if(isFacilityRestricatedData) {
					logger.debug("[executeLogicalCommand]...  restricted data for this facility, facility="+_resourceName);
					if(newTransactionLevel){
						this.transactionForceAbort();
					}
					return theLogicalCommand;
				}
			}
			// commandDone is set only after the switch completes, so the finally block
			// force-aborts an owned transaction for every exception, including the
			// DBResourceException rethrown below.
			boolean commandDone = false;
			
			
			
			try
			{
				// Type 32 goes through the limited cursor fetch, 33 is executed directly, and 16,
				// 17 and 18 go through the trigger-firing helpers; anything else raises error 33.
				switch (theStmtDesc.theStatementType)
				{									
					case	32:
						rowCount = this._executeSelectCommand(theStmtDesc, eachCommand, doSQLMgrStats);
						break;
					case 33:
						rowCount = getDBSession().execute(theStmtDesc.theDBStatementHandle,theStmtDesc.theInputDataSet);
						eachCommand.theResult = true;
						if(theDO.shouldCloseCursor())//need to remove stmt from hashTable
						{_dbStatementHandleMgr._removeStatement(theStmtDesc);}
						break;
					case	17:
						rowCount = this._executeUpdateCommand(theContext, theStmtDesc, eachCommand, theTrigger, doSQLMgrStats, pCommit);
						break;
					case	16:
						rowCount = this._executeInsertCommand(theContext, theStmtDesc, eachCommand, theTrigger, pCommit, doSQLMgrStats);
						break;
					case	18:
						rowCount = this._executeDeleteCommand(theContext, theStmtDesc, eachCommand, theTrigger, doSQLMgrStats, pCommit);
						break;
					default:
						TextData typeText = new TextData();
						typeText.setValue(theStmtDesc.theStatementType);
						throw new FulfillSystemException().setup(3, 3, 1, 33, FObject.NX(this, "SQL Prepare parsed an unsupported SQL Statement Type: %1"), typeText, FulfillSystemException.D_PARAM_SETUP_PPARAM2, FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
				}
				commandDone = true;
			}
			catch (DBResourceException sqlException)
			{
				// On a database error the statement may be evicted and, when a restricted table
				// was handled, a failure row is logged before the error is rethrown.
				if(theDO.shouldCloseCursor())//need to remove stmt from hashTable
				{_dbStatementHandleMgr._removeStatement(theStmtDesc);}
				if(isFacilityRestricatedDataHandled){
					this.updateEnterpriseLog(theContext.userID.getValue(),false,sqlException.getMessage());
				}
				throw sqlException;
			}
			finally
			{
				if(!commandDone && newTransactionLevel){
					this.transactionForceAbort();
				}
			}
			//succeed
			if(isFacilityRestricatedDataHandled){
				// A success row is logged after each command once a restricted table has been
				// handled.
				this.updateEnterpriseLog(theContext.userID.getValue(),true,null);
			}
		}
		// Commits only the transaction this call opened; an outer caller's transaction is left to
		// that caller.
		if(newTransactionLevel){
			this.transactionCommit();
		}
		return theLogicalCommand;
	}

	
	/**
	 * Writes the pending entry to ENTERPRISEUPDATELOG through a separate ENTERPRISE manager.
	 * Nothing is written when no entry is pending or for a successful CREATE of SKU or PACK; a
	 * STORER create, every delete and every failure of a logged operation is written. Returns true
	 * whenever it does not throw.
	 */
	private boolean updateEnterpriseLog(String userid,boolean isSuccess,String errorMessage){
		if(enterpriseUpdateLog==null){
			return true;
		}
		if(enterpriseUpdateLog.getOperation().equals("CREATE")&&(enterpriseUpdateLog.getEntTableName().equalsIgnoreCase("SKU")||
				enterpriseUpdateLog.getEntTableName().equalsIgnoreCase("PACK"))
				&&isSuccess){
			return true;
		}
		EXESQLMgr mgr = null;
		mgr = SsaGenericApplication.createSqlMgr("ENTERPRISE", userid, 1);
		Connection connection = null;
		PreparedStatement prepStmt = null;
		int rowCount = 0;
		String sql=null;
		try{
			connection = mgr.getDBSession().getConnection();
		
			sql=" INSERT INTO ENTERPRISEUPDATELOG (WHSEID,TYPE,  CONDITION , DESCRIPTION, ADDWHO, EDITWHO,KEYVALUE) VALUES (?,?,?,?,?,?,?)";
			prepStmt = connection.prepareStatement(sql);
			prepStmt.setString(1,enterpriseUpdateLog.getFacility());
			prepStmt.setString(2, enterpriseUpdateLog.getType());
			// CONDITION is the operation name, with FAIL appended when the statement failed, e.g.
			// DELETEFAIL.
			if("DELETE".equalsIgnoreCase(enterpriseUpdateLog.getOperation())) {
				if(isSuccess) {
					prepStmt.setString(3, "DELETE");
				}else{
					prepStmt.setString(3, "DELETEFAIL");
				}
			}else
			if("CREATE".equalsIgnoreCase(enterpriseUpdateLog.getOperation())) {
				if(isSuccess) {
					prepStmt.setString(3, "CREATE");
				}else{
					prepStmt.setString(3, "CREATEFAIL");
				}
			}else if("UPDATE".equalsIgnoreCase(enterpriseUpdateLog.getOperation())) {
				if(isSuccess) {
					prepStmt.setString(3, "UPDATE");
				}else{
					prepStmt.setString(3, "UPDATEFAIL");
				}
			}
			// The error text is cut to its first 2000 characters.
			if(errorMessage!=null&&errorMessage.length()>2000) {
				errorMessage=errorMessage.substring(0, 2000);
			}
			prepStmt.setString(4, errorMessage);
			// ADDWHO and EDITWHO both take the entry's user, which the checks set from the
			// enterprise manager's user id.
			prepStmt.setString(5, enterpriseUpdateLog.getUser());
			prepStmt.setString(6, enterpriseUpdateLog.getUser());
			prepStmt.setString(7, enterpriseUpdateLog.getKey());
			rowCount = prepStmt.executeUpdate();
			
		}// end try
		catch (SQLException sqlException)
		{	
			throw new DBResourceException(sqlException);			
		}// end catch
		finally
		{	
			// Statement and connection go back to the enterprise manager's session even when the
			// insert fails.
			mgr.getDBSession().releaseStatement(prepStmt);
			mgr.getDBSession().releaseConnection(connection);
		}
			

		return true;
	}
	

/**
 * Creates an ENTERPRISE manager for the user and hands it to the per-table check, which runs its
 * control queries there. Any table other than STORER, SKU or PACK is reported as not restricted.
 */
private boolean isFacilityRestricatedData(EXEDataObject theDO,String resourceName,
									String tableName,
									String userid,
									int theStatementType){
	EXESQLMgr mgr = null;
	// a log entry belongs to this statement only, not to the manager's next ones
	this.enterpriseUpdateLog=null;
	logger.debug("[EXESqlMgr.isFacilityRestricatedData]... entered");
	mgr = SsaGenericApplication.createSqlMgr("ENTERPRISE", userid, 1);
	boolean isDataRestrictedForthisFacility=false;
	logger.debug("[EXESqlMgr.isFacilityRestricatedData]...  restricted data for this facility, tableName="+tableName+" statement type="+theStatementType);
	if("STORER".equalsIgnoreCase(tableName))
	{
		isDataRestrictedForthisFacility=isOwnerRestrictedForthisFacility(theDO,resourceName,tableName,mgr,theStatementType);
	}else if("SKU".equalsIgnoreCase(tableName)){
		isDataRestrictedForthisFacility=isItemRestrictedForthisFacility(theDO,resourceName,tableName,mgr,theStatementType);
	}else if("PACK".equalsIgnoreCase(tableName)){
		isDataRestrictedForthisFacility=isPackRestrictedForthisFacility(theDO,resourceName,tableName,mgr,theStatementType);
	}
	logger.debug("[EXESqlMgr.isFacilityRestricatedData]... exit, is restricated data="+isDataRestrictedForthisFacility);
	return isDataRestrictedForthisFacility;
}
  /**
   * Decides whether a STORER row may change at this facility and, when allowed, leaves a pending
   * log entry for inserts and deletes. Starting values come from the DO.
   */
  private boolean isOwnerRestrictedForthisFacility(EXEDataObject theDO,String resourceName,
											String tableName,
											EXESQLMgr mgr,
											int theStatementType){
		logger.debug("[EXESqlMgr.isOwnerRestrictedForthisFacility]... entered");
		Connection connection = null;
		PreparedStatement prepStmt = null;
		ResultSet resultSet = null;
		String sql=null;
		int rowcount=0;
		String storerKey=null;
		String storerType=null;
		String accountingEntity=null;
		String originalStorerkey=null;
		
			storerKey=theDO.getString("STORERKEY");
			storerType=theDO.getString("TYPE");
			accountingEntity=theDO.getString("accountingEntity");		
			//UPDATE, DELETE: read the current row, first from the enterprise DB, then from this one
			if(18 ==theStatementType||17 ==theStatementType){
				// For updates and deletes the values are replaced by the row that the DO's where
				// clause selects in the enterprise database.
				try{
					connection = mgr.getDBSession().getConnection();
					sql=" SELECT STORERKEY, TYPE, accountingEntity FROM STORER  ";
					// The DO's where clause is appended as is, so it must be a complete WHERE
					// clause for this query to parse.
					sql=sql+theDO.getWhereClause();
					prepStmt = connection.prepareStatement(sql);
					resultSet = prepStmt.executeQuery();
					if (resultSet.next())
					{
						storerKey=resultSet.getString(1);
						storerType=resultSet.getString(2);
						accountingEntity=resultSet.getString(3);
				
						rowcount++;
					}
				}// end try
				catch (SQLException sqlException)
				{	
					throw new DBResourceException(sqlException);			
				}// end catch
				finally
				{	
					mgr.getDBSession().releaseResultSet(resultSet);
					mgr.getDBSession().releaseStatement(prepStmt);
					mgr.getDBSession().releaseConnection(connection);
				}
				// When the enterprise database has no such row, the same query runs on this
				// manager's own session.
				if(rowcount==0){
					connection = null;
					prepStmt = null;
					resultSet = null;
					try{
						connection = this.getDBSession().getConnection();
						sql=" SELECT STORERKEY, TYPE, accountingEntity FROM STORER  ";
						sql=sql+theDO.getWhereClause();
						prepStmt = connection.prepareStatement(sql);
						resultSet = prepStmt.executeQuery();
						if (resultSet.next())
						{
							storerKey=resultSet.getString(1);
							storerType=resultSet.getString(2);
							accountingEntity=resultSet.getString(3);
					
							rowcount++;
						}
					}// end try
					catch (SQLException sqlException)
					{	
						throw new DBResourceException(sqlException);			
					}// end catch
					finally
					{	
						this.getDBSession().releaseResultSet(resultSet);
						this.getDBSession().releaseStatement(prepStmt);
						this.getDBSession().releaseConnection(connection);
					}
				}
			}
		
			// A missing storer type, from the DO or the read row, counts as restricted.
			if(storerType == null)return true;
			originalStorerkey=storerKey;
			logger.debug("[EXESqlMgr.isOwnerRestrictedForthisFacility]... owner="+storerKey+" storer type="+storerType);
			
			// types 2, 5, 10 and 12 are checked through their accounting entity; 1 and 14 by their own key
			if((!(storerType.equals("2"))) &&
				  !((storerType.equals("10"))|(storerType.equals("12"))) &&
				  !(storerType.equals("5"))){
				// Any type outside 1, 2, 5, 10, 12 and 14, say 3 for CARRIER, is not subject to
				// the check and returns false.
				if(!storerType.equals("1") &&
					!storerType.equals("14")){
					return false;
				}
			}else {
				// A type checked through its accounting entity with no entity set returns false.
				// Otherwise the entity replaces the key for the control lookup, while
				// originalStorerkey keeps the row's own key for the log.
				if(accountingEntity==null || accountingEntity.trim().equals("")) return false;
				{
					storerKey=accountingEntity;
					logger.debug("[EXESqlMgr.isOwnerRestrictedForthisFacility]... accountingEntity="+accountingEntity);
				}
			}
			
			
			connection = null;
			prepStmt = null;
			resultSet = null;
			try{
				connection = mgr.getDBSession().getConnection();
				// The control row is always looked up with STORERTYPE 1 and the facility as
				// WHSEID. A type 10 storer with accounting entity AE1 is allowed when an enabled
				// row exists for AE1 at this facility.
				sql=" SELECT COUNT(*) FROM PARTNERFACILITYCONTROL WHERE STORERKEY= ? AND STORERTYPE= ? AND WHSEID=? AND ENABLED='1' ";
				prepStmt = connection.prepareStatement(sql);
				prepStmt.setString(1,storerKey);
				prepStmt.setString(2, "1");
				prepStmt.setString(3, resourceName);
				resultSet = prepStmt.executeQuery();
				if (resultSet.next())
				{
					rowcount = resultSet.getInt(1);
				}
			}// end try
			catch (SQLException sqlException)
			{	
				throw new DBResourceException(sqlException);			
			}// end catch
			finally
			{	
				mgr.getDBSession().releaseResultSet(resultSet);
				mgr.getDBSession().releaseStatement(prepStmt);
				mgr.getDBSession().releaseConnection(connection);
			}
			
			// No enabled control row means restricted.
			if(rowcount==0) return true;
			
			// Updates leave no pending entry, so only inserts and deletes reach
			// ENTERPRISEUPDATELOG. TYPE gets a label from the storer type, e.g. 10 becomes
			// CUSTOMER, and stays null for types not listed.
			if(17 != theStatementType){
				this.enterpriseUpdateLog=new EnterpriseUpdateLog();
				enterpriseUpdateLog.setEntTableName("STORER");
				enterpriseUpdateLog.setFacility(resourceName);
				String dataType=null;
				if(storerType.equals("1")){
					dataType="OWNER";
				}else if(storerType.equals("2")){
					dataType="SHIPTO";
				}else if(storerType.equals("3")){
					dataType="CARRIER";
				}else if(storerType.equals("4")){
					dataType="BILLTO";
				}else if(storerType.equals("5")){
					dataType="SUPPLIER";
				}else if(storerType.equals("6")){
					dataType="BROKER";
				}else if(storerType.equals("7")){
					dataType="FACILITY";
				}else if(storerType.equals("9")){
					dataType="OTHER";
				}else if(storerType.equals("10")){
					dataType="CUSTOMER";
				}else if(storerType.equals("12")){
					dataType="SHIPFROM";
				}else if(storerType.equals("13")){
					dataType="FREIGHTBT";
				}else if(storerType.equals("14")){
					dataType="OWNERBT";
				}
				
				enterpriseUpdateLog.setType(dataType);
				enterpriseUpdateLog.setUser(mgr._dbUserID.getValue());
				enterpriseUpdateLog.setKey(originalStorerkey);
				if(18 ==theStatementType) {
					enterpriseUpdateLog.setOperation("DELETE");
				}else if(16 ==theStatementType) {
					enterpriseUpdateLog.setOperation("CREATE");
				}else if(17 ==theStatementType) {
					enterpriseUpdateLog.setOperation("UPDATE");
				}
			}
			if(rowcount>0) {
				logger.debug("[EXESqlMgr.isOwnerRestrictedForthisFacility]... exit, owner is not restricted");
				return false;
			}
			logger.debug("[EXESqlMgr.isOwnerRestrictedForthisFacility]... exit, owner is restricted");
		return true;
	}

  /**
   * Decides for SKU rows. The item's owner must have an enabled partner control row at this
   * facility and, when the item names a facility group, that group must be enabled here too.
   */
  private boolean isItemRestrictedForthisFacility(EXEDataObject theDO,String resourceName,
									String tableName,
									EXESQLMgr mgr,
									int theStatementType){
logger.debug("[EXESqlMgr.isItemRestrictedForthisFacility]...entered");
Connection connection = null;
PreparedStatement prepStmt = null;
ResultSet resultSet = null;
String sql=null;
int rowcount=0;
String storerKey=null;
String sku=null;
String skuFacilityGroup=null;
storerKey=theDO.getString("STORERKEY");
sku=theDO.getString("SKU");
skuFacilityGroup=theDO.getString("skuFacilityGroup");


// For updates and deletes the values come from the enterprise row the where clause selects, with
// no fallback to this database; when that read finds no row the DO's values stay in use.
if(18 ==theStatementType||17 ==theStatementType){;
	try{
		connection = mgr.getDBSession().getConnection();
		sql=" SELECT STORERKEY, SKU, skuFacilityGroup FROM SKU  ";
		sql=sql+theDO.getWhereClause();
		prepStmt = connection.prepareStatement(sql);
		resultSet = prepStmt.executeQuery();
		if (resultSet.next())
		{
			storerKey=resultSet.getString(1);
			sku=resultSet.getString(2);
			skuFacilityGroup=resultSet.getString(3);
		}
	}// end try
	catch (SQLException sqlException)
	{	
		throw new DBResourceException(sqlException);			
	}// end catch
	finally
	{	
		mgr.getDBSession().releaseResultSet(resultSet);
		mgr.getDBSession().releaseStatement(prepStmt);
		mgr.getDBSession().releaseConnection(connection);
	}
}



// A missing SKU value counts as restricted.
if(sku == null)return true;

logger.debug("[EXESqlMgr.isItemRestrictedForthisFacility]...item="+sku);
connection = null;
prepStmt = null;
resultSet = null;
try{
	connection = mgr.getDBSession().getConnection();
	
	sql=" SELECT COUNT(*) FROM PARTNERFACILITYCONTROL WHERE STORERKEY= ? AND STORERTYPE= ? AND WHSEID=? AND ENABLED='1' ";
	prepStmt = connection.prepareStatement(sql);
	prepStmt.setString(1,storerKey);
	prepStmt.setString(2, "1");
	prepStmt.setString(3, resourceName);
	resultSet = prepStmt.executeQuery();
	if (resultSet.next())
	{
		rowcount = resultSet.getInt(1);
	}

}// end try
catch (SQLException sqlException)
{	
	throw new DBResourceException(sqlException);			
}// end catch
finally
{	
	mgr.getDBSession().releaseResultSet(resultSet);
	mgr.getDBSession().releaseStatement(prepStmt);
	mgr.getDBSession().releaseConnection(connection);
}


if(rowcount==0) {
	logger.debug("[EXESqlMgr.isItemRestrictedForthisFacility]...owner="+storerKey+" is not enabled for facility");
	return true;
}

// rowcount is overwritten by the group count, so without a group the owner count decides alone.
if (skuFacilityGroup!=null&&!skuFacilityGroup.trim().isEmpty()){
	connection = null;
	prepStmt = null;
	resultSet = null;
	try{
		connection = mgr.getDBSession().getConnection();
		
		sql=" SELECT COUNT(*) FROM SKUFACILITYGROUP WHERE SKUFACGROUP= ? AND  WHSEID=? AND ENABLED='1' ";
		prepStmt = connection.prepareStatement(sql);
		prepStmt.setString(1,skuFacilityGroup);
		prepStmt.setString(2, resourceName);
		resultSet = prepStmt.executeQuery();
		if (resultSet.next())
		{
			rowcount = resultSet.getInt(1);
		}
	}// end try
	catch (SQLException sqlException)
	{	
		throw new DBResourceException(sqlException);			
	}// end catch
	finally
	{	
		mgr.getDBSession().releaseResultSet(resultSet);
		mgr.getDBSession().releaseStatement(prepStmt);
		mgr.getDBSession().releaseConnection(connection);
	}
}
if(rowcount==0) {
	logger.debug("[EXESqlMgr.isItemRestrictedForthisFacility]...skuFacilityGroup="+skuFacilityGroup+ " is not enabled for facility");
	return true;
}

// When allowed, inserts and deletes leave a pending ITEM entry keyed by the SKU.
if(17 != theStatementType){
	this.enterpriseUpdateLog=new EnterpriseUpdateLog();
	enterpriseUpdateLog.setEntTableName("SKU");
	enterpriseUpdateLog.setFacility(resourceName);
	String dataType=null;
	dataType="ITEM";
	
	enterpriseUpdateLog.setType(dataType);
	enterpriseUpdateLog.setUser(mgr._dbUserID.getValue());
	enterpriseUpdateLog.setKey(sku);
	if(18 ==theStatementType) {
		enterpriseUpdateLog.setOperation("DELETE");
	}else if(16 ==theStatementType) {
		enterpriseUpdateLog.setOperation("CREATE");
	}else if(17 ==theStatementType) {
		enterpriseUpdateLog.setOperation("UPDATE");
	}
}
if(rowcount>0) {
	logger.debug("[EXESqlMgr.isItemRestrictedForthisFacility]...item is enabled for facility");
	return false;
}else{
	logger.debug("[EXESqlMgr.isItemRestrictedForthisFacility]...item is not enabled for facility");
	return true;
}
}

  /**
   * Decides for PACK rows. For updates and deletes the values come from the enterprise row
   * selected by the where clause.
   */
  private boolean isPackRestrictedForthisFacility(EXEDataObject theDO,String resourceName,
									String tableName,
									EXESQLMgr mgr,
									int theStatementType){
logger.debug("[EXESqlMgr.isPackRestrictedForthisFacility]...entered");
Connection connection = null;
PreparedStatement prepStmt = null;
ResultSet resultSet = null;
String sql=null;
int rowcount=0;
String accountingEntity=null;
String packkey=null;
accountingEntity=theDO.getString("accountingEntity");		
packkey=theDO.getString("packkey");


if(18 ==theStatementType||17 ==theStatementType){;
	try{
		connection = mgr.getDBSession().getConnection();
		sql=" SELECT PACKKEY, accountingEntity FROM PACK  ";
		sql=sql+theDO.getWhereClause();
		prepStmt = connection.prepareStatement(sql);
		resultSet = prepStmt.executeQuery();
		if (resultSet.next())
		{
			packkey=resultSet.getString(1);
			accountingEntity=resultSet.getString(2);
		}
	}// end try
	catch (SQLException sqlException)
	{	
		throw new DBResourceException(sqlException);			
	}// end catch
	finally
	{	
		mgr.getDBSession().releaseResultSet(resultSet);
		mgr.getDBSession().releaseStatement(prepStmt);
		mgr.getDBSession().releaseConnection(connection);
	}
}



// A missing pack key counts as restricted.
if(packkey == null) return true;

logger.debug("[EXESqlMgr.isPackRestrictedForthisFacility]...packkey="+packkey+" accountingEntity="+accountingEntity);

// A pack without an accounting entity, blank or the literal text NULL, is not checked. Otherwise
// the entity needs an enabled owner control row at this facility, else restricted.
if(accountingEntity!=null&&!accountingEntity.trim().isEmpty()&&!accountingEntity.equals("NULL")) {
	connection = null;
	prepStmt = null;
	resultSet = null;
	try{
		connection = mgr.getDBSession().getConnection();
	
		sql=" SELECT COUNT(*) FROM PARTNERFACILITYCONTROL WHERE STORERKEY= ? AND STORERTYPE= ? AND WHSEID=? AND ENABLED='1' ";
		prepStmt = connection.prepareStatement(sql);
		prepStmt.setString(1,accountingEntity);
		prepStmt.setString(2, "1");
		prepStmt.setString(3, resourceName);
		resultSet = prepStmt.executeQuery();
		if (resultSet.next())
		{
			rowcount = resultSet.getInt(1);
		}
	
	}// end try
	catch (SQLException sqlException)
	{	
		throw new DBResourceException(sqlException);			
	}// end catch
	finally
	{	
		mgr.getDBSession().releaseResultSet(resultSet);
		mgr.getDBSession().releaseStatement(prepStmt);
		mgr.getDBSession().releaseConnection(connection);
	}
	if(rowcount==0) {
		logger.debug("[EXESqlMgr.isPackRestrictedForthisFacility]...packkey="+packkey+" is restricted for this facility");
		return true;
	}
}


// Inserts and deletes leave a pending PACK entry keyed by the pack key; reaching the end means not
// restricted.
if(17 != theStatementType){
	this.enterpriseUpdateLog=new EnterpriseUpdateLog();
	enterpriseUpdateLog.setEntTableName("PACK");
	enterpriseUpdateLog.setFacility(resourceName);
	String dataType=null;
	dataType="PACK";
	
	enterpriseUpdateLog.setType(dataType);
	enterpriseUpdateLog.setUser(mgr._dbUserID.getValue());
	enterpriseUpdateLog.setKey(packkey);
	if(18 ==theStatementType) {
		enterpriseUpdateLog.setOperation("DELETE");
	}else if(16 ==theStatementType) {
		enterpriseUpdateLog.setOperation("CREATE");
	}else if(17 ==theStatementType) {
		enterpriseUpdateLog.setOperation("UPDATE");
	}
}

logger.debug("[EXESqlMgr.isPackRestrictedForthisFacility]...exit ");
return false;
}
	/**
	 * Lighter path used by executeSQLStatement(EXEDataObject). It opens no transaction, passes no
	 * trigger holder so no trigger fires, and runs no facility checks. Inserts and updates execute
	 * without the WHERE guard, and type 18 is not listed, so it ends in error 33. Each command is
	 * logged at info level before and after.
	 */
	private LogicalCommand executeLogicalCommand(LogicalCommand theLogicalCommand)
	{
		int rowCount = 0;
		boolean noExceptions = true;
		boolean doSQLMgrStats = false;
		EXESQLStatementDesc theStmtDesc;
		theStmtDesc = null;
		if (Task.part.lgr.test(6, 25, 7, 2))
			doSQLMgrStats = true;
		Iterator commandIterator = Array.iterator(theLogicalCommand.theDMCommands);
		while (commandIterator.hasNext())
		{
			DMCommand eachCommand = (DMCommand)commandIterator.next();
			logger.info("[executeLogicalStatement]... thread = " + Thread.currentThread().getName() + " command = " + eachCommand.theDO.getSQLStatement());
			// Prepared outside the try, so a prepare failure skips the logging and the statement
			// eviction below.
			theStmtDesc = this._prepareLogicalCommand(eachCommand, null, doSQLMgrStats);
			
			try
			{
				switch (theStmtDesc.theStatementType)
				{									
					case	16:
							rowCount = getDBSession().execute(theStmtDesc.theDBStatementHandle,theStmtDesc.theInputDataSet);
							eachCommand.theResult = true;
							if(theDO.shouldCloseCursor())//need to remove stmt from hashTable
							{_dbStatementHandleMgr._removeStatement(theStmtDesc);}
							break;
					case	17:
							rowCount = getDBSession().execute(theStmtDesc.theDBStatementHandle,theStmtDesc.theInputDataSet);
							eachCommand.theResult = true;
							if(theDO.shouldCloseCursor())//need to remove stmt from hashTable
							{_dbStatementHandleMgr._removeStatement(theStmtDesc);}
							break;
					case	32:
						    rowCount = this._executeSelectCommand(theStmtDesc, eachCommand, doSQLMgrStats);
							break;
					case 33:
							rowCount = getDBSession().execute(theStmtDesc.theDBStatementHandle,theStmtDesc.theInputDataSet);
							eachCommand.theResult = true;
							if(theDO.shouldCloseCursor())//need to remove stmt from hashTable
							{_dbStatementHandleMgr._removeStatement(theStmtDesc);}
							break;
					default:
							TextData typeText = new TextData();
							typeText.setValue(theStmtDesc.theStatementType);
							throw new FulfillSystemException().setup(3, 3, 1, 33, FObject.NX(this, "SQL Prepare parsed an unsupported SQL Statement Type: %1"), typeText, FulfillSystemException.D_PARAM_SETUP_PPARAM2, FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
				}
			}
			catch (DBResourceException sqlException)
			{	
				// A DBResourceException evicts the statement only when the DO asks for it; any
				// other GenericException always evicts it, since the first matching catch wins.
				noExceptions = false;
				logger.error("[executeLogicialStatement]... thread = " + Thread.currentThread().getName(), sqlException);
				if(theDO.shouldCloseCursor())//need to remove stmt from hashTable
				{_dbStatementHandleMgr._removeStatement(theStmtDesc);}
				throw sqlException;
			}
			catch (GenericException exc)
			{
				noExceptions = false;
				logger.error("[executeLogicialStatement]... thread = " + Thread.currentThread().getName(), exc);
				_dbStatementHandleMgr._removeStatement(theStmtDesc);
				throw exc;
			}
			finally
			{
				logger.info("[executeLogicalStatement]... thread = " + Thread.currentThread().getName()
																	 + " NO exceptions thrown = " 
																	 + noExceptions);
			}
		}
		return theLogicalCommand;
	}
	
	/**
	 * Runs the first DO on the context's DO stack (position 1) through the full path and returns
	 * that same DO, which select results fill in place.
	 */
	public EXEDataObject executeSQLStatement(Context pObject, boolean pCommit) 
	{
		Context theContext = pObject;				
		theDO = (EXEDataObject)theContext.theEXEDataObjectStack.stackList.get(1);		
		LogicalCommand theLogicalCommand = new LogicalCommand();
		DMCommand theDMCommand = new DMCommand();
		theDMCommand.theDO = theDO;
		theLogicalCommand.theDMCommands.appendRow(theDMCommand);		
		theLogicalCommand = executeLogicalCommand(theLogicalCommand, theContext, pCommit);		
		return theDO;
	}
	
	/**
	 * Runs pDO through the lighter path, making it the manager's current DO, and returns it.
	 */
	public EXEDataObject executeSQLStatement(EXEDataObject pDO)
	{
		theDO = pDO;
		LogicalCommand theLogicalCommand = new LogicalCommand();
		DMCommand theDMCommand = new DMCommand();
		theDMCommand.theDO = theDO;
		theLogicalCommand.theDMCommands.appendRow(theDMCommand);
		theLogicalCommand = executeLogicalCommand(theLogicalCommand);
		return theDO;
	}
	
	public boolean fixArgumentList(Array pColList, Array pValList)
	{
		/* ----------------------------------------------------------------------
		 < Fix Argument List Helper Method >
		 Requires:
		 	pColList - <KVP List>, array of column name value pairs
		 	pValList - <Text List>, array of new values to be added to DO.
		 Outputs:
		 	pValList - <Text List>, array of new values to be added to DO.
		 	functionName  - <Boolean>
		 -----------------------------------------------------------------
		 Collects the names from pColList and fixes the value list with
		 _fixInsertLists. */

		Array pNameList;
		pNameList = new Array(TextData.class);
    	// With either list null nothing is checked and true is returned. Otherwise the result
    	// comes from _fixInsertLists on the KVP names and pValList, which it also rewrites in
    	// place.
    	if (pColList != null && pValList != null)
    	{
			Iterator colIterator = Array.iterator(pColList);
			while (colIterator.hasNext())
			{
				KVP eachPair = (KVP)colIterator.next();
				pNameList.appendRow(eachPair.theName);
			}
			return this._fixInsertLists(pNameList, pValList);
		}
		else
			return true;
	}
	public DataValue fixDate(DataValue pDateAsTExt)
	{
		/* ------------------------------------------------------------------------
		 < Fix date Helper Method >
		 Requires:
		 	pDateAsText - <Data>
		 Outputs:
		 	pDateAsText - <Data>
		 	functionName - <DataValue>
		 ------------------------------------------------------------------
		 Public version of the fix date function. */
		return _fixDate(pDateAsTExt);
	}
	
	public DBSession getDBSession()
	{
		return _defaultDBSession;
	}
	
	public int getDBType()
	{
		return _dbVendorType;
	}
	
	
	/**
	 * Returns the NESTID of the FACILITYNEST row named after this manager's resource name at
	 * LEVELNUM -1, or 0 when there is none; only the first row read is used.
	 */
	public int getNestId() {	
		int nestId = 0;
		int rowCount = 0;
		Connection connection = null;
		PreparedStatement prepStmt = null;
		ResultSet resultSet = null;

			try
			{	connection = getDBSession().getConnection();
				prepStmt = connection.prepareStatement(" SELECT NESTID FROM FACILITYNEST WHERE NAME = ? AND LEVELNUM = - 1");
			
				DBHelper.setValue(prepStmt, 1, _resourceName);
				resultSet = prepStmt.executeQuery();
				if (resultSet.next())
				{
				   nestId = DBHelper.getValue(resultSet, 1, nestId);
				   rowCount++;
				}
			}// end try
			catch (SQLException sqlException)
			{	
				throw new DBResourceException(sqlException);			
			}// end catch
			finally
			{	
				getDBSession().releaseStatement(prepStmt);
				getDBSession().releaseResultSet(resultSet);
				getDBSession().releaseConnection(connection);
			}
			return nestId;
		}	
	
	public String getResourceName() {
		return _resourceName;
	}
	
	
	public TextData getSessionUserID()
	{
		return _dbUserID;
	}
	
	public boolean getMaterialsUpdate()
	{
		return _isMaterialUpdate;
	}
	
	public boolean getVoiceFlag()
	{
		return _isVoice;
	}
	
	/**
	 * Reads the level kept by the SSADBSession, not the local _transactionLevel;
	 * executeLogicalCommand uses it to decide whether to open its own transaction. The session
	 * must be an SSADBSession or the cast fails.
	 */
	public int getTransactionLevel()
	{
		return ((SSADBSession)getDBSession()).getTransactionLevel();
	}
	
	/**
	 * ITriggerCache entry point, with the same lookup and caching as searchTriggerLibrary.
	 */
	@Override
	public TriggerIFace getTrigger(String pTableName)
	{
		return searchTriggerLibrary(new TextData(pTableName));	
	}
	
	/**
	 * Returns the descriptor's trigger only when it has a pre or post hook for the statement's
	 * operation. Otherwise it returns null and counts a trigger miss when the logger test passes;
	 * other statement types never get a trigger.
	 */
	private TriggerIFace getTrigger(EXEDataObject pDO, EXESQLStatementDesc pStmtDesc)
	{
		TriggerIFace trig;
		trig = null;
		if (pStmtDesc.theTrigger == null)
			return null;
		trig = pStmtDesc.theTrigger;
		switch (pStmtDesc.theStatementType)
		{									
			case 16:
					if ((trig.isPreInsertFire() || trig.isPostInsertFire()))
						;
					else
					{
						if (com.agileitp.forte.framework.Task.part.lgr.test(6, 25, 7, 1))
							_sqlMgrStatistics.triggerMisses = _sqlMgrStatistics.triggerMisses + 1;
						return null;
					}
					break;
			case 17:
					if ((trig.isPreUpdateFire() || trig.isPostUpdateFire()))
						;
					else
					{
						if (com.agileitp.forte.framework.Task.part.lgr.test(6, 25, 7, 1))
							_sqlMgrStatistics.triggerMisses = _sqlMgrStatistics.triggerMisses + 1;
						return null;
					}
					break;
			case 18:
					if ((trig.isPreDeleteFire() || trig.isPostDeleteFire()))
						;
					else
					{
						if (com.agileitp.forte.framework.Task.part.lgr.test(6, 25, 7, 1))
							_sqlMgrStatistics.triggerMisses = _sqlMgrStatistics.triggerMisses + 1;
						return null;
					}
					break;
			default:
					return null;
		}
		return pStmtDesc.theTrigger;
	}
	
	/**
	 * Sets defaults, loads the EXEDBTri library into libraryLinkage for searchTriggerLibrary,
	 * fixes the vendor code and fills triggerList. Sessions and the trigger cache are not set
	 * here; setupSessions and setupTriggerIFace must follow before any statement runs.
	 */
	public EXESQLMgr()
	{
		EXELog theLog = new EXELog().setupAppContext();
		_dateTime = new RrDateTime();
		_dbUserID = new TextData();
		_sqlMgrStatistics = new EXESQLMgrStatistics();
		_dbStatementHandleMgr = new EXEDBStatementHandleManager();
		_transactionLevel = 0;
		// -1 means no row limit until a command sets one.
		_excessiveRowCount = -1;
		_useTriggerCacheOnly = false;
		_defaultDBType = new TextData();
		_defaultDBType.setValue(com.agileitp.forte.framework.Task.part.os.getEnv("WMS_DBTYPE"));
		theDO = new EXEDataObject();
		_isMaterialUpdate = false;
		_isVoice = false;
		EXEInterfaceConfiguration theIFaceConfig;
		theIFaceConfig = null;
		_defaultDBType.setValue(com.agileitp.forte.framework.Task.part.os.getEnv("WMS_DBTYPE"));
		theIFaceConfig = new EXEInterfaceConfiguration();
		theIFaceConfig.compatibilityLevel = 0;
		theIFaceConfig.distributionID.setValue("EXEDBTri");
		theIFaceConfig.libraryName.setValue("EXEDBTri");
		theIFaceConfig.loadOptions = 1;
		theIFaceConfig.projectName = new TextData("EXEDBTriggers");
		libraryLinkage = loadLibrary(theIFaceConfig);
		_dbVendorType = new DBConnectionParmsMgr().getSystemDBType();
		// The environment can only force DB2; any other value keeps the vendor code from
		// DBConnectionParmsMgr.
		if (_defaultDBType.isEqual("DB2",true).getValue())
			_dbVendorType = 4;
		theLog.putLine(7, 25, 3, 1, 1, 1612, FObject.NX(this, "Using DB Type: %1 from environment."), new TextData(new DBConnectionParmsMgr().getDBTypeDescription(_dbVendorType)), EXELog.D_PARAM_PUTLINE2_PPARAM2, EXELog.D_PARAM_PUTLINE2_PPARAM3, EXELog.D_PARAM_PUTLINE2_PPARAM4, EXELog.D_PARAM_PUTLINE2_PPARAM5, EXELog.D_PARAM_PUTLINE2_PPARAM6, EXELog.D_PARAM_PUTLINE2_PPARAM7, EXELog.D_PARAM_PUTLINE2_PPARAM8, EXELog.D_PARAM_PUTLINE2_PPARAM9);
		prepareTriggerNames();		
	}
	
	/**
	 * False when no session has been set up yet.
	 */
	public boolean isConnected()
	{
		 if (getDBSession() == null)
		 {
			return false;
		 }
		else
		{
			return getDBSession().getIsConnected();
		}
	}
	
	public boolean isDB2()
	{
		return isDBType(4);
	}
	
	public boolean isDBType(int pDBType)
	{
		return (_dbVendorType == pDBType);
	}
	
	public int isEnterpriseDB() {
		return _IsEnterpriseDB;
	}
	
	public boolean isODBC()
	{
		return isDBType(5);	
	}
	
	public boolean isOracle()
	{
		return isDBType(2);
	}
	
	public void logStatistics()
	{
		_sqlMgrStatistics.logSummary();
	}
	
	/**
	 * Drops cached statement descriptors and statistics before reconnecting, so later commands
	 * prepare again instead of reusing earlier handles. Does nothing without a session.
	 */
	public void reconnect()
	{
		if (getDBSession() != null)
		{
			_clear();
			getDBSession().setIsConnected(false);
			getDBSession().reconnect();
		}
	}
	/**
	 * Builds the case-insensitive map from lookup key to trigger class name; enter takes the value
	 * first and the key second. searchTriggerLibrary builds the key as Tr plus the lower-case
	 * table name, so table LOAD_TYPE gives Trload_type, which maps to TrLoadType.
	 */
	public void prepareTriggerNames()
	{	triggerList = new HashTable();			
		HashFuncs strFunc;
		HashFuncs hashFuncs = new HashFuncs();
		hashFuncs.keyType = 3;
		hashFuncs.ignoreCase = true;
		strFunc = hashFuncs;
		triggerList.setup(100, strFunc, true);
		triggerList.enter(new TextData("TrAdjustment"), "Tradjustment");
		triggerList.enter(new TextData("Tradjustmentdetail"), "Tradjustmentdetail");
		triggerList.enter(new TextData("TrAltsku"), "Traltsku");
		triggerList.enter(new TextData("TrAppt_Activity"), "Trappt_activity");
		triggerList.enter(new TextData("TrAppt_Asn"), "Trappt_asn");
		triggerList.enter(new TextData("TrAppt_Co"), "Trappt_co");
		triggerList.enter(new TextData("TrAppt_Door"), "Trappt_door");
		triggerList.enter(new TextData("TrAppt_Eqpt"), "Trappt_eqpt");
		triggerList.enter(new TextData("TrAppt_Header"), "Trappt_header");
		triggerList.enter(new TextData("TrAppt_PO"), "Trappt_po");
		triggerList.enter(new TextData("TrAreaDetail"), "Trareadetail");
		triggerList.enter(new TextData("TrCasemanifest"), "Trcasemanifest");
		triggerList.enter(new TextData("Trcc"), "Trcc");
		triggerList.enter(new TextData("Trccdetail"), "Trccdetail");
		triggerList.enter(new TextData("TrCO"), "Trco");
		triggerList.enter(new TextData("TrCODELKUP"), "Trcodelkup");
		triggerList.enter(new TextData("TrConditionalValidation"), "Trconditionalvalidation");
		triggerList.enter(new TextData("Trcontainer"), "Trcontainer");
		triggerList.enter(new TextData("Trcontainerdetail"), "Trcontainerdetail");
		triggerList.enter(new TextData("TrDoor"), "Trdoor");
		triggerList.enter(new TextData("TrDoor_ASGN_Rules"), "Trdoor_asgn_rules");
		triggerList.enter(new TextData("Trdropid"), "Trdropid");
		triggerList.enter(new TextData("TrDropIdDetail"), "Trdropiddetail");
		triggerList.enter(new TextData("TrEquipmentProfile"), "TrequipmentProfile");
		triggerList.enter(new TextData("TrEquipmentUnit"), "Trequipmentunit");
		triggerList.enter(new TextData("TrFacilityNest"), "Trfacilitynest");
		triggerList.enter(new TextData("TrHoldTrn"), "Trholdtrn");
		triggerList.enter(new TextData("TrHouseAirWayBill"), "Trhouseairwaybill");
		triggerList.enter(new TextData("TrHouseAirWayBillDetail"), "Trhouseairwaybilldetail");
		triggerList.enter(new TextData("TrIndirectActivity"), "Trindirectactivity");
		triggerList.enter(new TextData("TrInTransit"), "Trintransit");
		triggerList.enter(new TextData("TrItrn"), "Tritrn");
		triggerList.enter(new TextData("TrLane"), "Trlane");
		triggerList.enter(new TextData("TrLoadHdr"), "Trloadhdr");
		triggerList.enter(new TextData("TrLoadOrderDetail"), "Trloadorderdetail");
		triggerList.enter(new TextData("TrLoadPlanning"), "Trloadplanning");
		triggerList.enter(new TextData("TrLoadStop"), "Trloadstop");
		triggerList.enter(new TextData("TrLoadUnitDetail"), "Trloadunitdetail");
		triggerList.enter(new TextData("TrLoc"), "Trloc");
		triggerList.enter(new TextData("TrLot"), "Trlot");
		triggerList.enter(new TextData("TrLotAttribute"), "Trlotattribute");
		triggerList.enter(new TextData("TrLottableValidation"), "Trlottablevalidation");
		triggerList.enter(new TextData("TrLotxidDetail"), "Trlotxiddetail");
		triggerList.enter(new TextData("TrLPNDetail"), "Trlpndetail");
		triggerList.enter(new TextData("TrMasterAirWayBill"), "Trmasterairwaybill");
		triggerList.enter(new TextData("TrMasterAirWayBillDetail"), "Trmasterairwaybilldetail");
		triggerList.enter(new TextData("TrMASTER_SCHED"), "Trmaster_sched");
		triggerList.enter(new TextData("TrMBOL"), "Trmbol");
		triggerList.enter(new TextData("TrMBOLDetail"), "Trmboldetail");
		triggerList.enter(new TextData("TrNSQLConfig"), "Trnsqlconfig");
		triggerList.enter(new TextData("TrOpsSkuDet"), "Tropsskudet");
		triggerList.enter(new TextData("TrOrderDetail"), "Trorderdetail");
		triggerList.enter(new TextData("TrOrders"), "Trorders");
		triggerList.enter(new TextData("TrPack"), "Trpack");
		triggerList.enter(new TextData("TrPallet"), "Trpallet");
		triggerList.enter(new TextData("TrPalletDetail"), "Trpalletdetail");
		triggerList.enter(new TextData("TrPhysical"), "Trphysical");
		triggerList.enter(new TextData("TrPickDetail"), "Trpickdetail");
		triggerList.enter(new TextData("TrPickHeader"), "Trpickheader");
		triggerList.enter(new TextData("TrPO"), "Trpo");
		triggerList.enter(new TextData("TrPODetail"), "Trpodetail");
		triggerList.enter(new TextData("TrPreAllocatePickDetail"), "Trpreallocatepickdetail");
		triggerList.enter(new TextData("TrPutawayZone"), "Trputawayzone");
		triggerList.enter(new TextData("TrReceipt"), "Trreceipt");
		triggerList.enter(new TextData("TrReceiptDetail"), "Trreceiptdetail");
		triggerList.enter(new TextData("TrRouteops"), "Trrouteops");
		triggerList.enter(new TextData("TrSection"), "Trsection");
		triggerList.enter(new TextData("TrSKU"), "Trsku");
		triggerList.enter(new TextData("TrSkuxLoc"), "Trskuxloc");
		triggerList.enter(new TextData("TrSortationStationDetail"), "Trsortationstationdetail");
		triggerList.enter(new TextData("TrStorer"), "Trstorer");
		triggerList.enter(new TextData("TrTaskDetail"), "Trtaskdetail");
		triggerList.enter(new TextData("TrTaskManagerUser"), "Trtaskmanageruser");
		triggerList.enter(new TextData("TrTaskManagerUserDetail"), "Trtaskmanageruserdetail");
		triggerList.enter(new TextData("TrTransasn"), "Trtransasn");
		triggerList.enter(new TextData("TrTransasnd"), "Trtransasnd");
		triggerList.enter(new TextData("TrTransDetail"), "Trtransdetail");
		triggerList.enter(new TextData("TrTransfer"), "Trtransfer");
		triggerList.enter(new TextData("TrTransferDetail"), "Trtransferdetail");
		triggerList.enter(new TextData("TrTransship"), "Trtransship");
		triggerList.enter(new TextData("TrWave"), "Trwave");
		triggerList.enter(new TextData("TrWaveDetail"), "Trwavedetail");
		triggerList.enter(new TextData("TrWorkOrder"), "Trworkorder");
		triggerList.enter(new TextData("TrXOrderDetail"), "Trxorderdetail");
		triggerList.enter(new TextData("TrXOrders"), "Trxorders");
		triggerList.enter(new TextData("TrXPickDetail"), "Trxpickdetail");
		triggerList.enter(new TextData("TrAdjustmentDetailSerial"), "TrAdjustmentDetailSerial");
		triggerList.enter(new TextData("TrCCDetailSerial"), "TrCCDetailSerial");
		triggerList.enter(new TextData("TrTransferDetailSerial"), "TrTransferDetailSerial");
		triggerList.enter(new TextData("TrReceiptContainerExchange"), "TrReceiptContainerExchange");
		triggerList.enter(new TextData("TrOrderContainerExchange"), "TrOrderContainerExchange");
		triggerList.enter(new TextData("TrCXAdjustmentDetail"), "TrCXAdjustmentDetail");
		triggerList.enter(new TextData("TrDemandAllocation"), "TrdemandAllocation");
		triggerList.enter(new TextData("TrTrailer"), "TrTrailer");
		triggerList.enter(new TextData("TrAppointment"), "TrAppointment");
		triggerList.enter(new TextData("TrAllocateStrategy"), "Trallocatestrategy");
		triggerList.enter(new TextData("TrAllocateStrategyDetail"), "Trallocatestrategydetail");
		triggerList.enter(new TextData("TrAmStrategy"), "Tramstrategy");
		triggerList.enter(new TextData("TrCodelist"), "Trcodelist");
		triggerList.enter(new TextData("TrCartonization"), "Trcartonization");
		triggerList.enter(new TextData("TrDateFormat"), "Trdateformat");
		triggerList.enter(new TextData("TrInventoryHoldCode"), "Trinventoryholdcode");
		triggerList.enter(new TextData("TrLabelConfig"), "Trlabelconfig");
		triggerList.enter(new TextData("TrLabelList"), "Trlabellist");
		triggerList.enter(new TextData("TrLabelPrinter"), "Trlabelprinter");
		triggerList.enter(new TextData("TrLoadType"), "Trload_type");
		triggerList.enter(new TextData("TrOperationClass"), "Troperationclass");
		triggerList.enter(new TextData("TrOppOrderStrategy"), "Tropporderstrategy");
		triggerList.enter(new TextData("TrOrderStatusSetup"), "Trorderstatussetup");
		triggerList.enter(new TextData("TrPbsrptReports"), "Trpbsrpt_reports");
		triggerList.enter(new TextData("TrPreAllocateStrategy"), "Trpreallocatestrategy");
		triggerList.enter(new TextData("TrPreAllocateStrategyDetail"), "Trpreallocatestrategydetail");
		triggerList.enter(new TextData("TrPutawayStrategy"), "Trputawaystrategy");
		triggerList.enter(new TextData("TrScreens"), "Trscreens");
		triggerList.enter(new TextData("TrServices"), "Trservices");
		triggerList.enter(new TextData("TrStrategy"), "Trstrategy");
		triggerList.enter(new TextData("TrStrategyCode"), "Trstrategycode");
		triggerList.enter(new TextData("TrSystemRules"), "Trsystem_rules");
		triggerList.enter(new TextData("TrTaskManagerReason"), "Trtaskmanagerreason");
		triggerList.enter(new TextData("TrTTMStrategy"), "Trttmstrategy");
		triggerList.enter(new TextData("TrTTMStrategyDetail"), "Trttmstrategydetail");
		triggerList.enter(new TextData("TrWorkCenterDefn"), "Trworkcenterdefn");
		triggerList.enter(new TextData("TrSerialInventory"), "Trserialinventory");
		
		// register the custom triggers
		if (CustomTriggers.triggers.getSize() > 0)
		{
			// Custom entries are added after the built-in ones, keyed by the CustomTriggers map
			// key, with the stored TextData as class name.
			Iterator itr = CustomTriggers.triggers.getInternalMap().keySet().iterator();
		
			while(itr.hasNext()) 
			{
			    String key = (String) itr.next();
	
			    TextData triggerName = (TextData)CustomTriggers.triggers.find(key);
				triggerList.enter(triggerName, key);
			}
		}
	}
	/**
	 * Synchronized on the manager, so two callers cannot both miss the cache and load a trigger
	 * for the same table at once.
	 */
	public synchronized TriggerIFace searchTriggerLibrary(TextData ptableName)
	{ /* ----
		 < Checks for Trigger in Library >
		 Requires:
		   ptableName - TextData <tablename>
		 Outputs:
		   - <Object>
		 ----
		 Looks up the trigger for a table in the cache, then in the DCustomize
		 library, then in the EXEDBTriggers library, and caches what it finds */

		EXELog theLog;
		theLog = null;
		EXETimedBaseTrigger theTimerTrigger;
		theTimerTrigger = null;
		ClassType regType;
		regType = null;
		EXEBaseTrigger theTrigger;
		theTrigger = null;
		TextData theClassName = new TextData();
		TextData tempTableName = new TextData();
		TextData tempTableName1 = new TextData();
		// Table PICKDETAIL gives key Trpickdetail, which maps to TrPickDetail. The DCustomize
		// candidate is then com.calravio.scm.wms.service.dcustomize.TrPickDetail, and the fallback
		// is the same name under exedbtriggers.
		tempTableName.concat("Tr").concat(ptableName.toLower());
		tempTableName1 = (TextData)triggerList.find(tempTableName.getValue());
		theClassName.setValue("com.calravio.scm.wms.service.dcustomize.");
		theClassName.concat(tempTableName1);
		// The cache is keyed by the table name as given. A hit returns the stored
		// EXETimedBaseTrigger wrapper, while a first successful load returns the bare trigger
		// object and caches its wrapper.
		theTrigger = (EXEBaseTrigger)_triggerHashTable.find(ptableName.getValue());
		if ((theTrigger != null))
			return theTrigger;
		else if (_useTriggerCacheOnly == false)
		{ 
			try
			{
				// A UsageException from the factory leaves theTrigger null, and the search
				// continues in the EXEDBTriggers library.
				theTrigger = (EXEBaseTrigger)_customTriggerFactory.findCustomizeObject(theClassName.getValue());
			}
			catch(UsageException e)
			{
				if (e.getCause().getClass().getName() == "java.lang.ClassNotFoundException")
				{
				}
			}
			theLog = (EXELog)Task.getAppContext("ExceedFulfillLog");
			if (theTrigger == null)
			{ 
				
				theClassName.setValue("com.calravio.scm.wms.service.exedbtriggers.");
				theClassName.concat(tempTableName1);
				try
				{
					regType = libraryLinkage.findClass(theClassName);
				}
				catch(UsageException e)
				{
					if (e.getCause().getClass().getName() == "java.lang.ClassNotFoundException")
					{
					}
				}
				// When neither library has the class, null is returned and nothing is cached, so
				// the next lookup for that table searches again.
				if (regType != null)
				{ 
					theTrigger = (EXEBaseTrigger)regType.instanceAlloc();
					EXETimedBaseTrigger timedTrigger = new EXETimedBaseTrigger();
					timedTrigger.theTriggerObj = theTrigger;
					theTimerTrigger = timedTrigger;
					_triggerHashTable.enter(theTimerTrigger, ptableName.getValue());
					theLog.putLine(7, 25, 6, 1, 1, 637, FObject.NX(this, "EXESQLMgr Trigger Factory: Allocating class %1 from the EXEDBTriggers Library."), theClassName, EXELog.D_PARAM_PUTLINE2_PPARAM2, EXELog.D_PARAM_PUTLINE2_PPARAM3, EXELog.D_PARAM_PUTLINE2_PPARAM4, EXELog.D_PARAM_PUTLINE2_PPARAM5, EXELog.D_PARAM_PUTLINE2_PPARAM6, EXELog.D_PARAM_PUTLINE2_PPARAM7, EXELog.D_PARAM_PUTLINE2_PPARAM8, EXELog.D_PARAM_PUTLINE2_PPARAM9);
				}
			}
			else
			{ 
				theLog.putLine(7, 25, 6, 1, 1, 638, FObject.NX(this, "EXESQLMgr Trigger Factory: Allocating class %1 from the DCustomize Library."), theClassName, EXELog.D_PARAM_PUTLINE2_PPARAM2, EXELog.D_PARAM_PUTLINE2_PPARAM3, EXELog.D_PARAM_PUTLINE2_PPARAM4, EXELog.D_PARAM_PUTLINE2_PPARAM5, EXELog.D_PARAM_PUTLINE2_PPARAM6, EXELog.D_PARAM_PUTLINE2_PPARAM7, EXELog.D_PARAM_PUTLINE2_PPARAM8, EXELog.D_PARAM_PUTLINE2_PPARAM9);
				EXETimedBaseTrigger timedTrigger = new EXETimedBaseTrigger();
				timedTrigger.theTriggerObj = theTrigger;
				theTimerTrigger = timedTrigger;			
				_triggerHashTable.enter(theTimerTrigger, ptableName.getValue());
			}
		}
		return theTrigger;
	}
	
	
	/**
	 * Runs pSQLCommand through the statement cache, binds pConstraintList, and renders every
	 * fetched batch of up to 100 rows through pRenderer into one TextData. pRowCount is added to,
	 * not reset, and the total comes back in SelectOutputParam with the text.
	 */
	public SelectOutputParam select(TextData pSQLCommand, DatasetRenderer pRenderer, int pRowCount, Array pConstraintList)
	{	
		TextData resultData = new TextData();
		DBDataSet outputDataSet = null;
		int rowType = 0;
		int curRowCount = 0;
		EXESQLStatementDesc theStmtDesc;
		theStmtDesc = null;
		boolean doSQLMgrStats = false;
		ErrorDesc validError;
		validError = null;
		try
		{
		 try
		{
			if (com.agileitp.forte.framework.Task.part.lgr.test(6, 25, 7, 1))
				doSQLMgrStats = true;
			ArrayList<KVP> additionalValues = null;
			// Prepare-time values are appended to pConstraintList itself before binding, with a
			// new list created when it is null.
			theStmtDesc = _dbStatementHandleMgr.get(pSQLCommand.getValue());
			if (theStmtDesc == null)
			{	
				theStmtDesc = new EXESQLStatementDesc();
				additionalValues = theStmtDesc.prepare(this.getDBSession(), pSQLCommand);
				if (doSQLMgrStats)
					_sqlMgrStatistics.prepareStmt = _sqlMgrStatistics.prepareStmt + 1;
				if(additionalValues != null && additionalValues.size() > 0)
				{
					if(pConstraintList == null)
					{
						pConstraintList = new Array();
					}
					 Iterator<KVP> iter = additionalValues.iterator();
					 while (iter.hasNext()) 
					 {
						 pConstraintList.add(iter.next());
					 }
				}
								
				_dbStatementHandleMgr.add(theStmtDesc);
			}
			else
			{
				additionalValues = theStmtDesc.prepare(this.getDBSession(), pSQLCommand);
				if(additionalValues != null && additionalValues.size() > 0)
				{
					if(pConstraintList == null)
					{
						pConstraintList = new Array();
					}
					 Iterator<KVP> iter = additionalValues.iterator();
					 while (iter.hasNext()) 
					 {
						 pConstraintList.add(iter.next());
					 }
				}
			}

			// Binding follows the same rules as _prepareLogicalCommand: a size check, then
			// matching ':' plus each constraint name to the columns.
			if (theStmtDesc.theInputDataSet.getColumnList().getItems() > 0)
			{
				if (theStmtDesc.theInputDataSet.getColumnList().getItems() > pConstraintList.getItems())
				{	
					TextData expectsText = new TextData();
					expectsText.setValue(theStmtDesc.theInputDataSet.getColumnList().getItems());
					
					TextData suppliedText = new TextData();
					suppliedText.setValue(pConstraintList.getItems());
					
					throw new FulfillSystemException().setup(3, 3, 1, 31, FObject.NX(this, "Not enough parameters available for prepared statement. Statement expects %1, user supplied %2"), expectsText, suppliedText, FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
				}
				Iterator colIterator = Array.iterator(theStmtDesc.theInputDataSet.getColumnList());
				while (colIterator.hasNext())
				{
					//the column
					DBColumnDesc eachCol = (DBColumnDesc)colIterator.next();
					
					//the attributes in the transaction that should be used
					//in place of the query substitution paramter, :varname
					Iterator constraintIterator = Array.iterator(pConstraintList);
					while (constraintIterator.hasNext())
					{
						KVP eachKVP = (KVP)constraintIterator.next();
						
						TextData theSubstVar = new TextData();
						theSubstVar.setValue (":");
						theSubstVar.concat(eachKVP.theName);
						if (theSubstVar.isEqual(eachCol.name, true).getValue())
						{
							theStmtDesc.theInputDataSet.setValue(theSubstVar.getValue(),eachKVP.theValue);
						}
					}
				}
			}

			DBSession.OpenCursorOutputParam openCursorOutput = getDBSession().openCursor(theStmtDesc.theDBStatementHandle,theStmtDesc.theInputDataSet,outputDataSet);
			outputDataSet = openCursorOutput.resultDataSet;
			rowType = openCursorOutput.returnValue;
			// Only row type 1 is accepted here, while the DO path also allows 2 and 3.
			if (rowType != 1)
			{
				TextData rowTypeText = new TextData();
				rowTypeText.setValue(rowType);
				
				throw new FulfillSystemException().setup(3, 3, 1, 32, FObject.NX(this, "OpenCursor on Select statement returned unsupported or unknown row type, value is %1"),rowTypeText, FulfillSystemException.D_PARAM_SETUP_PPARAM2, FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
			}

			 DBSession.FetchCursorOutputParam fetchOutput = getDBSession().fetchCursor(theStmtDesc.theDBStatementHandle,outputDataSet,100);
			 outputDataSet = fetchOutput.resultDataSet;
			curRowCount = fetchOutput.returnValue;

			// Each non-empty batch adds its count and rendered text; the first empty fetch ends
			// the loop before the cursor is closed.
			while (curRowCount > 0)
			{
				pRowCount += curRowCount;
				resultData.concat(pRenderer.asTextData(outputDataSet));

				 DBSession.FetchCursorOutputParam fetchOutput1 = getDBSession().fetchCursor(theStmtDesc.theDBStatementHandle,outputDataSet,100);
				 outputDataSet = fetchOutput1.resultDataSet;
				curRowCount = fetchOutput1.returnValue;
			}
			getDBSession().closeCursor(theStmtDesc.theDBStatementHandle);
			// theDO is the manager's current DO, not one tied to this select.
			if(theDO.shouldCloseCursor())//need to remove stmt from hashTable
			{_dbStatementHandleMgr._removeStatement(theStmtDesc);}
			SelectOutputParam selectOutput = new SelectOutputParam();
			selectOutput.pRowCount = pRowCount;
			selectOutput.returnValue = resultData;
			return selectOutput;
		}
		catch(Throwable theObj)
		{ 
			GenericException e = null;

			if (FObject.isA(theObj, new ClassType(GenericException.class)))
			{
				e = (GenericException)theObj;
			}
			else
			{
				e = new GenericException(theObj);
			}

			// The error is kept in validError so the outer handler can rethrow it even if closing
			// the cursor fails.
			validError = e;
			if(theStmtDesc != null && theStmtDesc.theDBStatementHandle != null)
				getDBSession().closeCursor(theStmtDesc.theDBStatementHandle);
			throw e;
		}
		}
		catch(Throwable theObj)
		{
			// an error raised while closing the cursor is dropped in favour of the original error
			GenericException e2 = null;

			if (FObject.isA(theObj, new ClassType(GenericException.class)))
			{
				e2 = (GenericException)theObj;
			}
			else
			{
				e2 = new GenericException(theObj);
			}

			if (e2 != validError)
				Task.getErrorMgr().remove(e2);
			throw validError;
		}
	}
	
	public void setMaterialsUpdate(boolean pMaterialUpdate)
	{
		_isMaterialUpdate = pMaterialUpdate;
	}
	public void setVoiceFlag(boolean pVoiceFlag)
	{
		_isVoice = pVoiceFlag;
	}
	public void setExecutionComplete(boolean pExecutionComplete)
	{
		_executionComplete = pExecutionComplete;
	}
	/**
	 * A null id is ignored and the previous one kept.
	 */
	public void setSessionUserID(TextData pUserID)
	{
		if (pUserID != null)
			_dbUserID = pUserID;	
	}
	
	/**
	 * Binds the manager to its sessions and facility and must be called before any statement runs.
	 * The statement cache is tied to the user session, the admin session serves only date
	 * evaluation, and pEnterprise 1 turns the facility checks off.
	 */
	public void setupSessions(String pResourceName,
			   									String pDBUserID,
			   									DBSession pUserSession,
												   	DBSession pAdminSession,
			   									int pEnterprise) 
	{
		_resourceName = pResourceName;
		_dbUserID = new TextData(pDBUserID);	
		this._SetUserSession(pUserSession);
		
		_dbStatementHandleMgr.setup(pUserSession);
		_AdminDBSession = pAdminSession;
		_IsEnterpriseDB=pEnterprise;
	}
	
	/**
	 * Installs the DCustomize factory and the trigger cache. In cache-only mode the caller's table
	 * is shared and required, else error 38; otherwise a private case-insensitive table of
	 * MAXTRIGGERS buckets replaces any earlier cache.
	 */
	public void setupTriggerIFace(ICustomizeLibrary pTriggerFactoryIFace, HashTable pHashTable)
	{
		_customTriggerFactory = pTriggerFactoryIFace;
	
		if (_useTriggerCacheOnly)
		{
			if (pHashTable == null)
			{
				throw new FulfillSystemException().setup(3, 5, 1, 38, FObject.NX(this, "SQL Manager Trigger cache setup failed."), FulfillSystemException.D_PARAM_SETUP_PPARAM1,FulfillSystemException.D_PARAM_SETUP_PPARAM2, FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
			}
			_triggerHashTable = pHashTable;
		}
		else
		{	
			_triggerHashTable = new HashTable();	
			HashFuncs strFunc;
			HashFuncs hashFuncs = new HashFuncs();
			hashFuncs.keyType = 3;
			hashFuncs.ignoreCase = true;
			strFunc = hashFuncs;
			_triggerHashTable.setup(MAXTRIGGERS, strFunc, true);
		}
	}
	public boolean isActive()
	{
		return ((SSADBSession)getDBSession()).isActive();
	}
	
	/**
	 * Aborts the session transaction, then one framework level: a nested transaction decrements
	 * the local counter, an outermost one resets it to 0. Nothing happens on the framework side
	 * when no transaction is active.
	 */
	public void transactionAbort()
	{
		((SSADBSession)getDBSession()).transactionAbort();
		if (Transaction.isActive())
		{
			if (Transaction.isNested())
			{
				Transaction.abortNested(false, null);
				_transactionLevel--;
			}
			else
			{
				Transaction.abort(false, null);
				_transactionLevel = 0;
			}
		}
	}
	
	/**
	 * Every begin is nested in the framework and raises the local counter by one, so it must be
	 * paired with a commit or abort.
	 */
	public void transactionBegin()
	{
		((SSADBSession)getDBSession()).transactionBegin();
		Transaction.beginNested();
		_transactionLevel++;
	}
	
	/**
	 * Commits the session transaction, then one framework level: nested decrements the counter,
	 * outermost resets it to 0; nothing happens on the framework side without an active
	 * transaction.
	 */
	public void transactionCommit()
	{
		((SSADBSession)getDBSession()).transactionCommit();
		// we need to commit transactions *only* if we have been in transaction
		if (Transaction.isActive())
		{
			if (Transaction.isNested() == true)
			{
				Transaction.commitNested();
				_transactionLevel--;
			}
			else
			{
				Transaction.commit();
				_transactionLevel = 0;
			}
		}
	}
	
	/**
	 * Aborts the framework transaction as a whole, nested or not, and resets the local counter to
	 * 0 in every case; executeLogicalCommand uses it on failure.
	 */
	public void transactionForceAbort()
	{
		((SSADBSession)getDBSession()).transactionForceAbort();
		if (Transaction.isActive())
		{
			Transaction.abort(false, null);
			_transactionLevel = 0;
		}
		else
		{
			_transactionLevel = 0;
		}
	}
	
	/**
	 * Commits the framework transaction outright and resets the counter to 0 in every case.
	 */
	public void transactionForceCommit()
	{
		((SSADBSession)getDBSession()).transactionForceCommit();
		if (Transaction.isActive())
		{
			Transaction.commit();
			_transactionLevel = 0;
		}
		else
		{
			_transactionLevel = 0;
		}
	}
	/**
	 * Starts an independent framework transaction and sets the counter to 1 whatever it was;
	 * transCommitIndependent sets it back to 0.
	 */
	public void transBeginIndependent()
	{
		((SSADBSession)getDBSession()).transBeginIndependent();
		Transaction.beginIndependent();
		_transactionLevel = 1;
	}
	
	public void transCommitIndependent()
	{
		((SSADBSession)getDBSession()).transCommitIndependent();
		Transaction.commit();
		_transactionLevel = 0;
	}
	/**
	 * Carries the two results of _parseStatement: the new descriptor and the text to prepare.
	 */
	public static class _parseStatementOutputParam extends FObject
	{
		public EXESQLStatementDesc pStmtDesc;
		public TextData returnValue;
	}
	/**
	 * Posted by _executeSelectCommand when the row limit cuts a batch; rowsRemaining is the part
	 * of the batch left out and rowsReturned receives the limit.
	 */
	public static class QueryUnfinished extends UDSEvent
	{
		public int rowsRemaining;
		public int rowsReturned;
		public static com.agileitp.forte.framework.EventHandle newInstance(Object source, 
																		   int rowsRemaining, 
																		   int rowsReturned)
		{
			QueryUnfinished evt;
			evt = new QueryUnfinished();
			evt.qqSource = source;
			evt.rowsRemaining = rowsRemaining;
			evt.rowsReturned = rowsReturned;
			EventHandle handle = new EventHandle(evt);
			return handle;
		}
	}
	/**
	 * Result of select: the running row count and the rendered rows.
	 */
	public static class SelectOutputParam extends FObject
	{
		public int pRowCount;
		public TextData returnValue;
	}
	/**
	 * Result of _tokenizeInsert: the insert type and the 1-based token array.
	 */
	public static class _tokenizeInsertOutputParam extends FObject
	{
		public int type;
		public Array returnValue;
	}
}
