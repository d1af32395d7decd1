/*
 * Runs the cycle count RF procedures through RFProcedure.run against rows written straight into
 * WMWHSE1, and checks both the EXEDataObject each returns and the CCLOC rows left behind. The
 * procedures report through errorType, 1 on the success paths and 9 on refusals, some with an
 * errorMessage; a list with no rows has no errorType at all. Each test uses its own lot, location
 * and LPN keys, so tests do not see each other's rows.
 */
package com.calravio.scm.wms.service.dcustomize;

import static com.calravio.scm.wms.service.dcustomize.RFProcedure.run;
import static com.calravio.scm.wms.service.exeprocessmanager.BehindLicence.sql;
import static com.calravio.scm.wms.service.exeprocessmanager.BehindLicence.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calravio.scm.wms.service.baseobjects.EXEDataObject;
import com.calravio.scm.wms.service.baseobjects.FulfillException;

import org.junit.jupiter.api.Test;

/** The cycle count steps: stock (LOTXLOCXID), count details (CCDETAIL), counted locations (CCLOC). */
class CycleCountRFTest
{
	private static void stock(String pLot, String pSku, String pId, String pLoc, int pQty) throws Exception
	{
		// Every stock row belongs to storer H6STORER; pQty is written as given, including 0.
		sql("WMWHSE1", "INSERT INTO LOTXLOCXID (STORERKEY, LOT, SKU, ID, LOC, QTY) VALUES ('H6STORER', ?, ?, ?, ?, ?)", pLot, pSku, pId, pLoc, pQty);
	}

	@Test
	void countListsTheStockOfItsLocationsNotYetInTheCount() throws Exception
	{
		stock("H6LOT1", "SKU1", "H6CCID01", "H6LOCC1", 2);
		stock("H6LOT2", "SKU2", "H6CCID02", "H6LOCC1", 3);
		stock("H6LOT3", "SKU3", "H6CCID03", "H6LOCC1", 4);
		stock("H6LOT4", "SKU4", "H6CCID04", "H6LOCC1", 0);
		sql("WMWHSE1", "INSERT INTO CCDETAIL (CCKEY, LOT, LOC, ID) VALUES ('H6CC1', 'H6LOT1', 'H6LOCC1', 'H6CCID01')");
		// Of four stock rows in H6LOCC1, H6LOT1 is already in CCDETAIL for H6CC1 and H6LOT4 has
		// quantity 0, so two rows remain.
		EXEDataObject theDO = run("ForusConteoRF", "H6CC1");
		assertEquals(2, theDO.getRowCount());
		assertEquals("H6CCID02", theDO.getString("tag"));
		assertEquals("1", theDO.getString("errorType"));
		// Rows are numbered from 1; quantities come back as decimal text such as 4.0.
		theDO.setRow(2);
		assertEquals("H6LOT3", theDO.getString("lot"));
		assertEquals("4.0", theDO.getString("qty"));
	}

	@Test
	void countOfAnUnknownKeyListsNothing() throws Exception
	{
		EXEDataObject theDO = run("ForusConteoRF", "H6NOCC");
		assertEquals(0, theDO.getRowCount());
		assertNull(theDO.getString("errorType"));
	}

	@Test
	void lpnWithSeveralSkusInTheLocationIsReported() throws Exception
	{
		stock("H6LOT5", "SKU5", "H6CSID01", "H6LOCS1", 1);
		stock("H6LOT6", "SKU6", "H6CSID01", "H6LOCS1", 1);
		// LPN H6CSID01 holds SKU5 and SKU6 in H6LOCS1; the report is errorType 1 with the LPN as
		// message.
		EXEDataObject theDO = run("ForusCountSkuRF", "H6CSID01", "H6LOCS1");
		assertEquals("1", theDO.getString("errorType"));
		assertEquals("H6CSID01", theDO.getString("errorMessage"));
	}

	@Test
	void lpnWithOneSkuInTheLocationIsNotReported() throws Exception
	{
		stock("H6LOT7", "SKU7", "H6CSID02", "H6LOCS2", 1);
		assertEquals("9", run("ForusCountSkuRF", "H6CSID02", "H6LOCS2").getString("errorType"));
	}

	@Test
	void lpnWithOneSkuInTwoLotsIsNotReported() throws Exception
	{
		stock("H6LOT20", "SKU10", "H6CSID03", "H6LOCS3", 1);
		stock("H6LOT21", "SKU10", "H6CSID03", "H6LOCS3", 1);
		// Two lots of one SKU still count as one SKU, so there is nothing to report.
		assertEquals("9", run("ForusCountSkuRF", "H6CSID03", "H6LOCS3").getString("errorType"));
	}

	@Test
	void countedLpnIsInsertedPending() throws Exception
	{
		EXEDataObject theDO = run("ForusInsertCCRF", "H6LOT8", "H6LOCI1", "H6CIID01");
		assertEquals("1", theDO.getString("errorType"));
		// The new CCLOC row starts in state P.
		assertEquals("P", value("WMWHSE1", "SELECT STATUS_CTRL FROM CCLOC WHERE LOC = ? AND LOT = 'H6LOT8' AND LPN = 'H6CIID01'", "H6LOCI1"));
	}

	@Test
	void countedLpnWithATooLongLocationFails() throws Exception
	{
		FulfillException e = assertThrows(FulfillException.class, () -> run("ForusInsertCCRF", "H6LOT9", "H6LOCATION-TOO-LONG", "H6CIID02"));
		assertTrue(e.getMessage().contains("H6LOCATION-TOO-LONG"), e.getMessage());
		// No CCLOC row is left for the LPN after the refusal.
		assertNull(value("WMWHSE1", "SELECT LOC FROM CCLOC WHERE LPN = ?", "H6CIID02"));
	}

	/** Two argument sets run on threads of the pool, each in a transaction of its own, dispatched 10 s apart. */
	@Test
	void eachArgumentSetIsCommitted() throws Exception
	{
		// Six arguments make two sets of three; run answers null rather than a data object, and
		// both rows end in state P.
		assertNull(run("ForusInsertCCRF", "H13LOT1", "H13LOC1", "H13ID1", "H13LOT2", "H13LOC2", "H13ID2"));
		assertEquals("H13ID1,H13ID2", value("WMWHSE1", "SELECT LISTAGG(LPN, ',') WITHIN GROUP (ORDER BY LPN) FROM CCLOC WHERE LOT LIKE 'H13LOT%' AND STATUS_CTRL = 'P'"));
	}

	@Test
	void aFailingArgumentSetGivesTheThreadError() throws Exception
	{
		FulfillException e = assertThrows(FulfillException.class, () -> run("ForusInsertCCRF", "H13LOT3", "H13LOC3", "H13ID3", "H13LOT4", "H13LOCATION-TOO-LONG", "H13ID4"));
		// The set with the over-long location raises 6106, and its row is not written.
		assertEquals(6106, e.msgNumber);
		assertNull(value("WMWHSE1", "SELECT LOC FROM CCLOC WHERE LPN = ?", "H13ID4"));
	}

	@Test
	void countedLocationIsMovedOnAndThenDeleted() throws Exception
	{
		sql("WMWHSE1", "INSERT INTO CCLOC (LOT, LOC, LPN) VALUES ('H6LOT10', 'H6LOCU1', 'H6CUID01')");
		// The row is inserted without STATUS_CTRL, yet it reads as P in the next test; P to F
		// updates it, and F to D deletes it, so the status then reads null.
		assertEquals("1", run("ForusUpCclocRF", "H6LOCU1", "F").getString("errorType"));
		assertEquals("F", value("WMWHSE1", "SELECT STATUS_CTRL FROM CCLOC WHERE LOC = ?", "H6LOCU1"));
		assertEquals("1", run("ForusUpCclocRF", "H6LOCU1", "D").getString("errorType"));
		assertNull(value("WMWHSE1", "SELECT STATUS_CTRL FROM CCLOC WHERE LOC = ?", "H6LOCU1"));
	}

	@Test
	void countedLocationFromAWrongStateIsRefused() throws Exception
	{
		sql("WMWHSE1", "INSERT INTO CCLOC (LOT, LOC, LPN) VALUES ('H6LOT11', 'H6LOCU2', 'H6CUID02')");
		// R is refused from P, and the row keeps state P.
		EXEDataObject theDO = run("ForusUpCclocRF", "H6LOCU2", "R");
		assertEquals("9", theDO.getString("errorType"));
		assertEquals("Didn't Up or Del at the table, previous STATE is wrong", theDO.getString("errorMessage"));
		assertEquals("P", value("WMWHSE1", "SELECT STATUS_CTRL FROM CCLOC WHERE LOC = ?", "H6LOCU2"));
	}

	@Test
	void notCountedListsTheStockOfTheLocationWithoutACountedRow() throws Exception
	{
		stock("H6LOT12", "SKU12", "H6NCID01", "H6LOCN1", 5);
		stock("H6LOT13", "SKU13", "H6NCID02", "H6LOCN1", 6);
		sql("WMWHSE1", "INSERT INTO CCLOC (LOT, LOC, LPN) VALUES ('H6LOT12', 'H6LOCN1', 'H6NCID01')");
		// H6LOT12 already has a CCLOC row, so only H6LOT13 is listed.
		EXEDataObject theDO = run("ForusNotCountRF", "H6LOCN1");
		assertEquals(1, theDO.getRowCount());
		assertEquals("H6STORER", theDO.getString("storer"));
		assertEquals("H6LOT13", theDO.getString("lot"));
		assertEquals("SKU13", theDO.getString("sku"));
		assertEquals("H6NCID02", theDO.getString("tag"));
		assertEquals("H6LOCN1", theDO.getString("loc"));
		assertEquals("6.0", theDO.getString("qty"));
		assertEquals("1", theDO.getString("errorType"));
	}

	@Test
	void notCountedOfAnEmptyLocationListsNothing() throws Exception
	{
		EXEDataObject theDO = run("ForusNotCountRF", "H6LOCN2");
		assertEquals(0, theDO.getRowCount());
		assertNull(theDO.getString("errorType"));
	}
}
