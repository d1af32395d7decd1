package com.calravio.scm.wms.service.baseobjects;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calravio.scm.wms.service.exefoundation.EXELog;
import com.calravio.scm.wms.service.exefoundation.LogCapture;

import java.util.List;

import org.junit.jupiter.api.Test;

class TestHarnessTest
{
	@Test
	void rowsAreAppendedAndInsertedAsTheHarnessDoesIt()
	{
		new EXELog().setupAppContext();
		try (LogCapture capture = new LogCapture("forte"))
		{
			new TestHarness().run();
			assertEquals(List.of("INFO Appending row to empty dataobject... complete (1 rows; current row: 1).",
					"INFO Appending row to dataobject... complete (2 rows; current row: 2).",
					"INFO Inserting row between two rows... complete (3 rows; current row: 2)."), capture.lines);
		}

		// the same calls on rows with values: the inserted row sits between them, empty
		EXEDataObject grid = new EXEDataObject();
		grid.addRow(0);
		grid.setAttribValue("sku", "first");
		grid.addRow(0);
		grid.setAttribValue("sku", "last");
		grid.addRow(2);
		assertEquals(null, grid.getAttribValue(1));
		grid.setAttribValue("sku", "between");
		assertEquals("[first, between, last]", List.of(grid.getValueAt(1, "sku"), grid.getValueAt(2, "sku"), grid.getValueAt(3, "sku")).toString());
		grid.addRow(1);
		assertEquals("first", grid.getString("sku"));
	}
}
