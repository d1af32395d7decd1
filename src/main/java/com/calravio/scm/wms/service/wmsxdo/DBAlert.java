package com.calravio.scm.wms.service.wmsxdo;

import com.agileitp.forte.framework.DateTimeData;
import com.agileitp.forte.framework.FObject;

/**
 * One row of the ALERT table (alerts for the supervisor).
 */
public class DBAlert extends FObject
{
	public String alertKey;
	public String alertMessage;
	public String moduleName;
	public String userID;
	public String status;
	public String notifyID;
	public String resolution;
	/**
	 * logDate starts null, while TransmitLog creates its dates up front.
	 */
	public DateTimeData logDate;
	public int severity;
}
