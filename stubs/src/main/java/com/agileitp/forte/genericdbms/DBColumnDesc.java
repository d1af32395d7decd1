// Stand-in for the outside Forte runtime class DBColumnDesc (not available); written from its callers in this project.
// Type codes as the project reads them: 1 decimal, 2 boolean, 3 date-time, 4 integer, 5 interval,
// 6 text, 7 double, 8 binary; 128 more for the nullable kind (129 ... 136).
package com.agileitp.forte.genericdbms;

import com.agileitp.forte.framework.TextData;

public class DBColumnDesc {
	public TextData name;
	private final int dataType;

	public DBColumnDesc(String pName, int pDataType) {
		name = new TextData(pName);
		dataType = pDataType;
	}

	public int getDataType() { return dataType; }
}
