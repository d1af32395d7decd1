// Stand-in for the outside Forte runtime class MemoryStream (not available); the project uses it only as a field type.
package com.agileitp.forte.framework;

public class MemoryStream extends Stream { }
