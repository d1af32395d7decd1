// Stand-in for the outside Forte runtime class UDSExceptionEvent (not available); written from its callers in this project.
package com.agileitp.forte.framework;

public class UDSExceptionEvent extends UDSEvent { }
