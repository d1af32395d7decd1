// Stand-in for the outside Forte runtime class EnvironmentAgent (not available); written from its callers in this project.
// The machine-wide agent at the top of the agent tree.
package com.agileitp.forte.systemmonitor;

public class EnvironmentAgent extends SystemAgent {
	public EnvironmentAgent() { name.setValue("Environment"); }
}
