// Stand-in for the outside vendor framework class com.calravio.base.Config (not available); written from its callers in this project.
// A named set of key/value settings from ssa.xml.
package com.calravio.base;

import java.util.Map;

public class Config {
	private final Map<String, String> values;

	public Config(Map<String, String> pValues) { values = pValues; }

	/** The value of the key, null if absent. */
	public String getValue(String key) { return values.get(key); }
}
