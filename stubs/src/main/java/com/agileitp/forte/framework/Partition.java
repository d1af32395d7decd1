// Stand-in for the outside Forte runtime class behind Task.part (name invented; not available); written from its callers in this project.
package com.agileitp.forte.framework;

import com.agileitp.forte.systemmonitor.EnvironmentAgent;
import com.agileitp.forte.systemmonitor.SystemAgent;

public class Partition {
	public OSAgent os = new OSAgent();
	public LogMgr lgr = new LogMgr();
	public NativeLangMgr nativeLangMgr = new NativeLangMgr();
	public ObjectLocationMgr objectLocationMgr = new ObjectLocationMgr();
	private SystemAgent environmentMgr;

	/** A library of the given project, loading classes from this JVM's class path. */
	public Library findLibrary(TextData projectName, TextData distributionID, int compatibilityLevel, TextData libraryName, int loadOptions) {
		return new Library(projectName == null ? null : projectName.getValue());
	}

	/** The machine-wide system agent. */
	public synchronized SystemAgent getEnvironmentMgr() {
		if (environmentMgr == null) environmentMgr = new EnvironmentAgent();
		return environmentMgr;
	}
}
