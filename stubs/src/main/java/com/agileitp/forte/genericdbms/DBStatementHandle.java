// Stand-in for the outside Forte runtime class DBStatementHandle (not available); written from its callers in this project.
// A prepared statement: its SQL with ":name" placeholders turned into "?", which input column
// each "?" takes, and the open cursor if any.
package com.agileitp.forte.genericdbms;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class DBStatementHandle {
	final String javaSql;
	final int[] paramColumns;
	Connection cursorConnection;
	PreparedStatement cursorStatement;
	ResultSet cursor;

	DBStatementHandle(String pJavaSql, int[] pParamColumns) {
		javaSql = pJavaSql;
		paramColumns = pParamColumns;
	}

	public String getJavaSqlString() { return javaSql; }

	/** Columns this runtime adds to statements: none. */
	public ArrayList<String> getAdditionalColumns() { return new ArrayList<>(); }

	public ArrayList<String> getAdditionalValues() { return new ArrayList<>(); }
}
