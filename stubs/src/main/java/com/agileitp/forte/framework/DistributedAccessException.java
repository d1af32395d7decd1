// Stand-in for the outside Forte runtime class DistributedAccessException (not available); written from its callers in this project.
package com.agileitp.forte.framework;

public class DistributedAccessException extends GenericException {
	public DistributedAccessException(String message) { super(message); }
	public DistributedAccessException(Throwable cause) { super(cause); }
}
