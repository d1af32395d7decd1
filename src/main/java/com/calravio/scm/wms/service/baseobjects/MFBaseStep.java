/*
 * Base step that merges data objects from several sources into one. consolidateEnterpriseDO walks
 * every row of every input EXEDataObject and uses _ExistsRecord to look for a result row with the
 * same primary-key values. When there is no match it copies the row in; when there is a match it
 * adds the named sum columns onto that row. processStep must be supplied by a subclass, and
 * calling it here throws.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.DoubleNullable;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.IntegerNullable;
import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.exefoundation.EXEVirtualMethodException;

import java.util.Iterator;

public class MFBaseStep
  extends EXEBaseStep
{
  /**
   * Returns the 1-based row of pResultDO that matches row currRow of pDO on every key column in
   * pPKList, comparing values as text through isEqual with flag true. It returns 0 when no row
   * matches. With an empty pPKList the first result row always matches.
   */
  public int _ExistsRecord(EXEDataObject pResultDO, EXEDataObject pDO, int currRow, Array pPKList)
  {
    int rowCount = pResultDO.getRowCount();
    for (int resultRow = 1; resultRow <= rowCount; resultRow++)
    {
      boolean rowFound = true;
      Iterator iterator = Array.iterator(pPKList);
      while (iterator.hasNext())
      {
        TextData eachPKVal = (TextData)iterator.next();
        if (!pDO.getValueAt(currRow, eachPKVal.getValue())
          .getTextValue().isEqual(pResultDO
          .getValueAt(resultRow, eachPKVal.getValue())
          .getTextValue(), true).getValue()) {
          rowFound = false;
        }
      }
      if (rowFound) {
        return resultRow;
      }
    }
    return 0;
  }
  
  /**
   * Example: inputs A and B each have a row for key X, with quantity 3 and 4, and quantity is in
   * pSUMList. A's row is copied into the result, then B's row finds result row 1 and stores 7
   * there.
   */
  public EXEDataObject consolidateEnterpriseDO(Array pDOList, Array pPKList, Array pSUMList)
  {
    IntegerNullable sumInt = new IntegerNullable();
    DoubleNullable sumDbl = new DoubleNullable();
    EXEDataObject theResultDO = new EXEDataObject();
    int searchRow = 0;
    // The result takes its column layout from the first data object in the list, since these
    // arrays are 1-based.
    if ((EXEDataObject)pDOList.get(1) != null)
    {
      EXEDataObject.SetAttributesArrayParam1 setAttributesParam = new EXEDataObject.SetAttributesArrayParam1();
      setAttributesParam.pAttribList = ((EXEDataObject)pDOList.get(1)).getAttributes();
      theResultDO.setAttributes(setAttributesParam);
    }
    Iterator iterator = Array.iterator(pDOList);
    while (iterator.hasNext())
    {
      EXEDataObject eachDO = (EXEDataObject)iterator.next();
      int rowCount = eachDO.getRowCount();
      for (int currRow = 1; currRow <= rowCount; currRow++)
      {
        eachDO.setRow(currRow);
        searchRow = _ExistsRecord(theResultDO, eachDO, currRow, pPKList);
        if (searchRow == 0)
        {
          // With no match, the whole row is copied in as a new result row.
          theResultDO.copyRow(eachDO, currRow, 0);
        }
        else
        {
          theResultDO.setRow(searchRow);
          int columnCount = theResultDO.getColumnCount();
          // Only result columns whose names appear in pSUMList are added to; all other columns
          // keep the values from the first row seen with that key.
          for (int col = 1; col <= columnCount; col++)
          {
            Iterator sumIterator = Array.iterator(pSUMList);
            while (sumIterator.hasNext())
            {
              TextData pSUMName = (TextData)sumIterator.next();
              if (pSUMName.isEqual(theResultDO.getColumnName(col), true).getValue()) {
                // Data types 4 and 132 are summed as integers and types 7 and 135 as doubles, and
                // any other type also falls through to double addition.
                if ((((EXEDOAttrib)theResultDO.getAttributes().get(col)).dataType == 4) || 
                  (((EXEDOAttrib)theResultDO.getAttributes().get(col)).dataType == 132))
                {
                  // sumInt is shared across columns and rows, so setValue reloads the stored value
                  // before each addition.
                  sumInt.setValue(theResultDO.getAttribValue(col)
                    .getTextValue().getIntegerValue());
                  sumInt.add(sumInt, eachDO.getAttribValue(col)
                    .getTextValue().getIntegerValue());
                  theResultDO.setAttribValue(new TextData(
                    theResultDO.getColumnName(col)), sumInt);
                }
                else if ((((EXEDOAttrib)theResultDO.getAttributes().get(col)).dataType == 7) || 
                  (((EXEDOAttrib)theResultDO.getAttributes().get(col)).dataType == 135))
                {
                  sumDbl.setValue(theResultDO.getAttribValue(col)
                    .getTextValue().getDoubleValue());
                  sumDbl.add(sumDbl, eachDO.getAttribValue(col)
                    .getTextValue().getDoubleValue());
                  theResultDO.setAttribValue(new TextData(
                    theResultDO.getColumnName(col)), sumDbl);
                }
                else
                {
                  sumDbl.setValue(theResultDO.getAttribValue(col)
                    .getTextValue().getDoubleValue());
                  sumDbl.add(sumDbl, eachDO.getAttribValue(col)
                    .getTextValue().getDoubleValue());
                  theResultDO.setAttribValue(new TextData(
                    theResultDO.getColumnName(col)), sumDbl);
                }
              }
            }
          }
        }
      }
    }
    return theResultDO;
  }
  
  /**
   * Subclasses must override this method; this version always throws EXEVirtualMethodException
   * naming the class and the method signature.
   */
  public Object processStep(Object pObject)
  {
    throw new EXEVirtualMethodException()
      .setup(FObject.getClassName(this), 
      FObject.NX(this, "ProcessStep(pObject:Object) : Object"));
  }
}
