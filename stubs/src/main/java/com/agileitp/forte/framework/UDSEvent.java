// Stand-in for the outside Forte runtime class UDSEvent (not available); written from its callers in this project.
package com.agileitp.forte.framework;

public class UDSEvent {
	/** The object the event is posted for; listeners register by event class and source. */
	public Object qqSource;
}
