// Stand-in for the outside Forte runtime class Application (not available); written from its callers in this project.
package com.agileitp.forte.framework;

public class Application {
	private static final MsgCatalog managedMsgCat = new MsgCatalog();

	public static MsgCatalog getManagedMsgCat() { return managedMsgCat; }
}
