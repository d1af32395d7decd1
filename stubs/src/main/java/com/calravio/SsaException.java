// Stand-in for the outside vendor framework class com.calravio.SsaException (not available); written from its callers in this project.
package com.calravio;

public class SsaException extends Exception {
	public SsaException(String message) { super(message); }
	public SsaException(String message, Throwable cause) { super(message, cause); }
}
