/*
 * Registers SvcOrderCount in SProcedureMap as an MF procedure run by the nested OrderCountStep. It
 * then swaps in a fresh process graph factory so that the new row is read, and runs the procedure
 * over two warehouses tagged WH. The second test has processBusinessObject run a StoredProcedure
 * that the caller builds, both a known and an unknown one.
 */
package com.calravio.scm.wms.service.exeprocessmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.baseobjects.EXEDataObject;
import com.calravio.scm.wms.service.baseobjects.FulfillSystemException;
import com.calravio.scm.wms.service.baseobjects.KVP;
import com.calravio.scm.wms.service.baseobjects.MFBaseStep;
import com.calravio.scm.wms.service.baseobjects.MFContext;
import com.calravio.scm.wms.service.baseobjects.MFDBIdentifier;
import com.calravio.scm.wms.service.baseobjects.MFNamedSQLMgr;
import com.calravio.scm.wms.service.baseobjects.ProcessGraphFactory;
import com.calravio.scm.wms.service.baseobjects.StoredProcedure;

import java.lang.reflect.Field;
import java.util.Iterator;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Procedures run on a caller's definition and multi-facility procedures over two warehouses. */
public class TransactionServiceMFTest
{
	/** Counts the orders whose key starts with PREFIX in every warehouse tagged WH, summed into one row. */
	public static class OrderCountStep extends MFBaseStep
	{
		@Override
		public Object processStep(Object pObject)
		{
			MFContext theContext = (MFContext) pObject;
			// PREFIX is the name that SProcedureMap gives the procedure's one argument; here it
			// holds the "MFC" that the test passes.
			String thePrefix = theContext.getStringParam(new TextData("PREFIX"), null).pValue;
			Array theCounts = new Array(EXEDataObject.class);
			for (Iterator it = Array.iterator(theContext.getSQLMgrs("WH")); it.hasNext();)
			{
				EXEDataObject theDO = new EXEDataObject();
				theDO.setSQL(new TextData("SELECT COUNT(*) AS ORDERCOUNT FROM ORDERS WHERE ORDERKEY LIKE :PREFIX"), true);
				theDO.setConstraintItem("PREFIX", thePrefix + "%");
				theCounts.appendRow(((MFNamedSQLMgr) it.next()).sqlMgr().executeSQLStatement(theDO));
			}
			Array theSums = new Array(TextData.class);
			theSums.appendRow(new TextData("ORDERCOUNT"));
			// ORDERCOUNT is the only column named for summing, and the second array is left empty.
			return consolidateEnterpriseDO(theCounts, new Array(TextData.class), theSums);
		}
	}

	@BeforeAll
	static void registerTheProcedure() throws Exception
	{
		BehindLicence.service();
		// The class is given by package plus its binary nested name,
		// TransactionServiceMFTest$OrderCountStep. @BeforeAll makes this insert run once per
		// class.
		BehindLicence.sql("WMSADMIN", "INSERT INTO SProcedureMap VALUES ('SvcOrderCount', ?, 'MF', ?, 'PREFIX', 0)",
			TransactionServiceMFTest.class.getPackageName(), TransactionServiceMFTest.class.getSimpleName() + "$OrderCountStep");
		// the factory reads SProcedureMap once; a new one reads it again with this row
		Field theFactory = ProcessGraphFactorySO.class.getDeclaredField("_Factory");
		theFactory.setAccessible(true);
		// _Factory is private, so reflection replaces it. initializeInstance(null) then reads
		// SProcedureMap again, now with the new row.
		theFactory.set(ProcessGraphFactorySO.getInstance(), new ProcessGraphFactory());
		ProcessGraphFactorySO.getInstance().initializeInstance(null);
	}

	/**
	 * The WH tag is what processStep's getSQLMgrs("WH") selects on.
	 */
	private static MFDBIdentifier warehouse(String pConnectionID)
	{
		MFDBIdentifier theDB = new MFDBIdentifier();
		theDB.connectionId(pConnectionID);
		theDB.tag("WH");
		return theDB;
	}

	@Test
	void aMultiFacilityProcedureReadsEveryWarehouseOfItsTag() throws Exception
	{
		TransactionService s = BehindLicence.service();
		BehindLicence.sql("WMWHSE1", "INSERT INTO ORDERS (ORDERKEY) VALUES ('MFC1'), ('MFC2')");
		BehindLicence.sql("WMWHSE2", "INSERT INTO ORDERS (ORDERKEY) VALUES ('MFC3')");
		Array theDatabases = new Array(MFDBIdentifier.class);
		theDatabases.appendRow(warehouse("wmwhse1"));
		theDatabases.appendRow(warehouse("wmwhse2"));
		Array theArgs = new Array(TextData.class);
		theArgs.appendRow(new TextData("MFC"));

		EXEDataObject theResult = s.executeMFProcedure(new TextData("SvcOrderCount"), theDatabases, theArgs, "mfuser", null, null);
		// Three orders: two from wmwhse1 and one from wmwhse2, summed into one row.
		assertEquals(3, theResult.getInteger("ORDERCOUNT"));
		// The same identifiers map to two named managers under the tag.
		assertEquals(2, s.buildNamedSQLMgrMap(theDatabases).getSQLMgrs("WH").getItems());
	}

	@Test
	void aBusinessObjectRunsTheCallersProcedureOnTheTopDataObject() throws Exception
	{
		TransactionService s = BehindLicence.service();
		StoredProcedure theCommand = new StoredProcedure();
		theCommand.theProcName = new TextData("QromaGetLabelRF");
		theCommand.theFunctionType = new TextData("RF");
		Array theDOs = new Array(EXEDataObject.class);
		// The result comes only from the last appended object: SKU 0123456789 and lot 5LOT1 both
		// come from the second scan.
		for (String theScan : new String[] { "9999999999995OLD", "0123456789015LOT1" })
		{
			EXEDataObject theDO = new EXEDataObject();
			theDO.setAttribValue("barcodescanstr", theScan);
			theDOs.appendRow(theDO);
		}

		EXEDataObject theResult = s.processBusinessObject(new TextData("bouser"), "wmwhse1", theCommand, theDOs, null);
		assertEquals("0123456789", theResult.getString("SKU"));
		assertEquals("5LOT1", theResult.getString("lot"));

		theCommand.theProcName = new TextData("NoSuchProcedure");
		FulfillSystemException e = assertThrows(FulfillSystemException.class, () -> s.processBusinessObject(new TextData("bouser"), "wmwhse1", theCommand, theDOs, null));
		// An unknown name here gives message number 46, not the 71 that getProcedureArgs uses.
		assertEquals(46, e.msgNumber);
	}
}
