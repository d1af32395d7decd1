// Stand-in for the outside Forte runtime class CounterInst (not available); written from its callers in this project.
package com.agileitp.forte.systemmonitor;

public class CounterInst extends Instrument {
	private int value;

	public synchronized void increment(int n) { value += n; }
	public synchronized void decrement(int n) { value -= n; }
	public synchronized int getValue() { return value; }
}
