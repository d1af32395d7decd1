/*
 * Drives the running event scanners end to end. Rows are put into TRANSMITLOG, either through
 * EXEBaseStep.addEvent or by direct SQL, and each test polls EVENTSTATUS with awaitStatus until
 * the scanner has moved the row to the status it expects. Tests that need other retry or size
 * settings swap a live scanner's theIniFile, which scanner() finds by reflection, and put it back
 * in a finally block so later tests see the shared scanners as they were. Published messages land
 * as files in FileEventPublisher's directory and are deleted once read.
 */
package com.calravio.scm.wms.service.baseobjects;

import static com.calravio.scm.wms.service.baseobjects.EventFixture.keys;
import static com.calravio.scm.wms.service.baseobjects.EventFixture.session;
import static com.calravio.scm.wms.service.exeprocessmanager.BehindLicence.env;
import static com.calravio.scm.wms.service.exeprocessmanager.BehindLicence.sql;
import static com.calravio.scm.wms.service.exeprocessmanager.BehindLicence.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.exefoundation.CachedIniFileFactory;
import com.calravio.scm.wms.service.exeprocessmanager.EventLogSO;
import com.calravio.scm.wms.service.wmsevent.FailingEventPublisher;
import com.calravio.scm.wms.service.wmsevent.FileEventPublisher;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Iterator;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The scanners EventLogSO.startService started (BehindLicence starts the service) poll every
 * second (PollInterval of eventcfg.ini); each wait below ends at a deadline.
 */
class EventScannerTest
{
	@Test
	void eventPostedByAStepIsScannedConvertedAndDelivered() throws Exception
	{
		// addEvent only writes the TRANSMITLOG row for pickcompleted with KEY1 H8SCAN1; the
		// scanner picks it up on a later poll, so the test first reads the generated
		// TRANSMITLOGKEY and then waits.
		new EXEBaseStep().addEvent("pickcompleted", session(), keys("H8SCAN1"));
		String theKey = value("WMWHSE1", "SELECT TRANSMITLOGKEY FROM TRANSMITLOG WHERE KEY1 = 'H8SCAN1'");
		awaitStatus("WMWHSE1", "9", "H8SCAN1");
		// The output file is named from the lower-case session name and the TRANSMITLOGKEY, as
		// wmwhse1_<key>.xml, and is read only after status 9 has been reached.
		Path theFile = FileEventPublisher.directory().resolve("wmwhse1_" + theKey + ".xml");
		String theMessage = Files.readString(theFile);
		// The file is deleted before the assertion so a failing check leaves nothing behind in the
		// shared directory.
		Files.delete(theFile);
		assertTrue(theMessage.contains("<NAME>COMPLETED</NAME>") && theMessage.contains("<TYPE>PICK</TYPE>") && theMessage.contains("<ID>H8SCAN1</ID>"), theMessage);
	}

	@Test
	void failedConversionOrPublishingIsRetriedUpToNumRetries() throws Exception
	{
		EventScanner theScanner = scanner("wmwhse1");
		EventINIFile theIni = theScanner.theIniFile;
		// Points the live wmwhse1 scanner at TEST_INI for the length of the try; the finally
		// restores the original so other tests keep their configuration.
		theScanner.theIniFile = (EventINIFile) CachedIniFileFactory.getConfiguration(EventFixture.TEST_INI, EventINIFile.class);
		try
		{
			String theInsert = "INSERT INTO TRANSMITLOG (TRANSMITLOGKEY, TABLENAME, EVENTCATEGORY, KEY1) VALUES (?, ?, 'E', ?)";
			// Both rows are inserted directly, with TABLENAME h8failpub and h8nocvtr, rather than
			// through addEvent.
			sql("WMWHSE1", theInsert, "H8FAIL1", "h8failpub", "H8FAIL1");
			sql("WMWHSE1", theInsert, "H8FAIL2", "h8nocvtr", "H8FAIL2");
			awaitStatus("WMWHSE1", "7", "H8FAIL1");
			awaitStatus("WMWHSE1", "7", "H8FAIL2");
		}
		finally
		{
			theScanner.theIniFile = theIni;
		}
		// With NumRetries=3 each row is tried three times before its status becomes 7, so both
		// failure counts read 3 and the failing publisher saw H8FAIL1 three times.
		assertEquals("3 3", value("WMWHSE1", "SELECT LISTAGG(EVENTFAILURECOUNT, ' ') FROM TRANSMITLOG WHERE KEY1 IN ('H8FAIL1', 'H8FAIL2')"));
		assertEquals(3, FailingEventPublisher.attempts.get("H8FAIL1"));
	}

	@Test
	void withoutNumRetriesOnlyTheFailedEventIsMarkedFailed(@TempDir Path pDir) throws Exception
	{
		// Copies TEST_INI without its NumRetries line; the replace matches only the exact text
		// NumRetries=3 followed by a newline, so a file with other line endings would keep the
		// key.
		Path theIniPath = Files.writeString(pDir.resolve("noretries.ini"), Files.readString(Path.of(EventFixture.TEST_INI)).replace("NumRetries=3\n", ""));
		// H8DONE1 is already at status 9 before the swap; the final check shows that failing
		// H8FAIL3 leaves it untouched.
		sql("WMWHSE1", "INSERT INTO TRANSMITLOG (TRANSMITLOGKEY, TABLENAME, EVENTCATEGORY, KEY1, EVENTSTATUS) VALUES ('H8DONE1', 'pickcompleted', 'E', 'H8DONE1', 9)");
		EventScanner theScanner = scanner("wmwhse1");
		EventINIFile theIni = theScanner.theIniFile;
		theScanner.theIniFile = (EventINIFile) CachedIniFileFactory.getConfiguration(theIniPath.toString(), EventINIFile.class);
		try
		{
			sql("WMWHSE1", "INSERT INTO TRANSMITLOG (TRANSMITLOGKEY, TABLENAME, EVENTCATEGORY, KEY1) VALUES ('H8FAIL3', 'h8failpub', 'E', 'H8FAIL3')");
			awaitStatus("WMWHSE1", "7", "H8FAIL3");
		}
		finally
		{
			theScanner.theIniFile = theIni;
		}
		assertEquals("9", value("WMWHSE1", "SELECT EVENTSTATUS FROM TRANSMITLOG WHERE KEY1 = 'H8DONE1'"));
	}

	@Test
	void aScannerSwitchedOffByEnableEventScannerStopsAtOnce() throws Exception
	{
		EventScanner theScanner = new EventScanner();
		// The switch exists only while startScanner runs and is removed in finally, so the setting
		// does not outlast this call.
		sql("WMWHSE2", "INSERT INTO NSQLCONFIG VALUES ('ENABLEEVENTSCANNER', '0', '0')");
		try
		{
			theScanner.startScanner(SsaGenericApplication.createSqlMgr("wmwhse2", "wmwhse2", 0).getDBSession(), new TextData("wmwhse2"), new EventLogDB().loadLibraryDefinitions());
		}
		finally
		{
			sql("WMWHSE2", "DELETE FROM NSQLCONFIG WHERE CONFIGKEY = 'ENABLEEVENTSCANNER'");
		}
		// stopScanner runs on a separate thread, and the test fails if it has not returned within
		// 5 seconds.
		assertTimeoutPreemptively(Duration.ofSeconds(5), theScanner::stopScanner);
	}

	@Test
	void aScannerOnAnIniWithoutSizeKeysTakesItsDefaultsAndDelivers(@TempDir Path pDir) throws Exception
	{
		Path theIni = Files.writeString(pDir.resolve("nosizes.ini"), "[Converter]\nDefault=WMSEvent,GenericEventConverter\n"
			+ "[Publisher]\nDefault=WMSEvent,FileEventPublisher\n[Scanner]\nNumRetries=3\nPollInterval=1\n");
		EventScanner theScanner = new EventScanner();
		// The environment variable points the new scanner at the ini only while startScanner runs;
		// closing the resource restores it.
		try (AutoCloseable ini = env("EXE_EVENTCFG_INIFILE", theIni.toString()))
		{
			// wmwhse2's scanner makes way for one started on that ini; wmwhse2 has none after this test
			scanner("wmwhse2").stopScanner();
			theScanner.startScanner(SsaGenericApplication.createSqlMgr("wmwhse2", "wmwhse2", 0).getDBSession(), new TextData("wmwhse2"), new EventLogDB().loadLibraryDefinitions());
		}
		try
		{
			sql("WMWHSE2", "INSERT INTO TRANSMITLOG (TRANSMITLOGKEY, TABLENAME, EVENTCATEGORY, KEY1) VALUES ('H12SIZE1', 'pickcompleted', 'E', 'H12SIZE1')");
			awaitStatus("WMWHSE2", "9", "H12SIZE1");
			// Here the TRANSMITLOGKEY equals KEY1, so the published file is wmwhse2_H12SIZE1.xml.
			Files.delete(FileEventPublisher.directory().resolve("wmwhse2_H12SIZE1.xml"));
		}
		finally
		{
			theScanner.stopScanner();
		}
	}

	private static void awaitStatus(String pDataSource, String pStatus, String pKey1) throws Exception
	{
		// Polls every 100 ms for up to 30 s, which spans many one-second scanner polls; past the
		// deadline the assertion fails and names the row and the status.
		long theDeadline = System.currentTimeMillis() + 30000;
		while (!pStatus.equals(value(pDataSource, "SELECT EVENTSTATUS FROM TRANSMITLOG WHERE KEY1 = ?", pKey1)))
		{
			assertTrue(System.currentTimeMillis() < theDeadline, "TRANSMITLOG row " + pKey1 + " never reached status " + pStatus);
			Thread.sleep(100);
		}
	}

	private static EventScanner scanner(String pSessionName) throws Exception
	{
		// Reads the private _Scanners array of the EventLogSO singleton through reflection, so
		// renaming that field breaks every test that calls this.
		Field theField = EventLogSO.class.getDeclaredField("_Scanners");
		theField.setAccessible(true);
		for (Iterator it = Array.iterator((Array) theField.get(EventLogSO.getInstance())); it.hasNext();)
		{
			EventScanner theScanner = (EventScanner) it.next();
			// The session name must match exactly, so callers pass it in lower case, as wmwhse1.
			if (theScanner.getSessionName().getValue().equals(pSessionName))
				return theScanner;
		}
		throw new IllegalStateException("No event scanner for " + pSessionName);
	}
}
