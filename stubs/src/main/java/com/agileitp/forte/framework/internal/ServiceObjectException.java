// Stand-in for the outside Forte runtime class internal.ServiceObjectException (not available); written from its callers in this project.
// Checked wrapper declared on the service-object interfaces; callers rethrow it unchecked.
package com.agileitp.forte.framework.internal;

import com.agileitp.forte.framework.GenericException;

public class ServiceObjectException extends Exception {
	public ServiceObjectException(Throwable cause) { super(cause); }

	public RuntimeException getAsRuntimeException() {
		Throwable c = getCause();
		return c instanceof RuntimeException ? (RuntimeException) c : new GenericException(c);
	}
}
