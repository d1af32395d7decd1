package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.GenericArray;
import com.agileitp.forte.framework.TextData;

import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * The <code>TextParser</code> class allows you to take a variety of text strings or arrays of
 * text strings and manipulate them by:<br>
 * 1.	Splitting a string into an array, using a pre-defined "delimiter string", such as "Car;Truck;Motorcycle".<br>
 * 2.	Join an array of strings into one string using a delimiter, such as if you had an array with values 1, 2, and 3.<br>
 */
public class TextParser extends FObject {
	
    private static Logger logger = Logger.getLogger(TextParser.class);

	/**
	 * Used by the buildString method as the default value for the pLeadingDelimiter
	 * parameter.
	 */
	public static final boolean D_PARAM_BUILDSTRING_PLEADINGDELIMITER = false;
	
	/**
	 * Used by the buildString method as the default value for the pTrailingDelimiter
	 * property.
	 */
	public static final boolean D_PARAM_BUILDSTRING_PTRAILINGDELIMITER = false;
	
	/**
	 * Default value for pTrim argument to parseToArray
	 */
	public static final boolean D_PARAM_PARSETOARRAY_PTRIM = true;

    /**
     * Default value for pTrim argument to _ParseToArray_Old
     */
    public static final boolean D_PARAM__PARSETOARRAY_OLD_PTRIM = true;

	/**
	 * joins values in an array into one String using a delimiter.  The value will be created such
	 * that delimiter will appear at the beginning of the String if pLeadingDelimiter is true, 
	 * and will appear at the end of the String if pTrailingDelimiter is true. Each "step" of the value
	 * array will be followed by a delimiter, even if the step is an empty value.
	 * 
	 * For example, imagine string1 = "Hello", string2 = "", string3 = "World", and p_pDelimiter = "/G".
	 * buildString(<string1, string2, string3>, p_pDelimiter, false, false) would give us the following:
	 * "Hello/G/GWorld"
	 * buildString(<string1, string2, string3>, p_pDelimiter, false, true) would give us the following:
	 * "Hello/G/GWorld/G"
	 * buildString(<string1, string2, string3>, p_pDelimiter, true, false) would give us the following:
	 * "/GHello/G/GWorld"
	 * buildString(<string1, string2, string3>, p_pDelimiter, true, true) would give us the following:
	 * "/GHello/G/GWorld/G"
	 * 
	 */
	public TextData buildString(GenericArray pStringList, TextData pDelimiter, boolean pLeadingDelimiter, boolean pTrailingDelimiter) {
		
		TextData newString = new TextData();

        if (pLeadingDelimiter) newString.setValue(pDelimiter);

        Iterator qqIterator = Array.iterator(pStringList);

		while (qqIterator.hasNext()) {
			TextData thisElement = (TextData) qqIterator.next();
            newString.concat(thisElement);
            newString.concat(pDelimiter);
		}
		
		// Removes the delimiter added after the last element; ["a","b"] with ";" gives "a;b". An
		// empty list with a leading delimiter drops that delimiter too.
		if ((newString.getActualSize() > 0) && (!pTrailingDelimiter)) {
            newString.cutRange((newString.getActualSize()-pDelimiter.getActualSize()), newString.getActualSize());
        }
        return newString;
	}

	/**
	 * This method, which is used by the _ParseToArray_Old method, will
	 * take a string of text and extract the text until the next delimiter
	 * is about to begin and return this text.
	 */
	public TextData cutNext(TextData pSource, TextData pDelimiter) {
		
		TextData nextItem = null;
		
		// Without a delimiter the whole remainder is taken, which empties pSource and ends the
		// caller's loop.
		if (pSource.moveToString(pDelimiter, false, false)) {
            nextItem = pSource.cutRange(0, pSource.getOffset());
            pSource.cutRange(0,pDelimiter.getActualSize());
        } else nextItem = pSource.cutRange(0,pSource.getActualSize());
        
        return nextItem;
	}

	/**
	 * Parses a string into an array (TextArray) of substrings using a delimiter to mark each item.
	 * 
	 * For example, we have a sentence, "The dog walked down the street.".  If our p_pDelimiter = " ", YourArray.element == <"The", "dog", "walked",
	 * "down", "the", "street."> and YourArray.size == 6.
	 * 
	 * Empty values between the delimiters are returned as empty values in the array; a trailing empty value is not returned.
	 * 
	 * @param pSource
	 * @param pDelimiter
	 * @param pTrim --- controls whether leading and trailing spaces are trimmed from each element
	 * @return
	 */
	public Array _ParseToArray_Old(TextData pSource, TextData pDelimiter, boolean pTrim) {
		
		Array elements = new Array(TextData.class);
		TextData thisElement = null;
        TextData source = (TextData)FObject.clone(pSource,true);
        source.moveToString(pDelimiter, false, false);

        // A trailing delimiter leaves an empty source, so no empty last element is added.
        while (source.getActualSize() > 0) {
            thisElement = cutNext(source, pDelimiter);
            if (pTrim) thisElement.trimLeading().trimTrailing();
            elements.appendRow(thisElement);
        }

        return elements;
	}
	
	/**
	 * Parses a string into an array of substrings using a delimiter, keeping
	 * parenthesized and quoted values together.
	 * @param pSource
	 * @param pDelimiter
	 * @param pTrim
	 * @return
	 */
	public static Array parseToArray(TextData pSource, TextData pDelimiter, boolean pTrim) {

		TextData newVal = null;
        TextData source = (TextData) FObject.clone(pSource, true);
        Array elements = new Array(TextData.class);
        int dLen = pDelimiter.getActualSize(); 
        source.setOffset(0);
		
        boolean continueItem = false;
		boolean inString = false;

		// true when the item is a complete N'...' value
		boolean completeItem = false;
		TextData continueValue = null;

		String testVal = null;
        while (source.moveToString(pDelimiter, false, true)) 
        {
			newVal = source.cutRange(0, source.getOffset());
            if (pTrim) newVal.trimTrailing().trimLeading();
            
            String nTest = newVal.getAsString().trim();
            // For example "N'abc'" counts as complete, so it is not treated as the start of a
            // multi-piece value.
            if ((nTest.indexOf("N'") == 0) && (nTest.lastIndexOf("'") == (nTest.length()-1)))
            	completeItem = true;
            else completeItem = false;
            
            trimNCharacter(newVal); 
            testVal = newVal.toString();

			if (continueItem)
			{
				continueValue.append(",");
				continueValue.append(newVal);
				// A continued group ends at the first piece holding ")" in bracket mode, or "'" in
				// quote mode.
				if((!inString && testVal.indexOf(")") >= 0) || (inString && testVal.indexOf("'") >= 0))
				{
					continueItem = false;
					inString = false;
					elements.appendRow(continueValue);
					continueValue = null;
				}
				
			}
			else if(((testVal.indexOf("(") < testVal.indexOf("'")) || testVal.indexOf("'") == -1)
					    &&(testVal.indexOf("(") >= 0 && testVal.indexOf(")") == -1) && !completeItem)
			{
					continueItem = true;
					continueValue = new TextData(testVal);
			}	
			else if(testVal.trim().indexOf("N'") == 0 )
			{
				// Drops the N' prefix, and any blank before it, of a piece that starts with N'.
				testVal = testVal.substring(testVal.indexOf("N'") + 2);
				continueItem = true;
				continueValue = new TextData(testVal);
				inString = true;
			}
			else if(testVal.lastIndexOf("'") == testVal.indexOf("'") && testVal.indexOf("'") >= 0 && !completeItem)
			{
				inString = true;
				continueItem = true;				
				continueValue = new TextData(testVal);
			}
			else
			{
				elements.appendRow(newVal);
			}
			// Removes the delimiter that sits at the offset after the cut.
			source.cutRange(0, dLen);
        }
        
        // An open group at the end absorbs the remainder; a final trailing quote is removed.
        if (continueItem)
        {
			continueValue.append(",");
			trimNCharacter(source);
			continueValue.append(source);
			String aposRemove = continueValue.getAsString();
			if(aposRemove.indexOf("'") == aposRemove.length()-1)
			{
				aposRemove = aposRemove.substring(0,aposRemove.length() -1);
				continueValue = new TextData(aposRemove);
				elements.appendRow(continueValue);
			}
			else
			{
				elements.appendRow(continueValue);
			}
        }
        else
        {
        	if (pTrim) source.trimTrailing().trimLeading();
        	trimNCharacter(source);
        	// The remainder is always appended, so a trailing delimiter yields an empty last
        	// element.
        	elements.appendRow(source);
        }
     return elements;
	}

	
	// utility method which removes N character from the input string
	private static void trimNCharacter(TextData newVal) 
	{
		String newValString = newVal.toString();
		int idx = newValString.indexOf("N'");
    	// remove N' text
		if (idx != -1)
		{
			String beginPart = newValString.substring(0,idx);
			if(logger.isDebugEnabled()) logger.debug("parseToArray: newValString is:" + newValString + ":" + " and str is:" + beginPart +":");
			beginPart = beginPart.trim();
		
    		String endPart = newValString.substring(idx+2, newValString.length());
    		if(logger.isDebugEnabled()) logger.debug("parseToArray: str is:" + endPart +":");
    		endPart = endPart.trim();
    		// Only a value that ends in a quote is changed: "N'abc'" becomes "abc", and "x N'abc'"
    		// becomes "x'abc'".
    		if ((endPart.length() > 0) && ( endPart.charAt(endPart.length()-1) == '\''))
    		{
    			if (beginPart.isEmpty()) 
    			{
    				newValString = endPart.substring(0,endPart.length()-1);
    				if(logger.isDebugEnabled()) logger.debug("parseToArray: in empty");
    			}
    			else 
    			{
    				newValString = beginPart + "'" +endPart;
    				if(logger.isDebugEnabled()) logger.debug("parseToArray: in not empty");
    			}
    			
    			newVal.setValue(newValString);
        		if(logger.isDebugEnabled()) logger.debug("parseToArray: value of newValString that is set in newVal:" + newValString + ":");    			
    		}
    	}
	}

	
	public Array split(TextData pString, String pDelimiter)
	{
		return parseToArray(pString, new TextData(pDelimiter), true);
	}
	
	/**
	 * Provides ability to join elements using a string delimiter
	 * 
	 * @param parts
	 * @param delimiter
	 * @return
	 */
	public TextData join(GenericArray parts, String delimiter)
	{
		return buildString(parts, new TextData(delimiter), false, false);		
	}

	
}
