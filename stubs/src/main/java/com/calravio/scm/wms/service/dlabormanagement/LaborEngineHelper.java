// Stand-in for LaborEngineHelper, a module of the larger WMS program that these parts call but do
// not hold; written from its caller EXEDataObject. It stands for a setup without the labour engine.
package com.calravio.scm.wms.service.dlabormanagement;

import com.calravio.scm.wms.service.baseobjects.Context;

public class LaborEngineHelper {
	private static final LaborEngineHelper INSTANCE = new LaborEngineHelper();

	public static LaborEngineHelper getInstance() {
		return INSTANCE;
	}

	public boolean isLaborEngineInstalled(Context pContext) {
		return false;
	}
}
