// Stand-in for the outside Forte runtime class UsageException (not available); written from its callers in this project.
package com.agileitp.forte.framework;

public class UsageException extends GenericException {
	public UsageException(String message) { super(message); }
	public UsageException(String message, Throwable cause) { super(message, cause); }
}
