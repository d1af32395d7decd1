/*
 * Runs the picking RF procedures through RFProcedure.run. AndreaAllowPickRF and ForusAllowPickRF
 * decide whether picks may go together by the C_ZIP of the orders behind them, and
 * ForusSearchOrderRF returns an order's zip with its wave. The order helper writes an ORDERS row
 * and one PICKDETAIL per picked ID, which is how an ID leads back to its order. Results come as
 * errorType 1 or 9, with an errorMessage on some.
 */
package com.calravio.scm.wms.service.dcustomize;

import static com.calravio.scm.wms.service.dcustomize.RFProcedure.run;
import static com.calravio.scm.wms.service.exeprocessmanager.BehindLicence.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.calravio.scm.wms.service.baseobjects.EXEDataObject;
import com.calravio.scm.wms.service.baseobjects.FulfillException;

import org.junit.jupiter.api.Test;

/** The picking steps: ORDERS, PICKDETAIL and the waves. */
class PickRFTest
{
	private static void order(String pOrderKey, String pZip, String... pPickedIds) throws Exception
	{
		// TYPE is always 0; pZip may be null, which the search test uses.
		sql("WMWHSE1", "INSERT INTO ORDERS (ORDERKEY, C_ZIP, TYPE) VALUES (?, ?, '0')", pOrderKey, pZip);
		for (String id : pPickedIds)
			sql("WMWHSE1", "INSERT INTO PICKDETAIL (PICKDETAILKEY, ORDERKEY, ID) VALUES (?, ?, ?)", id, pOrderKey, id);
	}

	@Test
	void pickOfTwoIdsIsAllowedOnlyForTheSameZip() throws Exception
	{
		order("H6PA1", "1000", "H6PICKID0001");
		order("H6PA2", "1000", "H6PICKID0002");
		order("H6PA3", "2000", "H6PICKID0003");
		EXEDataObject theDO = run("AndreaAllowPickRF", "H6PICKID0001", "H6PICKID0002");
		assertEquals("1", theDO.getString("errorType"));
		assertEquals("allowed the picking", theDO.getString("errorMessage"));
		// H6PICKID0003 belongs to an order with zip 2000, not 1000.
		assertEquals("9", run("AndreaAllowPickRF", "H6PICKID0001", "H6PICKID0003").getString("errorType"));
	}

	@Test
	void pickOfAnIdShorterThanTwelveIsRefused() throws Exception
	{
		// H6PICKID0001 has twelve characters; H6SHORT has seven.
		EXEDataObject theDO = run("AndreaAllowPickRF", "H6PICKID0001", "H6SHORT");
		assertEquals("9", theDO.getString("errorType"));
		assertEquals("Not allowed the picking", theDO.getString("errorMessage"));
	}

	@Test
	void pickOfAnLpnForAnOrderOfTheSameZipIsAllowed() throws Exception
	{
		order("H6PB1", "3000", "H6PICKID0011");
		order("H6PB2", "3000");
		// H6PB2 has no PICKDETAIL of its own; its zip is compared with that of H6PB1, the order
		// behind the LPN.
		assertEquals("1", run("ForusAllowPickRF", "H6PICKID0011", "H6PB2").getString("errorType"));
	}

	@Test
	void pickOfAnLpnForAnOrderOfAnotherZipIsRefused() throws Exception
	{
		order("H6PC1", "4000", "H6PICKID0021");
		order("H6PC2", "5000");
		EXEDataObject theDO = run("ForusAllowPickRF", "H6PICKID0021", "H6PC2");
		assertEquals("9", theDO.getString("errorType"));
		assertEquals("Not allowed the picking", theDO.getString("errorMessage"));
	}

	@Test
	void orderSearchGivesZipAndWave() throws Exception
	{
		order("H6SO1", "6000");
		sql("WMWHSE1", "INSERT INTO WAVE (WAVEKEY, DESCR) VALUES ('H6W1', 'Morning wave')");
		sql("WMWHSE1", "INSERT INTO WAVEDETAIL (WAVEKEY, ORDERKEY) VALUES ('H6W1', 'H6SO1')");
		EXEDataObject theDO = run("ForusSearchOrderRF", "H6SO1");
		assertEquals("1", theDO.getString("errorType"));
		assertEquals("6000", theDO.getString("CZIP"));
		// The wave comes from the WAVEDETAIL row linking H6SO1 to H6W1, and its DESCR is returned
		// too.
		assertEquals("H6W1", theDO.getString("WAVEKEY"));
		assertEquals("Morning wave", theDO.getString("DESCR"));
	}

	@Test
	void orderSearchWithoutZipIsRefusedAndAnUnknownOrderFails() throws Exception
	{
		order("H6SO2", null);
		sql("WMWHSE1", "INSERT INTO WAVE (WAVEKEY, DESCR) VALUES ('H6W2', 'Noon wave')");
		sql("WMWHSE1", "INSERT INTO WAVEDETAIL (WAVEKEY, ORDERKEY) VALUES ('H6W2', 'H6SO2')");
		EXEDataObject theDO = run("ForusSearchOrderRF", "H6SO2");
		// An order with a wave but a null zip is refused with errorType 9.
		assertEquals("9", theDO.getString("errorType"));
		assertEquals("Didnt Insert at the table", theDO.getString("errorMessage"));
		// An order key with no ORDERS row throws rather than returning errorType 9.
		assertThrows(FulfillException.class, () -> run("ForusSearchOrderRF", "H6NOSUCH"));
	}
}
