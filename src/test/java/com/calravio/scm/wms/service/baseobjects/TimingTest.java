/*
 * Checks EXEAccumulatorManager's nested timers and EXESQLMgr's statement counts through captured
 * log output. Timers are created only on the task the test runs on and only while the level passed
 * to enableLog is on. When the outermost timer stops, a summary is logged with two header lines
 * and one line per accumulator, inner names indented. Each test turns its level off in finally so
 * later tests log nothing extra.
 */
package com.calravio.scm.wms.service.baseobjects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.exefoundation.EXELog;
import com.calravio.scm.wms.service.exefoundation.LogCapture;
import com.calravio.scm.wms.service.exeprocessmanager.BehindLicence;
import com.calravio.scm.wms.service.exeprocessmanager.TransactionService;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class TimingTest
{
	@Test
	void timersStartedAndStoppedInATaskLogTheirTotals() throws Exception
	{
		EXELog log = new EXELog().setupAppContext();
		EXEAccumulatorManager manager = new EXEAccumulatorManager();
		manager.name = new TextData("H10");
		// Each summary line starts with AM, the manager name and the current task number.
		String prefix = "AM:H10:" + Task.getTaskNo() + ": ";
		log.enableLog(254, 6, 25, 1);
		try (LogCapture capture = new LogCapture(EXELog.class.getName()))
		{
			EXEElapsedTimeAccumulator outer = manager.startTimer(new TextData("ReceiptRF"));
			EXEElapsedTimeAccumulator inner = manager.startTimer(new TextData("Insert"));
			Thread.sleep(20);
			manager.stopTimer(outer); // not the innermost: ignored
			manager.stopTimer(inner);
			// Nothing is logged while the outer timer still runs.
			assertEquals(List.of(), capture.ownLines);
			manager.stopTimer(outer);
			// Two header lines plus one line per accumulator: 2 + 2 = 4.
			assertEquals(4, capture.ownLines.size(), capture.ownLines.toString());
			assertTrue(capture.ownLines.get(0).startsWith("INFO " + prefix + "Name "), capture.ownLines.get(0));
			// Names are padded to a fixed width and followed by tab-separated values, the first
			// being the count 1; the inner timer's name is indented by one space.
			assertTrue(capture.ownLines.get(2).startsWith("INFO " + prefix + "ReceiptRF                \t1\t0\t"), capture.ownLines.get(2));
			assertTrue(capture.ownLines.get(3).startsWith("INFO " + prefix + " Insert                  \t1\t0\t"), capture.ownLines.get(3));
			// One measurement of at least the 20 ms sleep, so the minimum equals the total.
			assertTrue(outer.theTotalElapsedTime >= 20 && outer.theMinElapsedTime == outer.theTotalElapsedTime, "" + outer.theTotalElapsedTime);

			// the same name gives the same accumulator, which adds up; the header is not repeated
			capture.ownLines.clear();
			// The lower-case name reaches the ReceiptRF accumulator, so the lookup ignores case,
			// and the logged count rises to 2.
			manager.stopTimer(manager.startTimer(new TextData("receiptrf")));
			assertEquals(1, capture.ownLines.size(), capture.ownLines.toString());
			assertTrue(capture.ownLines.get(0).startsWith("INFO " + prefix + "ReceiptRF                \t2\t"), capture.ownLines.get(0));
			assertEquals(2, outer.theMeasurementCount);

			// another task, or a level switched off, is not timed
			AtomicReference<Object> other = new AtomicReference<>("none");
			Thread task = new Thread(() -> other.set(manager.startTimer(new TextData("Other"))));
			task.start();
			task.join();
			assertNull(other.get());
			log.disableLog(254, 6, 25, 1);
			assertNull(manager.startTimer(new TextData("Off")));
		}
		finally
		{
			log.disableLog(254, 6, 25, 1);
		}
	}

	@Test
	void twoInnerTimersInTurnStillLogWhenTheOuterStops() throws Exception
	{
		EXELog log = new EXELog().setupAppContext();
		EXEAccumulatorManager manager = new EXEAccumulatorManager();
		log.enableLog(254, 6, 25, 1);
		try (LogCapture capture = new LogCapture(EXELog.class.getName()))
		{
			EXEElapsedTimeAccumulator outer = manager.startTimer(new TextData("PickRF"));
			manager.stopTimer(manager.startTimer(new TextData("Select")));
			manager.stopTimer(manager.startTimer(new TextData("Update")));
			manager.stopTimer(outer);
			// Two header lines and three accumulator lines; the outer timer still logs after its
			// two inner timers have each stopped.
			assertEquals(5, capture.ownLines.size(), capture.ownLines.toString());
		}
		finally
		{
			log.disableLog(254, 6, 25, 1);
		}
	}

	@Test
	void theSQLManagerCountsItsStatementsWhileTheLevelIsOn() throws Exception
	{
		// each operation of the service runs on an SQL manager of its own, which getSQLMgr then answers
		TransactionService service = BehindLicence.service();
		EXELog log = new EXELog().setupAppContext();
		try (LogCapture capture = new LogCapture("forte"))
		{
			log.enableLog(2, 6, 25, 7);
			service.insert(new TextData("h10"), "wmwhse1", new TextData("INSERT INTO ORDERS (ORDERKEY, DOOR) VALUES ('H10T1', 'D1')"), true, null, null, null);
			// counts gives inserts and selects for the manager that getSQLMgr returns after the
			// last operation.
			assertEquals(List.of(1, 0), counts(capture, service.getSQLMgr("wmwhse1")));
			service.select(new TextData("SELECT ORDERKEY, DOOR FROM ORDERS WHERE ORDERKEY = 'H10T1'"), "wmwhse1", null, "h10", null, null);
			// The select ran on a new SQL manager, so the earlier insert is not in this count.
			assertEquals(List.of(0, 1), counts(capture, service.getSQLMgr("wmwhse1")));
			log.disableLog(2, 6, 25, 7);
			service.select(new TextData("SELECT ORDERKEY FROM ORDERS WHERE ORDERKEY = 'H10T1'"), "wmwhse1", null, "h10", null, null);
			// With the level off, the select is not counted.
			assertEquals(List.of(0, 0), counts(capture, service.getSQLMgr("wmwhse1")));
		}
		finally
		{
			log.disableLog(2, 6, 25, 7);
		}
	}

	/** Insert and select counts from the summary that logStatistics writes on its own task. */
	private static List<Integer> counts(LogCapture pCapture, EXESQLMgr pSQLMgr) throws Exception
	{
		// Clears earlier output so the END SQLMGR line found is the one from this call.
		pCapture.lines.clear();
		pSQLMgr.logStatistics();
		// logStatistics writes on another task, so this waits up to 100 × 50 ms = 5 s; if no
		// summary arrives, get(0) below throws.
		for (int i = 0; i < 100 && pCapture.with("END SQLMGR").isEmpty(); i++)
			Thread.sleep(50);
		String summary = pCapture.with("END SQLMGR").get(0);
		return List.of(count(summary, "Insert Statements"), count(summary, "Select Statements"));
	}

	private static int count(String pSummary, String pLabel)
	{
		// A count is the digits just before two tabs and the label, as in 1, tab, tab, Insert
		// Statements.
		Matcher m = Pattern.compile("(\\d+)\t\t" + pLabel).matcher(pSummary);
		assertTrue(m.find(), pSummary);
		return Integer.parseInt(m.group(1));
	}
}
