package com.calravio.scm.wms.service.wmsxdo;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.baseobjects.KeyList;
import com.calravio.scm.wms.service.exeiface.IUniqueKey;

/**
 * One row of the PickDetail table, as far as pick events need it; identified by its pick detail key.
 */
public class PickDetail extends FObject implements IUniqueKey
{
	public String pickDetailKey;
	public String orderKey;

	public Array getUniqueKeyValues()
	{
		KeyList keys = new KeyList();
		// Only pickDetailKey makes up the unique key. orderKey is carried but never appears in the
		// event id.
		keys.addKey("pickdetailkey", new TextData(pickDetailKey), new ClassType(TextData.class));
		return keys.getUniqueKeyValues();
	}
}
