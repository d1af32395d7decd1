/*
 * Runs SQL through TransactionService on wmwhse1, and once on the enterprise connection, then
 * reads results back with plain JDBC through BehindLicence. It covers the row and text renderers,
 * number formatting, audit columns, refused statements, bulk calls, a shared Context, a custom
 * trigger and duplicate-key errors. The constraints helper turns name/value pairs into the KVP
 * list bound to :name parameters; TransactionServiceEnterpriseTest imports it too.
 */
package com.calravio.scm.wms.service.exeprocessmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.baseobjects.BaseDatasetRenderer;
import com.calravio.scm.wms.service.baseobjects.Context;
import com.calravio.scm.wms.service.baseobjects.EXEDataObject;
import com.calravio.scm.wms.service.baseobjects.FulfillException;
import com.calravio.scm.wms.service.baseobjects.FulfillLogicException;
import com.calravio.scm.wms.service.baseobjects.KVP;
import com.calravio.scm.wms.service.dcustomize.CustomTriggers;
import com.calravio.scm.wms.service.dcustomize.TrSvcTriggered;
import com.calravio.scm.wms.service.execomservices.PBProtocolRenderer;

import org.junit.jupiter.api.Test;

/** SQL through the service: select, insert, update, delete, bulk calls, triggers, database errors. */
class TransactionServiceSQLTest
{
	private static final TextData USER = new TextData("sqltester");

	/**
	 * Reads the arguments two at a time as name then value, so ("D", "D9", "K", "SQ2") gives two
	 * KVPs in that order. An odd count throws ArrayIndexOutOfBoundsException on the last name.
	 */
	static Array constraints(String... pNamesAndValues)
	{
		Array theList = new Array(KVP.class);
		for (int i = 0; i < pNamesAndValues.length; i += 2)
		{
			KVP theKVP = new KVP();
			theKVP.theName = new TextData(pNamesAndValues[i]);
			theKVP.theValue = new TextData(pNamesAndValues[i + 1]);
			theList.appendRow(theKVP);
		}
		return theList;
	}

	private static String orders(String pColumn, String pKey) throws Exception
	{
		// The column is pasted into the SQL and only the key is bound; the result is null when no
		// row has the key.
		return BehindLicence.value("WMWHSE1", "SELECT " + pColumn + " FROM ORDERS WHERE ORDERKEY = ?", pKey);
	}

	@Test
	void selectAndExecuteSQLStatementBindTheConstraintsAndReturnTheRows() throws Exception
	{
		TransactionService s = BehindLicence.service();
		BehindLicence.sql("WMWHSE1", "INSERT INTO ORDERS (ORDERKEY, DOOR) VALUES ('SQ1', 'D1'), ('SQ2', 'D2')");
		TextData theSQL = new TextData("SELECT ORDERKEY, DOOR FROM ORDERS WHERE ORDERKEY LIKE :PREFIX ORDER BY ORDERKEY");

		EXEDataObject theDO = s.select(theSQL, "wmwhse1", constraints("PREFIX", "SQ%"), "sqltester", null, null);
		assertEquals(2, theDO.getRowCount());
		// Row indexes start at 1, so row 2 is SQ2.
		assertEquals("D2", theDO.getValueAt(2, "DOOR").getTextValue().getValue());

		TransactionService.SelectOutputParam1 theCSV = s.select(theSQL, "wmwhse1", new BaseDatasetRenderer(), 0, constraints("PREFIX", "SQ%"), "sqltester", null, null);
		assertEquals(2, theCSV.pRowCount);
		// The comma renderer writes a header line, then one line per row, joined by \n with none
		// at the end.
		assertEquals("ORDERKEY,DOOR\nSQ1,D1\nSQ2,D2", theCSV.returnValue.getValue());
		TransactionService.SelectOutputParam1 thePB = s.select(theSQL, "wmwhse1", new PBProtocolRenderer(), 0, constraints("PREFIX", "SQ%"), "sqltester", null, null);
		// The PB renderer writes no header, separates columns by tabs and ends every row, the last
		// one included, with CRLF.
		assertEquals("SQ1\tD1\r\nSQ2\tD2\r\n", thePB.returnValue.getValue());

		// This overload takes neither the flag nor a Context.
		theDO = s.executeSQLStatement(USER, "wmwhse1", new TextData("SELECT DOOR FROM ORDERS WHERE ORDERKEY = :K"), constraints("K", "SQ1"), null, null);
		assertEquals("D1", theDO.getValueAt(1, "DOOR").getTextValue().getValue());
		// the overload that runs in the caller's context
		theDO = s.executeSQLStatement(USER, "wmwhse1", new TextData("UPDATE ORDERS SET DOOR = :D WHERE ORDERKEY = :K"), true,
			constraints("D", "D9", "K", "SQ2"), null, null, s.buildContext(s.getSQLMgr("wmwhse1")));
		assertEquals("D9", orders("DOOR", "SQ2"));
		// The update through the caller's context also fills EDITWHO from USER.
		assertEquals("sqltester", orders("EDITWHO", "SQ2"));
	}

	@Test
	void theTabStreamKeepsTheDecimalPointAndEveryDigit() throws Exception
	{
		TransactionService s = BehindLicence.service();
		BehindLicence.sql("WMWHSE1", "INSERT INTO ORDERS (ORDERKEY) VALUES ('PBN1')");
		TextData theSQL = new TextData("SELECT CAST(12.5 AS DOUBLE), CAST(12.50 AS DECIMAL(10,2)), CAST(0.00000015 AS DOUBLE), CAST(0.0005 AS DOUBLE)"
			+ " FROM ORDERS WHERE ORDERKEY = :K");
		// Doubles come back in plain notation with every digit, 0.00000015 included, and the
		// DECIMAL keeps its scale: 12.50, not 12.5.
		assertEquals("12.5\t12.50\t0.00000015\t0.0005\r\n",
			s.select(theSQL, "wmwhse1", new PBProtocolRenderer(), 0, constraints("K", "PBN1"), "sqltester", null, null).returnValue.getValue());
	}

	@Test
	void aSmallOrLargeFloatComesBackWhole() throws Exception
	{
		// No FROM clause and null constraints; the values still come back as a row.
		EXEDataObject theDO = BehindLicence.service().select(new TextData("SELECT CAST(0.0005 AS FLOAT) CUBE, CAST(12345678.5 AS FLOAT) QTY"), "wmwhse1", null, "sqltester", null, null);
		// Plain notation again: 0.0005, not 5.0E-4.
		assertEquals("0.0005", theDO.getValueAt(1, "CUBE").getTextValue().getValue());
		assertEquals("12345678.5", theDO.getValueAt(1, "QTY").getTextValue().getValue());
	}

	@Test
	void insertUpdateDeleteWriteTheRowAndItsAuditColumns() throws Exception
	{
		TransactionService s = BehindLicence.service();
		// The insert fills ADDWHO from USER and sets ADDDATE.
		s.insert(USER, "wmwhse1", new TextData("INSERT INTO ORDERS (ORDERKEY, DOOR) VALUES (:K, 'D1')"), true, constraints("K", "IUD1"), null, null);
		assertEquals("D1", orders("DOOR", "IUD1"));
		assertEquals("sqltester", orders("ADDWHO", "IUD1"));
		assertNotNull(orders("ADDDATE", "IUD1"));

		s.update(new TextData("editor"), "wmwhse1", new TextData("UPDATE ORDERS SET DOOR = 'D2' WHERE ORDERKEY = :K"), constraints("K", "IUD1"), true, null, null);
		assertEquals("D2", orders("DOOR", "IUD1"));
		// EDITWHO follows the updating user, while ADDWHO keeps the inserting one.
		assertEquals("editor", orders("EDITWHO", "IUD1"));
		assertEquals("sqltester", orders("ADDWHO", "IUD1"));

		s.delete(USER, "wmwhse1", new TextData("DELETE FROM ORDERS WHERE ORDERKEY = :K"), constraints("K", "IUD1"), true, null, null);
		assertNull(orders("DOOR", "IUD1"));
	}

	@Test
	void refusedStatementsComeBackAsTheCodesErrors() throws Exception
	{
		TransactionService s = BehindLicence.service();
		BehindLicence.sql("WMWHSE1", "INSERT INTO ORDERS (ORDERKEY, DOOR) VALUES ('NOWH1', 'D1')");
		// An UPDATE with no WHERE clause is refused with message 35, and the DELETE below is
		// refused the same way.
		FulfillException e = assertThrows(FulfillException.class, () -> s.update(USER, "wmwhse1", new TextData("UPDATE ORDERS SET DOOR = 'X'"), null, true, null, null));
		assertEquals(35, e.msgNumber);
		e = assertThrows(FulfillException.class, () -> s.delete(USER, "wmwhse1", new TextData("DELETE FROM ORDERS"), null, true, null, null));
		assertEquals(35, e.msgNumber);
		// Neither refused statement touched the table.
		assertEquals("D1", orders("DOOR", "NOWH1"));
		// inserts through the enterprise connection only go to enterprise tables
		e = assertThrows(FulfillException.class, () -> s.insert(USER, "enterprise", new TextData("INSERT INTO ORDERS (ORDERKEY) VALUES ('NOWH2')"), true, null, null, null));
		assertEquals(7000, e.msgNumber);
	}

	@Test
	void bulkCallsCommitAllRowsOrNone() throws Exception
	{
		TransactionService s = BehindLicence.service();
		EXEDataObject[] theResults = s.bulkInsert(USER, "wmwhse1", new TextData[] {
			new TextData("INSERT INTO ORDERS (ORDERKEY, DOOR) VALUES ('BLK1', 'D1')"),
			new TextData("INSERT INTO ORDERS (ORDERKEY, DOOR) VALUES ('BLK2', 'D1')") }, true, null, null, null);
		// Return code 1 for the second statement, and both rows are present.
		assertEquals(1, theResults[1].getReturnCode());
		assertEquals("2", BehindLicence.value("WMWHSE1", "SELECT COUNT(*) FROM ORDERS WHERE ORDERKEY LIKE 'BLK%'"));

		// a duplicate key in the second row takes the first row back with it
		theResults = s.bulkInsert(USER, "wmwhse1", new TextData[] {
			new TextData("INSERT INTO ORDERS (ORDERKEY, DOOR) VALUES ('BLK3', 'D1')"),
			new TextData("INSERT INTO ORDERS (ORDERKEY, DOOR) VALUES ('BLK1', 'D1')") }, true, null, null, null);
		// Return code 0 marks the failed second row.
		assertEquals(0, theResults[1].getReturnCode());
		assertNull(orders("DOOR", "BLK3"));

		// Inserts, updates and deletes can be mixed in one call, and all commit together.
		s.bulkCUD(USER, "wmwhse1", new TextData[] {
			new TextData("INSERT INTO ORDERS (ORDERKEY, DOOR) VALUES ('BLK4', 'D1')"),
			new TextData("UPDATE ORDERS SET DOOR = 'D2' WHERE ORDERKEY = 'BLK1'"),
			new TextData("DELETE FROM ORDERS WHERE ORDERKEY = 'BLK2'") }, true, null, null, null);
		assertEquals("D1", orders("DOOR", "BLK4"));
		assertEquals("D2", orders("DOOR", "BLK1"));
		assertNull(orders("DOOR", "BLK2"));

		// an UPDATE without WHERE clause fails its row and rolls back the others
		theResults = s.bulkCUD(USER, "wmwhse1", new TextData[] {
			new TextData("DELETE FROM ORDERS WHERE ORDERKEY = 'BLK4'"),
			new TextData("UPDATE ORDERS SET DOOR = 'D3'") }, true, null, null, null);
		assertEquals(0, theResults[1].getReturnCode());
		// BLK4 survived the rolled-back delete, and BLK1 kept D2.
		assertEquals("D1", orders("DOOR", "BLK4"));
		assertEquals("D2", orders("DOOR", "BLK1"));
	}

	@Test
	void aFailedStatementInTheCallersContextLeavesItsLaterWritesCommitted() throws Exception
	{
		TransactionService s = BehindLicence.service();
		BehindLicence.sql("WMWHSE1", "INSERT INTO ORDERS (ORDERKEY, DOOR) VALUES ('CTX1', 'D1')");
		// One Context is shared by all three calls below.
		Context theContext = s.buildContext(s.getSQLMgr("wmwhse1"));
		assertThrows(FulfillException.class, () -> s.executeSQLStatement(USER, "wmwhse1",
			new TextData("INSERT INTO ORDERS (ORDERKEY, DOOR) VALUES ('CTX1', 'D2')"), true, null, null, null, theContext));
		// a statement short of a parameter fails before it runs
		assertThrows(FulfillException.class, () -> s.executeSQLStatement(USER, "wmwhse1",
			new TextData("UPDATE ORDERS SET DOOR = :D WHERE ORDERKEY = 'CTX1'"), true, null, null, null, theContext));
		// After two failures the same Context still commits, and a separate JDBC connection sees
		// D3.
		s.executeSQLStatement(USER, "wmwhse1", new TextData("UPDATE ORDERS SET DOOR = 'D3' WHERE ORDERKEY = 'CTX1'"), true, null, null, null, theContext);
		assertEquals("D3", orders("DOOR", "CTX1"));
	}

	@Test
	void insertFiresTheCustomTriggerWithTheInsertedValues() throws Exception
	{
		TransactionService s = BehindLicence.service();
		// IF NOT EXISTS lets the test run again on the same database. The audit columns are there
		// for the service to fill.
		BehindLicence.sql("WMWHSE1", "CREATE TABLE IF NOT EXISTS SVCTRIGGERED (TRIGGERKEY VARCHAR(10) PRIMARY KEY, "
			+ "ADDDATE TIMESTAMP, ADDWHO VARCHAR(30), EDITDATE TIMESTAMP, EDITWHO VARCHAR(30))");
		// triggers is static, so the entry is made only once.
		if (CustomTriggers.triggers.find("TrSvcTriggered") == null)
			CustomTriggers.triggers.enter(new TextData("TrSvcTriggered"), "TrSvcTriggered");

		s.insert(USER, "wmwhse1", new TextData("INSERT INTO SVCTRIGGERED (TRIGGERKEY) VALUES (:K)"), true, constraints("K", "TRG1"), null, null);
		// seen holds the key value of each insert the trigger saw.
		assertTrue(TrSvcTriggered.seen.contains("TRG1"), TrSvcTriggered.seen.toString());
	}

	@Test
	void duplicateKeyBecomesTheConstraintErrorAndIsLoggedInErrlog() throws Exception
	{
		TransactionService s = BehindLicence.service();
		BehindLicence.sql("WMWHSE1", "INSERT INTO ORDERS (ORDERKEY, DOOR) VALUES ('DUP1', 'D1')");
		FulfillLogicException e = assertThrows(FulfillLogicException.class,
			() -> s.insert(USER, "wmwhse1", new TextData("INSERT INTO ORDERS (ORDERKEY, DOOR) VALUES ('DUP1', 'D2')"), true, null, null, null));
		// A duplicate key becomes a FulfillLogicException with message 96 that names the database.
		assertEquals(96, e.msgNumber);
		assertTrue(e.getMessage().startsWith("Constraint error on wmwhse1"), e.getMessage());

		// MAX picks the newest ERRLOG entry for this user and key, and its ID is ten digits.
		String theErrorID = BehindLicence.value("WMWHSE1", "SELECT MAX(ERRORID) FROM ERRLOG WHERE USERID = 'sqltester' AND ERRORTEXT LIKE '%DUP1%'");
		assertTrue(theErrorID != null && theErrorID.matches("\\d{10}"), theErrorID);
	}
}
