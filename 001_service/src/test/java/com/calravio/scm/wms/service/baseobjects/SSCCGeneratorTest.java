package com.calravio.scm.wms.service.baseobjects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.scm.wms.service.exeprocessmanager.BehindLicence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

class SSCCGeneratorTest
{
	private static DBSession warehouse() throws Exception
	{
		return BehindLicence.service().getSQLMgr("wmwhse1").getDBSession();
	}

	private static void storer(String pKey, String pVendor, String pNext, String pRollBack) throws Exception
	{
		BehindLicence.sql("WMWHSE1", "INSERT INTO STORER (STORERKEY, TYPE, UCCVENDORNUMBER, SSCC1STDIGIT, NEXTLPNNUMBER, LPNROLLBACKNUMBER, LPNSTARTNUMBER, LPNLENGTH)"
				+ " VALUES (?, '1', ?, '0', ?, ?, '000000001', 9)", pKey, pVendor, pNext, pRollBack);
	}

	@Test
	void buildsSplitsAndHandsOutLabels() throws Exception
	{
		SSCCGenerator theGenerator = new SSCCGenerator();
		String sscc = theGenerator.constructSSCC(new TextData("1"), new TextData("0614141"), new TextData("123456789"));
		assertEquals("106141411234567897", sscc);

		storer("H9SSCC1", "0614141", "000000008", "000000010");
		TextData extension = new TextData();
		SSCCGenerator.DeconstructSSCCOutputParam parts = theGenerator.deconstructSSCC(warehouse(), new TextData(sscc), new TextData("H9SSCC1"),
				extension, new TextData(), new TextData(), new TextData());
		assertEquals("1", extension.getValue());
		assertEquals("0614141", parts.pCompanyPrefix.getValue());
		assertEquals("123456789", parts.pSerialReference.getValue());
		assertEquals("7", parts.pCheckDigit.getValue());

		// next 8, rollback 10: labels 8 and 9, then the counter wraps to the start number
		List<String> labels = new ArrayList<>();
		for (Iterator it = Array.iterator(theGenerator.getSSCC(warehouse(), "H9SSCC1", 3)); it.hasNext();)
			labels.add(((TextData) it.next()).getValue());
		assertEquals(List.of("006141410000000081", "006141410000000098", "006141410000000012"), labels);
		assertEquals("000000002", BehindLicence.value("WMWHSE1", "SELECT NEXTLPNNUMBER FROM STORER WHERE STORERKEY = ?", "H9SSCC1"));
	}

	@Test
	void badCheckDigitVendorAndLengthsAreRefused()
	{
		SSCCGenerator theGenerator = new SSCCGenerator();
		// a scanned code whose last digit is not the check digit of the first 17
		TextData scanned = new TextData("106141411234567890");
		assertNotEquals(scanned.copyRange(17, 18).getValue(), theGenerator.generateCheckDigit(scanned.copyRange(0, 17)));

		FulfillException e = assertThrows(FulfillException.class,
				() -> theGenerator.constructSSCC(new TextData("1"), new TextData("06141411"), new TextData("123456789")));
		assertEquals(479, e.msgNumber);
	}

	@Test
	void storerWithoutVendorNumberOrWithWrongLpnLengthGetsNoLabels() throws Exception
	{
		storer("H9SSCC2", "0000000", "000000001", "");
		FulfillException e = assertThrows(FulfillException.class, () -> new SSCCGenerator().getSSCC(warehouse(), "H9SSCC2", 1));
		assertEquals(473, e.msgNumber);

		storer("H9SSCC3", "0614141", "0000000001", "");
		e = assertThrows(FulfillException.class, () -> new SSCCGenerator().getSSCC(warehouse(), "H9SSCC3", 1));
		assertEquals(481, e.msgNumber);
	}
}
