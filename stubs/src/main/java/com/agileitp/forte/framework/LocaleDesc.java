// Stand-in for the outside Forte runtime class locale descriptor (name invented; not available); written from its callers in this project.
package com.agileitp.forte.framework;

public class LocaleDesc {
	public String localeName;

	public LocaleDesc(String localeName) { this.localeName = localeName; }
}
