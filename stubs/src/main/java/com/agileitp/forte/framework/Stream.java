// Stand-in for the outside Forte runtime class Stream (not available); the project uses it only as a parameter and field type.
package com.agileitp.forte.framework;

public class Stream extends FObject { }
