/*
 * Describes one prepared SQL statement: its text, input data set, statement type, handle, trigger
 * and usage stamps. prepare asks a DBSession to prepare the text and stores what comes back in
 * these fields. It also pairs any extra columns the handle reports with their values and logs the
 * statement under a random ID.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.DateTimeData;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.IntegerData;
import com.agileitp.forte.framework.RandomNumber;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.genericdbms.DBDataSet;
import com.agileitp.forte.genericdbms.DBSession;
import com.agileitp.forte.genericdbms.DBStatementHandle;
import com.calravio.scm.wms.service.exefoundation.EXELog;
import com.calravio.scm.wms.service.exefoundation.EXEObject;

import java.util.ArrayList;
import java.util.Iterator;

public class EXESQLStatementDesc  extends EXEObject
{
	private static final long serialVersionUID = 1L;
	
    public TextData theSQLStatement;
    public int uniqueID;
    
    public DateTimeData lastUsed = new DateTimeData();
    public int useCount;
    public String theTableName;
    
    public DBDataSet theInputDataSet;
    public int theStatementType;
    public EXEBaseTrigger theTrigger;
    public DBStatementHandle theDBStatementHandle;
	
    public EXESQLStatementDesc()
    {
        lastUsed.setCurrent(7);
    }

    /**
     * Refreshes lastUsed and increments useCount, so they record the latest use and the number of
     * uses since construction.
     */
    public void noteUse ()
    {
        lastUsed.setCurrent(7);
        useCount++;
    }
	
    public ArrayList<KVP> prepare (DBSession pSession,
								   TextData pSQLStatement)
	{
		// Falls back to a new EXELog when none is stored under this name in the app context.
		EXELog theLog = (EXELog) Task.getAppContext("ExceedFulfillLog");
		
        if ( theLog == null ) 
		{
		    theLog = new EXELog();
		    theLog.setupAppContext();
		}
		
		TextData logSQL = pSQLStatement.wrapText("\t\t", 50, 4);

		// The current input data set and statement type are passed in and replaced by the ones the
		// session returns.
		DBSession.PrepareOutputParam prepareOutput = pSession.prepare(pSQLStatement, theInputDataSet, theStatementType);
		theInputDataSet = prepareOutput.inputDataSet;
		theStatementType = prepareOutput.cmdType;
		theDBStatementHandle = prepareOutput.returnValue;
		// theSQLStatement becomes the handle's Java SQL string rather than the text passed in.
		theSQLStatement = new TextData(prepareOutput.returnValue.getJavaSqlString());		
		// Pair up any additional columns with their values
		ArrayList<String> additionalValues=prepareOutput.returnValue.getAdditionalValues();
		ArrayList<KVP> arrKvps=new ArrayList<KVP>();
		// Names and values are paired by position, so columns [A, B] with values ["1", "2"] give
		// A=1 and B=2. The loop runs over the names and expects at least as many values. With no
		// values, an empty list is returned.
		if (additionalValues!=null && additionalValues.size()>0){			
			Iterator<String> iterNames=prepareOutput.returnValue.getAdditionalColumns().iterator();
			Iterator<String> iterValues=additionalValues.iterator();
			KVP kvp=null;
			while(iterNames.hasNext()){
				kvp=new KVP();
				kvp.theName=new TextData(iterNames.next());
				kvp.theValue=new TextData(iterValues.next());
				arrKvps.add(kvp);
			}
		}

		// A new random ID on each prepare ties the log line to this handle.
		uniqueID = new RandomNumber().get();
        theLog.putLine
		(
		    7, 
            25, 
            3, 
            10,
            1, 
			510,
            FObject.NX(this, "Prepared DB statement handle %1:\n%2"),
			new IntegerData(uniqueID), logSQL
            ,EXELog.D_PARAM_PUTLINE2_PPARAM3
            ,EXELog.D_PARAM_PUTLINE2_PPARAM4
            ,EXELog.D_PARAM_PUTLINE2_PPARAM5
            ,EXELog.D_PARAM_PUTLINE2_PPARAM6
            ,EXELog.D_PARAM_PUTLINE2_PPARAM7
            ,EXELog.D_PARAM_PUTLINE2_PPARAM8
            ,EXELog.D_PARAM_PUTLINE2_PPARAM9
		);
		return arrKvps;
	}
}
