package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.TextData;

/**
 * Holds running totals of elapsed times in milliseconds for one named timer and formats them as a
 * single tab-separated log row.
 */
public class EXEBaseElapsedTimeAccumulator extends FObject {
				
        // ** Total Elapsed time in ms.
	public int theTotalElapsedTime; 		
						
	// ** Number of measurements.
	public int theMeasurementCount; 
	
	// ** Max Elapsed time in ms.
	public int theMaxElapsedTime; 			
	
	// ** Min Elapsed time in ms.
	public int theMinElapsedTime = 999999999; 			
	
	// ** Name	for the identification at the log.
	public String theName;					
			
	// ** Padding used to indent and align the name in the log.
	private static final String SPACES = "                                                                                                                     ";
	
	public TextData getBriefLogString(int pLevel)
	{
		double theAvgTime = 0;
		TextData paddedName = new TextData();
		TextData briefLogString = new TextData();
		
		paddedName.setValue(SPACES);						
		// Indents the name by pLevel - 1 spaces; level 1 gives no indent.
		paddedName = paddedName.cutRange(0, pLevel - 1);
		paddedName.concat(theName);
		paddedName = paddedName.concat(SPACES);
		// Pads or truncates the name to a fixed width so the tab-separated columns line up under
		// the header.
		paddedName = paddedName.cutRange(0, 25);
		briefLogString.concat(paddedName).concat("\t");
		briefLogString.concat(theMeasurementCount).concat("\t");
		// Integer division gives whole seconds, so a total of 1999 ms shows as 1.
		briefLogString.concat(theTotalElapsedTime/1000).concat("\t");
		if (theMeasurementCount > 0)
		{
			// Integer division happens before widening, so 10 ms over 3 measurements gives 3.0.
			// With no measurements, the average column is left out entirely.
			theAvgTime = (theTotalElapsedTime / theMeasurementCount);
			briefLogString.concat(theAvgTime).concat("\t");
		}
		briefLogString.concat(theMaxElapsedTime).concat("\t");
		briefLogString.concat(theMinElapsedTime);
		
		return briefLogString;
	}
	
	public static final int D_PARAM_GETBRIEFLOGSTRING_PLEVEL = 1;
}
