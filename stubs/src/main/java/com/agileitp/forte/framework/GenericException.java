// Stand-in for the outside Forte runtime class GenericException (not available); written from its callers in this project.
package com.agileitp.forte.framework;

public class GenericException extends ErrorDesc {
	public int reasonCode;

	public GenericException() { }
	public GenericException(String message) { super(message); }
	public GenericException(String message, Throwable cause) { super(message, cause); }
	public GenericException(Throwable cause) { super(cause); }
}
