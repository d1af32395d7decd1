/*
 * Two callbacks, which InstrumentPanel also implements: one receives an updated Instrument, and
 * the other handles a command chosen by index with its parameters and an output stream, returning
 * a result object.
 */
package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.GenericArray;
import com.agileitp.forte.framework.Stream;
import com.agileitp.forte.systemmonitor.Instrument;

public interface ManageableByEXESA
{
	public abstract void instrumentUpdated(Instrument pInst);
	
	public abstract Object processCmdRequest(int cmdIndex, GenericArray parameters, Stream outStream);
}
