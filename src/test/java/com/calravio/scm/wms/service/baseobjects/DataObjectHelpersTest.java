/*
 * Tests small helpers around EXEDataObject: lookup by an attribute index, cloning, a
 * subclass-driven sort, a queue and a stack, attribute-list and name/value parsing, and XML output
 * for a data object and an exception. An application context is set up once before all tests, and
 * the task's error manager is cleared after each test. Rows are built with rows() and counted from
 * 1. Refusals are checked by the message number carried on FulfillSystemException.
 */
package com.calravio.scm.wms.service.baseobjects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.DataValue;
import com.agileitp.forte.framework.IntegerData;
import com.agileitp.forte.framework.NamedElement;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.framework.UsageException;
import com.calravio.scm.wms.service.exefoundation.EXELog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DataObjectHelpersTest
{
	@BeforeAll
	static void log()
	{
		new EXELog().setupAppContext();
	}

	@AfterEach
	void clearErrors()
	{
		// Clears anything a refused call left in the task's error manager so it does not carry
		// into the next test.
		Task.getErrorMgr().clear();
	}

	/** A data object with one row per {sku, qty}, filled the way TestHarness adds rows. */
	private static EXEDataObject rows(String[]... pRows)
	{
		EXEDataObject theDO = new EXEDataObject();
		for (String[] row : pRows)
		{
			// Each new row becomes the current row, so the two values set next land on it.
			theDO.addRow(0);
			theDO.setAttribValue("sku", row[0]);
			theDO.setAttribValue("qty", row[1]);
		}
		return theDO;
	}

	private static int msgNumber(Runnable pCall)
	{
		// Runs the call, requires a FulfillSystemException, and returns its message number for
		// comparison.
		return assertThrows(FulfillSystemException.class, pCall::run).msgNumber;
	}

	@Test
	void theIndexFindsRowsByAnAttribute()
	{
		EXEDataObject theDO = rows(new String[] { "A-1", "10" }, new String[] { "b-2", "20" });
		EXEDOIndex bySku = new EXEDOIndex();
		// Rows are numbered from 1, and text keys match without regard to case: "b-2" is found as
		// "B-2" and "A-1" as "a-1".
		bySku.index(theDO, "sku", 3, true);
		assertEquals(2, bySku.findRow("B-2"));
		assertEquals(1, bySku.findRow(new TextData("a-1")));

		theDO.addRow(0);
		theDO.setAttribValue("sku", "C-3");
		theDO.setAttribValue("qty", "30");
		// Rows added after index() are not found until reindex() rebuilds the lookup.
		bySku.reindex();
		assertEquals(3, bySku.findRow("C-3"));

		EXEDOIndex byQty = new EXEDOIndex();
		byQty.index(theDO, "qty", 2, true);
		// Numeric lookups accept both a plain int and an IntegerData.
		assertEquals(2, byQty.findRow(20));
		assertEquals(3, byQty.findRow(new IntegerData(30)));

		// Keys not in the index give 6108, a null data object gives 6109, and the third argument 1
		// on sku gives 6110.
		assertEquals(6108, msgNumber(() -> bySku.findRow("Z-9")));
		assertEquals(6108, msgNumber(() -> byQty.findRow(40)));
		assertEquals(6109, msgNumber(() -> new EXEDOIndex().index(null, "sku", 3, true)));
		assertEquals(6110, msgNumber(() -> new EXEDOIndex().index(theDO, "sku", 1, true)));
		EXEDataObject twice = rows(new String[] { "A-1", "1" }, new String[] { "a-1", "2" });
		// Keys that differ only in case count as duplicates and are refused with UsageException,
		// not a FulfillSystemException.
		assertThrows(UsageException.class, () -> new EXEDOIndex().index(twice, "sku", 3, true));
	}

	@Test
	void aCloneThatIsNotDeepKeepsTheRowsAndName()
	{
		EXEDataObject theDO = rows(new String[] { "A-1", "10" }, new String[] { "B-2", "20" });
		theDO.setName("picks");
		theDO.setCurrentRow(1);
		// Checks that the clone keeps the name, both rows and the first row's sku.
		EXEDataObject theClone = theDO.cloneDO(theDO, EXEDataObject.D_PARAM_CLONEDO_DEEP);
		assertEquals("picks", theClone.getName());
		assertEquals(2, theClone.getRowCount());
		assertEquals("A-1", theClone.getString("sku"));
	}

	@Test
	void sortOrdersByTheSubclassComparisons()
	{
		Sort byValue = new Sort()
		{
			// The comparators read each element as IntegerData, so the array must hold only
			// IntegerData.
			private int n(Object o) { return ((IntegerData) o).asScalarInteger(); }
			@Override public boolean compare_l(Object a, Object b) { return n(a) < n(b); }
			@Override public boolean compare_g(Object a, Object b) { return n(a) > n(b); }
			@Override public boolean compare_le(Object a, Object b) { return n(a) <= n(b); }
			@Override public boolean compare_ge(Object a, Object b) { return n(a) >= n(b); }
		};
		List<Integer> values = new ArrayList<>();
		// The fixed seed gives the same 40 values from 0 to 24 on every run, so duplicates always
		// occur and the equal-value comparisons are used.
		Random random = new Random(8);
		for (int i = 0; i < 40; i++)
			values.add(random.nextInt(25));
		Array theArray = new Array(IntegerData.class);
		for (int v : values)
			theArray.appendRow(new IntegerData(v));
		byValue.sort(theArray);
		Collections.sort(values);
		List<Integer> sorted = new ArrayList<>();
		// Array positions run from 1 to getItems().
		for (int i = 1; i <= theArray.getItems(); i++)
			sorted.add(((IntegerData) theArray.get(i)).asScalarInteger());
		assertEquals(values, sorted);
	}

	@Test
	void theQueueIsFirstInFirstOutAndTheStackLastInFirstOut()
	{
		GenericQueue queue = new GenericQueue();
		queue.add("a");
		queue.add("b");
		queue.add("c");
		queue.add("a"); // queued again: moves to the end
		// After the re-add the order is b, c, a, so remove() drops b and only a is left once c is
		// removed by value.
		queue.remove();
		queue.remove("c");
		assertEquals("a", queue.getNext());
		// The count is still 1 after getNext(), so getNext() returns the head without removing it.
		assertEquals(1, queue.count());

		GenericStack stack = new GenericStack();
		stack.push("first");
		stack.push("second");
		assertEquals("second", stack.peek());
		assertEquals("second", stack.pop());
		assertEquals("first", stack.pop());
		// Popping an empty stack returns null rather than throwing.
		assertNull(stack.pop());
	}

	@Test
	void attributeListsAndNamedValuesAreParsed()
	{
		// setAttributes splits its list with Tokenizer
		EXEDataObject theDO = new EXEDataObject();
		// Spaces around each name are trimmed, giving three columns.
		assertEquals(3, theDO.setAttributes(" sku, qty ,loc", true));
		assertEquals("[sku, qty, loc]", names(theDO));
		// Names are matched without regard to case, and passing false makes the matched attributes
		// hidden, as the qty column shows.
		assertEquals(2, theDO.setAttributes("QTY,loc", false));
		assertFalse(theDO.getAttribute(2).visible);
		EXEDataObject trailing = new EXEDataObject();
		assertEquals(3, trailing.setAttributes("sku,qty,", true));
		// A trailing separator yields a third, empty name.
		assertEquals("[sku, qty, ]", names(trailing));

		NameValueParser parser = new NameValueParser();
		Array pairs = (Array) parser.parseToArray(new TextData("lot=L1;loc = A-01 ;id=P9"), new TextData(";"), new TextData("="));
		assertEquals(3, pairs.getItems());
		// Names and values keep their surrounding spaces, so "loc = A-01 " splits into "loc " and
		// " A-01".
		assertEquals("loc ", ((NamedElement) pairs.get(2)).name.getValue());
		assertEquals(" A-01", ((DataValue) ((NamedElement) pairs.get(2)).object).getTextValue().getValue());
		pairs.deleteRow(2);
		assertEquals("lot=L1;id=P9", parser.buildString(pairs, new TextData(";"), new TextData("=")).getValue());
		// With the same separator for pairs and for name and value, items alternate as name then
		// value: lot=L1, id=P9.
		Array same = (Array) parser.parseToArray(new TextData("lot,L1,id,P9"), new TextData(","), new TextData(","));
		assertEquals("id", ((NamedElement) same.get(2)).name.getValue());
		assertEquals("P9", ((DataValue) ((NamedElement) same.get(2)).object).getTextValue().getValue());
	}

	private static String names(EXEDataObject pDO)
	{
		List<String> names = new ArrayList<>();
		for (int i = 1; i <= pDO.getColumnCount(); i++)
			names.add(pDO.getColumnName(i));
		return names.toString();
	}

	@Test
	void aDataObjectAndAnExceptionAreWrittenAsXML()
	{
		// Setting pallets on the current row (row 2) adds a column, so row 1 has an empty, untyped
		// pallets cell.
		EXEDataObject theDO = rows(new String[] { "A-1", "12" }, new String[] { "B-2", "2.5" });
		theDO.setAttribValue(new TextData("pallets"), new IntegerData(3));
		theDO.setCurrentRow(1);
		// Column names are upper-cased, lines end in CRLF, and each cell's type comes from its own
		// text: "12" is integer and "2.5" is double.
		assertEquals("<RESULTSET recordcount=\"2\">\r\n"
				+ "\t<HEADER>\r\n\t\t<COLUMN name=\"SKU\" />\r\n\t\t<COLUMN name=\"QTY\" />\r\n\t\t<COLUMN name=\"PALLETS\" />\r\n\t</HEADER>\r\n"
				+ "\t<RECORD>\r\n\t\t<SKU type=\"string\" >A-1</SKU>\r\n\t\t<QTY type=\"integer\" >12</QTY>\r\n"
				+ "\t\t<PALLETS type=\"unknown\" ></PALLETS>\r\n\t</RECORD>\r\n"
				+ "\t<RECORD>\r\n\t\t<SKU type=\"string\" >B-2</SKU>\r\n\t\t<QTY type=\"double\" >2.5</QTY>\r\n"
				+ "\t\t<PALLETS type=\"integer\" >3</PALLETS>\r\n\t</RECORD>\r\n"
				+ "</RESULTSET>", new XMLConverter().getXMLFromDO(theDO, null).getValue());

		FulfillSystemException e = assertThrows(FulfillSystemException.class, () -> new EXEDOIndex().index(null, "sku", 3, true));
		assertEquals("<EXCEPTION type=\"FULFILLSYSTEMEXCEPTION\" severity=\"2\">\r\n\tNIL DataObject\r\n</EXCEPTION>",
				new XMLConverter().getXMLTextFromException(e, null).getValue());
		// Escapes <, & and the double quote.
		assertEquals("a &lt; b &amp;&amp; &quot;c&quot;", XMLConverter.escapeReservedXMLChars("a < b && \"c\""));
	}
}
