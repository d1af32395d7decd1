// Stand-in for the outside Forte runtime class AbstractConnectionFactory (not available); written from its callers in this project.
package com.agileitp.forte.genericdbms;

public abstract class AbstractConnectionFactory implements ConnectionFactory {
	public static final String PROPERTY = "com.agileitp.forte.genericdbms.ConnectionFactory";

	/** A new instance of the class named by the system property PROPERTY. */
	public static ConnectionFactory getInstance() {
		String name = System.getProperty(PROPERTY);
		if (name == null) throw new IllegalStateException("System property " + PROPERTY + " is not set");
		try {
			return (ConnectionFactory) Class.forName(name).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create connection factory " + name, e);
		}
	}
}
