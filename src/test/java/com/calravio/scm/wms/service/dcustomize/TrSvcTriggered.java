package com.calravio.scm.wms.service.dcustomize;

import com.calravio.scm.wms.service.baseobjects.Context;
import com.calravio.scm.wms.service.baseobjects.EXEBaseTrigger;
import com.calravio.scm.wms.service.baseobjects.EXEDataObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Test trigger for table SVCTRIGGERED, registered through CustomTriggers by
 * TransactionServiceSQLTest: before each insert it notes the row's TRIGGERKEY as the insert data
 * object holds it.
 */
public class TrSvcTriggered extends EXEBaseTrigger
{
	/**
	 * Static, so keys from every instance collect in one list, and the list is not synchronized.
	 */
	public static final List<String> seen = new ArrayList<>();

	public TrSvcTriggered()
	{
		// Turns on the pre-insert hook only.
		isPreInsert = true;
	}

	@Override
	public boolean preInsertFire(Object pRow)
	{
		// Entry 1 of the data object stack is read as the insert's data object. The cast fails if
		// another type sits there.
		EXEDataObject theDO = (EXEDataObject) ((Context) pRow).theEXEDataObjectStack.stackList.get(1);
		seen.add(theDO.getString("TRIGGERKEY"));
		return true;
	}
}
