package com.calravio.scm.wms.service.execomservices;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.DataValue;
import com.agileitp.forte.framework.DateFormat;
import com.agileitp.forte.framework.DateTimeData;
import com.agileitp.forte.framework.DecimalNullable;
import com.agileitp.forte.framework.DoubleData;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.IntegerNullable;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.framework.TextNullable;
import com.agileitp.forte.framework.UsageException;
import com.agileitp.forte.genericdbms.DBColumnDesc;
import com.agileitp.forte.genericdbms.DBDataSet;
import com.calravio.scm.wms.service.baseobjects.DatasetRenderer;
import com.calravio.scm.wms.service.baseobjects.EXEDOAttrib;
import com.calravio.scm.wms.service.baseobjects.EXEDataObject;

/**
 *		This class implements methods to renders DataSet to text streams.
 *		@see DatasetRenderer
 */
public class PBProtocolRenderer extends FObject implements DatasetRenderer
{
	/**
	 * Used for every date column; setup replaces it with a deep clone so later changes to the
	 * caller's format do not reach this renderer.
	 */
	private DateFormat	_dformat;
	public	TextData	_CallingSystem;
	/**
	 * A value other than "." replaces the first '.' in double and decimal output; null leaves the
	 * number text as it is.
	 */
	public	TextData	_DecimalChar;
	/**
	 * Null on purpose: _removePBDelimiters reads null as newline, carriage return and tab.
	 */
	public	static	final	TextData 	D_PARAM__REMOVEPBDELIMITERS_PREMOVECHARS					= null;

	// ---------------------------------------------------------------------
	//		P R I V A T E
	// ---------------------------------------------------------------------

	private TextData _removePBDelimiters(TextData fieldValue, TextData pRemoveChars)
	{		//	a null pRemoveChars means newline, carriage return and tab

		// Null pRemoveChars falls back to newline, carriage return and tab, the characters that
		// would break the tab and row layout of the stream.
		String replaceCharacters = null;

		if (pRemoveChars != null)
			replaceCharacters = pRemoveChars.getValue();
		else
			replaceCharacters = new String("\n\r\t");

		//	loop thru string and replace replaceCharacters with space
		fieldValue.setOffset(0);
		// Each match is overwritten in place by one space, so the length of the value never
		// changes and the scan cannot skip or repeat a character.
		int currOffSet = 1;
		while ((fieldValue.moveToChar(replaceCharacters)))
		{
			currOffSet = fieldValue.getOffset();
			fieldValue.replaceRange(" ",currOffSet,currOffSet+1);
		}
		
		// The argument itself is changed and returned, not a copy.
		return fieldValue;
	}
	
	// ---------------------------------------------------------------------
	//		C O N S T R U C T O R
	// ---------------------------------------------------------------------

	public PBProtocolRenderer()
	{
		_dformat = new DateFormat();
		_DecimalChar = new TextData(".");
		_CallingSystem = new TextData();
	}	

	/**
	 *		Renders DataSet to text stream.
	 *		@param	pDataSet	Source DataSet object.
	 *		@return	Textual represetantion of DataSet
	 */
	@Override
	public TextData asTextData(DBDataSet pDataSet)
	{
		TextNullable	value = new TextNullable();
		DateTimeData	tempDateTime = new DateTimeData();
		TextData		results = new TextData();
		TextData		currentValue = null;
		int				rowCount, columnCount, curRow,curCol;
		
		//	loop thru selected results; set itemindex and get individual objects in that column
		rowCount = pDataSet.getActualRows();
		// Rows and columns are 1-based; a data set with no rows gives an empty result.
		for (curRow = 1; curRow <= rowCount; curRow++)
		{
			pDataSet.setCurrentRow(curRow);
			columnCount = pDataSet.getColumnList().getItems();
			for (curCol = 1; curCol <= columnCount; curCol++)
			{
				// The holder is reused for each cell; a null cell writes nothing, but its tab or
				// row end is still written so columns stay aligned.
				value = pDataSet.getValue(curCol,value);
				if (!value.getNull())
				{
					//	date/time column (plain or nullable)
					if (((DBColumnDesc)pDataSet.getColumnList().get(curCol)).getDataType() == 3 || ((DBColumnDesc)pDataSet.getColumnList().get(curCol)).getDataType() == 131)
					{
						try
						{
							// Text the DateTimeData cannot parse directly is decoded again with
							// the renderer's own date format.
							tempDateTime.setValue(value.getTextValue());
						}
						catch (UsageException e)
						{
							tempDateTime.decodeValue(value.getTextValue(),_dformat);
						}
						currentValue = _dformat.formatDate(tempDateTime);
					}
					//	integer column (plain or nullable)
					else if (((DBColumnDesc)pDataSet.getColumnList().get(curCol)).getDataType() == 4 || ((DBColumnDesc)pDataSet.getColumnList().get(curCol)).getDataType() == 132)
					{
						IntegerNullable tempInteger = new IntegerNullable();
						tempInteger.setValue(value.getTextValue());
						currentValue = tempInteger.getTextValue();
					}
					//	double column (plain or nullable)
					else if (((DBColumnDesc)pDataSet.getColumnList().get(curCol)).getDataType() == 7 || ((DBColumnDesc)pDataSet.getColumnList().get(curCol)).getDataType() == 135)
					{
						//  In order to avoid exponents as output, a value with a negative
						//  exponent is rendered through a decimal with a matching scale.
						TextNullable tnValue = null;
						// A double such as 1.5e-7 has text with an exponent; the digits after '-'
						// (7 here) plus the mantissa's fraction digits (1 here) become the decimal
						// scale, giving 0.00000015.
						TextNullable numberText = new TextNullable();
						numberText.setValue(((DoubleData)pDataSet.getValue(curCol)).getValue());
						tnValue = numberText;


						if (tnValue.moveToChar("e"))  
						{
							if (tnValue.moveToChar("-"))  
							{
								int l_scale = 0;
								DecimalNullable l_tempDecimal = new DecimalNullable();
								// cutRange removes the exponent digits from tnValue and returns
								// them as the base of the scale.
								l_scale = tnValue.cutRange(tnValue.getOffset()+1).getIntegerValue();
								String l_mantissa = tnValue.getValue();
								int l_dot = l_mantissa.indexOf('.');
								if (l_dot >= 0 && l_dot < l_mantissa.indexOf('e') && !l_mantissa.startsWith(".0e", l_dot))
									l_scale += l_mantissa.indexOf('e') - l_dot - 1;
								l_tempDecimal.setScale(l_scale);
								l_tempDecimal.setValue(pDataSet.getValue(curCol));
								currentValue = l_tempDecimal.getTextValue();								
							}
							else
							{
								// A positive exponent needs no scale; the decimal still writes the
								// number without exponent notation.
								DecimalNullable l_tempDec = new DecimalNullable();
								l_tempDec.setValue(pDataSet.getValue(curCol));
								currentValue = l_tempDec.getTextValue();
							}
						}
						else
							currentValue = value.getTextValue();

						if (_DecimalChar != null)  
						{
							// The formatted text is copied back into value so the
							// decimal-character search runs on it, not on the raw cell.
							value.setValue(currentValue.getTextValue());
							if (_DecimalChar.compare(".",true) == 0)
							{
								currentValue = value.getTextValue();
							}
							else if (value.moveToString(".", false,false))
							{
								// Only the first '.' is replaced: "12.50" with "," gives "12,50".
								currentValue = value.copyRange(0, value.getOffset());
								currentValue.concat(_DecimalChar);
								currentValue.concat(value.copyRange(value.getOffset() + 1,value.getActualSize()));
							}
							else
							{
								currentValue = value.getTextValue();
							}			
							
						}
						else
							currentValue = value.getTextValue();
					}
					//	decimal column (plain or nullable)
					else if (((DBColumnDesc)pDataSet.getColumnList().get(curCol)).getDataType() == 1 || ((DBColumnDesc)pDataSet.getColumnList().get(curCol)).getDataType() == 129) 
					{
						if (_DecimalChar != null)
						{
							if (_DecimalChar.compare(".",true) == 0)
							{
								currentValue = value.getTextValue();
							}
							else if (value.moveToString(".", false,false))
							{
								currentValue = value.copyRange(0, value.getOffset());
								currentValue.concat(_DecimalChar);
								currentValue.concat(value.copyRange(value.getOffset() + 1,value.getActualSize()));
							}
							else
							{
								currentValue = value.getTextValue();
							}							
						}
						else
							currentValue = value.getTextValue();
					}
					else
					{
						currentValue = value.getTextValue();
					}
					// Delimiters are removed only after formatting, so no value can add extra
					// columns or rows.
					currentValue = _removePBDelimiters(currentValue, D_PARAM__REMOVEPBDELIMITERS_PREMOVECHARS);						
					
					results.concat(currentValue);
				}
				//  columns are separated by tabs, rows end with '\r\n'
				if (curCol != pDataSet.getColumnList().getItems())
					results.concat("\t");  
				else
					results.concat("\r\n");	
			}
		}

		return results;
	}
	
	/**
	 *		Renders EXEDataObject to text stream.
	 *		Each data row becomes one line of tab-separated
	 *		attribute values.
	 *		@param	pDO Data object to be rendered.
	 *		@return	Textual represetantion of data object.
	 */
	@Override
	public TextData asTextData(EXEDataObject pDO)
	{
		//  Local variables
		DataValue 		curVal 		= null;
		TextData		textVal 	= null;

		//  Results
		TextData		result = new TextData();

		// A null object gives an empty stream, not an exception.
		if (pDO == null)
			return result;

		int				rows = 0;
		int				columns = 0;
		Array 			attribs = new Array(EXEDOAttrib.class);
		
		// One shared empty text stands for null, unreadable date or wrong-type cell values.
		TextData 		nullvalue = new TextData("");
		
		rows = pDO.getRowCount();
		columns = pDO.getColumnCount();

		//	collect the attribute descriptions of all columns
		for (int c = 1; c <= columns; c++) 
			attribs.appendRow(pDO.getAttribute(c));
		
		//	for each row
		for (int r = 1; r <= rows; r++) 
		{
			//	for each column
			for (int c = 1; c <= columns; c++) 
			{
				curVal = pDO.getValueAt(r, c);
				if (curVal == null)
				{
					// A missing cell is treated like an empty text so the row keeps its column
					// count.
					TextData x = new TextData();
					curVal = x;
				}
				if (curVal.getNull())
					textVal = nullvalue;
				else
				{
					//	date/time attribute (plain or nullable)
					if ((((EXEDOAttrib)attribs.get(c)).dataType == 3) || (((EXEDOAttrib)attribs.get(c)).dataType == 131))
					{
						// A value that is not DateTimeData, or cannot be formatted, is written as
						// empty instead of ending the render.
						try
						{
							textVal = _dformat.formatDate((DateTimeData)curVal);
						}
						catch (UsageException e)
						{
							textVal = nullvalue;
						}
						catch (ClassCastException e)
						{
							textVal = nullvalue;
						}
					}
					else 
					{
						textVal = curVal.getTextValue();
					}
				}
				// Applied to the shared empty value too; it has nothing to replace.
				textVal = _removePBDelimiters(textVal,D_PARAM__REMOVEPBDELIMITERS_PREMOVECHARS);
				result.concat(textVal).concat("\t");
	
			}							// --- for each column ---

			//	drop the trailing tab of the row
			result = result.replaceRange("", result.getActualSize()-1);
		
			// Each row ends in "\r\n", as in the DBDataSet renderer, so both give the same stream
			// layout.
			result.concat("\r\n");
		}
	
		return result;
    }

    /**
     * Must be called before rendering dates so the wanted date format is used; the constructor
     * only sets a default format.
     */
    public void setup(DateFormat pDateFormat)
    {
        _dformat=(DateFormat)FObject.clone(pDateFormat, true);
    }

}//EOC
