/*
 * Exercises event posting into TRANSMITLOG. EXEBaseStep must write one row per switched-on
 * category, and nothing when the event is off or the session suppresses events. EventPoster must
 * refuse key lists with no keys or with more than five. PickPublisher must post pick-level and
 * order-level rows and carry on past picks whose order is missing. Each test uses its own H8 key
 * values, so rows reads only what that test wrote.
 */
package com.calravio.scm.wms.service.baseobjects;

import static com.calravio.scm.wms.service.baseobjects.EventFixture.keys;
import static com.calravio.scm.wms.service.baseobjects.EventFixture.rows;
import static com.calravio.scm.wms.service.baseobjects.EventFixture.session;
import static com.calravio.scm.wms.service.exeprocessmanager.BehindLicence.sql;
import static com.calravio.scm.wms.service.exeprocessmanager.BehindLicence.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.agileitp.forte.framework.Array;
import com.calravio.scm.wms.service.exefoundation.SSADBSession;
import com.calravio.scm.wms.service.wmsxdo.PickDetail;

import org.junit.jupiter.api.Test;

class EventPosterTest
{
	@Test
	void stepPostsOneRowPerSwitchedOnCategory() throws Exception
	{
		EXEBaseStep theStep = new EXEBaseStep();
		theStep.addEvent("pickshipped", session(), keys("H8POST1"));
		// Two rows, for categories E and M. The '-' means KEY2 was null, since only one key was
		// given.
		assertEquals("pickshipped E -,pickshipped M -", rows("H8POST1"));
		// Both rows got a ten-character TRANSMITLOGKEY and TRANSMITFLAG '0'.
		assertEquals("2", value("WMWHSE1", "SELECT COUNT(*) FROM TRANSMITLOG WHERE KEY1 = ? AND LENGTH(TRANSMITLOGKEY) = 10 AND TRANSMITFLAG = '0'", "H8POST1"));
		assertTrue(theStep.isEventPublishable("pickshipped"));
	}

	@Test
	void switchedOffOrSuppressedEventWritesNothing() throws Exception
	{
		EXEBaseStep theStep = new EXEBaseStep();
		theStep.addEvent("ordershipped", session(), keys("H8POST2"));
		// ordershipped is not publishable, so the first addEvent wrote nothing. The second call is
		// blocked by the session flag even though pickshipped is publishable.
		assertFalse(theStep.isEventPublishable("ordershipped"));
		SSADBSession theSession = session();
		theSession.setSuppressEvents(true);
		theStep.addEvent("pickshipped", theSession, keys("H8POST2"));
		assertNull(rows("H8POST2"));
	}

	@Test
	void eventWithoutKeysOrWithMoreThanFiveIsRefused() throws Exception
	{
		SSADBSession theSession = session();
		assertThrows(FulfillSystemException.class, () -> new EventPoster().addEvent("pickcompleted", theSession, keys()));
		// Six keys is more than the five key columns key1 to key5 can hold.
		assertThrows(FulfillSystemException.class, () -> new EventPoster().addEvent("pickcompleted", theSession, keys("H8POST3", "2", "3", "4", "5", "6")));
		// Neither refused call left a row behind.
		assertNull(rows("H8POST3"));
	}

	@Test
	void pickPublisherPostsPickAndOrderEvents() throws Exception
	{
		sql("WMWHSE1", "INSERT INTO ORDERS (ORDERKEY, TYPE) VALUES ('H8ORD1', '1')");
		// H8PD1 has status '9' and H8PD2 has '0', yet both get the same pick-level rows below.
		sql("WMWHSE1", "INSERT INTO PICKDETAIL (PICKDETAILKEY, ORDERKEY, STATUS) VALUES ('H8PD1', 'H8ORD1', '9'), ('H8PD2', 'H8ORD1', '0')");
		Array thePicks = new Array(PickDetail.class);
		for (String theKey : new String[] { "H8PD1", "H8PD2" })
		{
			PickDetail thePick = new PickDetail();
			thePick.pickDetailKey = theKey;
			thePick.orderKey = "H8ORD1";
			thePicks.appendRow(thePick);
		}
		PickPublisher thePublisher = new PickPublisher();
		SSADBSession theSession = session();
		// The publisher gets the session both through setDBSession and as an argument to each
		// publish call.
		thePublisher.setDBSession(theSession);
		thePublisher.publishPicksShipped(thePicks, theSession);
		thePublisher.publishPicksComplete(thePicks, theSession);
		assertEquals("pickcompleted E -,pickshipped E -,pickshipped M -", rows("H8PD1"));
		assertEquals("pickcompleted E -,pickshipped E -,pickshipped M -", rows("H8PD2"));
		// The order gets one partialshipment row in category E, plus one salespickshipped row in
		// category M for each pick, with that pick's key in KEY2.
		assertEquals("partialshipment E -,salespickshipped M H8PD1,salespickshipped M H8PD2", rows("H8ORD1"));
	}

	@Test
	void pickPublisherGoesOnPastAPickWhoseOrderIsMissing() throws Exception
	{
		// Only H8ORD3 exists. H8ORD2 and H8ORD4, used by the first and last picks, have no ORDERS
		// row.
		sql("WMWHSE1", "INSERT INTO ORDERS (ORDERKEY, TYPE) VALUES ('H8ORD3', '1')");
		Array thePicks = new Array(PickDetail.class);
		for (String[] theKeys : new String[][] { { "H8PD3", "H8ORD2" }, { "H8PD4", "H8ORD3" }, { "H8PD5", "H8ORD4" } })
		{
			PickDetail thePick = new PickDetail();
			thePick.pickDetailKey = theKeys[0];
			thePick.orderKey = theKeys[1];
			thePicks.appendRow(thePick);
		}
		new PickPublisher().publishPicksShipped(thePicks, session());
		// H8PD4 comes after a pick whose order is missing and is still fully posted. The missing
		// H8ORD4 gets no row at all.
		assertEquals("pickshipped E -,pickshipped M -", rows("H8PD4"));
		assertEquals("salespickshipped M H8PD4", rows("H8ORD3"));
		assertNull(rows("H8ORD4"));
	}
}
