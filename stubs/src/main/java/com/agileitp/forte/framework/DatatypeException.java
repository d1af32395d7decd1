// Stand-in for the outside Forte runtime class DatatypeException (not available); written from its callers in this project.
package com.agileitp.forte.framework;

public class DatatypeException extends GenericException {
	public DatatypeException() { }
	public DatatypeException(String message) { super(message); }
	public DatatypeException(String message, Throwable cause) { super(message, cause); }
}
