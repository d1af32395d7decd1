// Stand-in for the outside Forte runtime class UDSReturnEvent (not available); written from its callers in this project.
package com.agileitp.forte.framework;

public class UDSReturnEvent extends UDSEvent { }
