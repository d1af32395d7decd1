// Stand-in for the outside Forte runtime class HashFuncs (not available); written from its callers in this project.
package com.agileitp.forte.framework;

public class HashFuncs {
	/** 2 = integer keys, 3 = string keys. */
	public int keyType;
	public boolean ignoreCase;
}
