// Stand-in for the outside Forte runtime class BinaryData (not available); written from its callers in this project.
// Only used as a type here (type tests and class names); the project never makes one.
package com.agileitp.forte.framework;

public abstract class BinaryData extends DataValue { }
