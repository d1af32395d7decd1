// Stand-in for the outside Forte runtime class RandomNumber (not available); written from its callers in this project.
package com.agileitp.forte.framework;

public class RandomNumber extends FObject {
	private final java.util.Random random = new java.util.Random();

	/** The next non-negative random int. */
	public int get() { return random.nextInt(Integer.MAX_VALUE); }
}
