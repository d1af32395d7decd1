/*
 * Checks EXELog, a single application-wide log whose lines are gated by level for each area and
 * filled in from positional parameters. It also checks the ID instruments that an IDCompound
 * creates by type code and pushes into system-monitor instruments: counters and maxima into
 * CounterInst, averages into AverageInst and settings into ConfigValueInst.
 */
package com.calravio.scm.wms.service.exefoundation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.agileitp.forte.framework.DecimalData;
import com.agileitp.forte.framework.IntegerData;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.systemmonitor.AverageInst;
import com.agileitp.forte.systemmonitor.CompoundInst;
import com.agileitp.forte.systemmonitor.ConfigValueInst;
import com.agileitp.forte.systemmonitor.CounterInst;

import java.util.List;

import org.junit.jupiter.api.Test;

class LoggingAndInstrumentsTest
{
	@Test
	void linesAreLoggedWithTheirParametersAndGatedByLevel()
	{
		EXELog log = new EXELog().setupAppContext();
		// setupAppContext hands back the instance already set up, not a new one.
		assertSame(log, new EXELog().setupAppContext());

		// enableLog takes the level first and test takes it last: level 3 for 6, 25, 41 is on, and
		// after disableLog level 1 is off.
		log.enableLog(3, 6, 25, 41);
		assertTrue(log.test(6, 25, 41, 3));
		log.disableLog(3, 6, 25, 41);
		assertFalse(log.test(6, 25, 41, 1));

		// The finally block checks that logging left the task locale at fr_FR, then resets it.
		Task.setLocale("fr_FR");
		try (LogCapture capture = new LogCapture(EXELog.class.getName()))
		{
			// %1 and %2 take the first two parameters, ORDERS and 5.
			log.putLine(6, 25, 41, 2, 1, 100, "Key %1 reserved %2 times", new TextData("ORDERS"), new IntegerData(5),
					null, null, null, null, null, null, null);
			// The first parameter is null, so %1 stays in the text; the value in the second slot
			// is not used for it.
			log.putLine(1, 101, "Without parameters %1", null, new TextData("x"), null, null, null, null, null, null, null);
			assertEquals(List.of("INFO Key ORDERS reserved 5 times", "INFO Without parameters %1"), capture.ownLines);
		}
		finally
		{
			assertEquals("fr_FR", Task.getLocale());
			Task.setLocale((String) null);
		}
	}

	@Test
	void countersPushTheirNetChangeOnce()
	{
		IDCompound keyGen = new IDCompound();
		IDCounter requests = (IDCounter) keyGen.addInstrument("KeyRequests", 2);
		IDMax reserved = (IDMax) new IDCompound().addInstrument("KeysReserved", 4);
		CompoundInst panel = new CompoundInst();
		// configureInstrument numbers sub-instruments from the base 10 and returns 2; KeyRequests
		// sits at index 1 and is found by 11 or by its name in any case.
		assertEquals(2, keyGen.configureInstrument(panel, 10));
		CounterInst requestsInst = (CounterInst) panel.getSubInstrumentArray().get(1);
		assertEquals("KeyRequests", requestsInst.name.getValue());
		assertSame(requests, keyGen.findSubInstrumentData(11));
		assertSame(requests, keyGen.findSubInstrumentData("keyrequests"));

		requests.addDataPoint(new IntegerData(5));
		// The fractional point counts as -2, so 5 - 2 + 1 = 4, and the second update pushes no
		// further change, so the instrument stays at 4.
		requests.addDataPoint(-2.7);
		requests.increment(1);
		requests.updateInstrument(requestsInst);
		requests.updateInstrument(requestsInst);
		assertEquals(4, requestsInst.getValue());

		CounterInst maxInst = new CounterInst();
		reserved.addDataPoint(5);
		reserved.addDataPoint(new DecimalData(8));
		reserved.addDataPoint(3);
		reserved.updateInstrument(maxInst);
		// The maximum of 5, 8 and 3 is 8, whether a point came as an int or as DecimalData.
		assertEquals(8, maxInst.getValue());
	}

	@Test
	void averagesAndSettingsReportTheirValues()
	{
		IDAverage wait = (IDAverage) new IDCompound().addInstrument("LockWait", 1);
		wait.addDataPoint(2);
		wait.addDataPoint(new IntegerData(5));
		AverageInst waitInst = new AverageInst();
		wait.updateInstrument(waitInst);
		assertEquals(2, waitInst.getCount());
		// The average of 2 and 5 is reported as 3.0, not 3.5, and the update empties the collected
		// points.
		assertEquals(3.0, waitInst.getAverage());
		assertEquals(0, wait.getElementCount());

		IDConfig dbType = (IDConfig) new IDCompound().addInstrument("DBType", 3);
		dbType.addDataPoint(new TextData("odbc"));
		ConfigValueInst dbTypeInst = new ConfigValueInst();
		dbType.updateInstrument(dbTypeInst);
		assertEquals("odbc", dbTypeInst.getValue().getTextValue().getValue());
	}

	@Test
	void wrongDataOrMixedTypesAreRefused()
	{
		IDCompound keyGen = new IDCompound();
		IDCounter requests = (IDCounter) keyGen.addInstrument("KeyRequests", 2);
		// A compound holds one type of instrument: it already has a counter, so an average is
		// refused.
		assertThrows(EXEInstrumentationException.class, () -> keyGen.addInstrument("LockWait", 1));
		EXEInstrumentationException e = assertThrows(EXEInstrumentationException.class, () -> requests.addDataPoint(new TextData("5")));
		// Text sent to a counter is refused with reason code 3, and an average refuses
		// DecimalData.
		assertEquals(3, e.reasonCode());
		IDAverage wait = (IDAverage) new IDCompound().addInstrument("LockWait", 1);
		assertThrows(EXEInstrumentationException.class, () -> wait.addDataPoint(new DecimalData(2)));
		// Clears the errors the refused calls left with the task's error manager.
		Task.getErrorMgr().clear();
	}
}
