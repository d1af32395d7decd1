/*
 * Contract for objects that are set up with a resource name and turn a DBResourceException from a
 * session into a FulfillException.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.genericdbms.DBResourceException;
import com.agileitp.forte.genericdbms.DBSession;

public interface CEHandler
{
	void setup(String pResourceName); 
	public FulfillException getFulfillException(String pResourceName, DBSession pSession, DBResourceException pException);
}
