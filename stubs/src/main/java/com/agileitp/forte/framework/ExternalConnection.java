// Stand-in for the outside Forte runtime class ExternalConnection (not available); the project uses it only as a field type.
package com.agileitp.forte.framework;

public class ExternalConnection extends FObject { }
