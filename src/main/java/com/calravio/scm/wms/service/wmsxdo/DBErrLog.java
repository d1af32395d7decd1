package com.calravio.scm.wms.service.wmsxdo;

import com.agileitp.forte.framework.DateTimeData;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.framework.TextNullable;

/**
 * One row of the ERRLOG table (system errors logged by the transaction service).
 */
public class DBErrLog extends FObject
{
	public TextData errorID;
	public TextData errorText;
	public TextData userID;
	/**
	 * module is the only TextNullable field; the other text fields are TextData or String.
	 */
	public TextNullable module;
	public DateTimeData logDate;
	public String systemState;
}
