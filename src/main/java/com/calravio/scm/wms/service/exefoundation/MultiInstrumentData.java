/*
 * Groups sub-instrument data of one type under a compound instrument. addInstrument takes the type
 * from the first sub-instrument and rejects any other type, creates the matching data class, and
 * numbers each entry by its position. configureInstrument configures the compound through the base
 * class, then creates, configures and attaches each sub-instrument with consecutive IDs. It
 * returns the total number of IDs used, and sub-instruments can then be found by name or ID.
 */
package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.systemmonitor.CompoundInst;
import com.agileitp.forte.systemmonitor.Instrument;

import java.util.Iterator;

public class MultiInstrumentData extends InstrumentData
{
	public int _type;
	private Array _subInstData;

	public MultiInstrumentData()
	{
		_subInstData = new Array(InstrumentData.class);
	}
	
	public InstrumentData addInstrument(String pName, int pType)
	{
		InstrumentData newID = null;
		// The first sub-instrument fixes the type for the group; later ones with another type
		// throw EXEInstrumentationException.
		if (_subInstData.getItems() == 0)
			_type = pType;
		else if (pType != _type)
			throw new EXEInstrumentationException();
		
 		// Any other value leaves newID null and fails at setup below.
 		switch (pType)
 		{
	 		case EXEFoundationConstants.EXE_IT_AVERAGE:
	 			newID = new IDAverage();
	 			break;
			case EXEFoundationConstants.EXE_IT_COUNTER:
				newID = new IDCounter();
				break;
			case EXEFoundationConstants.EXE_IT_CONFIG:
				newID = new IDConfig();
				break;
			case EXEFoundationConstants.EXE_IT_MAX:
				newID = new IDMax();
				break;
			case EXEFoundationConstants.EXE_IT_COMPOUND:
				newID = new IDCompound();
		}
		_subInstData.appendRow( newID);
		// setup runs after the append, so the ID is the new count: the first entry gets 1, the
		// second gets 2.
		newID.setup(_subInstData.getItems(), pName);
		return newID;
	}
	
	public int configureInstrument(Instrument pInst, int pID)
	{
		// pInst must be a CompoundInst, since each sub-instrument is attached to it.
		CompoundInst compoundInst = (CompoundInst) pInst;
		Instrument subInst = null;
		int idCount = 0;
		idCount = super.configureInstrument(pInst, pID);
		for (java.util.Iterator iter = Array.iterator(_subInstData); iter.hasNext();)
		{
			InstrumentData subID = (InstrumentData)iter.next();
			subInst = subID.createInstrument();
			idCount++;
			// Example: pID 10 with two sub-instruments. The base returns 1; the first sub gets
			// idCount 2 and ID 11, the second gets idCount 3 and ID 12, and 3 is returned.
			subID.configureInstrument(subInst, pID+idCount-1);
			// The sub-data's ID now follows the configured instrument, so
			// findSubInstrumentData(int) matches these IDs rather than the position numbers.
			subID.ID = subInst.instrumentID;
			compoundInst.addSubInstrument( subInst);
		}
		return idCount;
	}
	
	public InstrumentData findSubInstrumentData(String pName)
	{
		for (Iterator iter = Array.iterator(_subInstData); iter.hasNext();)
		{
			InstrumentData subID = (InstrumentData)iter.next();
			if (( subID.name.isEqual(pName, true)).getValue())
				return subID;
		}
		return null;
	}
	
	public InstrumentData findSubInstrumentData(int pID)
	{
		for (Iterator iter = Array.iterator(_subInstData); iter.hasNext();)
		{
			InstrumentData subID = (InstrumentData)iter.next();
			if ( subID.ID == pID)
				return subID;
		}
		return null;
	}
}
