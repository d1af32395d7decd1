package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.exefoundation.SSADBSession;
import com.calravio.scm.wms.service.exeprocessmanager.BehindLicence;

/**
 * Shared by the baseobjects tests: a warehouse session; for the event tests key lists and the
 * TRANSMITLOG rows of a key.
 */
final class EventFixture
{
	static final String TEST_INI = "src/test/resources/eventcfg-test.ini";

	static SSADBSession session() throws Exception
	{
		BehindLicence.service();
		// Both name arguments are the warehouse schema wmwhse1.
		return (SSADBSession) SsaGenericApplication.createSqlMgr("wmwhse1", "wmwhse1", 0).getDBSession();
	}

	static KeyList keys(String... pValues)
	{
		KeyList theKeys = new KeyList();
		for (String theValue : pValues)
			theKeys.addKey("key", new TextData(theValue), new ClassType(TextData.class));
		return theKeys;
	}

	/** "type category key2" of each TRANSMITLOG row whose key1 is pKey1, sorted, comma-separated; null if none. */
	static String rows(String pKey1) throws Exception
	{
		// COALESCE shows a missing KEY2 as "-", as in "pickshipped E -". LISTAGG over no rows
		// gives null.
		return BehindLicence.value("WMWHSE1", "SELECT LISTAGG(TABLENAME || ' ' || EVENTCATEGORY || ' ' || COALESCE(KEY2, '-'), ',')"
			+ " WITHIN GROUP (ORDER BY TABLENAME, EVENTCATEGORY, KEY2) FROM TRANSMITLOG WHERE KEY1 = ?", pKey1);
	}
}
