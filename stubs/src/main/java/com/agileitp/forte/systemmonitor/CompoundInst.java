// Stand-in for the outside Forte runtime class CompoundInst (not available); written from its callers in this project.
// An instrument made of sub-instruments.
package com.agileitp.forte.systemmonitor;

import com.agileitp.forte.framework.Array;

public class CompoundInst extends Instrument {
	private final Array subInstruments = new Array(Instrument.class);

	public void addSubInstrument(Instrument inst) { subInstruments.appendRow(inst); }
	public Array getSubInstrumentArray() { return subInstruments; }
}
