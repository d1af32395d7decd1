// Stand-in for the outside Forte runtime class DoubleNullable (not available); written from its callers in this project.
package com.agileitp.forte.framework;

public class DoubleNullable extends DoubleData {
	public DoubleNullable() { nullable = true; }
}
