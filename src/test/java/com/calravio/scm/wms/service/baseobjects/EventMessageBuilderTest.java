/*
 * Checks the event message builder against the test warehouse. A built message must hold the
 * event's name and type and its key values joined with a hyphen. An event type whose converter
 * cannot be obtained must raise FulfillSystemException. Purging TRANSMITLOG must delete only rows
 * with TRANSMITFLAG '9' that are older than the configured keep days.
 */
package com.calravio.scm.wms.service.baseobjects;

import static com.calravio.scm.wms.service.baseobjects.EventFixture.keys;
import static com.calravio.scm.wms.service.baseobjects.EventFixture.session;
import static com.calravio.scm.wms.service.exeprocessmanager.BehindLicence.sql;
import static com.calravio.scm.wms.service.exeprocessmanager.BehindLicence.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calravio.scm.wms.service.exefoundation.CachedIniFileFactory;
import com.calravio.scm.wms.service.exefoundation.SSADBSession;

import org.junit.jupiter.api.Test;

class EventMessageBuilderTest
{
	@Test
	void builtMessageCarriesTheEventsTypeAndKeys() throws Exception
	{
		String theMessage = EventMessageBuilderSO.getInstance().buildMessage("pickshipped", session(), keys("H8ORD9", "H8PD9"), "E");
		// The two keys must appear joined as H8ORD9-H8PD9 in ID. NAME and TYPE are not among the
		// arguments, so they come from how the builder maps pickshipped.
		assertTrue(theMessage.contains("<NAME>SHIPPED</NAME>") && theMessage.contains("<TYPE>PICK</TYPE>") && theMessage.contains("<ID>H8ORD9-H8PD9</ID>"), theMessage);
	}

	@Test
	void typeWhoseConverterCannotBeHadIsRefused() throws Exception
	{
		EventMessageBuilder theBuilder = new EventMessageBuilder();
		// Marks the libraries as loaded and points this builder at the test INI, so it reads event
		// definitions from that file.
		theBuilder.setLibsLoadedValue(true);
		theBuilder.theINIFile = (EventINIFile) CachedIniFileFactory.getConfiguration(EventFixture.TEST_INI, EventINIFile.class);
		SSADBSession theSession = session();
		assertTrue(theBuilder.buildMessage("pickcompleted", theSession, keys("H8MSG2"), "E").contains("<ID>H8MSG2</ID>"));
		// The same builder and session just worked for pickcompleted, so this exception comes from
		// the h8nocvtr type and not from the setup.
		assertThrows(FulfillSystemException.class, () -> theBuilder.buildMessage("h8nocvtr", theSession, keys("H8MSG2"), "E"));
	}

	@Test
	void purgeRemovesOnlyPublishedRowsOlderThanTheKeptDays() throws Exception
	{
		// Keeps 30 days. Rows edited 40 days ago are past that limit, and the row edited 1 day ago
		// is not.
		sql("WMWHSE1", "INSERT INTO NSQLCONFIG VALUES ('KEEPTRANSMITLOGDAYS', '30', '30')");
		String theInsert = "INSERT INTO TRANSMITLOG (TRANSMITLOGKEY, KEY1, TRANSMITFLAG, EVENTSTATUS, EDITDATE) VALUES (?, ?, ?, 9, DATEADD(DAY, ?, CURRENT_TIMESTAMP))";
		sql("WMWHSE1", theInsert, "H8PURGE1", "H8PURGE1", "9", -40);
		sql("WMWHSE1", theInsert, "H8PURGE2", "H8PURGE2", "9", -1);
		sql("WMWHSE1", theInsert, "H8PURGE3", "H8PURGE3", "0", -40);
		EventMessageBuilderSO.getInstance().purgeTransmitLog(session());
		// Only H8PURGE1 is removed. H8PURGE2 is recent, and H8PURGE3 is old but has TRANSMITFLAG
		// '0'.
		assertEquals("H8PURGE2,H8PURGE3", value("WMWHSE1", "SELECT LISTAGG(KEY1, ',') WITHIN GROUP (ORDER BY KEY1) FROM TRANSMITLOG WHERE KEY1 LIKE 'H8PURGE%'"));
	}
}
