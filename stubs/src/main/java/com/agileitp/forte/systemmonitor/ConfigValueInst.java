// Stand-in for the outside Forte runtime class ConfigValueInst (not available); written from its callers in this project.
// Holds the current value of a setting.
package com.agileitp.forte.systemmonitor;

import com.agileitp.forte.framework.DataValue;

public class ConfigValueInst extends Instrument {
	private DataValue value;

	public synchronized void updateData(DataValue v) { value = v; }
	public synchronized DataValue getValue() { return value; }
}
