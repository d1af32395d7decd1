// Stand-in for the outside Forte runtime class SystemAgent (not available); written from its callers in this project.
// A management agent: a name, sub-agents (1-based Array of SystemAgent, appended to directly) and
// hooks that subclasses override; the hooks do nothing here.
package com.agileitp.forte.systemmonitor;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.GenericArray;
import com.agileitp.forte.framework.Stream;
import com.agileitp.forte.framework.TextData;

public class SystemAgent {
	public TextData name = new TextData();
	private final Array subAgents = new Array(SystemAgent.class);

	public Array getSubAgentArray() { return subAgents; }

	public void attachMO(Object managedObject) { }
	public void detachMO() { }
	public String getMOTypeName() { return null; }
	public void instrumentUpdated(Instrument inst) { }
	public Object processCmdRequest(int cmdIndex, GenericArray parameters, Stream outStream) { return null; }
	public void updateInstrument(Instrument inst) { }
}
