/*
 * Checks three EXEBaseStep task rules against rows written once in rows(). checkEquipmentProfile
 * and checkUserProfileFPA resolve each location through LOC to its putaway zone and compare it
 * with the user's equipment profile exclusions or area permissions, and getReplenishmentPriority
 * maps quantities to a priority code. All tests share the static session and the fixture rows,
 * which hold one allowed and one refused case for each check.
 */
package com.calravio.scm.wms.service.baseobjects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.scm.wms.service.exeprocessmanager.BehindLicence;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TaskManagementChecksTest
{
	private static DBSession session;
	private final EXEBaseStep step = new EXEBaseStep();

	@BeforeAll
	static void rows() throws Exception
	{
		session = EventFixture.session();
		// Locations H10L1 to H10L3 lie in zones H10Z1 to H10Z3; profile H10P1 of user H10U1
		// excludes H10Z2, and area H10A1 holds only H10Z1.
		for (int i = 1; i <= 3; i++)
			BehindLicence.sql("WMWHSE1", "INSERT INTO LOC (LOC, PUTAWAYZONE) VALUES (?, ?)", "H10L" + i, "H10Z" + i);
		BehindLicence.sql("WMWHSE1", "INSERT INTO TASKMANAGERUSER (USERKEY, EQUIPMENTPROFILEKEY) VALUES (?, ?)", "H10U1", "H10P1");
		BehindLicence.sql("WMWHSE1", "INSERT INTO PAZONEEQUIPMENTEXCLUDEDETAIL (EQUIPMENTPROFILEKEY, PUTAWAYZONE) VALUES (?, ?)", "H10P1", "H10Z2");
		BehindLicence.sql("WMWHSE1", "INSERT INTO AREADETAIL (AREAKEY, PUTAWAYZONE) VALUES (?, ?)", "H10A1", "H10Z1");
		// H10U1 has putaway permission 1 on H10A1 and H10U2 has 0, so the two users differ only in
		// that flag.
		BehindLicence.sql("WMWHSE1", "INSERT INTO TASKMANAGERUSERDETAIL (USERKEY, AREAKEY, PERMISSIONTYPE, PERMISSION) VALUES (?, ?, 'PA', ?)", "H10U1", "H10A1", "1");
		BehindLicence.sql("WMWHSE1", "INSERT INTO TASKMANAGERUSERDETAIL (USERKEY, AREAKEY, PERMISSIONTYPE, PERMISSION) VALUES (?, ?, 'PA', ?)", "H10U2", "H10A1", "0");
	}

	private static EXEDataObject move(String pUser, String pFrom, String pTo)
	{
		EXEDataObject theDO = new EXEDataObject();
		theDO.setAttribValue("userid", pUser);
		theDO.setAttribValue("fromloc", pFrom);
		theDO.setAttribValue("toloc", pTo);
		return theDO;
	}

	@Test
	void theEquipmentProfileExcludesZonesAtEitherEnd()
	{
		assertTrue(step.checkEquipmentProfile(move("H10U1", "H10L1", "H10L3"), session));
		// A move is refused when either end lies in an excluded zone: H10L2 is the destination
		// here and the source on the next line.
		assertFalse(step.checkEquipmentProfile(move("H10U1", "H10L1", "H10L2"), session));
		assertFalse(step.checkEquipmentProfile(move("H10U1", "H10L2", "H10L3"), session));
		// a user without a profile is excluded nowhere
		assertTrue(step.checkEquipmentProfile(move("H10U9", "H10L1", "H10L2"), session));
	}

	@Test
	void theUserProfileNeedsPutawayPermissionOnTheDestinationsArea()
	{
		// The destination H10L1 is in zone H10Z1 and area H10A1; the source zone H10Z2 belongs to
		// no area, yet the move passes for H10U1.
		assertTrue(step.checkUserProfileFPA(move("H10U1", "H10L2", "H10L1"), session, "H10U1"));
		assertFalse(step.checkUserProfileFPA(move("H10U2", "H10L2", "H10L1"), session, "H10U2"));
	}

	/** Priority for case count 4, location limit 10 and no picks, allocations or orders. */
	private String priority(double pQty, double pOverride, double pExpected, double pInProcess, double pMinimum, String pType)
	{
		return step.getReplenishmentPriority(4, pQty, 0, 0, 0, 10, pOverride, pExpected, pInProcess, pMinimum, 0, false, pType).returnValue;
	}

	@Test
	void theReplenishmentPriorityIsTheFirstRuleThatHolds()
	{
		// A case count of 0 gives priority 0 at once and hands the override of 7 back unchanged.
		EXEBaseStep.GetReplenishmentPriorityOutputParam noCases = step.getReplenishmentPriority(0, 5, 0, 0, 0, 10, 7, 0, 0, 0, 0, false, null);
		assertEquals("0", noCases.returnValue);
		assertEquals(7, noCases.pReplenishmentoverride);
		assertEquals("1", priority(20, 0, 0, 0, 0, "SPEED-PICK"));
		// Below the limit of 10, an override of 5 lifts a PICK location to priority 1.
		assertEquals("1", priority(9, 5, 0, 0, 0, "PICK"));
		// pInProcess 25 gives 2 although the quantity 20 is above the limit.
		assertEquals("2", priority(20, 0, 0, 25, 0, "PICK"));
		// The pairs 3/4 and 5/8 differ only in an expected quantity of 5: quantity 2 is below the
		// minimum of 3, and quantity 6 is above it but under the limit; 12 is over the limit and
		// gives 9.
		assertEquals("3", priority(2, 0, 5, 0, 3, "PICK"));
		assertEquals("4", priority(2, 0, 0, 0, 3, "PICK"));
		assertEquals("5", priority(6, 0, 5, 0, 3, "PICK"));
		assertEquals("8", priority(6, 0, 0, 0, 3, "PICK"));
		assertEquals("9", priority(12, 0, 0, 0, 3, "PICK"));
	}

	@Test
	void anOverrideGivesNoPriorityOneToAFullLocation()
	{
		// Quantity 12 is over the location limit of 10, so the same override of 5 no longer lifts
		// it to 1.
		assertEquals("9", priority(12, 5, 0, 0, 0, "PICK"));
	}
}
