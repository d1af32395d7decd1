// Stand-in for the outside Forte runtime class UDSReceivedEvent (not available); written from its callers in this project.
package com.agileitp.forte.framework;

public class UDSReceivedEvent {
	private final UDSEvent event;
	private final int index;

	public UDSReceivedEvent(UDSEvent event, int index) { this.event = event; this.index = index; }

	public UDSEvent getEvent() { return event; }

	/** Number of the matching registerEvent call (1 = first); 0 = the wait was broken off. */
	public int getIndex() { return index; }
}
