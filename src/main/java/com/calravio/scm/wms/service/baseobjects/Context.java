/*
 * Carries the state one execution shares: the command, the multi-facility, stored procedure and
 * notifier services, the SQL manager, the session user id, a stack of data objects and a result
 * list. The constructor leaves the services and the SQL manager null, so they must be assigned
 * before searchObjectLibrary runs, since it calls through both.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.exeiface.IProcess;
import com.calravio.scm.wms.service.exeiface.IStoredProcedureMap;

public class Context extends DynamicService {

	public StoredProcedure theCommand;

	public IMultiFacility theMFService;
	public IStoredProcedureMap theStoredProcedureService;
	public EXceedNotifier theNotifier;
	public EXESQLMgr theSQLMgr;

	public GenericStack theEXEDataObjectStack;
	public TextData userID;
	public Array theResults;
	
	public Context()
	{
		theCommand = new StoredProcedure();
		theResults = new Array(Result.class);
		userID = new TextData(); 
		this.theEXEDataObjectStack = new GenericStack();
	}

	/**
	 * Empties the data object stack by popping until pop yields null, discarding the popped
	 * objects.
	 */
	public void clear()
	{
		EXEDataObject theDO = (EXEDataObject) this.theEXEDataObjectStack.pop();
		while (theDO != null)
		{
			theDO = (EXEDataObject) this.theEXEDataObjectStack.pop(); 
		}
	}      			
	
	public EXEBaseStep searchObjectLibrary(TextData pProcName)
	{				
		// Locals						
		Object procObj;										
		// End of Variables				
							
		IProcess proc = this.theStoredProcedureService.getProcessGraph(this.theSQLMgr, pProcName.getValue());
		procObj = proc;											
		// The process graph is looked up by name on each call, and anything that is not an
		// EXEBaseStep raises a FulfillSystemException naming the actual class.
		if (!(FObject.isA(procObj, new ClassType(EXEBaseStep.class))))
		{				
			throw new FulfillSystemException().
				setup(3, 5, 1, 1102, 
				FObject.NX(this, "Object of type %1 cannot be cast to type %2"), 
				new TextData(FObject.getClassName(procObj)), new TextData(FObject.NX(this,"EXEBaseStep")), 
				FulfillSystemException.D_PARAM_SETUP_PPARAM3, FulfillSystemException.D_PARAM_SETUP_PPARAM4, FulfillSystemException.D_PARAM_SETUP_PPARAM5, 
				FulfillSystemException.D_PARAM_SETUP_PPARAM6, FulfillSystemException.D_PARAM_SETUP_PPARAM7, FulfillSystemException.D_PARAM_SETUP_PPARAM8, FulfillSystemException.D_PARAM_SETUP_PPARAM9);				
		}
		else
		{
			return (EXEBaseStep) procObj;
		}
						
	}

	/**
	 * Stores the caller's object itself, so later changes through either reference are shared, and
	 * a later setSQLManager writes into it.
	 */
	public void setSessionUserID(TextData pUserID)
	{
		this.userID = pUserID;																	
	}

	public void setSQLManager(EXESQLMgr pSQLMgr)
	{																			
		this.theSQLMgr = pSQLMgr;																	
		// Copies the SQL manager's session user value into the current userID object rather than
		// replacing the reference.
		this.userID.setValue(pSQLMgr.getSessionUserID().getValue());																	
	}	
}
