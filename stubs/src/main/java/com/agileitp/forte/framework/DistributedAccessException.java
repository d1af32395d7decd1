// Stand-in for the outside Forte runtime class DistributedAccessException (not available); written from its callers in this project.
package com.agileitp.forte.framework;

public class DistributedAccessException extends GenericException {
	public DistributedAccessException() { }
	public DistributedAccessException(String message) { super(message); }
	public DistributedAccessException(String message, Throwable cause) { super(message, cause); }
	public DistributedAccessException(Throwable cause) { super(cause); }
}
