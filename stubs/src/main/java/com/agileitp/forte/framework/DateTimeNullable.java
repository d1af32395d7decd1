// Stand-in for the outside Forte runtime class DateTimeNullable (not available); written from its callers in this project.
package com.agileitp.forte.framework;

public class DateTimeNullable extends DateTimeData {
	public DateTimeNullable() { nullable = true; }
}
