// Stand-in for the outside Forte runtime class EventHandle (not available); written from its callers in this project.
package com.agileitp.forte.framework;

public class EventHandle {
	private final UDSEvent event;

	public EventHandle(UDSEvent event) { this.event = event; }

	/** Delivers the event to every task listening for it; does not wait for them. */
	public void postEvent() { UDSEventMgr.post(event); }
}
