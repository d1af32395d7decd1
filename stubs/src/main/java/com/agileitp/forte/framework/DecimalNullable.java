// Stand-in for the outside Forte runtime class DecimalNullable (not available); written from its callers in this project.
package com.agileitp.forte.framework;

public class DecimalNullable extends DecimalData {
	public DecimalNullable() { nullable = true; }

	/** Number of decimal places in the text form. */
	public void setScale(int s) { scale = s; }
}
