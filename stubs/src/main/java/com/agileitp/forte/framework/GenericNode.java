// Stand-in for the outside Forte runtime class GenericNode (not available); the project uses it only as a field type.
package com.agileitp.forte.framework;

public class GenericNode extends FObject { }
