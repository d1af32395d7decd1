// Stand-in for the outside Forte runtime interface ConnectionFactory (not available); written from its callers in this project.
// Hands JDBC connections and transactions to a DBSession (implemented by SsaGenericAdapter).
package com.agileitp.forte.genericdbms;

import com.calravio.jdbc.DatabaseTransaction;

import java.sql.Connection;

public interface ConnectionFactory {
	int getDBMSVendorType();

	Connection getConnection(DBSession session);

	void releaseConnection(Connection conn);

	DatabaseTransaction createTransaction(DBSession session);
}
