// Stand-in for the outside class com.agileitp.util.PropertyLoader (not available); written from its callers in this project.
package com.agileitp.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertyLoader {
	/**
	 * Loads the classpath resource of that name ("a.b.c.properties"), or else the one at the
	 * matching path ("a/b/c.properties"); null if neither exists.
	 */
	public static Properties loadProperties(String name) {
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		if (cl == null) cl = PropertyLoader.class.getClassLoader();
		InputStream in = cl.getResourceAsStream(name);
		if (in == null && name.endsWith(".properties")) {
			in = cl.getResourceAsStream(name.substring(0, name.length() - 11).replace('.', '/') + ".properties");
		}
		if (in == null) return null;
		try (InputStream s = in) {
			Properties p = new Properties();
			p.load(s);
			return p;
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read " + name, e);
		}
	}
}
