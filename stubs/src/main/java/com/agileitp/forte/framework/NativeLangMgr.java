// Stand-in for the outside Forte runtime class behind Task.part.nativeLangMgr (name invented; not available); written from its callers.
package com.agileitp.forte.framework;

public class NativeLangMgr {
	/** The native locale: the JVM's default locale. */
	public LocaleDesc localeDesc = new LocaleDesc(java.util.Locale.getDefault().toString());
}
