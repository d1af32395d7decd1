/*
 * Runs the receipt RF procedures through RFProcedure.run and checks both the returned data object
 * and the PRERECEIPTDETAIL rows, which are read and seeded with BehindLicence.value and sql on
 * WMWHSE1. Each test works on its own LPN, H6RCPT000001 to 000004, because no test deletes its
 * rows and a count by LPN would otherwise also see another test's insert.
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

/** The receipt steps: the label scan and the PRERECEIPTDETAIL rows. */
class ReceiptRFTest
{
	@Test
	void labelScanSplitsIntoSkuQuantityAndLot() throws Exception
	{
		// The scan is split by position: "0123456789015LOT1" gives the first ten characters
		// "0123456789" as SKU, the next two "01" as quantity and the rest "5LOT1" as lot, with an
		// empty errorMessage.
		EXEDataObject theDO = run("QromaGetLabelRF", "0123456789015LOT1");
		assertEquals("0123456789", theDO.getString("SKU"));
		assertEquals("01", theDO.getString("quantity"));
		assertEquals("5LOT1", theDO.getString("lot"));
		assertEquals("", theDO.getString("errorMessage"));
	}

	@Test
	void labelScanShorterThanSkuAndQuantityGivesNoCodes() throws Exception
	{
		// Five characters do not fill the ten-character SKU field, so no SKU is set.
		assertNull(run("QromaGetLabelRF", "01234").getString("SKU"));
	}

	@Test
	void receiptInsertsThePreReceiptDetail() throws Exception
	{
		// The second argument becomes DOC, the fourth LPN, the sixth STATE and the eighth
		// QUANTITY, as the count below checks; errorType "1" marks success.
		EXEDataObject theDO = run("AndreaReceiptRF", "ASN", "H6DOC1", "STAGE", "H6RCPT000001", "SKU1", "P", "STORER1", "5", "1");
		assertEquals("1", theDO.getString("errorType"));
		assertEquals("Thats right", theDO.getString("errorMessage"));
		assertEquals("1", value("WMWHSE1", "SELECT COUNT(*) FROM PRERECEIPTDETAIL WHERE LPN = ? AND DOC = 'H6DOC1' AND QUANTITY = 5 AND STATE = 'P'", "H6RCPT000001"));
	}

	@Test
	void receiptWithQuantityNotANumberFails() throws Exception
	{
		// A quantity that is no number throws FulfillException naming the bad value, and the count
		// below shows that no row was written.
		FulfillException e = assertThrows(FulfillException.class, () -> run("AndreaReceiptRF", "ASN", "H6DOC2", "STAGE", "H6RCPT000002", "SKU1", "P", "STORER1", "five", "1"));
		assertTrue(e.getMessage().contains("five"), e.getMessage());
		assertEquals("0", value("WMWHSE1", "SELECT COUNT(*) FROM PRERECEIPTDETAIL WHERE LPN = ?", "H6RCPT000002"));
	}

	@Test
	void receiptUpdateMovesTheStateOnward() throws Exception
	{
		sql("WMWHSE1", "INSERT INTO PRERECEIPTDETAIL (LPN, STATE) VALUES (?, 'P')", "H6RCPT000003");
		EXEDataObject theDO = run("AndreaReceiptUpRF", "H6RCPT000003", "F");
		assertEquals("1", theDO.getString("errorType"));
		assertEquals("F", value("WMWHSE1", "SELECT STATE FROM PRERECEIPTDETAIL WHERE LPN = ?", "H6RCPT000003"));
	}

	@Test
	void receiptUpdateFromAWrongOrToAnUnknownStateIsRefused() throws Exception
	{
		sql("WMWHSE1", "INSERT INTO PRERECEIPTDETAIL (LPN, STATE) VALUES (?, 'P')", "H6RCPT000004");
		// The row starts in state P; moving it to R is refused with errorType 9 while P to F
		// passes, and the unknown state X is refused too, so STATE stays P.
		EXEDataObject theDO = run("AndreaReceiptUpRF", "H6RCPT000004", "R");
		assertEquals("9", theDO.getString("errorType"));
		assertEquals("Didnt Insert at the table, previous STATE is wrong", theDO.getString("errorMessage"));
		assertEquals("9", run("AndreaReceiptUpRF", "H6RCPT000004", "X").getString("errorType"));
		assertEquals("P", value("WMWHSE1", "SELECT STATE FROM PRERECEIPTDETAIL WHERE LPN = ?", "H6RCPT000004"));
	}
}
