/*
 * Runs one SQL statement against a table through a fixed sequence in executeSQL. _PrepareStatement
 * first asks the subclass for the statement text, prepares it and binds each column value. Any
 * trigger registered for the table is fired before and after the statement, and the row count of a
 * non-select is checked. The base class throws for checkRowCount, the two fire methods and
 * getStatementText, so only a subclass that overrides all four can run executeSQL to completion.
 * parseSelectResult separately flattens a result set into tab- and line-separated text appended to
 * resultData.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.DataValue;
import com.agileitp.forte.framework.DateFormat;
import com.agileitp.forte.framework.DateTimeData;
import com.agileitp.forte.framework.DoubleNullable;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.GenericArray;
import com.agileitp.forte.framework.GenericException;
import com.agileitp.forte.framework.IntegerData;
import com.agileitp.forte.framework.IntegerNullable;
import com.agileitp.forte.framework.NamedElement;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.framework.TextNullable;
import com.agileitp.forte.framework.UsageException;
import com.agileitp.forte.genericdbms.DBColumnDesc;
import com.agileitp.forte.genericdbms.DBDataSet;
import com.agileitp.forte.genericdbms.DBSession;
import com.agileitp.forte.genericdbms.DBStatementHandle;
import com.calravio.scm.wms.service.exefoundation.EXEObject;
import com.calravio.scm.wms.service.exefoundation.EXEVirtualMethodException;
import com.calravio.scm.wms.service.exeiface.ITriggerCache;
import com.calravio.scm.wms.service.exeiface.TriggerIFace;

import java.util.Iterator;

public class EXceedSQL extends EXEObject {

	/**
	 * Bind variables are named ':' + this prefix + column name, and statement text from subclasses
	 * must use the same form; column "qty" binds as ":cqty".
	 */
	public static final String COLUMN_PREFIX = "c";

	public static final String KEY_PREFIX = "k";

	/**
	 * Named null and false values, in executeSQL's parameter order, for callers with no value for
	 * those arguments.
	 */
	public static final GenericArray D_PARAM_EXECUTESQL_PCOLUMNS = null;
	public static final TextData D_PARAM_EXECUTESQL_PKEYS = null;
	public static final TextData D_PARAM_EXECUTESQL_PORDERBY = null;
	public static final TextData D_PARAM_EXECUTESQL_PGROUPBY = null;
	public static final TextData D_PARAM_EXECUTESQL_PHAVINGCLAUSE = null;
	public static final boolean D_PARAM_EXECUTESQL_PSELECT = false;

	/**
	 * Only ever appended to by parseSelectResult, so text from successive calls accumulates here.
	 */
	public TextData resultData;

	public EXceedSQL() {
		resultData = new TextData();
	}

	/**
	 * The statement handle, input data set and data object work as in/out values returned through
	 * the holder; whatever pDO was passed is replaced by a new data object that records the SQL
	 * and the column values.
	 */
	private _PrepareStatementOutputParam _PrepareStatement(DBSession pSession,
			String pTable, GenericArray pColumns, TextData pKeys,
			TextData pOrderBy, TextData pGroupBy, TextData pHavingClause,
			DBStatementHandle pStatementHandle, DBDataSet pInputDataSet,
			EXEDataObject pDO) {

		TextData statementText = new TextData();
		try {
			int cmdType = 0;
			TextData itemName = null;
			DataValue itemValue = null;
			pDO = new EXEDataObject();
			statementText = getStatementText(pTable, pColumns, pKeys, pOrderBy,
					pGroupBy, pHavingClause);
			pDO.setSQL(statementText, true);

			DBSession.PrepareOutputParam qqPrepareOutputParam = pSession
					.prepare(statementText, pInputDataSet, cmdType);
			pInputDataSet = qqPrepareOutputParam.inputDataSet;
			cmdType = qqPrepareOutputParam.cmdType;
			pStatementHandle = qqPrepareOutputParam.returnValue;
			// Column binding is skipped only when prepare reports command type 32; every other
			// type binds each column.
			if (cmdType != 32) {
				/*
				 * Bind each column value as an input parameter
				 */

				Iterator qqIterator = Array.iterator(pColumns);
				while (qqIterator.hasNext()) {
					NamedElement thisColumn = (NamedElement) qqIterator.next();
					itemName = new TextData(COLUMN_PREFIX)
							.concat(thisColumn.name);
					itemValue = (DataValue) thisColumn.object;
					// Each value is stored twice: on the data object under the plain column name,
					// and in the input set under the prefixed bind name, for example "qty" and
					// ":cqty".
					pDO.setAttribValue(thisColumn.name, itemValue);
					pInputDataSet.setValue(new TextData(":").concat(itemName),
							itemValue);
				}
			}
		} catch (Throwable qqThrowable) {
			GenericException e = null;
			if (FObject.isA(qqThrowable, new ClassType(GenericException.class)))
				{
				e = (GenericException) qqThrowable;
			}
			else
				{
				e = new GenericException(qqThrowable);
			}
			throw new FulfillSystemException().setup(3, 3, 1, 22, FObject.NX(
					this, "Error preparing SQL statement:\n%1"), statementText,
					FulfillSystemException.D_PARAM_SETUP_PPARAM2,
					FulfillSystemException.D_PARAM_SETUP_PPARAM3,
					FulfillSystemException.D_PARAM_SETUP_PPARAM4,
					FulfillSystemException.D_PARAM_SETUP_PPARAM5,
					FulfillSystemException.D_PARAM_SETUP_PPARAM6,
					FulfillSystemException.D_PARAM_SETUP_PPARAM7,
					FulfillSystemException.D_PARAM_SETUP_PPARAM8,
					FulfillSystemException.D_PARAM_SETUP_PPARAM9);
		}
		_PrepareStatementOutputParam qq_PrepareStatementOutputParam = new _PrepareStatementOutputParam();
		qq_PrepareStatementOutputParam.pStatementHandle = pStatementHandle;
		qq_PrepareStatementOutputParam.pInputDataSet = pInputDataSet;
		qq_PrepareStatementOutputParam.pDO = pDO;
		return qq_PrepareStatementOutputParam;
	}

	/**
	 * Subclasses decide what counts as valid; executeSQL treats a false result or a thrown
	 * exception as failure.
	 */
	public boolean checkRowCount(int pRowCount) {
		throw new EXEVirtualMethodException().setup(FObject.getClassName(this),
				"CheckRowCount()");
	}

	public ExecuteSQLOutputParam executeSQL(DBSession pSession,
			ITriggerCache pTriggers, String pTableName, GenericArray pColumns,
			TextData pKeys, TextData pOrderBy, TextData pGroupBy,
			TextData pHavingClause, boolean pSelect, DBDataSet pResult) {

		try {
			Context theContext = new Context();
			EXEDataObject theDO = null;
			TriggerIFace theTrigger = null;
			DBStatementHandle dbStatement = null;
			DBDataSet inputDataSet = null;
			int rowsAffected = 0;
			// pTriggers must in fact be an EXESQLMgr; any other implementation fails this cast,
			// and the catch below wraps that failure.
			EXESQLMgr theSQLMgr = (EXESQLMgr) pTriggers;
			theContext.setSQLManager(theSQLMgr);
			_PrepareStatementOutputParam qq_PrepareStatementOutputParam = _PrepareStatement(
					pSession, pTableName, pColumns, pKeys, pOrderBy, pGroupBy,
					pHavingClause, dbStatement, inputDataSet, theDO);
			dbStatement = qq_PrepareStatementOutputParam.pStatementHandle;
			inputDataSet = qq_PrepareStatementOutputParam.pInputDataSet;
			theDO = qq_PrepareStatementOutputParam.pDO;

			// The data object is pushed before either trigger fires, so both fire methods receive
			// a context that already holds it.
			theContext.theEXEDataObjectStack.push(theDO);

			// Triggers are looked up by table name; a null result means both fire steps are
			// skipped.
			theTrigger = pTriggers.getTrigger(pTableName);

			if (theTrigger != null) {
				firePreTrigger(theTrigger, theContext);
			}
			// Only the non-select path sets rowsAffected; a select leaves it 0 and returns its
			// rows through pResult.
			if (!pSelect) {
				rowsAffected = pSession.execute(dbStatement, inputDataSet);
				// A false answer raises the row-count error here; the insert and delete subclasses
				// instead throw their own error for any count above 1.
				if (!checkRowCount(rowsAffected)) {
					throw new FulfillSystemException().setup(3, 3, 1, 23,
							FObject.NX(this,
									"Invalid number of rows (%1) affected."),
							new IntegerData(rowsAffected),
							FulfillSystemException.D_PARAM_SETUP_PPARAM2,
							FulfillSystemException.D_PARAM_SETUP_PPARAM3,
							FulfillSystemException.D_PARAM_SETUP_PPARAM4,
							FulfillSystemException.D_PARAM_SETUP_PPARAM5,
							FulfillSystemException.D_PARAM_SETUP_PPARAM6,
							FulfillSystemException.D_PARAM_SETUP_PPARAM7,
							FulfillSystemException.D_PARAM_SETUP_PPARAM8,
							FulfillSystemException.D_PARAM_SETUP_PPARAM9);
				}
			} else {
				DBSession.SelectOutputParam qqSelectOutputParam = pSession
						.select(dbStatement, inputDataSet, pResult, 255);
				pResult = qqSelectOutputParam.resultDataSet;
			}
			// The statement is removed before the post trigger runs, and only when the data object
			// asks for its cursor to be closed.
			if (theDO.shouldCloseCursor()) {
				pSession.removeStatement(dbStatement);
			}
			if (theTrigger != null) {
				firePostTrigger(theTrigger, theContext);
			}
			ExecuteSQLOutputParam qqExecuteSQLOutputParam = new ExecuteSQLOutputParam();
			qqExecuteSQLOutputParam.pResult = pResult;
			qqExecuteSQLOutputParam.returnValue = rowsAffected;
			return qqExecuteSQLOutputParam;

		} catch (Throwable qqThrowable) {
			GenericException e = null;
			if (FObject.isA(qqThrowable, new ClassType(GenericException.class)))
				{
				e = (GenericException) qqThrowable;
			}
			else
				{
				e = new GenericException(qqThrowable);
			}
			throw new FulfillSystemException().setup(3, 3, 1, 24, FObject.NX(
					this, "Error executing SQL against %1"), new TextData(
					pTableName).toUpper(),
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

	public void firePostTrigger(TriggerIFace pTrigger,
			Context pContext) {
		throw new EXEVirtualMethodException().setup(FObject.getClassName(this),
				"FirePostTrigger()");
	}

	public void firePreTrigger(TriggerIFace pTrigger,
			Context pContext) {
		throw new EXEVirtualMethodException().setup(FObject.getClassName(this),
				"FirePreTrigger()");
	}

	public TextData getStatementText(String pTableName,
			GenericArray pColumns, TextData pKeys, TextData pOrderBy,
			TextData pGroupBy, TextData pHavingClause) {
		throw new EXEVirtualMethodException().setup(FObject.getClassName(this),
				"GetStatementText()");
	}

	/**
	 * Walks rows 1..getActualRows() and columns 1..getItems(), tab-separating columns and putting
	 * CRLF between rows but not after the last, and returns pRowsAffected plus the row count. Rows
	 * ("a","b") and ("c", null), starting from 0, append "a\tb\r\nc\t" and return 2. A null value
	 * leaves its field empty but keeps its separator.
	 */
	public int parseSelectResult(DBDataSet pResult, int pRowsAffected) {
		int qqLoopTest, curRow;
		int qqLoopTest1, curCol;
		TextNullable value = new TextNullable();
		DateTimeData tempDateTime = new DateTimeData();
		DateFormat dateForm = new DateFormat();

		RrDateTime lFixDate = new RrDateTime();
		// One template serves both as the fallback parse format and as the output format for every
		// date column.
		dateForm.setTemplate(new TextData(lFixDate.getDateFormat()));

		for (qqLoopTest = pResult.getActualRows(), curRow = 1; curRow <= qqLoopTest; curRow++) {

			pResult.setCurrentRow(curRow);

			for (qqLoopTest1 = pResult.getColumnList().getItems(), curCol = 1; curCol <= qqLoopTest1; curCol++) {

				value = pResult.getValue(curCol, value);
				if (!value.getNull()) {

					// data types 3/131 are formatted as dates, 4/132 as integers,
					// 7/135 as numbers; anything else is copied as text
					if (((DBColumnDesc) pResult.getColumnList().get(curCol))
							.getDataType() != 3
							&& ((DBColumnDesc) pResult.getColumnList()
									.get(curCol)).getDataType() != 131) {
						if (((DBColumnDesc) pResult.getColumnList().get(curCol))
								.getDataType() != 4
								&& ((DBColumnDesc) pResult.getColumnList()
										.get(curCol)).getDataType() != 132) {
							if (((DBColumnDesc) pResult.getColumnList().get(curCol))
									.getDataType() != 7
									&& ((DBColumnDesc) pResult.getColumnList()
											.get(curCol)).getDataType() != 135) {
								resultData.concat(value.getTextValue());
							} else if (!value.moveToChar("e+")) {
								DoubleNullable tempDouble = new DoubleNullable();
								tempDouble.setValue(value);
								resultData.concat(tempDouble);
							} else // probably a large number
							{
								IntegerNullable tempDouble = new IntegerNullable();
								tempDouble.setValue(value);
								resultData.concat(tempDouble);
							}
						} else {
							IntegerNullable tempInteger = new IntegerNullable();
							tempInteger.setValue(value.getTextValue());

							resultData.concat(tempInteger);
						}
					} else {

						// The plain conversion is tried first; only if it throws UsageException is
						// the text decoded with the template.
						try {
							tempDateTime.setValue(value.getTextValue());
						} catch (UsageException e) {
							tempDateTime.decodeValue(value.getTextValue(),
									dateForm);
						}
						resultData.concat(dateForm.formatDate(tempDateTime));
					}
				}

				if (curCol != pResult.getColumnList().getItems()) {
					resultData.concat("\t");
				} else {
					if (curRow != pResult.getActualRows()) {
						resultData.concat("\r\n");
					}
				}
			}
			pRowsAffected++;
		}
		return pRowsAffected;
	}

	public void readMe() {
		/*
		 * This class lets users read and write from/to a table in
		 * the FulFill(tm) Database using SQL. This class cannot
		 * be instantiated directly; you must use subclasses that
		 * are applicable to the operation you need to perform.
		 * Private Methods and Properties:
		 * a) _PrepareStatement
		 * Public Methods and Properties:
		 * a) ExecuteSQL
		 * b) CheckRowCount
		 * c) FirePostTrigger
		 * d) FirePreTrigger
		 * e) GetStatementText
		 * f) ParseSelectResult
		 */

	}

	/**
	 * Carries _PrepareStatement's three in/out values back to executeSQL.
	 */
	public static class _PrepareStatementOutputParam extends FObject {

		// pInputDataSet: DBDataSet

		public DBStatementHandle pStatementHandle;
		public DBDataSet pInputDataSet;
		public EXEDataObject pDO;
	}

	public static class ExecuteSQLOutputParam extends FObject {

		// returnValue: int
		// pResult: DBDataSet

		public DBDataSet pResult;
		/**
		 * Rows affected by a non-select; always 0 after a select.
		 */
		public int returnValue;
	}
}
