// Stand-in for the outside Forte runtime class IntegerNullable (not available); written from its callers in this project.
package com.agileitp.forte.framework;

public class IntegerNullable extends IntegerData {
	public IntegerNullable() { nullable = true; }
}
