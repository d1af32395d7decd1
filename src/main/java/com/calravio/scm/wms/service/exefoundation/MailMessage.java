/*
 * Builds a mail message from header fields and body text and renders it as plain text. Headers are
 * stored in a case-insensitive hash as NamedElements keyed by field name. Each value is either a
 * single text or an array split from a comma-separated list. getFullMessage writes one "Name:
 * value" line per header except bcc, then a blank line, the body and a newline.
 */
package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.DataValue;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.GenericArray;
import com.agileitp.forte.framework.HashFuncs;
import com.agileitp.forte.framework.HashTable;
import com.agileitp.forte.framework.NamedElement;
import com.agileitp.forte.framework.TextData;

import java.util.Iterator;

public class MailMessage extends FObject
{
	private TextData body;
	public HashTable headerFields;
	public static final TextData D_PARAM_SETUP_PCC = null;
	public static final TextData D_PARAM_SETUP_PBCC = null;
	
	public MailMessage()
	{
		HashFuncs fieldFuncs = new HashFuncs();
		fieldFuncs.keyType = 3;
		fieldFuncs.ignoreCase = true;
		headerFields = new HashTable();
		// 13 is the starting hash size; the third argument is false here, whereas LibraryMgr
		// passes true.
		headerFields.setup(13, fieldFuncs, false);
	}
	
	public TextData getBodyText()
	{
		return body;
	}
	
	private TextData getFullHeader()
	{
		Array allHeaderFields =  null;
		TextData headerText = new TextData();
		TextData thisField = null;
		TextParser myTextParser = new TextParser();
		 allHeaderFields = headerFields.fillArray();
		for (Iterator iter = Array.iterator(allHeaderFields); iter.hasNext();)
		{
			NamedElement thisElement = (NamedElement)iter.next();
			// Any field that moveToString matches against "bcc" is left out, so blind-copy
			// recipients never appear in the rendered header.
			if ( thisElement.name.moveToString("bcc", true, false))
				;
			else
			{
				 // The name is cloned so that appending ": " and the value does not change the key
				 // stored in the hash.
				 thisField = (TextData) FObject.clone(thisElement.name, true);
				thisField.concat(": ");
				// Array values are joined with ", ": a To field holding "a@x" and "b@y" renders as
				// "To: a@x, b@y". A value that is neither an array nor a DataValue leaves just
				// "To: ".
				if (FObject.isA( thisElement.object, new ClassType( GenericArray.class)))
					thisField.concat(myTextParser.buildString((GenericArray) thisElement.object, new TextData(", "), false, false));
				else if (FObject.isA( thisElement.object, new ClassType( DataValue.class)))
					thisField.concat((TextData) thisElement.object);
				thisField.concat("\n");
				headerText.concat(thisField);
			}
		}
		return headerText;
	}
	
	public TextData	getFullMessage()
	{
		return	 this.getFullHeader().concat("\n").concat(body).concat("\n");
	}
    
	public Object getHeaderValue(String pFieldName)
	{
		// The hash holds the whole NamedElement, so its object is what the caller gets back.
		NamedElement thisElement = ( NamedElement ) headerFields.find(pFieldName);
		if (thisElement == null) 
			return null;
		else return thisElement.object;
	}
	
	public void setBodyText(TextData pBodyText)
	{
		body = pBodyText;
	}
    
	public void setHeaderValue(String pFieldName, Object pFieldValue)
	{
		NamedElement newNamedElement;
		Object foundHeaderValue = this.getHeaderValue(pFieldName);

		// An existing field keeps its NamedElement and key, and only the value is replaced, so
		// repeated sets never create duplicates.
		if ( foundHeaderValue != null )
		{
			// Replace the value of the existing header field
			((NamedElement) headerFields.find(pFieldName)).object = pFieldValue;
		}
		else
		{
			NamedElement namedElement = new NamedElement();
			namedElement.name = new TextData(pFieldName);
			namedElement.object = pFieldValue;
			 newNamedElement = namedElement;
			headerFields.enter( newNamedElement, pFieldName);
		}
	}
    
	public void setHeaderValue(String pFieldName, String pFieldValue)
	{
		TextData valueObject = new TextData(pFieldValue);
		setHeaderValue( pFieldName, valueObject);
	}
    
	public void setHeaderValues(String pFieldName, TextData pValues)
	{
		Array theseValues ;
		 // Splits the list on commas, so "a@x,b@y" becomes two values that the header renders one
		 // after the other.
		 theseValues = TextParser.parseToArray(pValues, new TextData(","), true);
		this.setHeaderValue(pFieldName, (Object) theseValues);
	}
	
	public void setup(TextData pFromAddress, TextData pTo, TextData pCC, TextData pBCC, TextData pSubject, TextData pBodyText)
	{
		this.setHeaderValue("From", pFromAddress);
		this.setHeaderValues("To", pTo);
		this.setHeaderValue("Subject", pSubject);
		this.setBodyText( pBodyText);
        
		// cc and bcc are optional; a null argument leaves that field unset, while From, To and
		// Subject are always set above.
		if (pCC != null) 
			this.setHeaderValues("cc", pCC);
		if (pBCC != null) 
			this.setHeaderValues("bcc", pBCC);
	}
}
