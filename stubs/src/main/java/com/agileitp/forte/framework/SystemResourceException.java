// Stand-in for the outside Forte runtime class SystemResourceException (not available); written from its callers in this project.
package com.agileitp.forte.framework;

public class SystemResourceException extends GenericException {
	public SystemResourceException(String message) { super(message); }
	public SystemResourceException(String message, Throwable cause) { super(message, cause); }
}
