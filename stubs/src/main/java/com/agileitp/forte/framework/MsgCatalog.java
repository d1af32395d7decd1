// Stand-in for the outside Forte runtime class behind Application.getManagedMsgCat() (name invented; not available); written from its callers.
// No catalog file ships with the project, so every lookup answers the caller's default text.
package com.agileitp.forte.framework;

public class MsgCatalog {
	public String getString(int setNumber, int msgNumber, String defaultText) { return defaultText; }

	public TextData getTextData(int setNumber, int msgNumber, TextData target, String defaultText) {
		TextData t = target != null ? target : new TextData();
		t.setValue(defaultText);
		return t;
	}
}
