// Stand-in for the outside Forte runtime class DBResourceException (not available); written from its callers in this project.
// A database error; reasonCode classifies an SQLException by its SQLState (codes as TransactionService reads them).
package com.agileitp.forte.genericdbms;

import com.agileitp.forte.framework.GenericException;
import com.agileitp.forte.framework.TextData;

import java.sql.SQLException;

public class DBResourceException extends GenericException {
	public TextData nativeMessage;

	public DBResourceException(Exception cause) {
		super(cause);
		// The database's own text, as the runtime gives it: H2 appends the statement and "[code-build]",
		// and TransactionService keeps only what follows the last ']' of a message.
		if (cause instanceof org.h2.jdbc.JdbcException) setErrorMessage(new TextData(((org.h2.jdbc.JdbcException) cause).getOriginalMessage()));
		nativeMessage = new TextData(cause == null ? null : cause.getMessage());
		reasonCode = cause instanceof SQLException ? reasonOf(((SQLException) cause).getSQLState()) : 101;
	}

	static int reasonOf(String state) {
		if (state == null || state.length() < 2) return 101;
		if (state.startsWith("42S")) return 102;	// table or column not found
		if (state.equals("23502")) return 118;	// NULL not allowed
		if (state.equals("22012")) return 117;	// division by zero
		if (state.equals("40001")) return 128;	// deadlock
		if (state.equals("42501")) return 111;	// not authorised
		switch (state.substring(0, 2)) {
			case "42": return 106;	// syntax
			case "23": return 121;	// constraint
			case "22": return 119;	// data conversion
			case "25": return 107;	// transaction state
			case "28": return 111;	// authorisation
			default: return 101;
		}
	}
}
