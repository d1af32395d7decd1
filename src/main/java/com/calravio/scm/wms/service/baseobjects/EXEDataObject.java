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
import com.agileitp.forte.framework.DecimalData;
import com.agileitp.forte.framework.DecimalNullable;
import com.agileitp.forte.framework.DoubleData;
import com.agileitp.forte.framework.DoubleNullable;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.GenericException;
import com.agileitp.forte.framework.IntegerData;
import com.agileitp.forte.framework.IntegerNullable;
import com.agileitp.forte.framework.IntervalData;
import com.agileitp.forte.framework.IntervalNullable;
import com.agileitp.forte.framework.NumericData;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.framework.TextNullable;
import com.agileitp.forte.genericdbms.DBColumnDesc;
import com.agileitp.forte.genericdbms.DBDataSet;
import com.agileitp.forte.genericdbms.DBHelper;
import com.agileitp.forte.genericdbms.DBResourceException;
import com.calravio.scm.wms.service.dlabormanagement.LaborEngineHelper;
import com.calravio.scm.wms.service.exefoundation.EXELog;
import com.calravio.scm.wms.service.exefoundation.EXEObject;
import com.calravio.scm.wms.service.exefoundation.TextParser;
import com.calravio.scm.wms.service.exeiface.IGrid;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * This class is used support operations on data sets (or result sets). Physically, it is an array that is acting as a
 * base class for table reference (via fetch) or the result set from a function call whereby the result is a set of rows
 * where each column represents an attribute.
 */
public class EXEDataObject extends EXEObject
    implements
      IGrid
{

  private static final long serialVersionUID = 555555555555559L;

  private RFReturnContext _RFContext = null;

  public boolean replaceInRFSession;

  public boolean storeInRFSession;

  private Array _attributes;
  /**
   * Constraint list as read from where clause parameters.
   */
  private Array _constraintList;
  /**
   * The criteria defines the query where clause - if applicable.
   */
  private Array _criteria = new Array(DOCriteria.class);
  private int _currentRow;
  private int _maxRows;
  private String _name;
  /**
   * The rowset of data.
   */
  private Array _resultSet;
  /**
   * Save return code from results
   */
  private int _returnCode;

  /**
   * Public indicator to determine if querying interface should close cursor after fetchrows
   */
  private boolean _shouldCloseCursor;

  /**
   * The SQL statement to be executed for the data object.
   */
  private String _sqlStatement;
  /**
   * Class variable used to earmark the current state of the data object.
   */
  private int _state;
  /**
   * The where clause for the data object.
   */
  private String _whereClause;

  /**
   * @param pAttribName
   * @return EXEDOAttrib - null if pAttribName is not found
   */
  private EXEDOAttrib _findAttrib(TextData pAttribName)
  {
    // _findAttribIndex returns 0 when the name is absent, and any positive value is a valid
    // 1-based index into _attributes.
    int i = _findAttribIndex(pAttribName);
    if (i > 0)
      return (EXEDOAttrib)_attributes.get(i);
    else
      return null;
  }
  
  public RrDateTime getStartTime(Context pContext, String tasktype, String userid)
	{
		RrDateTime endTime = new RrDateTime();
		int rowCount = 0;
		java.sql.Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		
		//Just return current date/time if LABOR ENGINE isn't installed
		if (!LaborEngineHelper.getInstance().isLaborEngineInstalled(pContext))
			return endTime;
		
		RrDateTime assignmentStartTime = new RrDateTime();
		
		//Get the Start Time of the current Active Assignemnt for this User
		Connection assignConnection = null;
		java.sql.PreparedStatement assignStatement = null;
		java.sql.ResultSet assignResultSet = null;
		int haveActiveAssignment = 0;
		
		try
		{
			// The assignment lookup and the end-time lookup each take and release their own
			// connection, statement and result set.
			assignConnection = pContext.theSQLMgr.getDBSession().getConnection();
			String assignmentStatement = " SELECT STARTTIME FROM ASSIGNMENT WHERE STATUS = '1' AND USERID = ? ";
			assignStatement = assignConnection.prepareStatement(assignmentStatement);
			DBHelper.setValue(assignStatement, 1, userid);
			assignResultSet = assignStatement.executeQuery();
			// Only the first active assignment row is used. haveActiveAssignment records whether
			// any row existed.
			if (assignResultSet.next()) {
				assignmentStartTime = (RrDateTime) DBHelper.getValue(assignResultSet, 1,  assignmentStartTime);
				haveActiveAssignment++;
			}
		}
		catch (SQLException sqle)
		{
			throw new DBResourceException(sqle);
		}
		finally
		{
			// The release calls sit in finally so that a DBResourceException thrown from the catch
			// still frees the statement, result set and connection.
			pContext.theSQLMgr.getDBSession().releaseStatement(assignStatement);
			pContext.theSQLMgr.getDBSession().releaseResultSet(assignResultSet);
			pContext.theSQLMgr.getDBSession().releaseConnection(assignConnection);
		}
		
		// The two branches are tagged '1' and '2' only so that UNION does not merge equal end
		// times. HAVING COUNT(*) > 0 drops a branch that matched no rows, so no row carries a null
		// MAX. ORDER BY 1 DESC then puts the latest end time first.
		String selMaxEndtime = "select MAX(taskdetail.endtime), '1'";
		selMaxEndtime = selMaxEndtime.concat(" from taskdetail, assignment"); 
		selMaxEndtime = selMaxEndtime.concat(" where taskdetail.uassgnnumber = assignment.assgnnumber and taskdetail.userkey = ?"); 
		selMaxEndtime = selMaxEndtime.concat(" and taskdetail.status = '9' and assignment.status='1' having count(*) > 0");
		selMaxEndtime = selMaxEndtime.concat(" union select MAX(useractivity.endtime), '2'"); 
		selMaxEndtime = selMaxEndtime.concat(" from useractivity, assignment"); 
		selMaxEndtime = selMaxEndtime.concat(" where useractivity.uassgnnumber = assignment.assgnnumber and useractivity.userid = ?"); 
		selMaxEndtime = selMaxEndtime.concat(" and useractivity.status = '9' and actype <> '3' having count(*) > 0");
		selMaxEndtime = selMaxEndtime.concat(" order by 1 desc");
		
		try
		{
			connection = pContext.theSQLMgr.getDBSession().getConnection();
			statement = connection.prepareStatement(selMaxEndtime);
			// Both placeholders take the same user id: the first filters taskdetail.userkey and
			// the second filters useractivity.userid.
			DBHelper.setValue(statement, 1, userid);
			DBHelper.setValue(statement, 2, userid);
			resultSet = statement.executeQuery();

			//Only the latest end time is taken
			if (resultSet.next()) {
				rowCount++;
				endTime = (RrDateTime) DBHelper.getValue(resultSet, 1, endTime);
			}
		}
		catch (SQLException sqle)
		{
			throw new DBResourceException(sqle);
		}
		finally
		{
			pContext.theSQLMgr.getDBSession().releaseStatement(statement);
			pContext.theSQLMgr.getDBSession().releaseResultSet(resultSet);
			pContext.theSQLMgr.getDBSession().releaseConnection(connection);
		}
		
		logger.debug("[BaseObjects].EXEDataObject:: From Query AssignmentStartTime = " +  assignmentStartTime);
		logger.debug("[BaseObjects].EXEDataObject:: From Query Endtime = " +  endTime);
		
		// The last end time is kept only when both times are present and non-null and an active
		// assignment was found. If it is earlier than the assignment start, the assignment start
		// wins. For example, an end time of 08:00 against a start of 09:00 yields 09:00.
		if (assignmentStartTime != null && endTime != null && rowCount > 0 && 
				!endTime.getNull() && !assignmentStartTime.getNull() && haveActiveAssignment > 0)
		{	// If these end times dates are in the past or the future
			if(!endTime.isLessThan(assignmentStartTime).getValue())
			{	// If the Assignment is active then this is a date in the past
			}
			else
			{	// But, if the end time was for an orphan task completion, kep the assignment start time
				endTime = assignmentStartTime;
			}
		}
		else if (assignmentStartTime != null && haveActiveAssignment > 0)
		{
			endTime = assignmentStartTime;
		}
		// If we have an orphan then we are going to have to use the start time
		// of the current assignment, if that exists.
		
		if (endTime == null || endTime.getNull())
			return new RrDateTime();
		else
		{
			logger.debug("[BaseObjects].EXEDataObject:: Final EndTime = " +  endTime);
			return endTime;
		}
	}


  /**
   * This private method accepts a string specifying an attribute name and returns the attribute index within the
   * _attributes array if found. If not found, 0 is returned.
   * 
   * @param pAttribName - Name of the attribute to search.
   * @return int
   */
  private int _findAttribIndex(TextData pAttribName)
  {
    // The index is 1-based, matching Array.get, so 0 is free to mean "not found".
    int i = 0;
    for (Iterator iterator = Array.iterator(_attributes); iterator.hasNext();)
    {
      EXEDOAttrib eachAttrib = (EXEDOAttrib)iterator.next();
      i++;
      if (pAttribName.isEqual(eachAttrib.name, true).getValue())
        return i;
    }

    // When no attribute matches, the search retries with the text from the offset the '.' search
    // leaves. This lets a qualified name such as a table-prefixed column match its plain
    // attribute. A name with no '.' ends the search with 0.
    if (pAttribName.moveToString(".", true, false))
      return _findAttribIndex(pAttribName.copyRange(pAttribName.getOffset(), pAttribName.getActualSize()));
    else
      return 0;
  }

  /**
   * This method scans the TextData object and replaces special characters like line feeds, tabs and returns with
   * spaces.
   * 
   * @param pSQLStatement - TextData object containing the statement to be cleaned.
   * @return TextData
   */
  private TextData _removeSpecialCharacters(TextData pSQLStatement)
  {
    String replaceCharacters = "\n\r\t";
    int currentPosition = 1;
    int theCurrentOffset = pSQLStatement.getOffset();
    // The scan starts from offset 0 so that line breaks before the caller's offset are also
    // replaced. The caller's offset is restored afterwards.
    pSQLStatement.setOffset(0);
    while (pSQLStatement.moveToChar(replaceCharacters))
    {
      currentPosition = pSQLStatement.getOffset();
      // Each special character is replaced by exactly one space, so the statement length and later
      // offsets stay the same.
      pSQLStatement.replaceRange(" ", currentPosition, currentPosition + 1);
    }

    pSQLStatement.setOffset(theCurrentOffset);
    return pSQLStatement;
  }

  public  boolean _rowsReturned()
  {
    boolean returnValue = false;
    if (getRowCount() > 0)
      returnValue = true;

    return returnValue;
  }

  /**
   * Internal method to synchronize the _attributes with the _resultSet row.
   */
  private void _setAttributes()
  {
    // Row 0 means there is no current row. Attribute values are then left as they are rather than
    // read from the result set.
    if (getCurrentRow() == 0)
      return;

    int colIndx = 1;
    for (Iterator iterator = Array.iterator(_attributes); iterator.hasNext();)
    {
      EXEDOAttrib eachAttrib = (EXEDOAttrib)iterator.next();
      // A row shorter than the attribute list gives null values for the missing columns instead of
      // failing. Rows made by createRow start with no items, so every attribute reads null until
      // values are set.
      if (colIndx <= ((EXEDOResultRow)_resultSet.get(getCurrentRow())).resultRow.getItems())
      {
        // Attribute values share the DataValue objects held in the row. Changing one in place
        // changes the other.
        eachAttrib.value = (DataValue)((EXEDOResultRow)_resultSet.get(getCurrentRow())).resultRow.get(colIndx);
      }
      else
      {
        eachAttrib.value = null;
      }
      colIndx++;
    }
  }

  /**
   * Private method to translate a Transformation Agent class type into an integer representative of a data type.
   * 
   * @param pClassType - ClassType to be translated.
   * @return integer
   */
  private int _translateClassType(ClassType pClassType)
  {

    // The code for a nullable type is its non-null code plus 128. For example, TextData is 6 and
    // TextNullable is 134 (6 + 128), and DecimalData is 1 and DecimalNullable is 129. A null or
    // unrecognised class type gives 0. These codes must stay in step with the ones setAttribValue
    // assigns and the ones the getters test.
    if (pClassType != null)
    {
      if (pClassType.getName() != null && pClassType.getName().equals("TextData"))
        return 6;
      if (pClassType.getName() != null && pClassType.getName().equals("TextNullable"))
        return 134;
      if (pClassType.getName() != null && pClassType.getName().equals("IntegerData"))
        return 4;
      if (pClassType.getName() != null && pClassType.getName().equals("IntegerNullable"))
        return 132;
      if (pClassType.getName() != null && pClassType.getName().equals("BooleanData"))
        return 2;
      if (pClassType.getName() != null && pClassType.getName().equals("BooleanNullable"))
        return 130;
      if (pClassType.getName() != null && pClassType.getName().equals("DateTimeData"))
        return 3;
      if (pClassType.getName() != null && pClassType.getName().equals("DateTimeNullable"))
        return 131;
      if (pClassType.getName() != null && pClassType.getName().equals("DoubleData"))
        return 7;
      if (pClassType.getName() != null && pClassType.getName().equals("DoubleNullable"))
        return 135;
      if (pClassType.getName() != null && pClassType.getName().equals("DecimalData"))
        return 1;
      if (pClassType.getName() != null && pClassType.getName().equals("DecimalNullable"))
        return 129;
      if (pClassType.getName() != null && pClassType.getName().equals("BinaryData"))
        return 8;
      if (pClassType.getName() != null && pClassType.getName().equals("BinaryNullable"))
        return 136;
      if (pClassType.getName() != null && pClassType.getName().equals("IntervalData"))
        return 5;
      if (pClassType.getName() != null && pClassType.getName().equals("IntervalNullable"))
        return 133;
      return 0;
    }

    return 0;
  }

  /**
   * This method allows us to add a new row to the result set or move to a pre-existing other than the next row. NOTE:
   * Like createRow... Also changes the current row.
   * 
   * @param pRowNum -
   *          1 for the ligitimate first row (or current row), 0 for appending to the end, else any value for inserting
   *          at that row.
   * @return boolean - true always
   */
  public boolean addRow(int pRowNum)
  {
    // Add a new row of results for the multiple row result set
    if (pRowNum == 1)
      setCurrentRow(1);
    else if (pRowNum == 0)
    {
      // After appendRow the new row is the last one, so its index equals the row count.
      _resultSet.appendRow();
      setCurrentRow(getRowCount());
    }
    else
    {
      // Inserting shifts the former row pRowNum and all later rows down by one.
      _resultSet.insertRow(pRowNum);
      setCurrentRow(pRowNum);
    }
    return true;
  }

  /**
   * This method appends rows from another data object.
   * 
   * @param pSourceDO - DataObject containing the source rows to be appended.
   * @return integer - the number of row successfully appended.
   */
  public int appendRows(EXEDataObject pSourceDO)
  {
    int rc = 0;
    // The source's current row is reset to 0 and left on its last row when the loop finishes. This
    // moves the caller's position on pSourceDO.
    pSourceDO.setCurrentRow(0);
    while (pSourceDO.getNextRow()) {
      rc++;
      // rc equals the source row that getNextRow has just made current. Target 0 appends, so this
      // object's current row ends on the last copied row.
      copyRow(pSourceDO, rc, 0);
    }
    return rc;
  }

  /**
   * This method clears the data object of all data and attribute definitions. This is really a shorthand for an atomic
   * execution of the clearDOData method and code to clear the attributes, constraints, sql, criteria and where clause.
   */
  public void clearDO()
  {
    clearDOData();
    _constraintList = new Array(KVP.class);
    _sqlStatement = "";
    _whereClause = "";
    _criteria = new Array(DOCriteria.class);

    _attributes = new Array(EXEDOAttrib.class);
    // -1 is the same "no limit set" default the constructor uses.
    _maxRows = -1;
    setName("");
  }

  /**
   * Clears any data associated with the data object. This includes the result set. However, everything else stays as is
   * (like the attribute structure definitions).
   */
  public void clearDOData()
  {
    setCurrentRow(0);
    _resultSet = new Array(EXEDOResultRow.class);
    // A cleared data object starts in state 65536 with return code 1, the same defaults the
    // constructor sets.
    _state = 65536;
    _returnCode = 1;
    storeInRFSession = false;
    replaceInRFSession = false;
    _RFContext = null;
  }

  /**
   * This method clones the current or indicated data object.
   * 
   * @param pDO -
   *          EXEDataObject to be cloned.
   * @param deep -
   *          If true, a deep clone will be done of all variables, arrays, etc.; otherwise false.
   * @return EXEDataObject
   */
  public EXEDataObject cloneDO(EXEDataObject pDO, boolean deep)
  {
    // The non-deep path copies pDO's fields as they are, so the clone shares its attributes,
    // rows and constraints.
    EXEDataObject theNewDO = new EXEDataObject();

    if (deep)
    {

      TextData tmpString = null;
      theNewDO._attributes = (Array)FObject.clone(pDO._attributes, true);
      theNewDO._maxRows = pDO.getMaxRows();
      if (pDO._constraintList != null)
         theNewDO._constraintList = (Array)FObject.clone(pDO._constraintList, true);
      theNewDO.setName(pDO.getName());
      if (pDO._resultSet != null)
        theNewDO._resultSet = (Array)FObject.clone(pDO._resultSet, true);
      theNewDO.setCurrentRow(pDO.getCurrentRow());
      tmpString = new TextData(pDO.getSQLStatement());
      theNewDO._sqlStatement = tmpString.getValue();
      theNewDO._state = pDO.getState();
      tmpString = new TextData(pDO.getWhereClause());
      theNewDO._whereClause = tmpString.getValue();
      theNewDO._returnCode = pDO._returnCode;
      theNewDO.storeInRFSession = pDO.storeInRFSession;
      theNewDO.replaceInRFSession = pDO.replaceInRFSession;
      // The RF context is assigned, not cloned, so both objects refer to the same RFReturnContext.
      theNewDO._RFContext = pDO._RFContext;
    }
    else
      theNewDO = (EXEDataObject)FObject.clone(pDO, false);

    return theNewDO;

  }

  /**
   * This method copies variables from the source to the target dataobject.
   * 
   * @param pBaseDO
   */
  public void copyBaseDO(EXEDataObject pBaseDO)
  {
    if (pBaseDO != null)
    {
      // This assigns the arrays themselves, not copies. Rows or attributes changed through either
      // object are seen by both. The SQL statement, where clause and criteria are not copied.
      _attributes = pBaseDO._attributes;
      _maxRows = pBaseDO.getMaxRows();
      _constraintList = pBaseDO._constraintList;
      setCurrentRow(pBaseDO.getCurrentRow());
      setName(pBaseDO.getName());
      _resultSet = pBaseDO._resultSet;
      _state = pBaseDO.getState();
      _returnCode = pBaseDO._returnCode;
      storeInRFSession = pBaseDO.storeInRFSession;
      replaceInRFSession = pBaseDO.replaceInRFSession;
      _RFContext = pBaseDO._RFContext;

    }
  }

  /**
   * This method copies the structure of the source DataObject to the current.
   * 
   * @param pSourceDO -
   *          Source dataobject containing the structure to copy.
   */
  public void copyDOStructure(EXEDataObject pSourceDO)
  {
    // The source's SQL, where clause and constraints are saved before clearDO, and the same values
    // are put back on pSourceDO.
    String tmpSqlStatement = pSourceDO._sqlStatement;
    String tmpWhere = pSourceDO._whereClause;
    Array tmpConstr = pSourceDO._constraintList;
    clearDO();
    pSourceDO._sqlStatement = tmpSqlStatement;
    pSourceDO._whereClause = tmpWhere;
    pSourceDO._constraintList = tmpConstr;
    // The attribute array is shared by reference with pSourceDO, not cloned.
    _attributes = pSourceDO.getAttributes();

  }

  /**
   * Builds the attributes from the column list of the dataset, keeping the SQL statement, where clause, constraints
   * and result set.
   * 
   * @param pDataSet -
   *          Dataset containing the structure to be copied.
   */
  public void copyDOStructure(DBDataSet pDataSet)
  {
    String tmpSqlStatement = _sqlStatement;
    String tmpWhere = _whereClause;
    Array tmpConstr = _constraintList;
    // The saved SQL, where clause, constraints and rows survive clearDO. Only the attribute list
    // is rebuilt from the dataset columns.
    Array tmpresultset = new Array(EXEDOResultRow.class);
    tmpresultset = _resultSet;
    clearDO();
    _sqlStatement = tmpSqlStatement;
    _whereClause = tmpWhere;
    _constraintList = tmpConstr;
    _resultSet = tmpresultset;

    // Attributes follow the dataset's column order. Column i of each row therefore lines up with
    // attribute i, which _setAttributes relies on.
    for (Iterator iterator = Array.iterator(pDataSet.getColumnList()); iterator.hasNext();)
    {
      DBColumnDesc eachCol = (DBColumnDesc)iterator.next();
      EXEDOAttrib theAttrib = new EXEDOAttrib();
      theAttrib.dataType = eachCol.getDataType();
      theAttrib.name = eachCol.name.getValue();
      _attributes.appendRow(theAttrib);
    }
  }

  /**
   * Copies a specific row from the given data object to the current.
   * 
   * @param pSourceDO - DataObject containing the source row to be copied.
   * @param pSourceRow - Source row to be copied.
   * @param pTargetRow - Destination row in the current data object to copy into.
   */
  public void copyRow(EXEDataObject pSourceDO, int pSourceRow, int pTargetRow)
  {
    if (pTargetRow == 0)
    {
      // The source row is deep-cloned, so later edits to either object's row stay separate.
      _resultSet.appendRow((EXEDOResultRow)FObject.clone((EXEDOResultRow)pSourceDO._resultSet.get(pSourceRow), true));
      // Target 0 means append, and the appended row becomes current.
      pTargetRow = getRowCount();
    }
    else
    {
      _resultSet.insertRow(pTargetRow, (EXEDOResultRow)FObject.clone((EXEDOResultRow)pSourceDO._resultSet.get(pSourceRow), true));
    }
    setRow(pTargetRow);
  }

  
  /**
   * Copies a specific row from the given data object to the current.
   * 
   * @param pRow - Instance of an EXEDOResultRow.
   * @param pTargetRow - Destination row in the current data object to copy into.
   */
  public void copyRow(EXEDOResultRow pRow, int pTargetRow)
  {
      if(pTargetRow==0)
      {
          // The row object is stored as given, not cloned. Changes made through pRow show up in
          // this data object.
          _resultSet.appendRow(pRow);
          pTargetRow=this.getRowCount();
      }
      else
      {
          _resultSet.insertRow(pTargetRow, pRow);
      }
      setRow(pTargetRow);
  }

  
  /**
   * This method creates an instance of an base DataObject from the current EXEDataObject.
   * 
   * @return baseDO
   */
  public EXEDataObject createBaseDO()
  {
    EXEDataObject theNewDO = new EXEDataObject();

    TextData tmpString = null;
    theNewDO._attributes = _attributes;
    theNewDO._maxRows = getMaxRows();
    theNewDO._constraintList = _constraintList;
    theNewDO.setName(getName());
    theNewDO._resultSet = _resultSet;
    theNewDO.setCurrentRow(getCurrentRow());
    theNewDO._state = _state;
    theNewDO._returnCode = _returnCode;
    theNewDO.storeInRFSession = storeInRFSession;
    theNewDO.replaceInRFSession = replaceInRFSession;
    theNewDO._RFContext = _RFContext;

    return theNewDO;
  }

  /**
   * This method creates a new row in the current DataObject and returns the row number being added.
   * 
   * @return The row index of the row added for edit/update.
   */
  public int createRow()
  {
    // The attribute list is created lazily because it may have been nulled by direct assignment.
    if (_attributes == null)
      _attributes = new Array(EXEDOAttrib.class);

    if (getRowCount() == 0)
    {
      if (_resultSet == null)
        _resultSet = new Array(EXEDOResultRow.class);
      setCurrentRow(0);
    }
    // The new row has no values yet. Setting it current therefore makes every attribute value null
    // through _setAttributes.
    EXEDOResultRow theResultRow = new EXEDOResultRow();
    _resultSet.appendRow(theResultRow);
    setCurrentRow(_resultSet.getItems());
    // The returned index is 1-based and always equals the new row count.
    return _resultSet.getItems();
  }

  /**
   * This method deletes the current indicated row.
   */
  public void deleteCurrentRow()
  {
    deleteRow(_currentRow);
  }

  /**
   * This method deletes the indicated row.
   * 
   * @param pRow - Internal row id to be tagged for delete.
   */
  public void deleteRow(int pRow)
  {
    // Rows are 1-based. Row 0 or a row past the end throws error 1700.
    if (pRow > _resultSet.getItems() || pRow == 0)
      throw new FulfillSystemException().setup(2, 2, 1, 1700, FObject.NX(this, "Row %1 unavailable in result set. Result set has %2 rows"), new IntegerData(pRow), new IntegerData(_resultSet.getItems()), FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6,
          FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
    else
    {
      _resultSet.deleteRow(pRow);

      // Deleting the current row keeps the same index, which now points at the following row. If
      // the deleted row was the last, the index moves to the new last row. When the set becomes
      // empty, that is row 0.
      if (pRow == _currentRow)
      {
        // if row is out of bounds of small then set to last row
        // else set to next row
        if (pRow > _resultSet.getItems())
          setCurrentRow(_resultSet.getItems());
        else
          _setAttributes();
      }
      else if (pRow < _currentRow)
      {
        setCurrentRow(_currentRow - 1);
      }
    }
  }

  /**
   * @return Returns the array of attribute names.
   */
  public Array getAttribNames()
  {
    Array attribNames = new Array(TextData.class);
    for (Iterator iterator = Array.iterator(_attributes); iterator.hasNext();)
    {
      EXEDOAttrib thisAttrib = (EXEDOAttrib)iterator.next();
      attribNames.appendRow(new TextData(thisAttrib.name));
    }
    return attribNames;
  }

  /**
   * This method retrieves an indicated EXEDOAttrib object from _attributes.
   * 
   * @param pIndex - Macro/column row id containing the EXEDOAttrib object.
   * @return EXEDOAttrib
   */
  public EXEDOAttrib getAttribute(int pIndex)
  {
    return (EXEDOAttrib)_attributes.get(pIndex);
  }

  /**
   * Accessor method to return the array representation of data object query macro models.
   * 
   * @return <code>Array</code> representation of the model.
   */
  public Array getAttributes()
  {
    return _attributes;
  }

  /**
   * This method returns a value from the attribute list based on the indicated attribute name. If the indicated
   * attribute name is not found in the list, a null value is returned.
   * 
   * @param pAttribName - Column/Field name to be retrieved.
   * @return DataValue
   */
  public DataValue getAttribValue(TextData pAttribName)
  {
    EXEDOAttrib attr = _findAttrib(pAttribName);
    if (attr != null)
      return attr.value;
    else
      return null;
  }

  /**
   * @param pIndex The Column/Field index to be retrieved.
   * @return DataValue
   */
  public DataValue getAttribValue(int pIndex)
  {
    // Out-of-range indexes, including 0 and negative values, give null instead of throwing.
    if (_attributes == null || _attributes.getItems() < pIndex || pIndex <= 0)
      return null;
    else
      return ((EXEDOAttrib)_attributes.get(pIndex)).value;
  }

  @Override
  public int getColumnCount()
  {
    return _attributes.getItems();
  }

  @Override
  public String getColumnName(int pColumnNumber)
  {
    // Column numbers are 1-based, like the attribute array.
    return ((EXEDOAttrib)_attributes.get(pColumnNumber)).name;
  }

  /**
   * @param pName - The Column/Field to be retrieved
   * @return DataValue
   */
  public DataValue getConstraintItem(TextData pName)
  {
    if (_constraintList == null)
      return null;
    for (Iterator iterator = Array.iterator(_constraintList); iterator.hasNext();)
    {
      KVP eachKVP = (KVP)iterator.next();
      // The first constraint with a matching name wins.
      if (pName.isEqual(eachKVP.theName, true).getValue())
        return eachKVP.theValue;
    }
    return null;
  }

  /**
   * @return Array
   */
  public Array getConstraintList()
  {
    return _constraintList;
  }

  /**
   * @return The row count of the retrieved result set.
   */
  public int getCount()
  {
    return _resultSet.getItems();
  }

  /**
   * Accesor method to return the array of DOCriteria models.
   * 
   * @return <code>Array</code> representation of the DOCriteria models.
   */
  public Array getCriteria()
  {
    return _criteria;
  }

  public int getCurrentRow()
  {
    return _currentRow;
  }

  /**
   * This method accepts the name of column/field to be retrieved as a string and a DateTimeData object to be populated.
   * The output param holds the date/time value and whether the attribute held a non-null date/time value.
   * 
   * @param pAttribName - Column/field name to be retrieved. 
   * @param pResult
   * @return <code>GetDateTimeOutputParam</code>
   */
  public GetDateTimeOutputParam getDateTime(TextData pAttribName, DateTimeData pResult)
  {
    boolean returnValue2 = false;

    EXEDOAttrib attr = _findAttrib(pAttribName);
    // Only attributes typed as date/time (3 or its nullable form 131) with a non-null value
    // qualify. Otherwise the caller's pResult is returned unchanged with returnValue false.
    if (attr != null && (attr.dataType == 3 
                         || attr.dataType == 131)
        && attr.value != null && !attr.value.getNull())
    {
      DateTimeData dateTimeData = new DateTimeData();
      // The result is rebuilt from the value's text form, so it is a new object and never the
      // stored one.
      dateTimeData.setValue(attr.value.getTextValue());
      pResult = dateTimeData;
      returnValue2 = true;

      GetDateTimeOutputParam outputParam = new GetDateTimeOutputParam();
      outputParam.pResult = pResult;
      outputParam.returnValue = returnValue2;
      return outputParam;
    }
    else
    {
      GetDateTimeOutputParam outputParam = new GetDateTimeOutputParam();
      outputParam.pResult = pResult;
      outputParam.returnValue = returnValue2;
      return outputParam;
    }

  }

  /**
   * This method accepts the name of column/field to be retrieved as a string and a DateTimeNullable object to be
   * populated. The output param holds the date/time value and whether the attribute held a non-null date/time value.
   * 
   * @param pAttribName - Column/field name to be retrieved.
   * @param pResult
   * @return <code>GetDateTimeNullableOutputParam</code>
   */
  public GetDateTimeNullableOutputParam getDateTime(TextData pAttribName, DateTimeNullable pResult)
  {
    boolean returnValue2 = false;
    EXEDOAttrib attr = _findAttrib(pAttribName);
    if (attr != null && (attr.dataType == 3 
                         || attr.dataType == 131)
        && attr.value != null && !attr.value.getNull())
    {
      DateTimeNullable dateTimeNullable = new DateTimeNullable();
      dateTimeNullable.setValue(attr.value.getTextValue());
      pResult = dateTimeNullable;
      returnValue2 = true;

      GetDateTimeNullableOutputParam outputParam = new GetDateTimeNullableOutputParam();
      outputParam.pResult = pResult;
      outputParam.returnValue = returnValue2;
      return outputParam;
    }
    else
    {
      GetDateTimeNullableOutputParam outputParam = new GetDateTimeNullableOutputParam();
      outputParam.pResult = pResult;
      outputParam.returnValue = returnValue2;
      return outputParam;
    }
    
  }

  /**
   * @param pAttribName
   * @return A <code>double</code> representing the exisiting value, or 0 if null/not found.
   */
  public double getDouble(String pAttribName)
  {
    // A missing, null or non-numeric-typed attribute gives 0.0.
    return getDouble(new TextData(pAttribName), 0.0).pResult;
  }

  /**
   * This method accepts the name of the column/field to be retrieved along with a fully initialized double value. The
   * value converted to a double, else the initialized value is returned as an outparam.
   * 
   * @param pAttribName - Column/field name to be retrieved for a double result.
   * @param pResult
   * @return must be one of <code>boolean</code> or <code>double</code>
   */
  public GetDoubleOutputParam getDouble(TextData pAttribName, double pResult)
  {
    boolean returnValue2 = false;
    EXEDOAttrib attr = _findAttrib(pAttribName);
    // Text-typed attributes (6 and 134) are accepted as well as numeric ones. Their text is parsed
    // as a double.
    if (attr != null
        && (attr.dataType == 7 || attr.dataType == 135
            || attr.dataType == 4 || attr.dataType == 132
            || attr.dataType == 1 || attr.dataType == 129
            || attr.dataType == 6 || attr.dataType == 134)
        && attr.value != null && !attr.value.getNull())
    {
      pResult = attr.value.getTextValue().getDoubleValue();
      returnValue2 = true;

      GetDoubleOutputParam outputParam = new GetDoubleOutputParam();
      outputParam.pResult = pResult;
      outputParam.returnValue = returnValue2;
      return outputParam;
    }
    else
    {
      GetDoubleOutputParam outputParam = new GetDoubleOutputParam();
      outputParam.pResult = pResult;
      outputParam.returnValue = returnValue2;
      return outputParam;
    }


  }

  /**
   * @param pAttribName
   * @return An <code>int</code> value representing the existing value, or 0 if null/not found.
   */
  public int getInteger(String pAttribName)
  {
    // A missing, null or unsupported attribute gives 0.
    return getInteger(new TextData(pAttribName), 0).pResult;
  }

  /**
   * This method accepts the name of the column/field to be retrieved as a string and a fully initialized int value. The
   * value is the converted to an int, else the initialized value is returned as an outparam.
   * 
   * @param pAttribName - Column/field name to be retrieved for an int value.
   * @param pResult
   * @return <code>int</code>
   */
  public GetIntegerOutputParam getInteger(TextData pAttribName, int pResult)
  {
    boolean returnValue2 = false;
    EXEDOAttrib attr = _findAttrib(pAttribName);
    // Text and decimal values also qualify. The value goes through a DoubleData first, so text
    // such as "12" becomes 12.
    if (attr != null
        && (attr.dataType == 4 || attr.dataType == 132
            || attr.dataType == 1 || attr.dataType == 129
            || attr.dataType == 7 || attr.dataType == 135
            || attr.dataType == 6 || attr.dataType == 134)
        && attr.value != null && !attr.value.getNull())
    {
      DoubleData dd = new DoubleData();
      dd.setValue(attr.value);
      pResult = dd.getIntegerValue();
      returnValue2 = true;

      GetIntegerOutputParam outputParam = new GetIntegerOutputParam();
      outputParam.pResult = pResult;
      outputParam.returnValue = returnValue2;
      return outputParam;
    }
    else
    {
      GetIntegerOutputParam outputParam = new GetIntegerOutputParam();
      outputParam.pResult = pResult;
      outputParam.returnValue = returnValue2;
      return outputParam;
    }

  }

  public int getMaxRows()
  {
    return _maxRows;
  }

  @Override
  public String getName()
  {
    return _name;
  }

  /**
   * Moves to the next row of the result set.
   * 
   * @return false if there is no next row or the move failed; otherwise true.
   */
  public boolean getNextRow()
  {
    int entryRow;
    try
    {
      // The row does not move past the end. A false return leaves the current row where it was.
      entryRow = _currentRow;
      int maxRow = _resultSet.getItems();
      if (entryRow + 1 > maxRow)
        return false;

      setCurrentRow(_currentRow + 1);
    }
    catch (Throwable throwable)
    {
      GenericException e = null;
      if (FObject.isA(throwable, new ClassType(GenericException.class)))
        e = (GenericException)throwable;
      else
        e = new GenericException(throwable);

      // Errors raised while moving are cleared from the task error manager and reported only as
      // false.
      Task.getErrorMgr().clear();
      return false;
    }
    return true;
  }

  /**
   * Moves to the previous row of the result set.
   * 
   * @return false if the move failed; otherwise true.
   */
  public boolean getPreviousRow()
  {

    try
    {
      // The row is not checked here. setCurrentRow decides what a row of 0 or below does.
      setCurrentRow(_currentRow - 1);
    }
    catch (Throwable throwable)
    {
      GenericException e = null;
      if (FObject.isA(throwable, new ClassType(GenericException.class)))
        e = (GenericException)throwable;
      else
        e = new GenericException(throwable);
      
      Task.getErrorMgr().clear();
      return false;
    }
    return true;
  }

  /**
   * @return the return code
   */
  public int getReturnCode()
  {
    return _returnCode;
  }

  /**
   * @return a row count that represents the number of rows in the data set.
   */
  @Override
  public int getRowCount()
  {
    return _resultSet.getItems();
  }

  /**
   * @return _sqlStatement
   */
  public String getSQLStatement()
  {
    return _sqlStatement;
  }

  /**
   * @return _state
   */
  public int getState()
  {
    return _state;
  }

  /**
   * This method returns a String representing the value of an attribuet of the current row. If the indicated attribute
   * name is not found <code>null</code> is returned.
   * 
   * @param pAttribName - The column/field to be retrieved.
   * @return String
   */
  public String getString(String pAttribName)
  {
    // A missing attribute gives null. A present attribute whose value is null gives a single
    // space.
    return getString(new TextData(pAttribName), null).pResult;
  }

  /**
   * This method accepts the name of the column/field to be retrieved along with a fully initialized String value. The
   * the value is concatenated to a String, else the initialized value is returned as an outparam.
   * 
   * @param pAttribName - Column/field name to be retrieved for a String value.
   * @param pResult
   * @return String
   */
  public GetStringOutputParam getString(TextData pAttribName, String pResult)
  {
    boolean returnValue2 = false;
    EXEDOAttrib attr = _findAttrib(pAttribName);
    if (attr != null)
    {
      // A null value or a null DataValue yields " " with returnValue false. The caller cannot tell
      // this apart from a stored single space except through returnValue.
      if (attr.value == null)
      {
        pResult = " ";
      }
      else if (!attr.value.getNull())
      {
        pResult = attr.value.getTextValue().getValue();
        returnValue2 = true;

        GetStringOutputParam outputParam = new GetStringOutputParam();
        outputParam.pResult = pResult;
        outputParam.returnValue = returnValue2;
        return outputParam;
      }
      else
      {
        pResult = " ";
      }
    }
    GetStringOutputParam outputParam = new GetStringOutputParam();
    outputParam.pResult = pResult;
    outputParam.returnValue = returnValue2;
    return outputParam;
    
  }

  @Override
  public DataValue getValueAt(int pRow, int pColumn)
  {
	   // Both row and column are 1-based.
	   return (DataValue)((EXEDOResultRow)_resultSet.get(pRow)).resultRow.get(pColumn);
  }

  @Override
  public DataValue getValueAt(int pRow, String pColumn)
  {
    // An unknown column name gives index 0, which is passed on to the row array unchanged.
    int colIndex = _findAttribIndex(new TextData(pColumn));
    return getValueAt(pRow, colIndex);
  }

  /**
   * @return _whereClause
   */
  public String getWhereClause()
  {
    return _whereClause;
  }

  /**
   * This is an internal private method used to modify for argument mode out. Splits the where clause off the source
   * statement.
   * 
   * @param pSourceStmt
   * @param pWhereClause
   * @return GetWhereClauseOutputParam2 holding the statement without the where clause and the where clause
   */
  private GetWhereClauseOutputParam2 getWhereClause(TextData pSourceStmt, TextData pWhereClause)
  {
    int theStartIndx = 0;

    pWhereClause = null;

    // Each pass copies the text from a " WHERE " to the end of the statement. The loop stops at
    // the first WHERE followed by a SELECT, so a WHERE inside a subquery is not taken as the outer
    // clause.
    while (pSourceStmt.moveToString(" WHERE ", false, true))
    {
      pWhereClause = pSourceStmt.copyRange(pSourceStmt.getOffset());
      pWhereClause.trimTrailing().trimLeading();

      pSourceStmt.moveToString(" WHERE ", true, true);
      theStartIndx = pSourceStmt.getOffset();

      if (pSourceStmt.moveToString("SELECT", false, true))
      {
        pSourceStmt.setOffset(theStartIndx);
        break;
      }
    }

    if (pWhereClause != null)
    {
      // The last place the clause text occurs marks where the statement is cut. Everything before
      // it becomes the statement and the clause is returned separately.
      pSourceStmt.setOffset(0);
      theStartIndx = pSourceStmt.getOffset();
      while (pSourceStmt.moveToString(pWhereClause, false, true))
      {
        theStartIndx = pSourceStmt.getOffset();
        pSourceStmt.moveToString(pWhereClause, true, true);
      }
      pSourceStmt = pSourceStmt.copyRange(0, theStartIndx);
    }

    GetWhereClauseOutputParam2 outputParam = new GetWhereClauseOutputParam2();
    outputParam.pSourceStmt = pSourceStmt;
    outputParam.pWhereClause = pWhereClause;
    return outputParam;

  }

  /**
   * Default constructor
   */
  public EXEDataObject()
  {
    _attributes = new Array(EXEDOAttrib.class);
    _maxRows = -1;
    _resultSet = new Array(EXEDOResultRow.class);
    _state = 65536;
    setName("");
    _returnCode = 1;
    storeInRFSession = false;
    replaceInRFSession = false;

    TextData envCursor = null;
    // Cursors are closed unless WMS_CLOSE_CURSOR is set and reads as false. An unset or other
    // value keeps closing on.
    envCursor = Task.part.os.getEnv("WMS_CLOSE_CURSOR");
    if (envCursor != null && envCursor.getBooleanValue() == false)
      _shouldCloseCursor = false;
    else
      _shouldCloseCursor = true;

  }

  /**
   * @param pAttribName
   * @return Returns whether the specified od the columns/attributes name exists in the dataobject.
   */
  public boolean isAttrib(TextData pAttribName)
  {
    return _findAttrib(pAttribName) != null;
  }

  /**
   * @param pAttribName
   * @return whether or not the column/attribute is blank/empty.
   */
  public boolean isEmpty(TextData pAttribName)
  {
    return isEmptyOrBlank(pAttribName);
  }

  /**
   * This method accepts a String representing the name of the attribute. If the attribute is not found, its value is
   * null or its value is blank, true is returned; otherwise false.
   * 
   * @param pAttribName - Column/filed name to be retrieved to determine if the value is empty/blank
   * @return boolean
   */
  public boolean isEmptyOrBlank(String pAttribName)
  {
    return isEmptyOrBlank(new TextData(pAttribName));
  }

  /**
   * This method accepts a TextData representing the name of the attribute. If the attribute is not found, its value is
   * null or its value is blank, true is returned; otherwise false.
   * 
   * @param pAttribName - Column/filed name to be retrieved to determine if the value is empty/blank
   * @return boolean
   */
  public boolean isEmptyOrBlank(TextData pAttribName)
  {
    EXEDOAttrib attr = _findAttrib(pAttribName);
    if (attr != null)
      if (attr.value == null)
        return true;
      // attribute does not have value, so return true.
      else if (attr.value.getNull())
        return true;
      else
        // attribute exists; trim leading/trailing spaces and check for empty string.
        return attr.value.getTextValue().trimTrailing().trimLeading().getActualSize() == 0;
    else
      // attribute does not exist, so return true.
      return true;
  }

  /**
   * @param pAttribName The attribute name to be retrieved.
   * @param pValue The int value to compare the value with.
   * @return Whether the int passed in equals the passed attribute value.
   */
  public boolean isEqual(TextData pAttribName, int pValue)
  {
    EXEDOAttrib attrib = null;
    attrib = _findAttrib(pAttribName);
    if (attrib == null)
      return false;

    // Text values are compared after integer conversion. Any other non-numeric value, and a null
    // value, give false.
    if (FObject.isA(attrib.value, new ClassType(TextData.class)))
      return ((TextData)attrib.value).getIntegerValue() == pValue;
    else if (FObject.isA(attrib.value, new ClassType(NumericData.class)))
      return ((NumericData)attrib.value).getIntegerValue() == pValue;

    return false;
  }

  /**
   * @param pAttribName
   * @param pValue
   * @return Whether the String value passed in is equal to the passed attribute name.
   */
  public boolean isEqual(TextData pAttribName, String pValue)
  {
    EXEDOAttrib attrib = null;
    TextData trimAttVal = null;
    TextData trimInVal = null;
    attrib = _findAttrib(pAttribName);

    if (attrib == null)
      return false;

    trimInVal = new TextData(pValue);
    // Only the attribute value is trimmed. Padding in pValue is kept and can make the comparison
    // fail.
    trimAttVal = attrib.value.getTextValue().trimTrailing().trimLeading();
    return trimInVal.isEqual(trimAttVal, false).getValue();
  }

  public boolean isLastRow()
  {
    // This is also true for an empty result set, where the current row and the count are both 0.
    return _currentRow >= _resultSet.getItems();
  }

  /**
   * This method tests the pStateValue bits against the existing _state. If any of them is set, true is returned.
   * Otherwise false.
   * 
   * @param pStateValue - The State value to compare with.
   * @return boolean
   */
  public boolean isState(int pStateValue)
  {
    // This tests whether any bit is shared. For example, with _state at 65536, isState(32768) is
    // false because 65536 & 32768 is 0, while isState(65536 | 32768) is true.
    return (_state & pStateValue) > 0;
  }

  /**
   * This method parses the where clause of a data object into the attribute and values portions in fill the existiong
   * _constraintList.
   */
  public void parseConstraints()
  {
    // if there is a where clause
    TextData whereClause = new TextData(_whereClause);
    Array whereConditions = null;
    TextParser parser = new TextParser();
    DOCriteria criterion = null;

    if (_constraintList == null)
      _constraintList = new Array(KVP.class);

    //If where clause is empty string, do not try to parse, instead return with empty constraint list.
    if (_whereClause != null && _whereClause.equals(""))
    {
      return;
    }
    // if it contains "where", then delete everything up to and including it
    if (whereClause.moveToString("where", true, true))
    {
      whereClause.cutRange(0, whereClause.getOffset());
      whereClause.trimLeading().trimTrailing();
    }

    // parse the transformatiuon on "AND"--> Default implementation
    whereConditions = parser.parseToArray(whereClause, new TextData("AND"), true);

    // iterate through them and add them as criteria
    String name = null;
    TextData tValue = null;
    int quoteSize = 0;
    for (Iterator iterator = Array.iterator(whereConditions); iterator.hasNext();)
    {
      TextData c = (TextData)iterator.next();

      criterion = new DOCriteria();
      // get the name value pair
      c.moveToString("=", false, false);
      // move to offset of '='
      name = c.cutRange(0, c.getOffset()).trimTrailing().trimLeading().getValue();
      c.moveNext();
      tValue = c.cutRange(c.getOffset(), c.getActualSize()).trimTrailing().trimLeading();
      quoteSize = tValue.sizeNext();
      // One leading and one trailing quote of the same width are removed when the value starts
      // with a single quote.
      if (tValue.copyRange(0, quoteSize).isEqual("'", false).getValue())
      {
        tValue.cutRange(0, quoteSize);
        tValue.cutRange(tValue.getActualSize() - quoteSize, tValue.getActualSize());
      }

      // set the name and value into the KVP object
      KVP kvp = new KVP();
      kvp.theName = new TextData(name);
      kvp.theValue = tValue;
      // store Criteria
      _constraintList.appendRow(kvp);
    }

  }

  /**
   * This method designates a data set result to the result set of a macro/model. The result set is referenced by the
   * pdbFetchResults.
   * 
   * @param pdbFetchResults -- Result set to duplicate into the current DataObject data
   */
  public void populateDO(DBDataSet pdbFetchResults)
  {
    setValueFromDBDataSet(pdbFetchResults, EXEDataObject.D_PARAM_SETVALUEFROMDBDATASET_ROWCOUNT);
  }

  /**
   * This method sets the attribute/column names for the EXEDataObject
   * 
   * @param pAttribNames
   */
  public void setAttribNames(Array pAttribNames)
  {
    // The attribute list may only be replaced while there are no rows. Otherwise columns would
    // stop lining up with row values.
    if (getRowCount() > 0)
      throw new FulfillSystemException().setup(2, 3, 1, 1617, FObject.NX(this, "Unable to change attribute list on %1 with data"), new TextData(FObject.getClassName(this)), FulfillSystemException.D_PARAM_SETUP_PPARAM2, FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4,
          FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
    else
    {
      // Each name is trimmed. Types and values start unset.
      _attributes.clear();
      for (Iterator iterator = Array.iterator(pAttribNames); iterator.hasNext();)
      {
        TextData newAttrib = (TextData)iterator.next();
        EXEDOAttrib attrib = new EXEDOAttrib();
        attrib.name = newAttrib.trimTrailing().trimLeading().getValue();
        _attributes.appendRow(attrib);
      }
    }
  }

  /**
   * This method sets the entire set of attributes for the EXEDataObject
   * 
   * @param pSetAttributesArrayParam1 - Holds the attribute list; a deep clone of it is used.
   */
  public  void setAttributes(SetAttributesArrayParam1 pSetAttributesArrayParam1)
  {
    Array pAttribList = pSetAttributesArrayParam1.pAttribList;
    // A deep clone is stored, so later changes to the caller's array do not reach this object.
    pAttribList = (Array)FObject.clone(pAttribList, true);
    _attributes = pAttribList;
  }

  /**
   * This method enables or disables the display state of the attributes assigned to the dataobject.
   * 
   * @param pAttribList - String representing a comma delimited list of columns/fields representing the attributes.
   * @param pValue - A boolean representing the visibility state of the attributes. 
   * @return Number of attributes affected.
   */
  public int setAttributes(String pAttribList, boolean pValue)
  {
    int theAttribSetCount = 0;

    if (pAttribList != null)
    {

      Tokenizer tokenizer = new Tokenizer();
      tokenizer.tokenStr = new TextData(pAttribList);
      Tokenizer decodeFields = tokenizer;
      Array fields = decodeFields.getTokens(",");

      // If we already have some rows
      if (getRowCount() > 0)
      {
        for (Iterator attribIterator = Array.iterator(_attributes); attribIterator.hasNext();)
        {
          EXEDOAttrib eachAttrib = (EXEDOAttrib)attribIterator.next();
          // Loop through all field names in our array
          for (Iterator fieldIterator = Array.iterator(fields); fieldIterator.hasNext();)
          {
            TextData eachColName = (TextData)fieldIterator.next();
            if (eachColName.isEqual(eachAttrib.name, true).getValue())
            {
              eachAttrib.visible = pValue;
              theAttribSetCount++;
            }
          }
        }
      }
      else // There are no rows, so we need to create the attributes
      {
        // With no rows, an empty row is created and each listed name is appended as a visible
        // attribute. pValue is not used on this path.
        createRow();
        //Loop through all field names in our array
        for (Iterator fieldIterator = Array.iterator(fields); fieldIterator.hasNext();)
        {
          TextData eachColName = (TextData)fieldIterator.next();
          EXEDOAttrib theAttrib = new EXEDOAttrib();
          theAttrib.name = eachColName.getValue();
          theAttrib.visible = true;
          _attributes.appendRow(theAttrib);
          theAttribSetCount++;
        }
      }
    }

    return theAttribSetCount;

  }

  /**
   * This method sets an attribute from an agent KVP object for the class.
   * 
   * @param pSetAttributesArrayParam4 - Holds an array of KVP objects where each KVP would represent a column/field
   *          name and value to be established within the DataObject.
   */
  public  void setAttributes(SetAttributesArrayParam4 pSetAttributesArrayParam4)
  {
    Array pKVPArray = pSetAttributesArrayParam4.pKVPArray;
    // If we got a null pointer, then simply return.
    if (pKVPArray == null)
      return;
    // We have an array of KVPs, so in effect we have a set of attributes with
    // names and values that we can add to our dataobject

    // If we do not have a row yet, create one
    if (getRowCount() == 0)
      createRow();

    // Loop though each of the KVP elements in the array
    for (Iterator iterator = Array.iterator(pKVPArray); iterator.hasNext();)
    {
      KVP eachKVP = (KVP)iterator.next();
      // Create and build our attribute element, giving it a name, a
      // type, a dataType, and a value.
      EXEDOAttrib theAttrib = new EXEDOAttrib();
      theAttrib.name = eachKVP.theName.getValue();
      theAttrib.visible = true;
      theAttrib.value = eachKVP.theValue;
      theAttrib.theType = eachKVP.theType;
      theAttrib.dataType = _translateClassType(eachKVP.theType);
      // Add our newly create ATTRIB element we build from our KVP to the
      // array.
      _attributes.appendRow(theAttrib);
      // While we're at it, lets add our value to the existing result set.
      ((EXEDOResultRow)_resultSet.get(this.getCurrentRow())).resultRow.appendRow(eachKVP.theValue);
    }

  }

  /**
   * This method passes the string values to the same-named method that replaces a column/field attribute value.
   * 
   * @param pName - Column/field name to be set
   * @param pValue - Value to be set
   */
  public void setAttribValue(String pName, String pValue)
  {
    setAttribValue(new TextData(pName), new TextData(pValue));
  }

  /**
   * This sets the data for the indicated attribute from the new DataValue object.
   * 
   * @param pName - Column/field name to be set
   * @param pValue - Value to be set
   */
  public void setAttribValue(TextData pName, DataValue pValue)
  {
    // The value is deep-cloned, so the caller keeps its own object. The attribute and the row cell
    // share the clone.
    pValue = (DataValue)FObject.clone(pValue, true);
    int colIndx = 0;
    if (getRowCount() == 0 || _resultSet == null || _resultSet.getItems() == 0)
    {
      // If we do not have a row then create it.
      createRow();
    }
    for (Iterator iterator = Array.iterator(_attributes); iterator.hasNext();)
    {
      EXEDOAttrib eachAttrib = (EXEDOAttrib)iterator.next();
      colIndx++;
      // Name matching stops at the first attribute. colIndx is its 1-based position and the same
      // column in the current row.
      if (pName.isEqual(eachAttrib.name, true).getValue())
      {
        // Simply take our new DataValue object and assign it to as the contents of this attribute's value
        eachAttrib.value = pValue;
        // Also take our new DataValue object and assign it as the contents of
        // the same spot in our current result set.
        // NOTE: We can use colIndx because we know our ResultSet has to map up
        // the same
        ((EXEDOResultRow)_resultSet.get(this.getCurrentRow())).resultRow.set(colIndx, pValue);
        // Lets make sure that we set the data type correctly.
        if (pValue == null)
          eachAttrib.dataType = 0;
        else if (FObject.isA(pValue, new ClassType(TextData.class)))
          eachAttrib.dataType = 6;
        else if (FObject.isA(pValue, new ClassType(TextNullable.class)))
          eachAttrib.dataType = 134;
        else if (FObject.isA(pValue, new ClassType(IntegerData.class)))
          eachAttrib.dataType = 4;
        else if (FObject.isA(pValue, new ClassType(IntegerNullable.class)))
          eachAttrib.dataType = 132;
        else if (FObject.isA(pValue, new ClassType(DateTimeData.class)))
          eachAttrib.dataType = 3;
        else if (FObject.isA(pValue, new ClassType(DateTimeNullable.class)))
          eachAttrib.dataType = 131;
        else if (FObject.isA(pValue, new ClassType(DoubleData.class)))
          eachAttrib.dataType = 7;
        else if (FObject.isA(pValue, new ClassType(DoubleNullable.class)))
          eachAttrib.dataType = 135;
        else if (FObject.isA(pValue, new ClassType(BooleanData.class)))
          eachAttrib.dataType = 2;
        else if (FObject.isA(pValue, new ClassType(BooleanNullable.class)))
          eachAttrib.dataType = 130;
        else if (FObject.isA(pValue, new ClassType(BinaryData.class)))
          eachAttrib.dataType = 8;
        else if (FObject.isA(pValue, new ClassType(BinaryNullable.class)))
          eachAttrib.dataType = 136;
        else if (FObject.isA(pValue, new ClassType(IntervalData.class)))
          eachAttrib.dataType = 5;
        else if (FObject.isA(pValue, new ClassType(IntervalNullable.class)))
          eachAttrib.dataType = 133;
        else if (FObject.isA(pValue, new ClassType(DecimalData.class)))
          eachAttrib.dataType = 1;
        else if (FObject.isA(pValue, new ClassType(DecimalNullable.class)))
          eachAttrib.dataType = 129;
        else
          eachAttrib.dataType = 0;
        return;
      }
    }
    // OK, our set call did not match any existing attribute. So lets create a new one and add it.
    EXEDOAttrib theAttrib = new EXEDOAttrib();
    theAttrib.name = pName.getValue();
    theAttrib.value = pValue;
    if (pValue == null)
      theAttrib.dataType = 0;
    else if (FObject.isA(pValue, new ClassType(TextData.class)))
      theAttrib.dataType = 6;
    else if (FObject.isA(pValue, new ClassType(TextNullable.class)))
      theAttrib.dataType = 134;
    else if (FObject.isA(pValue, new ClassType(IntegerData.class)))
      theAttrib.dataType = 4;
    else if (FObject.isA(pValue, new ClassType(IntegerNullable.class)))
      theAttrib.dataType = 132;
    else if (FObject.isA(pValue, new ClassType(DateTimeData.class)))
      theAttrib.dataType = 3;
    else if (FObject.isA(pValue, new ClassType(DateTimeNullable.class)))
      theAttrib.dataType = 131;
    else if (FObject.isA(pValue, new ClassType(DoubleData.class)))
      theAttrib.dataType = 7;
    else if (FObject.isA(pValue, new ClassType(DoubleNullable.class)))
      theAttrib.dataType = 135;
    else if (FObject.isA(pValue, new ClassType(BooleanData.class)))
      theAttrib.dataType = 2;
    else if (FObject.isA(pValue, new ClassType(BooleanNullable.class)))
      theAttrib.dataType = 130;
    else if (FObject.isA(pValue, new ClassType(BinaryData.class)))
      theAttrib.dataType = 8;
    else if (FObject.isA(pValue, new ClassType(BinaryNullable.class)))
      theAttrib.dataType = 136;
    else if (FObject.isA(pValue, new ClassType(IntervalData.class)))
      theAttrib.dataType = 5;
    else if (FObject.isA(pValue, new ClassType(IntervalNullable.class)))
      theAttrib.dataType = 133;
    else if (FObject.isA(pValue, new ClassType(DecimalData.class)))
      theAttrib.dataType = 1;
    else if (FObject.isA(pValue, new ClassType(DecimalNullable.class)))
      theAttrib.dataType = 129;
    else
      theAttrib.dataType = 0;
    _attributes.appendRow(theAttrib);
    // While we're at it, lets add our value to the existing result set.
    ((EXEDOResultRow)_resultSet.get(this.getCurrentRow())).resultRow.appendRow(pValue);
  }
  
  /**
   * This method sets the constraint with the indicated name to the given value, adding it if it does not exist yet.
   * 
   * @param pName - constraint/name.
   * @param pValue - DataValue object representing the value data assigned to the name.
   */
  public void setConstraintItem(TextData pName, DataValue pValue)
  {
    if (_constraintList == null)
      _constraintList = new Array(KVP.class);
    // An existing name has its value replaced in place. A new name is appended with pName stored
    // as given.
    for (Iterator iterator = Array.iterator(_constraintList); iterator.hasNext();)
    {
      KVP eachKVP = (KVP)iterator.next();
      if (pName.isEqual(eachKVP.theName, true).getValue())
      {
        eachKVP.theValue = pValue;
        return;
      }
    }
    // Simply create a new KVP using our parms and add it to the array
    KVP theKVP = new KVP();
    theKVP.theName = pName;
    theKVP.theValue = pValue;
    _constraintList.appendRow(theKVP);
  }
  
  /**
   * This method simply passes the name strings onto a method to actually build the constraint KVP pair.
   * 
   * @param pName - Column/field name to be set.
   * @param pValue - Value to be set.
   */
  public void setConstraintItem(String pName, String pValue)
  {
    setConstraintItem(new TextData(pName), new TextData(pValue));
  }

  /**
   * This method allows the sepcification of the internal constraint list, overriding the existing existing if it exists
   * otherwise, the existing is created.
   * 
   * @param pConstraints Array
   */
  public  void setConstraintList(Array pConstraints)
  {
    // The array is stored by reference. null is allowed, and the setters recreate the list when
    // needed.
    _constraintList = pConstraints;
  }

  /**
   * Sets the current row and updates the attributes from the contents of that row in the result set.
   * 
   * @param pRow - The row to move to.
   */
  public void setCurrentRow(int pRow)
  {
    EXELog logMgr = (EXELog)Task.getAppContext("ExceedFulfillLog");
    // Asking for a row beyond the result set is treated as an error
    if (_resultSet.getItems() > 0)
    {
      if (pRow > _resultSet.getItems())
      {
          throw	new FulfillSystemException().setup(2, 2, 1, 1700, FObject
          .NX(this, "Row %1 unavailable in result set. Result set has %2 rows"), new IntegerData(pRow),
          new IntegerData(_resultSet.getItems()), FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4,
          FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7,
          FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
      }
      _currentRow = pRow;
      _setAttributes();
    }
	/*If we are at 0 then just set the attributes and return*/
	else if (pRow == 0)
    {
      _currentRow = 0;
      _setAttributes();
    }
    else
    {
      logMgr.putLine(1, 1700, FObject.NX(this,
      "Row %1 unavailable in result set. Result set has %2 rows"),
      new IntegerData(pRow), new IntegerData(_resultSet.getItems()), EXELog.D_PARAM_PUTLINE1_PPARAM3,
      EXELog.D_PARAM_PUTLINE1_PPARAM4, EXELog.D_PARAM_PUTLINE1_PPARAM5, EXELog.D_PARAM_PUTLINE1_PPARAM6, EXELog.D_PARAM_PUTLINE1_PPARAM7,
      EXELog.D_PARAM_PUTLINE1_PPARAM8, EXELog.D_PARAM_PUTLINE1_PPARAM9);
      _currentRow = 0;
      _setAttributes();
    }
  }

  public void setMaxRows(int pMaxRows)
  {
    _maxRows = pMaxRows;
  }

  public void setName(String pName)
  {
    _name = pName;
  }

  /**
   * @param pReturnCode Method to set or update the return code.
   */
  public void setReturnCode(int pReturnCode)
  {
    _returnCode = pReturnCode;
  }

  /**
   * This method is used to set the current row of the resultSet.
   * 
   * @param pRowNum - The row to set as the "current row"
   * @return boolean - whether the operation succeeded or not.
   */
  public boolean setRow(int pRowNum)
  {
    // Asking for the current row returns true without re-reading the attributes.
    if (getCurrentRow() != pRowNum)
    {
      // If asked for a row that does not exist return false
      if (pRowNum > getRowCount())
        return false;
      else
        // Otherwise we can set it
        setCurrentRow(pRowNum);

    }
    return true;
  }

  /**
   * Set the SQL information based on the pSQLCommand. where clause and the flag where pClearWhereClause is used to
   * determine ofwhehter the where clause within should be moved into where clasuse or not.
   * 
   * @param pSQLCommand The SQL statement used by the Query.
   * @param pClearWhereClause Whether or not to clear the existing SQL or simply append the WHERE clause.
   */
  public void setSQL(TextData pSQLCommand, boolean pClearWhereClause)
  {
    if (pSQLCommand != null)
    {
      // The command is copied so that offset moves and replacements do not touch the caller's
      // TextData.
      TextData tmpSQLCommand = new TextData();
      tmpSQLCommand.concat(pSQLCommand);
      tmpSQLCommand = _removeSpecialCharacters(tmpSQLCommand);
      TextData tmpWhereClause = null;
      GetWhereClauseOutputParam2 outputParam = getWhereClause(tmpSQLCommand, tmpWhereClause);
      tmpSQLCommand = outputParam.pSourceStmt;
      tmpWhereClause = outputParam.pWhereClause;

      // An existing where clause is kept when the command has none.
      if (tmpWhereClause != null)
        _whereClause = tmpWhereClause.getValue();

      _sqlStatement = tmpSQLCommand.getValue();
    }
  }

  /**
   * Update the state of the data object with one of the two state values: 32768 (read only) or 65536 (add capable).
   * 
   * @param pStateValue - Value to be set.
   */
  public void setState(int pStateValue)
  {
    // Only the two states named above are accepted. Any other value, including combined bits,
    // throws.
    if (pStateValue == 32768 || pStateValue == 65536)
      _state = pStateValue;
    else
      throw new FulfillSystemException().setup(2, -1, 1, 1701, "Invalid DataObject state: %1", new IntegerData(pStateValue), FulfillSystemException.D_PARAM_SETUP_PPARAM2, FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, FulfillSystemException.D_PARAM_SETUP_PPARAM6,
          FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);
  }

  /**
   * This method set the value of the DataObject from the passed in <code>pdbFetchResults</code>. The helps the
   * passing of the results from stored procedure functions into the DataObject.
   * 
   * @param pdbFetchResults - DBDataSet representing the resultset.
   * @param rowCount - The number of rows to populate, -1 for all rows.
   * @return boolean - Whether the operation succeded or not.
   */
  public boolean setValueFromDBDataSet(DBDataSet pdbFetchResults, int rowCount)
  {
    int dataType = 0;
    RrDateTime rrDT = null;
    DataValue value = null;
    TextNullable tnValue = null;

    // if no specific row count was inicial parameter, then try and resolve it
    // to all rows of the data set
    if (rowCount == D_PARAM_SETVALUEFROMDBDATASET_ROWCOUNT)
      rowCount = pdbFetchResults.getActualRows();

    // Base the data objects attributes from the results structure of the pdbFetchResults
    copyDOStructure(pdbFetchResults);
    // We now can set our current row values using our pdbFetchResults
    for (int rCount = 1; rCount <= rowCount; rCount++)
    {
        // Create a DOResultRow element to hold our values we fetch
        EXEDOResultRow theResultRow = new EXEDOResultRow();
        // Dataset rows and columns are both read 1-based.
        pdbFetchResults.setCurrentRow(rCount);
        // for every attribute in the result set
        int attribCount = _attributes.getItems();
        for (int i = 1; i <= attribCount; i++)
        {
          value = pdbFetchResults.getValue(i);
          dataType = ((DBColumnDesc)pdbFetchResults.getColumnList().get(i)).getDataType();

          // A null value of any column type is stored as a null TextNullable.
          if (value.getNull())
          {
            TextNullable textNullable = new TextNullable();
            textNullable.setNull(true);
            tnValue = textNullable;
            theResultRow.resultRow.appendRow(tnValue);
          }
          else if (dataType == 7
                   || dataType == 135)
          {
            // Doubles are stored as text. A text form containing "e" is stored in plain decimal
            // form instead, so the exponent form does not appear.
            TextNullable textNullable = new TextNullable();
            textNullable.setValue(((DoubleData)value).getValue());
            tnValue = textNullable;
            // Handle exponent number
            if (tnValue.moveToChar("e"))
            {
              TextNullable plainText = new TextNullable();
              plainText.setValue(java.math.BigDecimal.valueOf(((DoubleData)value).getValue()).stripTrailingZeros().toPlainString());
              theResultRow.resultRow.appendRow(plainText);
            }
            else
              theResultRow.resultRow.appendRow(tnValue);
          }
          else if (dataType == 3 
                   || dataType == 131)
          {
            // Date/time columns become RrDateTime values. Everything else is stored as
            // TextNullable, and values that already are TextNullable are stored as they are.
            rrDT = new RrDateTime();
            rrDT.setValue(value);
            theResultRow.resultRow.appendRow(rrDT);
          }
          else
          {
            if (FObject.isA(value, new ClassType(TextNullable.class)))
              theResultRow.resultRow.appendRow(value);
            else
            {
              tnValue = new TextNullable();
              tnValue.setValue(value);

              theResultRow.resultRow.appendRow(tnValue);
            }
          }
      }
      _resultSet.appendRow(theResultRow);
    }

    return true;

  }

  /**
   * @param pWhereClause The where clause to use with the SQL command.
   */
  public void setWhereClause(String pWhereClause)
  {
    this._whereClause = pWhereClause;
  }

  public boolean shouldCloseCursor()
  {
    return _shouldCloseCursor;
  }

  public static class GetWhereClauseOutputParam2 extends FObject
  {
    public TextData pSourceStmt;
    public TextData pWhereClause;
  }

  public static class GetStringOutputParam extends FObject
  {
    public String pResult;
    public boolean returnValue;
  }

  public static class GetIntegerOutputParam extends FObject
  {
    public int pResult;
    public boolean returnValue;
  }

  public static class GetDoubleOutputParam extends FObject
  {
    public double pResult;
    public boolean returnValue;
  }

  public static class GetDateTimeNullableOutputParam extends FObject
  {
    public DateTimeNullable pResult;
    public boolean returnValue;
  }

  public static class GetDateTimeOutputParam extends FObject
  {
    public DateTimeData pResult;
    public boolean returnValue;
  }
  
  public static class SetAttributesArrayParam1 extends FObject
  {
    public Array pAttribList;
  }

  public static class SetAttributesArrayParam4 extends FObject
  {
    public Array pKVPArray;
  }

  /**
   * Passing this as the row count to setValueFromDBDataSet loads every row.
   */
  public static final int D_PARAM_SETVALUEFROMDBDATASET_ROWCOUNT = -1;

  public static final boolean D_PARAM_SETATTRIBUTES3_PVALUE = false;

  public static final int D_PARAM_COPYROW1_PTARGETROW = 0;

  public static final int D_PARAM_COPYROW2_PTARGETROW = 0;

  public static final boolean D_PARAM_CLONEDO_DEEP = false;

  public static final boolean D_PARAM_SETSQL_PCLEARWHERECLAUSE = true;
  
  private static Logger logger = Logger.getLogger(EXEDataObject.class);
  
  public RFReturnContext getRFContext()
  {
    return _RFContext;
  }

  public void setRFContext(RFReturnContext context)
  {
    _RFContext = context;
  }
  
  public void writeAttributesToLog()
  {
	  logger.debug( "[EXEDataObject] ::" + Thread.currentThread().getName() + ":: logging attribute Name/Value list...");
	  // Field numbers in the log start at 0, unlike the 1-based attribute indexes.
	  int i = 0; 
  	  
	  for ( Iterator iterator = Array.iterator(this._attributes); iterator.hasNext(); )
	  {
      EXEDOAttrib thisAttrib = (EXEDOAttrib)iterator.next();
      
      if (thisAttrib.value != null && ! thisAttrib.value.getNull()) {
    	  logger.debug( "Field(" + i +
    			  "), NAME [" + thisAttrib.name +
    			  "] \t\t\t" +
    			  "VALUE: [" + thisAttrib.value.getAsString()+ "]"
    	  );
      } else {
    	  logger.debug( "Field(" + i +
    			  "), NAME [" + thisAttrib.name +
    			  "] \t\t\t" +
    			  "VALUE: [{WARNING: This field value is null.}]"
    	  );
      }
      i++;
	  }
  }

}
