/*
 * Splits tokenStr on any character in the given delimiter set into an Array of trimmed TextData
 * tokens.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.exefoundation.EXEObject;

public class Tokenizer extends EXEObject
{
	public TextData tokenStr=new TextData();
	public Tokenizer()
	{
		super();
	}
	public Array getTokens(String delimiters)
	{
		Array result = new Array(TextData.class);
		int priorOffset = 0;
		// pStr is tokenStr itself, so its offset ends at the end of the text after this call.
		TextData pStr=tokenStr;
		TextData currDelims = new TextData(delimiters);
		TextData workStr=null;
		TextData lastChar = new TextData();
		
		while(!pStr.isAtEnd())
		{
			workStr = null;
			if (!pStr.moveToChar(currDelims))
			{
				pStr.setOffset(pStr.getActualSize());
			}
			workStr = pStr.copyRange(priorOffset, pStr.getOffset());
			result.appendRow(workStr.trimLeading().trimTrailing());
			lastChar = pStr.copyRange(pStr.getOffset(), pStr.getOffset()+1);
			pStr.moveNext();
			priorOffset = pStr.getOffset();
		}
		//If a comma is the last char, get empty string
		if(lastChar.getValue()!= null && lastChar.getValue().equals(","))
		{
			lastChar.setValue("");
			result.appendRow(lastChar.trimLeading().trimTrailing());
		}
		return result;
	}
}
