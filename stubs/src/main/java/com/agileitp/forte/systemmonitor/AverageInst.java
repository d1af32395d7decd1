// Stand-in for the outside Forte runtime class AverageInst (not available); written from its callers in this project.
// Average of the values recorded.
package com.agileitp.forte.systemmonitor;

public class AverageInst extends Instrument {
	private long sum;
	private int count;

	public synchronized void recordValue(int v) { sum += v; count++; }
	public synchronized int getCount() { return count; }
	public synchronized double getAverage() { return count == 0 ? 0 : (double) sum / count; }
}
