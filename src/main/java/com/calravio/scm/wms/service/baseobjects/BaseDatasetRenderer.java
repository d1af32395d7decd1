/*
 * Renders a DBDataSet or an EXEDataObject as comma-separated text: a header line of column names,
 * then one line per data row with values joined by NEW_COL. Both overloads walk columns and rows
 * with 1-based indexes and move the source's current-row cursor before reading each row, so the
 * cursor is left on the last row.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.genericdbms.DBColumnDesc;
import com.agileitp.forte.genericdbms.DBDataSet;

public class BaseDatasetRenderer extends FObject implements DatasetRenderer
{

	public final static String NEW_COL = ",";
	public final static String NEW_ROW = "\n";

public TextData asTextData(DBDataSet pDataSet)
{
	double rows = pDataSet.getActualRows();
	double currow = 0;	
    TextData resultSet = new TextData();
	int colCount = pDataSet.getColumnList().getItems();

	for (int curCol = 1; curCol <= colCount; curCol++) {
		resultSet.concat(((DBColumnDesc) pDataSet.getColumnList().get(curCol)).name);
		if (curCol != colCount) resultSet.concat(NEW_COL);
	}
	resultSet.concat(NEW_ROW);
	// With 3 rows, NEW_ROW follows rows 1 and 2 only, so there is no trailing newline; with 0 rows
	// the loop is skipped and the text is the header plus one NEW_ROW.
	for (int curRow = 1; curRow <= rows; curRow++) {
		// Cells are read from the current row, so this must run before the column loop.
		pDataSet.setCurrentRow(curRow);
		for (int curCol = 1; curCol <= colCount; curCol++) {
			resultSet.concat(pDataSet.getValue(curCol));
			if (curCol != colCount) resultSet.concat(NEW_COL);
		}
		if (curRow != rows) resultSet.concat(NEW_ROW);
	}
	return resultSet;
}
public TextData asTextData(EXEDataObject pDO)
{
	double rows = pDO.getRowCount();
	double currow = 0;	
    TextData resultSet = new TextData();
	int colCount = pDO.getColumnCount();
	// Attributes are indexed from 1, the same as getAttribValue.
	Array attribs = pDO.getAttributes();

	for (int curCol = 1; curCol <= colCount; curCol++) {
		resultSet.concat(((EXEDOAttrib) attribs.get(curCol)).name);
		if (curCol != colCount) resultSet.concat(NEW_COL);
	}
	resultSet.concat(NEW_ROW);
	for (int curRow = 1; curRow <= rows; curRow++) {
		pDO.setCurrentRow(curRow);
		for (int curCol = 1; curCol <= colCount; curCol++) {
			resultSet.concat((pDO.getAttribValue(curCol)));
			if (curCol != colCount) resultSet.concat(NEW_COL);
		}
		if (curRow != rows) resultSet.concat(NEW_ROW);
	}
	return resultSet;
}
}
