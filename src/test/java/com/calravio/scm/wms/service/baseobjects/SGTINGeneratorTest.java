/*
 * Checks SGTINGenerator in both directions. constructSGTIN joins indicator digit, company prefix,
 * item reference, check digit and serial number; deconstructSGTIN splits such a code with the help
 * of the storer's UCCVENDORNUMBER; getSGTIN hands out consecutive serial numbers from the SKU row
 * and advances SERIALNUMBERNEXT. storerAndSku writes the STORER and SKU rows those reads depend
 * on. Refusals come as FulfillException and are told apart by msgNumber.
 */
package com.calravio.scm.wms.service.baseobjects;

import static com.calravio.scm.wms.service.baseobjects.EventFixture.session;
import static com.calravio.scm.wms.service.exeprocessmanager.TransactionServiceCatalogueTest.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.exeprocessmanager.BehindLicence;

import java.util.List;

import org.junit.jupiter.api.Test;

class SGTINGeneratorTest
{
	private static void storerAndSku(String pKey, String pItem, String pNext, String pEnd) throws Exception
	{
		BehindLicence.sql("WMWHSE1", "INSERT INTO STORER (STORERKEY, TYPE, UCCVENDORNUMBER) VALUES (?, '1', '0614141')", pKey);
		BehindLicence.sql("WMWHSE1", "INSERT INTO SKU (STORERKEY, SKU, ITEMREFERENCE, SERIALNUMBERSTART, SERIALNUMBERNEXT, SERIALNUMBEREND)"
				+ " VALUES (?, 'SKU1', ?, '1', ?, ?)", pKey, pItem, pNext, pEnd);
	}

	@Test
	void buildsSplitsAndHandsOutSerialisedCodes() throws Exception
	{
		SGTINGenerator theGenerator = new SGTINGenerator();
		String sgtin = theGenerator.constructSGTIN(new TextData("0614141"), new TextData("1"), new TextData("12345"), new TextData("1000"));
		// Layout 1 | 0614141 | 12345 | 9 | 1000. The 9 is the GS1 check digit of 1061414112345:
		// weights 3 and 1 from the right give a sum of 81, and 10 - 1 = 9.
		assertEquals("106141411234591000", sgtin);

		storerAndSku("H9SGTIN1", "12345", "1000", "1001");
		SGTINGenerator.DeconstructSGTINOutputParam parts = theGenerator.deconstructSGTIN(session(), new TextData(sgtin), new TextData("H9SGTIN1"),
				null, null, null, null, null);
		assertEquals(List.of("1", "0614141", "12345", "9", "1000"), List.of(parts.pIndicatorDigit.getValue(), parts.pCompanyPrefix.getValue(),
				parts.pItemReference.getValue(), parts.pCheckDigit.getValue(), parts.pSerialNumber.getValue()));

		// With next 1000 and end 1001, asking for two yields both numbers and leaves
		// SERIALNUMBERNEXT at 1002.
		assertEquals(List.of("106141411234591000", "106141411234591001"), texts(theGenerator.getSGTIN(session(), "H9SGTIN1", "SKU1", "1", 2)));

		// the end number is used up: asking for one more is refused and the next number stays
		FulfillException e = assertThrows(FulfillException.class, () -> theGenerator.getSGTIN(session(), "H9SGTIN1", "SKU1", "1", 1));
		assertEquals(700, e.msgNumber);
		assertEquals("1002", BehindLicence.value("WMWHSE1", "SELECT SERIALNUMBERNEXT FROM SKU WHERE STORERKEY = ?", "H9SGTIN1"));
	}

	@Test
	void aPaddedVendorNumberSplitsAsItWasBuilt() throws Exception
	{
		// The stored vendor number has a trailing blank, yet the split still takes a seven-digit
		// prefix, so the blank does not count.
		BehindLicence.sql("WMWHSE1", "INSERT INTO STORER (STORERKEY, TYPE, UCCVENDORNUMBER) VALUES ('H9SGTIN3', '1', '0614141 ')");
		SGTINGenerator.DeconstructSGTINOutputParam parts = new SGTINGenerator().deconstructSGTIN(session(), new TextData("106141411234591000"),
				new TextData("H9SGTIN3"), null, null, null, null, null);
		assertEquals(List.of("0614141", "12345"), List.of(parts.pCompanyPrefix.getValue(), parts.pItemReference.getValue()));
	}

	@Test
	void missingPartsAreRefused() throws Exception
	{
		SGTINGenerator theGenerator = new SGTINGenerator();
		FulfillException e = assertThrows(FulfillException.class,
				() -> theGenerator.constructSGTIN(new TextData("0614141"), new TextData(""), new TextData("12345"), new TextData("1")));
		assertEquals(428, e.msgNumber);
		e = assertThrows(FulfillException.class,
				() -> theGenerator.constructSGTIN(new TextData("0614141"), new TextData("1"), new TextData("123456"), new TextData("1")));
		assertEquals(479, e.msgNumber);

		// A storer key with no STORER row gives 473.
		e = assertThrows(FulfillException.class, () -> theGenerator.getSGTIN(session(), "H9NOSTORER", "SKU1", "1", 1));
		assertEquals(473, e.msgNumber);
		// SERIALNUMBERNEXT is null here, which getSGTIN refuses with 478.
		storerAndSku("H9SGTIN2", "12345", null, "10");
		e = assertThrows(FulfillException.class, () -> theGenerator.getSGTIN(session(), "H9SGTIN2", "SKU1", "1", 1));
		assertEquals(478, e.msgNumber);
	}
}
