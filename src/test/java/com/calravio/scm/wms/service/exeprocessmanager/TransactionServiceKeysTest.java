/*
 * Draws keys from NCOUNTER through TransactionService.getKeys and through the key methods of
 * EXEBaseStep on wmwhse1's DBSession. In wmwhse1, string keys come back zero-padded to ten digits;
 * wmwhse2 gives them unpadded and keeps its own counter. The last test uses BehindLicence.env to
 * set a key increment of zero for the length of a try block.
 */
package com.calravio.scm.wms.service.exeprocessmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.scm.wms.service.baseobjects.EXEBaseStep;

import org.junit.jupiter.api.Test;

/** Keys from NCOUNTER through the service (KeyGenWrapper, KeyGenSO, KeyGen) and through a step. */
class TransactionServiceKeysTest
{
	@Test
	void getKeysStartsANewCounterAndContinuesItPaddedAsTheWarehouseSays() throws Exception
	{
		TransactionService s = BehindLicence.service();
		TextData theUser = new TextData("keytester");
		// No counter row exists yet, so the first getKeys must create it.
		assertNull(BehindLicence.value("WMWHSE1", "SELECT KEYCOUNT FROM NCOUNTER WHERE KEYNAME = 'SVCKEYA'"));

		// Three consecutive keys; the mixed-case name stores its row as SVCKEYA, the name this
		// method's queries use.
		TextData[] theKeys = s.getKeys(theUser, "wmwhse1", 3, "SvcKeyA", null, null);
		int theFirst = Integer.parseInt(theKeys[0].getValue());
		for (int i = 0; i < 3; i++)
			assertEquals(String.format("%010d", theFirst + i), theKeys[i].getValue());
		// The upper-case name continues the same counter at first + 3, so key names match
		// regardless of case.
		TextData[] theNext = s.getKeys(theUser, "wmwhse1", 1, "SVCKEYA", null, null);
		assertEquals(String.format("%010d", theFirst + 3), theNext[0].getValue());
		int theCounter = Integer.parseInt(BehindLicence.value("WMWHSE1", "SELECT KEYCOUNT FROM NCOUNTER WHERE KEYNAME = 'SVCKEYA'"));
		// The stored counter may be ahead of the last key handed out, hence >= rather than equals.
		assertTrue(theCounter >= theFirst + 3, "counter " + theCounter);

		// wmwhse2 has no ZEROPADDEDKEYS setting, and its own counter
		TextData[] theOther = s.getKeys(theUser, "wmwhse2", 1, "SVCKEYA", null, null);
		// Parsing and printing the key back unchanged shows it has no leading zeros.
		assertEquals(String.valueOf(Integer.parseInt(theOther[0].getValue())), theOther[0].getValue());
		assertTrue(BehindLicence.value("WMWHSE2", "SELECT KEYCOUNT FROM NCOUNTER WHERE KEYNAME = 'SVCKEYA'") != null);
	}

	@Test
	void aStepGetsNextAndReservedKeys() throws Exception
	{
		DBSession theSession = BehindLicence.service().getSQLMgr("wmwhse1").getDBSession();
		EXEBaseStep theStep = new EXEBaseStep();

		// getKey with width 10 gives the padded string; getNextKey without a width gives the bare
		// int.
		int theFirst = Integer.parseInt(theStep.getKey("SVCKEYB", 10, theSession).getValue());
		assertEquals(theFirst + 1, theStep.getNextKey("SVCKEYB", theSession));
		// For example, with a first key of 5 this call returns "0000000007".
		assertEquals(String.format("%010d", theFirst + 2), theStep.getNextKey("SVCKEYB", 10, theSession).getValue());
		// three keys in one go: the first comes back, the next call continues after the third
		assertEquals(String.format("%010d", theFirst + 3), theStep.reserveKeys("SVCKEYB", 3, theSession, 1, 10).getValue());
		// reserveKeys took first + 3 to first + 5, so the next key is first + 6.
		assertEquals(theFirst + 6, theStep.getNextKey("SVCKEYB", theSession));
	}

	@Test
	void aKeyIncrementOfZeroTakesEachKeyFromTheCounter() throws Exception
	{
		DBSession theSession = BehindLicence.service().getSQLMgr("wmwhse1").getDBSession();
		EXEBaseStep theStep = new EXEBaseStep();
		// KEYINCREMENT_SVCKEYC reads "0" only until the try block closes the handle and restores
		// the usual environment.
		try (AutoCloseable theEnv = BehindLicence.env("KEYINCREMENT_SVCKEYC", "0"))
		{
			theStep.getNextKey("SVCKEYC", theSession);
			int theSecond = theStep.getNextKey("SVCKEYC", theSession);
			// The stored KEYCOUNT equals the second key, so no keys are held beyond the one just
			// given.
			assertEquals(String.valueOf(theSecond), BehindLicence.value("WMWHSE1", "SELECT KEYCOUNT FROM NCOUNTER WHERE KEYNAME = 'SVCKEYC'"));
		}
	}
}
