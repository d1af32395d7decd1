/*
 * Writes through TransactionService, once via the enterprise connection and otherwise into
 * wmwhse1. Each test checks which databases receive the row and what ENTERPRISEUPDATELOG records.
 * The facility rows that BehindLicence.sql puts into the enterprise tables decide whether owner,
 * item and pack writes in a warehouse are carried out. The log helper sums up the log entries for
 * one key.
 */
package com.calravio.scm.wms.service.exeprocessmanager;

import static com.calravio.scm.wms.service.exeprocessmanager.TransactionServiceSQLTest.constraints;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.baseobjects.Context;
import com.calravio.scm.wms.service.baseobjects.EXEDataObject;

import org.junit.jupiter.api.Test;

/** Writes through the enterprise connection, and owner, item and pack writes in a warehouse. */
class TransactionServiceEnterpriseTest
{
	/**
	 * The service writes this name into ADDWHO of the rows and of the update log.
	 */
	private static final TextData USER = new TextData("enttester");

	private static String log(String pKey) throws Exception
	{
		// Gives "WHSEID/TYPE/CONDITION/ADDWHO/count" for the first group, or null when no entry
		// has the key. For example, one owner insert by enttester in wmwhse1 gives
		// "wmwhse1/OWNER/CREATE/enttester/1".
		return BehindLicence.value("ENTERPRISE", "SELECT WHSEID || '/' || TYPE || '/' || CONDITION || '/' || ADDWHO || '/' || COUNT(*) "
			+ "FROM ENTERPRISEUPDATELOG WHERE KEYVALUE = ? GROUP BY WHSEID, TYPE, CONDITION, ADDWHO", pKey);
	}

	@Test
	void enterpriseInsertsGoToEveryActiveDatabase() throws Exception
	{
		// a carrier (type 3) is not checked against the warehouses' facilities
		EXEDataObject theDO = BehindLicence.service().insert(USER, "enterprise", new TextData("INSERT INTO STORER (STORERKEY, TYPE) VALUES (:K, '3')"), true, constraints("K", "ENTALL1"), null, null);
		// Return code 1 here goes with the row being present, with ADDWHO set, in each of the
		// three databases.
		assertEquals(1, theDO.getReturnCode());
		for (String theDB : new String[] { "WMWHSE1", "WMWHSE2", "ENTERPRISE" })
			assertEquals("enttester", BehindLicence.value(theDB, "SELECT ADDWHO FROM STORER WHERE STORERKEY = 'ENTALL1'"), theDB);
	}

	@Test
	void enterpriseOnlyTablesAreWrittenInTheEnterpriseDatabaseAlone() throws Exception
	{
		// PARTNERFACILITYCONTROL exists in the enterprise database only: a write anywhere else fails
		BehindLicence.sql("ENTERPRISE", "INSERT INTO PARTNERFACILITYCONTROL VALUES ('wmwhse2', 'ENTONLY1', '1', '1')");
		BehindLicence.service().delete(USER, "enterprise", new TextData("DELETE FROM PARTNERFACILITYCONTROL WHERE STORERKEY = :K"), constraints("K", "ENTONLY1"), true, null, null);
		// A count of 0 shows that the enterprise delete took effect and did not fail on the
		// warehouse side.
		assertEquals("0", BehindLicence.value("ENTERPRISE", "SELECT COUNT(*) FROM PARTNERFACILITYCONTROL WHERE STORERKEY = 'ENTONLY1'"));
	}

	@Test
	void ownerWritesInAWarehouseNeedTheOwnerEnabledThereAndAreLogged() throws Exception
	{
		TransactionService s = BehindLicence.service();
		// Unlike the carrier above, type '1' goes through the owner's facility check.
		TextData theInsert = new TextData("INSERT INTO STORER (STORERKEY, TYPE) VALUES (:K, '1')");
		// not enabled in wmwhse1: refused, yet without an error
		assertEquals(1, s.insert(USER, "wmwhse1", theInsert, true, constraints("K", "FACOWN1"), null, null).getReturnCode());
		// The return code was 1, yet no row exists: the refusal shows only in the table.
		assertNull(BehindLicence.value("WMWHSE1", "SELECT TYPE FROM STORER WHERE STORERKEY = 'FACOWN1'"));

		// Enabling FACOWN1 for wmwhse1 is the one change that lets the same insert through below.
		BehindLicence.sql("ENTERPRISE", "INSERT INTO PARTNERFACILITYCONTROL VALUES ('wmwhse1', 'FACOWN1', '1', '1')");
		// One Context on wmwhse1's SQL manager serves both the insert and the update, and the
		// logging checks depend on that.
		Context theContext = s.buildContext(s.getSQLMgr("wmwhse1"));
		s.executeSQLStatement(USER, "wmwhse1", theInsert, true, constraints("K", "FACOWN1"), null, null, theContext);
		assertEquals("1", BehindLicence.value("WMWHSE1", "SELECT TYPE FROM STORER WHERE STORERKEY = 'FACOWN1'"));
		assertEquals("wmwhse1/OWNER/CREATE/enttester/1", log("FACOWN1"));
		// an update on the same manager is not logged, nor does it log the insert again
		s.executeSQLStatement(USER, "wmwhse1", new TextData("UPDATE STORER SET ACCOUNTINGENTITY = 'AE1' WHERE STORERKEY = 'FACOWN1'"), true, null, null, null, theContext);
		assertEquals("AE1", BehindLicence.value("WMWHSE1", "SELECT ACCOUNTINGENTITY FROM STORER WHERE STORERKEY = 'FACOWN1'"));
		// The count stays at 1.
		assertEquals("wmwhse1/OWNER/CREATE/enttester/1", log("FACOWN1"));
	}

	@Test
	void ownerBulkInsertsInAWarehouseNeedTheOwnerEnabledThere() throws Exception
	{
		BehindLicence.service().bulkInsert(USER, "wmwhse1", new TextData[] {
			new TextData("INSERT INTO STORER (STORERKEY, TYPE) VALUES ('FACOWN3', '1')") }, true, null, null, null);
		// FACOWN3 was never enabled for wmwhse1, so the bulk insert leaves no row and raises no
		// exception.
		assertNull(BehindLicence.value("WMWHSE1", "SELECT TYPE FROM STORER WHERE STORERKEY = 'FACOWN3'"));
	}

	@Test
	void itemAndPackWritesInAWarehouseFollowTheirFacilityGroupAndAccountingEntity() throws Exception
	{
		TransactionService s = BehindLicence.service();
		// The owner is enabled here, but FACGRP1 is not yet, so the first insert below is dropped.
		BehindLicence.sql("ENTERPRISE", "INSERT INTO PARTNERFACILITYCONTROL VALUES ('wmwhse1', 'FACOWN2', '1', '1')");
		TextData theInsert = new TextData("INSERT INTO SKU (STORERKEY, SKU, SKUFACILITYGROUP) VALUES ('FACOWN2', :K, 'FACGRP1')");
		Array theItem = constraints("K", "FACSKU1");
		s.insert(USER, "wmwhse1", theInsert, true, theItem, null, null);
		assertNull(BehindLicence.value("WMWHSE1", "SELECT SKU FROM SKU WHERE SKU = 'FACSKU1'"));
		BehindLicence.sql("ENTERPRISE", "INSERT INTO SKUFACILITYGROUP VALUES ('wmwhse1', 'FACGRP1', '1')");
		s.insert(USER, "wmwhse1", theInsert, true, theItem, null, null);
		// After FACGRP1 is enabled, the same insert goes through.
		assertEquals("FACSKU1", BehindLicence.value("WMWHSE1", "SELECT SKU FROM SKU WHERE SKU = 'FACSKU1'"));
		// Item writes leave no entry in the update log.
		assertNull(log("FACSKU1"));

		// Accounting entity FACOWN9 is enabled nowhere, so the pack is refused.
		s.insert(USER, "wmwhse1", new TextData("INSERT INTO PACK (PACKKEY, ACCOUNTINGENTITY) VALUES ('FACPACK1', 'FACOWN9')"), true, null, null, null);
		assertNull(BehindLicence.value("WMWHSE1", "SELECT PACKKEY FROM PACK WHERE PACKKEY = 'FACPACK1'"));
		// the facility check reads the pack through the WHERE clause as written, so it takes no :name
		BehindLicence.sql("ENTERPRISE", "INSERT INTO PACK VALUES ('FACPACK2', 'FACOWN2')");
		// Both rows tie FACPACK2 to FACOWN2, which was enabled for wmwhse1 at the start of this
		// test.
		BehindLicence.sql("WMWHSE1", "INSERT INTO PACK (PACKKEY, ACCOUNTINGENTITY) VALUES ('FACPACK2', 'FACOWN2')");
		s.delete(USER, "wmwhse1", new TextData("DELETE FROM PACK WHERE PACKKEY = 'FACPACK2'"), null, true, null, null);
		assertNull(BehindLicence.value("WMWHSE1", "SELECT PACKKEY FROM PACK WHERE PACKKEY = 'FACPACK2'"));
		// Pack deletes are logged with type PACK and condition DELETE.
		assertEquals("wmwhse1/PACK/DELETE/enttester/1", log("FACPACK2"));
	}
}
