/*
 * Contract for a named table of values with row and column counts, whose cells are read by row
 * index and either column index or column name.
 */
package com.calravio.scm.wms.service.exeiface;

import com.agileitp.forte.framework.DataValue;

public interface IGrid {
    int getColumnCount();
    String getName();
    int getRowCount();
    String getColumnName(int columnIndex);
    DataValue getValueAt(int rowIndex, int columnIndex);
    DataValue getValueAt(int rowIndex, String columnName);
}
