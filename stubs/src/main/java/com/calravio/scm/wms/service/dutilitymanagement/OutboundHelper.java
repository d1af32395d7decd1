// Stand-in for OutboundHelper, a module of the larger WMS program that these parts call but do not
// hold; written from its callers in EXEBaseStep. It stands for a setup with no outbound validation
// routines configured: picks pass and shipping checks nothing.
package com.calravio.scm.wms.service.dutilitymanagement;

import com.agileitp.forte.framework.Array;
import com.calravio.scm.wms.service.baseobjects.Context;

public class OutboundHelper {
	public boolean postPickValidation(Object pObject) {
		return true;
	}

	public void preShipValidation(Object pObject) {
	}

	public Array setValidationRoutineArray(String pCallingRoutine, String pStorerKey, String pConsigneeKey, String pSku, String pCalledFrom, Context pContext) {
		return new Array();
	}
}
