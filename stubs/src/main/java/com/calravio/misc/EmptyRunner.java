// Stand-in for the outside vendor framework class com.calravio.misc.EmptyRunner (not available); written from its callers in this project.
// A query runner bound to a DataSource.
package com.calravio.misc;

import javax.sql.DataSource;

public class EmptyRunner {
	private final DataSource dataSource;

	public EmptyRunner(DataSource pDataSource) { dataSource = pDataSource; }

	public DataSource getDataSource() { return dataSource; }
}
