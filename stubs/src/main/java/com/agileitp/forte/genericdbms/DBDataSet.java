// Stand-in for the outside Forte runtime class DBDataSet (not available); written from its callers in this project.
// Columns (DBColumnDesc) and rows of values, both 1-based, with a current row. An input data set
// has one column per ":name" placeholder and one row holding the values to bind.
package com.agileitp.forte.genericdbms;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.DataValue;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.framework.TextNullable;

import java.util.ArrayList;
import java.util.List;

public class DBDataSet {
	private final Array columns = new Array(DBColumnDesc.class);
	private final List<DataValue[]> rows = new ArrayList<>();
	private int currentRow = 1;

	public Array getColumnList() { return columns; }
	public int getActualRows() { return rows.size(); }
	public void setCurrentRow(int row) { currentRow = row; }

	/** Value of column col (1-based) in the current row. */
	public DataValue getValue(int col) { return rows.get(currentRow - 1)[col - 1]; }

	public DataValue getValue(String name) { return getValue(_column(name)); }

	/** The value as text in pHolder (a new one if null); NULL gives a NULL holder. */
	public TextNullable getValue(int col, TextNullable pHolder) {
		TextNullable holder = pHolder != null ? pHolder : new TextNullable();
		holder.setValue(getValue(col));
		return holder;
	}

	/** Sets the value of the named column (":name" or "name") in the current row. */
	public void setValue(String name, DataValue value) {
		while (rows.size() < currentRow) rows.add(new DataValue[columns.getItems()]);
		rows.get(currentRow - 1)[_column(name) - 1] = value;
	}

	public void setValue(TextData name, DataValue value) { setValue(name.getValue(), value); }

	void addColumn(String name, int dataType) { columns.appendRow(new DBColumnDesc(name, dataType)); }
	void clearRows() { rows.clear(); currentRow = 1; }
	void addRow(DataValue[] row) { rows.add(row); }

	/** Value of column col of the first row, null when unset. */
	DataValue inputValue(int col) { return rows.isEmpty() ? null : rows.get(0)[col - 1]; }

	private int _column(String name) {
		String key = _strip(name);
		for (int i = 1; i <= columns.getItems(); i++) {
			if (_strip(((DBColumnDesc) columns.get(i)).name.getValue()).equalsIgnoreCase(key)) return i;
		}
		throw new IllegalArgumentException("No column " + name + " in data set");
	}

	private static String _strip(String s) { return s.startsWith(":") ? s.substring(1) : s; }
}
