/*
 * Runs a manual check of EXEDataObject row handling and writes the row count and current row to
 * the task log after each addRow call.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.IntegerData;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;

public class TestHarness extends FObject
{
    public void run()
    {
        testDO();
    }


    public void testDO ()
    {
        EXEDataObject grid = new EXEDataObject();

        Task.part.lgr.put("Appending row to empty dataobject... ");
        // Index 0 is used for both appends, first on an empty object and then with one row
        // present.
        grid.addRow(0);
        Task.part.lgr.put("complete");
        // The seven nulls fill the unused parameter slots after %1 and %2.
        Task.part.lgr.putLine(new TextData().replaceParameters(" (%1 rows; current row: %2).",
            new IntegerData(grid.getRowCount()),
            new IntegerData(grid.getCurrentRow()),null,null,null,null,null,null,null));

        Task.part.lgr.put("Appending row to dataobject... ");
        grid.addRow(0);
        Task.part.lgr.put("complete");
        Task.part.lgr.putLine(new TextData().replaceParameters(" (%1 rows; current row: %2).",
            new IntegerData(grid.getRowCount()),
            new IntegerData(grid.getCurrentRow()),null,null,null,null,null,null,null));

        Task.part.lgr.put("Inserting row between two rows... ");
        // Index 2 is passed once two rows exist.
        grid.addRow(2);
        Task.part.lgr.put("complete");
        Task.part.lgr.putLine(new TextData().replaceParameters(" (%1 rows; current row: %2).",
            new IntegerData(grid.getRowCount()),
            new IntegerData(grid.getCurrentRow()),null,null,null,null,null,null,null));
    }

}
