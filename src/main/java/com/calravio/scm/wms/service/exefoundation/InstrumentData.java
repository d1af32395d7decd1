/*
 * Describes one monitored instrument by ID, name, type and the ID of the Instrument it configured.
 * setup fills in the ID and name. configureInstrument copies the name and the given ID into an
 * Instrument and returns 1, the number of IDs it used. The data-point, create and update methods
 * throw EXEVirtualMethodException here, so subclasses have to supply them.
 */
package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.DataValue;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.systemmonitor.Instrument;

public class InstrumentData extends FObject
{
	public TextData name;
	public int relatedInstrumentID;
	public int type;
	public int ID;
	public static final int ER_INVALIDPARM = 3;
	
	
	public InstrumentData()
	{
		name = new TextData();
	}
	
	public void addDataPoint(double pValue)
	{
		throw new EXEVirtualMethodException().setup(FObject.getClassName(this), "addDataPoint(pValue:double)");
	}
	
	public void addDataPoint(DataValue pValue)
	{
		throw new EXEVirtualMethodException().setup(FObject.getClassName(this), "addDataPoint(pValue:DataValue)");
	}
	
	/**
	 * MultiInstrumentData adds its sub-instruments to the count returned here to get the total
	 * number of IDs used.
	 */
	public int configureInstrument(Instrument pInst, int pID)
	{
		pInst.name.setValue(this.name);
		pInst.instrumentID = pID;
		relatedInstrumentID = pInst.instrumentID;
		return 1;
	}
	
	public Instrument createInstrument()
	{
		throw new EXEVirtualMethodException().setup(FObject.getClassName(this), FObject.NX( this, "CreateInstrument() : Instrument"));
	}
	
	public InstrumentData	 setup(int pID, String pName)
	{
		ID = pID;
		name =  new TextData(pName);
		return this;
	}
	
	public void updateInstrument(Instrument pInst)
	{
		throw new EXEVirtualMethodException().setup(FObject.getClassName(this), FObject.NX( this, "updateInstrument(pInst:Instrument)"));
	}
}
