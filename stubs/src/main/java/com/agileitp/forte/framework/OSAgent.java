// Stand-in for the outside Forte runtime class behind Task.part.os (name invented; not available); written from its callers in this project.
package com.agileitp.forte.framework;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class OSAgent {
	private volatile EnvironmentDelegate delegate;

	public void setEnvironmentDelegate(EnvironmentDelegate d) { delegate = d; }

	/** The value from the registered delegate, else from the process environment; null if unset. */
	public TextData getEnv(String name) {
		EnvironmentDelegate d = delegate;
		String v = d != null ? d.getEnv(name) : null;
		if (v == null) v = System.getenv(name);
		return v == null ? null : new TextData(v);
	}

	public TextData getEnv(TextData name) { return getEnv(name.getValue()); }

	/** This machine's host name. */
	public TextData getNode() {
		try {
			return new TextData(InetAddress.getLocalHost().getHostName());
		} catch (UnknownHostException e) {
			return new TextData("localhost");
		}
	}

	/** Architecture code; callers only test for 3, which this machine is not. */
	public int getMachineArch() { return 0; }
}
