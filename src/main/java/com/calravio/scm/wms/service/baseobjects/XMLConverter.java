package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.BooleanData;
import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.DataValue;
import com.agileitp.forte.framework.DatatypeException;
import com.agileitp.forte.framework.DateTimeData;
import com.agileitp.forte.framework.DecimalData;
import com.agileitp.forte.framework.DoubleData;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.GenericException;
import com.agileitp.forte.framework.IntegerData;
import com.agileitp.forte.framework.NumericData;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;

import java.util.Iterator;

public class XMLConverter extends FObject
{
   private static final long serialVersionUID = 1;

   /**
    * Default for pBaseIndent, which getXMLFromDO does not read.
    */
   public static final String D_PARAM_GETXMLFROMDO_PBASEINDENT = null;
   public static final String D_PARAM_GETXMLTEXTFROMEXCEPTION_PBASICINDENT = null;

   //Returns the name of the datatype for the specified DataValue
   private String getDataTypeDescription(DataValue pDataValue)
   {
   	TextData textValue = null;

	  // Null values are typed "unknown".
	  if (pDataValue == null)
		 return "unknown";

   	if (!isA(pDataValue, new ClassType(TextData.class)))
	  {
	    return getDescriptionFromClassType(pDataValue);
	  }
   	else
	  {
   		textValue = (TextData) pDataValue;
	    // Digit-only text is typed as a number: "42" gives integer; an overflow makes it "string".
	    if (textValue.isDigit())
	    {
	    	try
	    	{
	    		// A value whose double and integer forms agree is reported as integer.
	    		if (textValue.getDoubleValue() == textValue.getIntegerValue())
	    			return "integer";
	    		else
	    			return "double";
	    	}
	    	catch (DatatypeException e)
	    	{
	    		//in case of overflow clear the error and return string type
	    		Task.getErrorMgr().clear();
	    		  return "string";
	    	}
	    }
	    else
	    	return "string";
	  }
   }

   private String getDescriptionFromClassType(DataValue pDataValue)
   {
  	if (isA(pDataValue, new ClassType(TextData.class)))
  		return "string";
  	else
  	if (isA(pDataValue, new ClassType(NumericData.class)))
  	{
  		if (isA(pDataValue, new ClassType(IntegerData.class)))
  			return "integer";
  		else
  		if (isA(pDataValue, new ClassType(DoubleData.class)))
  			return "double";
  		else
  		if (isA(pDataValue, new ClassType(DecimalData.class)))
  			return "decimal";
  	}
    else
    if (isA(pDataValue, new ClassType(DateTimeData.class)))
  		return "datetime";
    else
    if (isA(pDataValue, new ClassType(BooleanData.class)))
  		return "boolean";
  	else
  		  return "unknown";

  	return "unknown";
   }

	/**
	 * Converts an instance of EXEDataObject into XML format.
	 <br>
	 The root tag is <b>&lt;RESULTSET&gt;</b> with a <b>recordcount</b> attribute.
	 It contains one <b>&lt;HEADER&gt;</b> tag holding a <b>&lt;COLUMN name="..."&gt;</b>
	 element for each attribute, followed by one <b>&lt;RECORD&gt;</b> element per row.
	 Each record holds one tag per column, named after the upper-cased attribute name,
	 with a <b>type</b> attribute (integer, double, decimal, string, datetime, boolean or unknown)
	 and the column data as content.
	 @param pDO instance of EXEDataObject
	 @param pBaseIndent not used
	 @return the XML text
	 */
	public TextData getXMLFromDO(EXEDataObject pDO, String pBaseIndent) {

		// Names are stored 1-based; the loops below index from 1 to attribCount.
		Array attribNames = new Array(TextData.class);
		int attribCount = 0;

		TextData xmlString = new TextData();
		//Populate the attribNames Array with the upper-cased attribute names of the EXEDataObject.
		for(Iterator qqIterator1 = Array.iterator(pDO.getAttributes());qqIterator1.hasNext(); )
		{
		  EXEDOAttrib eachAttrib = (EXEDOAttrib)qqIterator1.next();
			attribNames.appendRow(new TextData(eachAttrib.name).toUpper());
			attribCount +=1;
		}

		//Opening RESULTSET tag
		xmlString.concat("<RESULTSET recordcount=\"").concat(pDO.getCount()).concat("\">\r\n");
		xmlString.concat("\t<HEADER>\r\n");

		//Header information
		for (int i = 1; i <= attribCount; i++)
			xmlString.concat("\t\t<COLUMN name=\"").concat((TextData) attribNames.get(i)).concat("\" />\r\n");

		xmlString.concat("\t</HEADER>\r\n");

		//Records are only added if the set is not empty
		if (pDO.getCount() > 0)
		{

			//Add records
			do
			{
				xmlString.concat("\t<RECORD>\r\n");

				//Add each individual column
				for (int i = 1; i <= attribCount; i++)
					xmlString.concat("\t\t<")
					.concat((TextData) attribNames.get(i))
					.concat(" type=\"")
					.concat(getDataTypeDescription(pDO.getAttribValue(i)))
					.concat("\" >")
					.concat(escapedValue(pDO.getAttribValue(i)))
					.concat("</")
					.concat((TextData) attribNames.get(i))
					.concat(">\r\n");

				xmlString.concat("\t</RECORD>\r\n");
			}
			while (pDO.getNextRow());
		}

		//Closing RESULTSET tag
		xmlString.concat("</RESULTSET>");
		return xmlString;
	}


	/*
	Builds an EXCEPTION element with the exception class name, its severity
	and its error message. pBasicIndent is not used.
	*/
  public TextData getXMLTextFromException (GenericException pException, String pBasicIndent)
  {
  	TextData xmlText = new TextData();
  	TextData exceptionClassName = new TextData(getClassName(pException)).toUpper();
  	//strip the qq prefix off of the classname
  	if (exceptionClassName.copyRange(0,2).isEqual("QQ",false).getValue())
  		exceptionClassName.cutRange(0,5);

  	xmlText = new TextData("<EXCEPTION type=\"%1\" severity=\"%2\">\r\n\t%3\r\n</EXCEPTION>");
  	// The template is both target and source of the parameter replacement; the severity is written
  	// as an integer.
  	xmlText.replaceParameters(xmlText,
                                exceptionClassName,
                                new IntegerData(pException.severity),
                                escapedValue(pException.getErrorMessage()), null, null, null, null, null, null);
    return xmlText;
  }

    private DataValue escapedValue(DataValue pValue)
    {
        if (pValue == null)
            return pValue;
        return new TextData(escapeReservedXMLChars(pValue.toString()));
    }

    /**
     * '&' is replaced first so the entities added after it are not escaped again; a null value
     * throws.
     */
    public static String escapeReservedXMLChars(String pValue){
   
        pValue = pValue.replaceAll("&", "&amp;");
        pValue = pValue.replaceAll("<", "&lt;");
        pValue = pValue.replaceAll(">", "&gt;");
        pValue = pValue.replaceAll("\"", "&quot;");
        pValue = pValue.replaceAll("'", "&apos;");
        return pValue;
    }
}
