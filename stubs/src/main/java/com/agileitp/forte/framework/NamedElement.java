// Stand-in for the outside Forte runtime class NamedElement (not available); written from its callers in this project.
package com.agileitp.forte.framework;

/** A name with an object attached. */
public class NamedElement extends FObject {
	public TextData name;
	public Object object;
}
