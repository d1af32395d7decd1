package com.calravio.scm.wms.service.dutilitymanagement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.calravio.scm.wms.service.baseobjects.FulfillException;
import com.calravio.scm.wms.service.dutilitymanagement.dto.SerialNoDTO;
import com.calravio.scm.wms.service.dutilitymanagement.dto.SkuSNConfDTO;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class SerialNumberObjTest
{
	private static List<String> serials(SkuSNConfDTO pConf, String pScanned)
	{
		return new SerialNumberObj(pConf).getValidSerialNos(pScanned).stream().map(SerialNoDTO::getSerialnumber).collect(Collectors.toList());
	}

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
		fixed.setSNumLong_Fixed(4);
		fixed.setSNum_Position(2);
		fixed.setSNum_Length(3);
		assertEquals(List.of("123", "456"), serials(fixed, "A123B456"));

		SkuSNConfDTO delimited = new SkuSNConfDTO();
		delimited.setSNum_Delimiter("|");
		delimited.setSNum_Delim_Count(2);
		assertEquals(List.of("SN77"), serials(delimited, "LOT1|X|SN77"));
	}

	@Test
	void serialsNotMatchingTheMaskOrCounterAreRefused()
	{
		SkuSNConfDTO masked = new SkuSNConfDTO();
		masked.setSNum_Mask("NNNN");
		for (String scanned : List.of("123A", "12345"))
			assertEquals(2650, assertThrows(FulfillException.class, () -> serials(masked, scanned)).msgNumber, scanned);

		assertEquals(2702, assertThrows(FulfillException.class, () -> serials(autoIncrement(null), "ABX01OX")).msgNumber);
	}
}
