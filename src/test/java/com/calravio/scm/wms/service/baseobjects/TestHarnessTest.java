/*
 * Runs TestHarness with the forte log captured and checks the three row operations it reports,
 * then shows on a fresh EXEDataObject how addRow behaves when called with 1.
 */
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
			// The insert between two rows raises the count to 3 but leaves row 2 current.
			assertEquals(List.of("INFO Appending row to empty dataobject... complete (1 rows; current row: 1).",
					"INFO Appending row to dataobject... complete (2 rows; current row: 2).",
					"INFO Inserting row between two rows... complete (3 rows; current row: 2)."), capture.lines);
		}

		// addRow(1) goes back to the first row instead of adding one
		EXEDataObject grid = new EXEDataObject();
		grid.addRow(0);
		grid.setAttribValue("sku", "first");
		// The first addRow(0) made row 1 current, so sku was written there; getString reads it
		// again after addRow(1) while the count stays 2.
		grid.addRow(0);
		grid.addRow(1);
		assertEquals(2, grid.getRowCount());
		assertEquals("first", grid.getString("sku"));
	}
}
