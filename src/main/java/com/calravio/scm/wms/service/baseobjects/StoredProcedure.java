package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.framework.TextNullable;
import com.calravio.scm.wms.service.exefoundation.EXEObject;
import com.calravio.scm.wms.service.exefoundation.TextParser;

import java.util.Iterator;

public class StoredProcedure extends EXEObject
{
	private TextNullable _ParameterString;
	public TextData composite=new TextData();
	public boolean startTransaction;
	public TextData theDomain=new TextData();
	public TextData theFunctionSubType;
	public TextData theFunctionType=new TextData();
	public Array theParameters;
	public TextData theProcName=new TextData();
	public StoredProcedure()
	{
		super();
		_ParameterString=new TextNullable();
		// Parameter rows are KVP entries filled by parseParameters.
		theParameters=new Array(KVP.class);
		// New procedures start a transaction unless a caller clears this.
		startTransaction = true;
	}
	public TextNullable getParameters()
	{
		// _ParameterString is a text field holding the parameters, separated by commas
		return _ParameterString;
	}
	public void parseParameters()
	{
		// Loop through the parameter string and parse out the parameter names.
		// Assumption is that the parameters will be separated by commas.
		// This puts the list of parameter names in the theParameters array.
		TextParser qqParser = new TextParser();
		Array parmNames = null;
		
		// A null parameter string leaves theParameters unchanged.
		if (!_ParameterString.getNull())
		{
			// Splits on commas, e.g. "a, b ,c" gives rows with names a, b and c after trimming.
			parmNames = qqParser.parseToArray(_ParameterString, new TextData(","), true);
			// Add each of the parameters as a row in the theParameters array
			KVP qqKVP;
			TextData p;
			for(Iterator qqIterator = Array.iterator(parmNames);qqIterator.hasNext();)
			{
				p = (TextData)qqIterator.next();
				qqKVP = new KVP();
				qqKVP.theName = p.trimTrailing().trimLeading();
				// Rows are appended, so calling parseParameters twice duplicates the names.
				theParameters.appendRow(qqKVP);
			}
		}
	}
	public void setParameters(TextNullable pParameterString)
	{
		_ParameterString=pParameterString;
	}
}
