/*
 * Checks what TransactionService reports about its stored procedures, databases and facilities,
 * using the shared instance from BehindLicence.service(). It also holds texts, the converter that
 * the other test classes import to compare framework arrays with plain string lists. The facility
 * test first writes its own PARTNERFACILITYCONTROL and SKUFACILITYGROUP rows into the enterprise
 * database.
 */
package com.calravio.scm.wms.service.exeprocessmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.GenericArray;
import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.baseobjects.DBSessionInfo;
import com.calravio.scm.wms.service.baseobjects.FulfillSystemException;
import com.calravio.scm.wms.service.baseobjects.KVP;
import com.calravio.scm.wms.service.baseobjects.StoredProcedure;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

/** What the service tells about its procedures, databases and facilities. */
public class TransactionServiceCatalogueTest
{
	/** The texts of a list's items (shared by the tests): a procedure's or a KVP's name, else the item itself. */
	public static List<String> texts(GenericArray pList)
	{
		List<String> theTexts = new ArrayList<>();
		// Array.iterator walks any GenericArray in item order, so the list keeps the order the
		// service gave.
		for (Iterator it = Array.iterator(pList); it.hasNext();)
		{
			Object theItem = it.next();
			// Items of other types, such as TextData from TextParser, fall back to toString, which
			// the other tests compare directly with plain strings.
			theTexts.add(theItem instanceof StoredProcedure ? ((StoredProcedure) theItem).theProcName.toString()
				: theItem instanceof KVP ? ((KVP) theItem).theName.toString() : theItem.toString());
		}
		return theTexts;
	}

	@Test
	void proceduresByPrefixAndTheirArguments() throws Exception
	{
		TransactionService s = BehindLicence.service();
		// Only names that start with the prefix come back, already in ascending String order; the
		// copy sorted with a null comparator must match it.
		List<String> theNames = texts(s.getProcedureList(new TextData("Forus")));
		assertTrue(theNames.contains("ForusConteoRF"), theNames.toString());
		assertTrue(theNames.stream().allMatch(n -> n.startsWith("Forus")), theNames.toString());
		List<String> theSorted = new ArrayList<>(theNames);
		theSorted.sort(null);
		assertEquals(theSorted, theNames);

		assertEquals(List.of("LPN", "STATE"), texts(s.getProcedureArgs("AndreaReceiptUpRF")));
		// An unknown procedure is not an empty list but a FulfillSystemException with message
		// number 71.
		FulfillSystemException e = assertThrows(FulfillSystemException.class, () -> s.getProcedureArgs("NoSuchProcedure"));
		assertEquals(71, e.msgNumber);
	}

	@Test
	void databasesAndSessions() throws Exception
	{
		TransactionService s = BehindLicence.service();
		List<String> theDatabases = texts(s.getDatabaseList());
		assertTrue(theDatabases.containsAll(List.of("wmwhse1", "wmwhse2", "enterprise")), theDatabases.toString());
		// getDBResourceNames must have as many items as getDatabaseList has names.
		assertEquals(theDatabases.size(), s.getDBResourceNames().getItems());

		// A null argument gives the administration session: resource WMSADMIN, user wmsadmin,
		// database wmsdb.
		DBSessionInfo theInfo = s.getDBSessionInfo(null);
		assertEquals("WMSADMIN", theInfo.dbResourceName);
		assertEquals("wmsadmin", theInfo.userName);
		assertEquals("wmsdb", theInfo.databaseName);

		assertTrue(s._IsEnterpriseDB("enterprise"));
		assertFalse(s._IsEnterpriseDB("wmwhse1"));
		assertTrue(s._IsEnterpriseTable(new TextData("storer")));
		assertFalse(s._IsEnterpriseTable(new TextData("ORDERS")));
	}

	@Test
	void facilitiesEnabledForAnOwnerAndAnItemGroup() throws Exception
	{
		TransactionService s = BehindLicence.service();
		// Owner FACOWN gets a row for each of the two warehouses and one for enterprise, whose
		// last flag is '0'.
		BehindLicence.sql("ENTERPRISE", "INSERT INTO PARTNERFACILITYCONTROL VALUES ('wmwhse1', 'FACOWN', '1', '1'), "
			+ "('wmwhse2', 'FACOWN', '1', '1'), ('enterprise', 'FACOWN', '1', '0')");
		// The group flag is '1' for wmwhse2 but '0' for wmwhse1.
		BehindLicence.sql("ENTERPRISE", "INSERT INTO SKUFACILITYGROUP VALUES ('wmwhse2', 'FACGRP', '1'), ('wmwhse1', 'FACGRP', '0')");

		// The enterprise facility comes first and in upper case, ahead of the warehouses.
		assertEquals(List.of("ENTERPRISE", "wmwhse1", "wmwhse2"), texts(s.GetFaciltiesForAccountingEntity("FACOWN")));
		// wmwhse1 drops out because its FACGRP flag is '0'. ENTERPRISE still heads the list.
		assertEquals(List.of("ENTERPRISE", "wmwhse2"), texts(s.GetFaciltiesForItemGroup("FACOWN", "FACGRP")));
		// A blank item group filters nothing, giving the same list as the owner alone.
		assertEquals(List.of("ENTERPRISE", "wmwhse1", "wmwhse2"), texts(s.GetFaciltiesForItemGroup("FACOWN", " ")));
	}
}
