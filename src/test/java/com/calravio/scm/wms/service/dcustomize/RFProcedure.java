package com.calravio.scm.wms.service.dcustomize;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.baseobjects.EXEDataObject;
import com.calravio.scm.wms.service.exeprocessmanager.BehindLicence;

/** Test helper: runs an RF step by its procedure name on wmwhse1, as the RF screens do, and gives the data object it returns. */
final class RFProcedure
{
	static EXEDataObject run(String pProcName, String... pArgs) throws Exception
	{
		Array theArgs = new Array(TextData.class);
		for (String arg : pArgs)
			theArgs.add(new TextData(arg));
		// Each argument goes as TextData in the order given, and the step runs as wmsadmin.
		return BehindLicence.service().executeProcedure(new TextData("wmsadmin"), "wmwhse1", new TextData(pProcName), theArgs, null, "rf", null);
	}
}
