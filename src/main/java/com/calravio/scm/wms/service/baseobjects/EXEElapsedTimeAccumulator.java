/*
 * Times repeated intervals: startTimer stamps the start, and each stopTimer measures the time
 * since then, counts it and folds it into the inherited max, min and running total.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.DateTimeData;
import com.agileitp.forte.framework.IntervalData;

public class EXEElapsedTimeAccumulator extends EXEBaseElapsedTimeAccumulator
{
	private DateTimeData _StartTime = new DateTimeData();
	private DateTimeData _CurrentTime;
	
	public EXEElapsedTimeAccumulator ()
	{
		// The minimum starts high, so the first measurement, such as 12, replaces it.
		theMinElapsedTime = 999999999;
		_CurrentTime = new DateTimeData();
	}
	
	public void startTimer ()
	{
		_CurrentTime.setCurrent(7);
		_StartTime.setCurrent(7);
	}

	public void stopTimer ()
	{
		double elapsedMS = 0.0;
		IntervalData elapsedTime = new IntervalData();

		_CurrentTime.setCurrent(7);
		elapsedTime.subtract(_CurrentTime, _StartTime);

		elapsedMS = elapsedTime.convertToUnit(8);

		theMeasurementCount++;

		if (elapsedMS > theMaxElapsedTime)
		{
			theMaxElapsedTime = (int) elapsedMS;
		}

		if (elapsedMS < theMinElapsedTime)
		{
			theMinElapsedTime = (int) elapsedMS;
		}

		// The cast truncates after adding, so a total of 10 plus 2.7 becomes 12.
		theTotalElapsedTime = (int) (theTotalElapsedTime + elapsedMS);
	}
}
