/*
 * Tests SSCC building, splitting and issuing. Each test inserts its own storer row with a distinct
 * key in the WMWHSE1 schema, then drives SSCCGenerator through a session and reads the storer's
 * NEXTLPNNUMBER back to see how the counter moved. Refusals are checked by FulfillException
 * message number.
 */
package com.calravio.scm.wms.service.baseobjects;

import static com.calravio.scm.wms.service.baseobjects.EventFixture.session;
import static com.calravio.scm.wms.service.exeprocessmanager.TransactionServiceCatalogueTest.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.exefoundation.SSADBSession;
import com.calravio.scm.wms.service.exeprocessmanager.BehindLicence;

import java.util.List;

import org.junit.jupiter.api.Test;

class SSCCGeneratorTest
{
	private static void storer(String pKey, String pVendor, String pNext, String pRollBack) throws Exception
	{
		// Every storer uses extension digit 0, a 9-digit length and start number 000000001, so
		// only the key, vendor number, next number and rollback differ.
		BehindLicence.sql("WMWHSE1", "INSERT INTO STORER (STORERKEY, TYPE, UCCVENDORNUMBER, SSCC1STDIGIT, NEXTLPNNUMBER, LPNROLLBACKNUMBER, LPNSTARTNUMBER, LPNLENGTH)"
				+ " VALUES (?, '1', ?, '0', ?, ?, '000000001', 9)", pKey, pVendor, pNext, pRollBack);
	}

	@Test
	void buildsSplitsAndHandsOutLabels() throws Exception
	{
		SSCCGenerator theGenerator = new SSCCGenerator();
		String sscc = theGenerator.constructSSCC(new TextData("1"), new TextData("0614141"), new TextData("123456789"));
		// The extension, 7-digit prefix and 9-digit serial give 17 digits, and the final 7 is
		// their GS1 mod-10 check digit (weighted sum 143).
		assertEquals("106141411234567897", sscc);

		storer("H9SSCC1", "0614141", "000000008", "000000010");
		TextData extension = new TextData();
		SSCCGenerator.DeconstructSSCCOutputParam parts = theGenerator.deconstructSSCC(session(), new TextData(sscc), new TextData("H9SSCC1"),
				extension, new TextData(), new TextData(), new TextData());
		// The extension comes back through the TextData passed in, the other parts in the returned
		// object.
		assertEquals("1", extension.getValue());
		assertEquals("0614141", parts.pCompanyPrefix.getValue());
		assertEquals("123456789", parts.pSerialReference.getValue());
		assertEquals("7", parts.pCheckDigit.getValue());

		// next 8, rollback 10: labels 8 and 9, then the counter wraps to the start number
		assertEquals(List.of("006141410000000081", "006141410000000098", "006141410000000012"), texts(theGenerator.getSSCC(session(), "H9SSCC1", 3)));
		// After the wrap, start number 1 was issued, so 2 is stored as the next number.
		assertEquals("000000002", BehindLicence.value("WMWHSE1", "SELECT NEXTLPNNUMBER FROM STORER WHERE STORERKEY = ?", "H9SSCC1"));
	}

	@Test
	void askingForNoLabelsKeepsTheNextNumber() throws Exception
	{
		storer("H9SSCC4", "0614141", "000000008", "");
		// A count of 0 returns an empty array and writes no new next number.
		assertEquals(0, new SSCCGenerator().getSSCC(session(), "H9SSCC4", 0).getItems());
		assertEquals("000000008", BehindLicence.value("WMWHSE1", "SELECT NEXTLPNNUMBER FROM STORER WHERE STORERKEY = ?", "H9SSCC4"));
	}

	@Test
	void overLongPrefixAndStorerWithoutVendorNumberOrWithWrongLpnLengthAreRefused() throws Exception
	{
		FulfillException e = assertThrows(FulfillException.class,
				() -> new SSCCGenerator().constructSSCC(new TextData("1"), new TextData("06141411"), new TextData("123456789")));
		// An 8-digit company prefix is refused with 479.
		assertEquals(479, e.msgNumber);

		storer("H9SSCC2", "0000000", "000000001", "");
		SSADBSession theSession = session();
		e = assertThrows(FulfillException.class, () -> new SSCCGenerator().getSSCC(theSession, "H9SSCC2", 1));
		assertEquals(473, e.msgNumber);
		// the transaction begun for the refused storer is rolled back, not left holding its row
		assertFalse(theSession.isActive());

		storer("H9SSCC3", "0614141", "0000000001", "");
		e = assertThrows(FulfillException.class, () -> new SSCCGenerator().getSSCC(session(), "H9SSCC3", 1));
		// A 10-digit next number against an LPN length of 9 is refused with 481.
		assertEquals(481, e.msgNumber);
	}
}
