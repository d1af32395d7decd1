// Stand-in for the outside vendor framework class com.calravio.misc.EmptyRunner (not available); written from its callers in this project.
// A query runner over a DataSource; the project only makes one and hands it on, calling nothing on it.
package com.calravio.misc;

import javax.sql.DataSource;

public class EmptyRunner {
	public EmptyRunner(DataSource pDataSource) { }
}
