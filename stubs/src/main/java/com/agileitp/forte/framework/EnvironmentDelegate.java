// Stand-in for the outside Forte runtime class EnvironmentDelegate (not available); written from its callers in this project.
// Registered with OSAgent.setEnvironmentDelegate; asked before the process environment.
package com.agileitp.forte.framework;

public interface EnvironmentDelegate {
	String getEnv(String name);

	void setEnv(String name, String value, int context);
}
