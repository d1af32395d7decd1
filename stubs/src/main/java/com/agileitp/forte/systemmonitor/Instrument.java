// Stand-in for the outside Forte runtime class Instrument (not available); written from its callers in this project.
// Base of the monitoring instruments: a name and an id.
package com.agileitp.forte.systemmonitor;

import com.agileitp.forte.framework.TextData;

public class Instrument {
	public TextData name = new TextData();
	public int instrumentID;
}
