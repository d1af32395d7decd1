/*
 * Checks how SerialNumberObj turns one scan into serial numbers under an auto-increment, a
 * fixed-length and a delimited configuration, and which scans it refuses by FulfillException
 * message number. Two further counts come from its static methods, which read SKU, PACK and
 * SERIALINVENTORY rows through a DBSession.
 */
package com.calravio.scm.wms.service.dutilitymanagement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.scm.wms.service.baseobjects.FulfillException;
import com.calravio.scm.wms.service.dutilitymanagement.dto.SerialNoDTO;
import com.calravio.scm.wms.service.dutilitymanagement.dto.SkuSNConfDTO;
import com.calravio.scm.wms.service.exeprocessmanager.BehindLicence;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class SerialNumberObjTest
{
	private static List<String> serials(SkuSNConfDTO pConf, String pScanned)
	{
		return new SerialNumberObj(pConf).getValidSerialNos(pScanned).stream().map(SerialNoDTO::getSerialnumber).collect(Collectors.toList());
	}

	/**
	 * The counter is the four characters after the first two, and three serials are made:
	 * "AB0010X" yields AB0010X, AB0011X and AB0012X.
	 */
	private static SkuSNConfDTO autoIncrement(String pMask)
	{
		SkuSNConfDTO theConf = new SkuSNConfDTO();
		theConf.setSNum_AutoIncrement(1);
		theConf.setSNum_Incr_Pos(2);
		theConf.setSNum_Incr_Length(4);
		theConf.setSNum_Quantity(3);
		theConf.setSNum_Mask(pMask);
		return theConf;
	}

	@Test
	void aScanYieldsTheSerialNumbersOfItsConfiguration()
	{
		assertEquals(List.of("AB0010X", "AB0011X", "AB0012X"), serials(autoIncrement("AANNNNA"), "AB0010X"));

		SkuSNConfDTO fixed = new SkuSNConfDTO();
		// Each four-character block gives three characters from its second on: "A123B456" splits
		// into A123 and B456, giving 123 and 456.
		fixed.setSNumLong_Fixed(4);
		fixed.setSNum_Position(2);
		fixed.setSNum_Length(3);
		assertEquals(List.of("123", "456"), serials(fixed, "A123B456"));

		SkuSNConfDTO delimited = new SkuSNConfDTO();
		// The serial is what follows the second "|", so "LOT1|X|SN77" gives SN77.
		delimited.setSNum_Delimiter("|");
		delimited.setSNum_Delim_Count(2);
		assertEquals(List.of("SN77"), serials(delimited, "LOT1|X|SN77"));
	}

	@Test
	void serialsNotMatchingTheMaskOrCounterAreRefused()
	{
		SkuSNConfDTO masked = new SkuSNConfDTO();
		masked.setSNum_Mask("NNNN");
		// With mask NNNN, a letter in a digit place and a fifth character are both refused with
		// 2650.
		for (String scanned : List.of("123A", "12345"))
			assertEquals(2650, assertThrows(FulfillException.class, () -> serials(masked, scanned)).msgNumber, scanned);

		// Without a mask the counter field "X01O" holds letters, which gives 2702.
		assertEquals(2702, assertThrows(FulfillException.class, () -> serials(autoIncrement(null), "ABX01OX")).msgNumber);
	}

	@Test
	void serialCountsComeFromTheSkuPackAndCapturedRows() throws Exception
	{
		DBSession theSession = BehindLicence.service().getSQLMgr("wmwhse1").getDBSession();
		// The item gets ICWBY 1 and OCWBY 0 with a pack of 12 per case, the figures the two counts
		// below rest on.
		BehindLicence.sql("WMWHSE1", "INSERT INTO SKU (STORERKEY, SKU, PACKKEY, ICWBY, OCWBY) VALUES (?, ?, ?, 1, 0)", "SEROWN1", "SERSKU1", "SERPACK1");
		BehindLicence.sql("WMWHSE1", "INSERT INTO PACK (PACKKEY, CASECNT, QTY, PALLET) VALUES (?, 12, 1, 48)", "SERPACK1");
		// inbound counts by case, rounded up (25 / 12); outbound by each
		assertEquals(3, SerialNumberObj.getNumSerialsRequired("SEROWN1", "SERSKU1", 25, "inbound", theSession));
		assertEquals(25, SerialNumberObj.getNumSerialsRequired("SEROWN1", "SERSKU1", 25, "OUTBOUND", theSession));

		// All three rows share location and ID but only two carry SERLOT1, so the count for that
		// lot is 2 and the SERLOT2 row is left out.
		for (String lot : List.of("SERLOT1", "SERLOT1", "SERLOT2"))
			BehindLicence.sql("WMWHSE1", "INSERT INTO SERIALINVENTORY (STORERKEY, SKU, LOT, ID, LOC) VALUES (?, ?, ?, ?, ?)", "SEROWN1", "SERSKU1", lot, "SERID1", "SERLOC1");
		assertEquals(2, SerialNumberObj.getNumE2ESerCaptured("SEROWN1", "SERSKU1", "SERLOC1", "SERID1", "SERLOT1", theSession));
	}
}
